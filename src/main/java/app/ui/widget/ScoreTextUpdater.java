package app.ui.widget;

import android.graphics.Color;

import com.raldeza.ballsaintscore.widget.KokScoreTextView;

import io.reactivex.rxjava3.functions.Consumer;

//恢复分数 TextView 的默认颜色并停止计时
@SuppressWarnings({"NullableProblems", "ConstantConditions"})
public class ScoreTextUpdater implements Consumer<Object> {
  public final com.raldeza.ballsaintscore.widget.KokScoreTextView textView;

  public ScoreTextUpdater(KokScoreTextView textView) {
    this.textView = textView;
  }

  @Override
  public void accept(final Object value) {
    // timerEnabled stays false while colours reset and the listener runs. It is set back to true
    // before tickSubscription.dispose().
    this.textView.timerEnabled = false;
    // An unparseable textColorDefault makes Color.parseColor throw, and the timer is then never
    // re-enabled.
    this.textView.setTextColor(Color.parseColor(this.textView.textColorDefault));
    // The background is reset only when resetBackground is set. Otherwise it keeps its current colour.
    if (textView.resetBackground) {
      this.textView.setBackgroundColor(Color.parseColor(this.textView.bgColorDefault));
    }
    //标记恢复颜色
    if (this.textView.recoverListener != null) {
      this.textView.recoverListener.onRecover();
    }
    this.textView.timerEnabled = true;
    this.textView.tickSubscription.dispose();
  }
}
