package com.valteto.manm.callback;

import android.support.v4.app.Fragment;

/**
 * Implemented by the host activity; fragments reach it through BaseFragment, which casts the
 * activity in onAttach.
 */
public interface NavigationCallback {
    /**
     * This method used to set the fragment in the app.
     *
     * @param fragment          represents the fragment to perform operation.
     * @param isBackStacked     denotes whether the fragment can be back stacked.
     * @param Tag               represent the tag of the fragment.
     * @param anim              animation to be set in the fragment transaction, e.g. {@code LeftToRight}
     * @param isReplace         represents whether the current fragment operation {@code replace/add}.
     *                          {@code true : Replace operation, false : Add operation}
     **/
    void setNavigationFragment(Fragment fragment, boolean isBackStacked, String Tag, String anim, boolean isReplace);
}
