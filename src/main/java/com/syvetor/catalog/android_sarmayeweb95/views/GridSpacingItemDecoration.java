package com.syvetor.catalog.android_sarmayeweb95.views;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Puts the same spacing between the items of a grid and around its edges. The columns of a
 * right-to-left language run from the right, so left and right are swapped for it.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpacing;
    private boolean mRtl;

    /**
     * language is the app language code (e.g. "en", "fa"); null counts as left-to-right.
     */
    public GridSpacingItemDecoration(int spacing, String language) {
        mSpacing = spacing;
        // Only the language code is used, so "fa" gives right-to-left and "en" left-to-right; no
        // country part is taken into account.
        mRtl = language != null
                && TextUtils.getLayoutDirectionFromLocale(new Locale(language)) == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = layoutManager.getSpanCount();
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int column = layoutParams.getSpanIndex();
        int spanSize = layoutParams.getSpanSize();

        // Each item takes its share of the spacing on both sides, so that every gap, the outer
        // ones included, is mSpacing wide; e.g. with 2 columns: 1 | 1/2 + 1/2 | 1.
        int start = mSpacing - column * mSpacing / spanCount;
        // An item spanning several columns takes its start from its first column and its end from
        // past its last one; e.g. spacing 16, 3 columns, column 1 spanning 2: start 16-5=11, end
        // 3*16/3=16.
        int end = (column + spanSize) * mSpacing / spanCount;

        // Span index 0 sits at the right edge in right-to-left, so the start share goes to the
        // right side.
        if (mRtl) {
            outRect.left = end;
            outRect.right = start;
        } else {
            outRect.left = start;
            outRect.right = end;
        }

        // A view on its way out has NO_POSITION and cannot be looked up. Only the first row gets a
        // top offset; every row gets a bottom one, so rows stay mSpacing apart.
        if (position != RecyclerView.NO_POSITION
                && layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0) {
            outRect.top = mSpacing;
        }
        outRect.bottom = mSpacing;
    }
}
