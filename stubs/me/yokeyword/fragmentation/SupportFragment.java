// Stand-in for Fragmentation (me.yokeyword:fragmentationx) SupportFragment, with only the members
// this app calls: onLazyInitView, loadMultipleRootFragment and showHideFragment.
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class SupportFragment extends Fragment {

    private boolean lazyInitDone;
    private Bundle savedState;

    /**
     * Called once, the first time this fragment is visible: resumed (for a ViewPager2 page, that
     * means it is the selected page), and neither it nor any parent fragment is hidden.
     */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    /** Adds every fragment to the container (child fragments) and shows only the one at showPosition. */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... fragments) {
        loadAll(getChildFragmentManager(), containerId, showPosition, fragments);
    }

    /** Shows showFragment and hides hideFragment; a null hideFragment hides all others in its container. */
    public void showHideFragment(SupportFragment showFragment, @Nullable SupportFragment hideFragment) {
        showHide(getChildFragmentManager(), showFragment, hideFragment);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        checkLazyInit();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isAdded()) {
            checkLazyInit();
            // Children resumed while this fragment was hidden get their turn now.
            checkChildren(getChildFragmentManager());
        }
    }

    private void checkLazyInit() {
        if (lazyInitDone || !isResumed()) {
            return;
        }
        for (Fragment f = this; f != null; f = f.getParentFragment()) {
            if (f.isHidden()) {
                return;
            }
        }
        lazyInitDone = true;
        onLazyInitView(savedState);
    }

    private static void checkChildren(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof SupportFragment) {
                ((SupportFragment) f).checkLazyInit();
            }
            if (f.isAdded()) {
                checkChildren(f.getChildFragmentManager());
            }
        }
    }

    static void loadAll(FragmentManager fm, int containerId, int showPosition, SupportFragment[] fragments) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            ft.add(containerId, fragments[i], fragments[i].getClass().getName());
            if (i != showPosition) {
                ft.hide(fragments[i]);
            }
        }
        ft.commit();
    }

    static void showHide(FragmentManager fm, SupportFragment show, @Nullable SupportFragment hide) {
        FragmentTransaction ft = fm.beginTransaction().show(show);
        if (hide == null) {
            for (Fragment f : fm.getFragments()) {
                if (f != show && f.getId() == show.getId()) {
                    ft.hide(f);
                }
            }
        } else if (hide != show) {
            ft.hide(hide);
        }
        ft.commitAllowingStateLoss();
    }
}
