/*
 * Shows categories as cards, each with a name and an optional small thumbnail. Tapping a card
 * opens CategoriesActivity for that category when it has children; otherwise it opens HomeActivity
 * with that category. Each holder owns one click listener whose position is reset on every bind,
 * so taps resolve against the current row.
 */
package com.syvetor.catalog.android_sarmayeweb95.adapters;

import android.app.Activity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.activities.CategoriesActivity;
import com.syvetor.catalog.android_sarmayeweb95.activities.HomeActivity;
import com.syvetor.catalog.android_sarmayeweb95.models.CategoryModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so changes the caller makes appear on the next bind once the
     * adapter is notified.
     */
    private List<CategoryModel> mCategories;
    /**
     * Used both as the Picasso context and to start the next screen.
     */
    private Activity mActivity;

    public CategoriesAdapter(Activity activity, List<CategoryModel> categories) {
        mCategories = categories;
        mActivity = activity;
    }

    @Override
    public int getItemCount() {
        return mCategories.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_categories_list, parent, false);
        return new ViewHolder(view, new OnItemClickListener());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        CategoryModel categoryModel = mCategories.get(position);
        holder.mNameTextView.setText(categoryModel.getName());
        // A missing thumbnail hides the image as INVISIBLE rather than GONE, so the row keeps the
        // image's space.
        if (categoryModel.getThumbnailSmallUrl() != null) {
            holder.mImageView.setVisibility(View.VISIBLE);
            // Picasso loads the thumbnail asynchronously into the view.
            Picasso.with(mActivity).load(categoryModel.getThumbnailSmallUrl()).into(holder.mImageView);
        } else {
            holder.mImageView.setVisibility(View.INVISIBLE);
        }
        // Must run on every bind, because a recycled holder reuses its listener for a different
        // row.
        holder.mOnItemClickListener.setPosition(position);

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        CardView mCv;
        AppCompatImageView mImageView;
        TextView mNameTextView;
        OnItemClickListener mOnItemClickListener;

        ViewHolder(View itemView, OnItemClickListener onItemClickListener) {
            super(itemView);
            this.mCv = itemView.findViewById(R.id.cv);
            this.mImageView = itemView.findViewById(R.id.imageView);
            this.mNameTextView = itemView.findViewById(R.id.nameTextView);
            mOnItemClickListener = onItemClickListener;
            mCv.setOnClickListener(mOnItemClickListener);
        }
    }

    class OnItemClickListener implements View.OnClickListener {
        private int mPosition;

        void setPosition(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            CategoryModel categoryModel = mCategories.get(mPosition);
            // Categories with children drill down into another category list; leaf categories open
            // the home screen with a null second argument.
            if (categoryModel.isHasChild()) {
                mActivity.startActivity(CategoriesActivity.newIntent(mActivity, categoryModel.getId(), categoryModel));
            } else {
                mActivity.startActivity(HomeActivity.newIntent(mActivity, categoryModel, null));
            }
        }
    }
}
