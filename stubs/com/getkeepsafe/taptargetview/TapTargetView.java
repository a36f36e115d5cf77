// Stand-in for TapTargetView (com.getkeepsafe.taptargetview; the served versions need AndroidX
// and take no support library Toolbar): a dimmed overlay over the whole window, added to the
// activity's decor view, with the target's title and description next to the target (under it when
// the target is in the top half of the window, above it otherwise). A tap dismisses it; the back key
// cancels it.
package com.getkeepsafe.taptargetview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TapTargetView extends FrameLayout {

    /**
     * Told once, when the view is dismissed by a tap (canceled false) or the back key (true).
     */
    interface Listener {
        void onDismissed(boolean canceled);
    }

    private final Listener mListener;

    private TapTargetView(Context context, TapTarget target, int windowHeight, Listener listener) {
        super(context);
        mListener = listener;
        setBackgroundColor(0xcc000000);

        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textLayout.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText(target.mTitle);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(20);
        textLayout.addView(titleView);
        TextView descriptionView = new TextView(context);
        descriptionView.setText(target.mDescription);
        descriptionView.setTextColor(Color.WHITE);
        textLayout.addView(descriptionView);

        View targetView = target.targetView();
        int[] location = new int[2];
        // The position is read at once, whereas the library waits for the target view to be laid
        // out.
        targetView.getLocationInWindow(location);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (location[1] + targetView.getHeight() / 2 <= windowHeight / 2) {
            layoutParams.gravity = Gravity.TOP;
            layoutParams.topMargin = location[1] + targetView.getHeight();
        } else {
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.bottomMargin = windowHeight - location[1];
        }
        addView(textLayout, layoutParams);

        // Any tap dismisses here, whereas in the library only a tap on the target does and one
        // outside the outer circle cancels.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(false);
            }
        });
        // Focused, so that it gets the back key.
        setFocusableInTouchMode(true);
    }

    public static TapTargetView showFor(Activity activity, TapTarget target) {
        return showFor(activity, target, null);
    }

    static TapTargetView showFor(Activity activity, TapTarget target, Listener listener) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        TapTargetView tapTargetView = new TapTargetView(activity, target, decorView.getHeight(), listener);
        decorView.addView(tapTargetView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tapTargetView.requestFocus();
        return tapTargetView;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss(true);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void dismiss(boolean canceled) {
        if (getParent() == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        if (mListener != null) {
            mListener.onDismissed(canceled);
        }
    }
}
