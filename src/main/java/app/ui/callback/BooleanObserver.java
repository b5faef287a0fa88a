package app.ui.callback;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Callback that accepts a Boolean result and ignores it.
 *
 * @param <T> Boolean
 */
public final class BooleanObserver<T> implements Consumer<Boolean> {

    /**
     * The class is stateless, so one shared instance serves every caller.
     */
    public static final BooleanObserver<Object> INSTANCE = new BooleanObserver<>();

    @Override
    public void accept(Boolean item) {
    }
}
