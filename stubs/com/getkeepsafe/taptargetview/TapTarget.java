// Stand-in for TapTargetView's TapTarget (com.getkeepsafe.taptargetview; the served versions need
// AndroidX and take no support library Toolbar): a view to point at, with the title and description
// that TapTargetView shows over the screen next to it.
package com.getkeepsafe.taptargetview;

import android.support.v7.widget.Toolbar;
import android.view.View;

public class TapTarget {

    final CharSequence mTitle;
    final CharSequence mDescription;
    private final View mView;
    private final int mMenuItemId;

    /**
     * A null title or view is accepted here, whereas the library's TapTarget throws
     * IllegalArgumentException for either.
     */
    private TapTarget(View view, int menuItemId, CharSequence title, CharSequence description) {
        mView = view;
        mMenuItemId = menuItemId;
        mTitle = title;
        mDescription = description;
    }

    public static TapTarget forView(View view, CharSequence title, CharSequence description) {
        return new TapTarget(view, View.NO_ID, title, description);
    }

    public static TapTarget forToolbarMenuItem(Toolbar toolbar, int menuItemId, CharSequence title, CharSequence description) {
        return new TapTarget(toolbar, menuItemId, title, description);
    }

    /**
     * The stand-in's overlay draws no copy of the target, so there is nothing to tint.
     */
    public TapTarget tintTarget(boolean tint) {
        return this;
    }

    /**
     * A toolbar menu item is looked up when the target is shown, since its view exists only once
     * the menu is laid out; until then the toolbar stands for it.
     */
    View targetView() {
        if (mMenuItemId != View.NO_ID) {
            View itemView = mView.findViewById(mMenuItemId);
            if (itemView != null) {
                return itemView;
            }
        }
        return mView;
    }
}
