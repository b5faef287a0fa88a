// Stand-in for Fragmentation (me.yokeyword:fragmentationx) SupportActivity, with only the members
// this app calls: loadMultipleRootFragment and showHideFragment.
package me.yokeyword.fragmentation;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    /** Adds every fragment to the container and shows only the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... fragments) {
        SupportFragment.loadAll(getSupportFragmentManager(), containerId, showPosition, fragments);
    }

    /** Shows showFragment and hides hideFragment; a null hideFragment hides all others in its container. */
    public void showHideFragment(SupportFragment showFragment, @Nullable SupportFragment hideFragment) {
        SupportFragment.showHide(getSupportFragmentManager(), showFragment, hideFragment);
    }
}
