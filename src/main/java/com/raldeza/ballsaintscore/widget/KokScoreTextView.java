package com.raldeza.ballsaintscore.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.ui.widget.ScoreTextUpdater;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import o.a.a.b.c;
import o.a.a.b.f;
import o.a.a.c.b;
import o.a.a.f.e.b.p_2;

@SuppressLint("AppCompatCustomView")
public class KokScoreTextView extends TextView {

    /**
     * Seconds, read only when setTextColor starts a new timer; 10 by default.
     */
    public int time = 10;
    public boolean timerEnabled = true;
    public b tickSubscription;
    public boolean flag = false;
    public String textColorDefault = "#FF353535";
    public String bgColorDefault = "#FFFFFF";
    public RecoverListener recoverListener;

    /**
     * Each color change while timerEnabled replaces tickSubscription, so the wait starts over from
     * `time` seconds; with timerEnabled false the old subscription is left as it is.
     */
    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        if (tickSubscription != null && timerEnabled)
            tickSubscription.c();
        // Restart the subscription that hands ticks of `time` seconds to ScoreTextUpdater
        if (timerEnabled) {
            c timer = c.h(time, TimeUnit.SECONDS);
            f scheduler = o.a.a.i.a.b_3;
            Objects.requireNonNull(timer);
            Objects.requireNonNull(scheduler, "scheduler is null");
            tickSubscription =
                    new p_2<>(timer, scheduler)
                            .j(o.a.a.a.a.b.a())
                            .k(new ScoreTextUpdater(this), o.a.a.f.b.a.e, o.a.a.f.b.a.c);
        }
    }

    public KokScoreTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    public void setBgColorDefault(String bgDefault) {
        this.bgColorDefault = bgDefault;
    }

    public void setOnRecoverListener(RecoverListener recoverListener) {
        this.recoverListener = recoverListener;
    }

    public void setTextColorDefault(String color) {
        this.textColorDefault = color;
    }

    /**
     * Takes effect on the next setTextColor call; a timer already running keeps the value it was
     * built with.
     */
    public void setTime(int time) {
        this.time = time;
    }

    public interface RecoverListener {
        void onRecover();
    }
}
