/*
 * Click listener that closes the match filter dialog it was built with, whatever view it is
 * attached to.
 */
package app.dialog;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final MatchFilterDialog filterDialog;

    public DismissClickListener(MatchFilterDialog filterDialog) {
        this.filterDialog = filterDialog;
    }

    @Override
    public final void onClick(View view) {
        filterDialog.dismiss();
    }
}
