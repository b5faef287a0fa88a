/*
 * A LiveData whose value is delivered once per set: setValue raises the shared pending flag and
 * the wrapped observers clear it with compareAndSet before calling back. Because the flag is
 * shared, only one wrapped observer receives each value, and the replay LiveData gives an observer
 * that becomes active again is skipped once the flag is cleared.
 */
package app.common;

import java.util.concurrent.atomic.AtomicBoolean;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 保证每次只通知一次
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
	public final AtomicBoolean pending = new AtomicBoolean(false);

	@Override
	public void setValue(T t) {
		pending.set(true);
		super.setValue(t);
	}

	public final void observeNonNull(LifecycleOwner owner, final Function1<? super T, Unit> observer) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "owner");
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(observer, "observer");
		observe(owner, value -> {
			// The flag is cleared before the null check, so a null value is consumed without
			// reaching the observer.
			if (pending.compareAndSet(true, false) && value != null) {
				observer.invoke(value);
			}
		});
	}

	public final void observeEvent(LifecycleOwner owner, final Function1<? super T, Unit> observer) {
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "owner");
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(observer, "observer");
		observe(owner, value -> {
			if (pending.compareAndSet(true, false)) {
				observer.invoke(value);
			}
		});
	}

	public void setData(T t) {
		setValue(t);
	}
}
