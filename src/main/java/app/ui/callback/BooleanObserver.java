package app.ui.callback;

import support.callback.ResultCallback;

/**
 * Callback that accepts a Boolean result and ignores it.
 *
 * @param <T> Boolean
 */
public final class BooleanObserver<T> implements ResultCallback {

    /**
     * The class is stateless, so one shared instance serves every caller.
     */
    public static final BooleanObserver<Object> INSTANCE = new BooleanObserver<>();

    @Override
    public void onResult(Object item) {
        // A non-Boolean result throws ClassCastException.
        item = (Boolean) item;
    }
}
