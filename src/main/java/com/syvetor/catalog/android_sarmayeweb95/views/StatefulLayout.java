/*
 * Switches one frame between three views that never show together: the children inflated from XML,
 * a centered progress spinner, or a centered empty-state text. onFinishInflate appends the spinner
 * and the text after the XML children exist, so the show methods need an inflated layout; before
 * that the two fields are null. Each show method sets all three at once. Content visibility is
 * applied to every child except those two, so any number of XML children are toggled together.
 */
package com.syvetor.catalog.android_sarmayeweb95.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syvetor.catalog.android_sarmayeweb95.R;

/**
 * Shows one of three states in the same place: its children from XML (the content), a progress
 * spinner, or an empty-state text. The spinner and the text are added here after inflation.
 */
public class StatefulLayout extends FrameLayout {

    ProgressBar mProgressBar;
    TextView mEmptyTextView;

    public StatefulLayout(Context context) {
        super(context);
    }

    public StatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatefulLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Built in code rather than in XML so every StatefulLayout gets them. Added after the XML
        // children, they draw above the content.
        mProgressBar = new ProgressBar(getContext());
        mProgressBar.setVisibility(View.GONE);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mEmptyTextView = new TextView(getContext());
        mEmptyTextView.setText(R.string.no_items);
        mEmptyTextView.setGravity(Gravity.CENTER);
        mEmptyTextView.setVisibility(View.GONE);
        addView(mEmptyTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showContent() {
        setContentVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mEmptyTextView.setVisibility(View.GONE);
    }

    public void showProgress() {
        setContentVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mEmptyTextView.setVisibility(View.GONE);
    }

    public void showEmpty() {
        setContentVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mEmptyTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Identity comparison picks out the two added views. Every other child, including any added
     * later with addView, is treated as content.
     */
    private void setContentVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mProgressBar && child != mEmptyTextView) {
                child.setVisibility(visibility);
            }
        }
    }
}
