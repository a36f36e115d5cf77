/*
 * Shows news items as cards with a title and a thumbnail whose height follows the card width. A
 * null entry in the list renders a progress row instead of a card. Tapping a card opens
 * NewsDetailActivity for that item. The summary view is always hidden.
 */
package com.syvetor.catalog.android_sarmayeweb95.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.activities.NewsDetailActivity;
import com.syvetor.catalog.android_sarmayeweb95.models.NewsModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type returned for real items; null entries get VIEW_TYPE_PROGRESS instead.
     */
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_PROGRESS = 2;
    /**
     * Shared by reference with the caller; null entries act as placeholders for the progress row.
     */
    private List<NewsModel> mItems;
    private Activity mActivity;
    /**
     * Used for Picasso, separately from the activity that starts the detail screen.
     */
    private Context mContext;

    public NewsAdapter(Activity activity, Context context, List<NewsModel> items) {
        mItems = items;
        mActivity = activity;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a list [a, b, null] gives the types item, item, progress.
        if (mItems.get(position) == null) {
            return VIEW_TYPE_PROGRESS;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                view = inflater.inflate(R.layout.item_news, parent, false);
                return new NewsAdapter.ViewHolder(view, new NewsAdapter.OnItemClickListener());
            case VIEW_TYPE_PROGRESS:
                view = inflater.inflate(R.layout.item_list_progress, parent, false);
                return new NewsAdapter.ProgressViewHolder(view);
        }
        // Reached only for a view type other than the two above, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Progress holders need no binding, so only news holders are filled in.
        if (holder instanceof NewsAdapter.ViewHolder) {
            final NewsAdapter.ViewHolder itemViewHolder = (NewsAdapter.ViewHolder) holder;
            // Posting waits until the row has been laid out, since getWidth returns zero before
            // that.
            itemViewHolder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    int itemWidth = itemViewHolder.itemView.getWidth();
                    // The image height is two thirds of the row width; for example, a 360 px row
                    // gives a 240 px image, with integer division rounding down.
                    itemViewHolder.mImage.getLayoutParams().height = itemWidth * 2 / 3;
                    itemViewHolder.mImage.requestLayout();
                }
            });

            itemViewHolder.mOnItemClickListener.setPosition(position);

            NewsModel item = mItems.get(position);
            itemViewHolder.mTitle.setText(item.getTitle());
            // The summary is hidden for every item.
            itemViewHolder.mSummary.setVisibility(View.GONE);

            if (item.getThumbnailUrl() != null) {
                itemViewHolder.mImage.setVisibility(View.VISIBLE);
                Picasso.with(mContext).load(item.getThumbnailUrl()).into(itemViewHolder.mImage);
            } else {
                // GONE collapses the image's space when an item has no thumbnail.
                itemViewHolder.mImage.setVisibility(View.GONE);
            }
        }
    }

    class ProgressViewHolder extends RecyclerView.ViewHolder {

        ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        NewsAdapter.OnItemClickListener mOnItemClickListener;
        View mCv;
        ImageView mImage;
        TextView mTitle, mSummary;

        ViewHolder(View itemView, NewsAdapter.OnItemClickListener onItemClickListener) {
            super(itemView);
            mOnItemClickListener = onItemClickListener;
            mCv = itemView.findViewById(R.id.cv);
            mImage = itemView.findViewById(R.id.image);
            mTitle = itemView.findViewById(R.id.title);
            mSummary = itemView.findViewById(R.id.summary);
            mCv.setOnClickListener(mOnItemClickListener);
        }
    }

    class OnItemClickListener implements View.OnClickListener {

        private int mPosition;

        public void setPosition(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // Reads the item at the stored position at tap time; only news holders have listeners,
            // so this never reaches a null placeholder.
            NewsModel newsModel = mItems.get(mPosition);
            mActivity.startActivity(NewsDetailActivity.newIntent(mActivity, newsModel));
        }
    }
}
