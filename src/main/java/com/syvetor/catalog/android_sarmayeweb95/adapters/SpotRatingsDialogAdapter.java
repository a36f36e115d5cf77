/*
 * Editable list of rating categories for a dialog. Each row shows a name and a rating bar preset
 * to the user's own rate. Moving a bar writes the new value back to the matching item through
 * setUserRate. The items of the given list change in place, so the caller can read the user's
 * choices from that same list afterwards.
 */
package com.syvetor.catalog.android_sarmayeweb95.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.models.CodenameNameModel;

import java.util.List;

public class SpotRatingsDialogAdapter extends RecyclerView.Adapter<SpotRatingsDialogAdapter.ViewHolder> {

    private List<CodenameNameModel> mItems;

    public SpotRatingsDialogAdapter(List<CodenameNameModel> ratings) {
        mItems = ratings;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_spot_raring_dialog_rating_bar, parent, false);
        // Each holder owns one listener, which is pointed at its row again on every bind.
        return new ViewHolder(view, new OnRatingBarChangeListener());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CodenameNameModel item = mItems.get(position);
        // The position must be set before setRating below, because setRating fires the change
        // listener; with this order a rebind writes the row's own value back to its own item
        // rather than to the previously bound item.
        holder.mOnRatingBarChangeListener.setPosition(position);
        holder.mTitleTextView.setText(item.getName());
        holder.mRatingBar.setRating(item.getUserRate());
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTitleTextView;
        AppCompatRatingBar mRatingBar;
        OnRatingBarChangeListener mOnRatingBarChangeListener;

        ViewHolder(View itemView, OnRatingBarChangeListener onRatingBarChangeListener) {
            super(itemView);
            mTitleTextView = itemView.findViewById(R.id.titleTextView);
            mRatingBar = itemView.findViewById(R.id.ratingBar);
            mOnRatingBarChangeListener = onRatingBarChangeListener;
            mRatingBar.setOnRatingBarChangeListener(mOnRatingBarChangeListener);
        }
    }

    class OnRatingBarChangeListener implements RatingBar.OnRatingBarChangeListener {

        int mPosition;

        public void setPosition(int position) {
            mPosition = position;
        }

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            CodenameNameModel item = mItems.get(mPosition);
            item.setUserRate(rating);
        }
    }
}
