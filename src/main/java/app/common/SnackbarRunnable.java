/*
 * Wraps a message so a showSnackbar call can be handed to anything that runs a Runnable.
 */
package app.common;

public final class SnackbarRunnable implements Runnable {
	public final String message;

	public SnackbarRunnable(String message) {
		super();
		this.message = message;
	}

	@Override
	public final void run() {
		SnackbarHelper.instance.showSnackbar(message);
	}
}
