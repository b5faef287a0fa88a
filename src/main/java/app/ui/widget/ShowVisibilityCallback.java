/*
 * Visibility listener that only stores the snackbar it was created for; it declares no behaviour
 * of its own.
 */
package app.ui.widget;

public class ShowVisibilityCallback implements BaseSnackbar.OnVisibilityListener {

    public final BaseSnackbar snackbar;

    public ShowVisibilityCallback(BaseSnackbar snackbar) {
        this.snackbar = snackbar;
    }
}
