// Stand-in for TapTargetView's TapTargetSequence (com.getkeepsafe.taptargetview; the served
// versions need AndroidX and take no support library Toolbar): shows its targets one after another,
// each as a TapTargetView; a tap on one shows the next. Canceling one (the back key) ends the
// sequence unless continueOnCancel(true) was set.
package com.getkeepsafe.taptargetview;

import android.app.Activity;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Queue;

public class TapTargetSequence {

    private final Activity mActivity;
    private final Queue<TapTarget> mTargets = new LinkedList<>();
    private boolean mContinueOnCancel;

    public TapTargetSequence(Activity activity) {
        mActivity = activity;
    }

    public TapTargetSequence targets(TapTarget... targets) {
        Collections.addAll(mTargets, targets);
        return this;
    }

    public TapTargetSequence continueOnCancel(boolean status) {
        mContinueOnCancel = status;
        return this;
    }

    public void start() {
        showNext();
    }

    private void showNext() {
        TapTarget target = mTargets.poll();
        // Running out of targets just stops here, whereas the library's sequence tells its
        // listener onSequenceFinish.
        if (target == null) {
            return;
        }
        TapTargetView.showFor(mActivity, target, new TapTargetView.Listener() {
            @Override
            public void onDismissed(boolean canceled) {
                if (!canceled || mContinueOnCancel) {
                    showNext();
                }
            }
        });
    }
}
