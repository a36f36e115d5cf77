/*
 * Read-only list of rating categories, each row showing a name and its average rating in a rating
 * bar; no listeners are attached, so it only displays values.
 */
package com.syvetor.catalog.android_sarmayeweb95.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.models.CodenameNameModel;

import java.util.List;

public class SpotRatingsAvgAdapter extends RecyclerView.Adapter<SpotRatingsAvgAdapter.ViewHolder> {

    /**
     * Kept by reference; caller changes appear after the adapter is notified.
     */
    private List<CodenameNameModel> mItems;

    public SpotRatingsAvgAdapter(List<CodenameNameModel> ratings) {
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
        View view = inflater.inflate(R.layout.item_spot_rating_avg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CodenameNameModel item = mItems.get(position);
        holder.mTitleTextView.setText(item.getName());
        // Shows the stored average as is; nothing here changes it when the bar is touched.
        holder.mRatingBar.setRating(item.getRatingAvg());
    }

    /**
     * Caches the title and rating bar views once, when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTitleTextView;
        AppCompatRatingBar mRatingBar;

        ViewHolder(View itemView) {
            super(itemView);
            mTitleTextView = itemView.findViewById(R.id.titleTextView);
            mRatingBar = itemView.findViewById(R.id.ratingBar);
        }
    }
}
