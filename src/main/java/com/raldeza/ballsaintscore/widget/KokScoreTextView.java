/*
 * A TextView whose setTextColor also restarts an RxJava interval that emits every `time` seconds.
 * The interval is subscribed on the io scheduler and observed on the main thread, and each tick
 * goes to a ScoreTextUpdater built around this view. While timerEnabled stays true, the earlier
 * subscription is disposed before the new one starts. This class only stores the default colors,
 * resetBackground and recoverListener.
 */
package com.raldeza.ballsaintscore.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.ui.widget.ScoreTextUpdater;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

@SuppressLint("AppCompatCustomView")
public class KokScoreTextView extends TextView {

    /**
     * Interval period in seconds. With 10, ticks arrive 10, 20 and 30 seconds after setTextColor.
     */
    public int time = 10;
    public boolean timerEnabled = true;
    public Disposable tickSubscription;
    public boolean resetBackground = false;
    public String textColorDefault = "#FF353535";
    public String bgColorDefault = "#FFFFFF";
    public RecoverListener recoverListener;

    @Override
    public void setTextColor(int color) {
        // With timerEnabled false, the current subscription is neither disposed nor replaced.
        super.setTextColor(color);
        if (tickSubscription != null && timerEnabled)
            tickSubscription.dispose();
        // Restart the subscription that hands ticks of `time` seconds to ScoreTextUpdater
        if (timerEnabled) {
            Observable<Long> timer = Observable.interval(time, TimeUnit.SECONDS);
            Scheduler scheduler = Schedulers.io();
            tickSubscription =
                    timer.subscribeOn(scheduler)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ScoreTextUpdater(this));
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
     * Takes effect at the next setTextColor, which is where the interval is built.
     */
    public void setTime(int time) {
        this.time = time;
    }

    public interface RecoverListener {
        void onRecover();
    }
}
