/*
 * Process-wide singleton that shows a caller-supplied ProgressBar and makes the activity window
 * ignore touches. Dismissing it hides the bar and restores touch input, and a flag records whether
 * progress is showing.
 */
package com.valteto.manm.base;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

public class ProgressBarDialog {

    private boolean inProgress;

    private static ProgressBarDialog sInstance;

    private ProgressBarDialog() {
        inProgress = false;
    }

    /**
     * Creates the instance lazily on the first call; every later call returns that same object.
     */
    public static ProgressBarDialog getInstance() {
        if (sInstance != null)
            return sInstance;
        else {
            sInstance = new ProgressBarDialog();
            return sInstance;
        }
    }

    public void addProgressDialog(Activity activity, ProgressBar mProgressBar) {
        // Does nothing when either argument is null, leaving inProgress unchanged.
        if (activity != null && mProgressBar != null) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            mProgressBar.setVisibility(View.VISIBLE);
            inProgress = true;
        }

    }

    public void dismissProgressDialog(Activity activity, ProgressBar mProgressBar) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            // INVISIBLE hides the bar but keeps its layout space, unlike GONE.
            mProgressBar.setVisibility(View.INVISIBLE);
            inProgress = false;

        }
    }

    /**
     * Reflects only the most recent add or dismiss call, not how many are outstanding.
     */
    public boolean getProgress() {
        return inProgress;
    }

}
