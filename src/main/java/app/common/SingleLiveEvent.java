package app.common;

import java.util.concurrent.atomic.AtomicBoolean;

import l.n.s_2;

/**
 * 保证每次只通知一次
 */
public class SingleLiveEvent<T> extends s_2<T> {
	public final AtomicBoolean pending = new AtomicBoolean(false);

	@Override
	public void i(T t) {
		// The next delivery is marked pending before the value is handed to the superclass.
		pending.set(true);
		super.i(t);
	}

	public final void observeNonNull(l.n.m_2 owner, final p.q.a.b<? super T, p.l_2> observer) {
		p.q.b.e.e(owner, "owner");
		p.q.b.e.e(observer, "observer");
		e(owner, value -> {
			// compareAndSet lets only the first observer callback consume the value. A null value
			// is still consumed but never delivered.
			if (pending.compareAndSet(true, false) && value != null) {
				observer.k(value);
			}
		});
	}

	public final void observeEvent(l.n.m_2 owner, final p.q.a.b<? super T, p.l_2> observer) {
		p.q.b.e.e(owner, "owner");
		p.q.b.e.e(observer, "observer");
		e(owner, value -> {
			if (pending.compareAndSet(true, false)) {
				observer.k(value);
			}
		});
	}
}
