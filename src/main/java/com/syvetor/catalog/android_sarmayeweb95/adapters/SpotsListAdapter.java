/*
 * Shows a scrollable list of spot cards, where a null entry in the list is drawn as a
 * loading-progress row instead of a card. getItemViewType picks the row kind from whether the item
 * is null, and onCreateViewHolder inflates the matching layout. onBindViewHolder fills a card's
 * name, rating, thumbnail, distance, discount badge, short description and featured label from its
 * SpotModel. The adapter reads the caller's list directly, so the caller changes that list and
 * notifies the adapter. Tapping a card opens SpotDetailActivity for that spot, and newly reached
 * rows can grow in with a scale animation.
 */
package com.syvetor.catalog.android_sarmayeweb95.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.activities.SpotDetailActivity;
import com.syvetor.catalog.android_sarmayeweb95.models.SpotModel;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class SpotsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_SPOT = 1;
    private static final int VIEW_TYPE_PROGRESS = 2;

    /**
     * The caller's list, held as given; null entries mark progress rows, so every place that reads
     * an item must handle or skip them.
     */
    private List<SpotModel> mItems;
    private Activity mActivity;
    private Context mContext;
    private boolean mAnimationEnabled;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int mAnimationPosition = -1;
    /**
     * English-locale formatter with no fraction digits, used only for distance text, so digits are
     * Western and, for example, 12000 meters shown in km becomes "12".
     */
    NumberFormat mNumberFormat;

    public SpotsListAdapter(Context context, Activity activity, List<SpotModel> items, boolean isAnimationEnabled) {
        this.mAnimationEnabled = isAnimationEnabled;
        this.mItems = items;
        this.mActivity = activity;
        this.mContext = context;
        mNumberFormat = NumberFormat.getNumberInstance(Locale.ENGLISH);
        mNumberFormat.setMaximumFractionDigits(0);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null slot is how the list asks for a progress row instead of a spot card.
        if (mItems.get(position) == null)
            return VIEW_TYPE_PROGRESS;

        return VIEW_TYPE_SPOT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case VIEW_TYPE_SPOT:
                View view = inflater.inflate(R.layout.item_spots_list, parent, false);
                // Each card holder gets its own click listener, whose position is updated on every
                // bind because holders are reused for different rows.
                return new ViewHolder(view, new ItemOnClickListener());
            case VIEW_TYPE_PROGRESS:
                View progressView = inflater.inflate(R.layout.item_list_progress, parent, false);
                return new ProgressViewHolder(progressView);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final SpotModel item = mItems.get(position);
            final ViewHolder itemViewHolder = (ViewHolder) holder;
            // Keep the image container at a 3:2 aspect ratio once the item is measured
            itemViewHolder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    int width = itemViewHolder.itemView.getWidth();
                    itemViewHolder.mImageContainer.getLayoutParams().height = 2 * width / 3;
                    itemViewHolder.mImageContainer.requestLayout();
                }
            });
            // Rebinding a recycled holder points its listener at the row now shown.
            itemViewHolder.mItemOnClickListener.setPosition(position);
            itemViewHolder.mNameTextView.setText(item.getName());
            itemViewHolder.mRatingBar.setRating(item.getRatingAvg());

            if (item.getThumbnailUrl() != null) {
                itemViewHolder.mImageView.setVisibility(View.VISIBLE);
                Picasso
                        .with(mContext)
                        .load(item.getThumbnailUrl())
                        .into(itemViewHolder.mImageView);
            } else {
                // INVISIBLE rather than GONE keeps the image space, so cards without thumbnails
                // keep the same layout.
                itemViewHolder.mImageView.setVisibility(View.INVISIBLE);
            }

            if (item.getDistance() != null) {
                itemViewHolder.mDistanceTextView.setVisibility(View.VISIBLE);
                String distanceTextViewText;
                // Distances are treated as meters: 750 shows as "750 m", while 12000 is divided by
                // 1000 and shows as "12 km".
                if (item.getDistance() >= 1000) {
                    String distance = mNumberFormat.format(item.getDistance() / 1000);
                    distanceTextViewText = distance + " km";
                } else {
                    distanceTextViewText = mNumberFormat.format(item.getDistance()) + " m";
                }
                itemViewHolder.mDistanceTextView.setText(distanceTextViewText);
            } else {
                itemViewHolder.mDistanceTextView.setVisibility(View.GONE);
            }

            // The badge needs both a pricing object and a display percent; if either is null the
            // badge is hidden.
            if (item.getPricing() != null && item.getPricing().getDisplayDiscountPercent() != null) {
                itemViewHolder.mDiscountBadge.setVisibility(View.VISIBLE);
                itemViewHolder.mDiscountPercentTextView.setText(
                        mContext.getString(R.string.discount_percent_badge_text, item.getPricing().getDisplayDiscountPercent())
                );
            } else {
                itemViewHolder.mDiscountBadge.setVisibility(View.GONE);
            }

            if (item.getShortDescription() != null) {
                itemViewHolder.mShortDescriptionTextView.setVisibility(View.VISIBLE);
                itemViewHolder.mShortDescriptionTextView.setText(item.getShortDescription());
            } else {
                itemViewHolder.mShortDescriptionTextView.setVisibility(View.INVISIBLE);
            }

            itemViewHolder.mFeaturedText.setVisibility(item.isFeatured() ? View.VISIBLE : View.GONE);
        }
        // Runs for progress rows too, since it sits outside the card branch.
        setAnimation(holder.itemView, position);
    }

    public void setAnimationEnabled(boolean animationEnabled) {
        mAnimationEnabled = animationEnabled;
    }

    private void setAnimation(View view, int position) {
        // Only rows beyond the furthest one already animated scale in, so scrolling back up shows
        // earlier rows without replaying the animation; turning animation off leaves
        // mAnimationPosition where it was.
        if (mAnimationEnabled && position > mAnimationPosition) {
            view.setScaleX(0f);
            view.setScaleY(0f);
            // Rows start at zero scale and grow to full size over 300 ms, slowing towards the end.
            view.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(300)
                    .setInterpolator(new DecelerateInterpolator());
            mAnimationPosition = position;
        }
    }

    /**
     * Caches the card's child views once per inflated layout so binding avoids repeated
     * findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View mCv;
        ImageView mImageView;
        AppCompatRatingBar mRatingBar;
        TextView mNameTextView;
        TextView mDistanceTextView;
        TextView mShortDescriptionTextView;
        ItemOnClickListener mItemOnClickListener;
        View mImageContainer;
        TextView mFeaturedText;

        View mDiscountBadge;
        TextView mDiscountPercentTextView;

        ViewHolder(View view, ItemOnClickListener itemOnClickListener) {
            super(view);
            mCv = view.findViewById(R.id.cv);
            mImageView = view.findViewById(R.id.imageView);
            mRatingBar = view.findViewById(R.id.ratingBar);
            mNameTextView = view.findViewById(R.id.nameTextView);
            mDistanceTextView = view.findViewById(R.id.distanceTextView);
            mDiscountBadge = view.findViewById(R.id.discountBadge);
            mDiscountPercentTextView = view.findViewById(R.id.discountPercentTextView);
            mShortDescriptionTextView = view.findViewById(R.id.shortDescriptionTextView);
            mItemOnClickListener = itemOnClickListener;
            // Clicks are taken on the cv view, not on the whole item view.
            mCv.setOnClickListener(mItemOnClickListener);
            mImageContainer = view.findViewById(R.id.imageContainer);
            mFeaturedText = view.findViewById(R.id.featuredText);
        }
    }

    /**
     * When clicked, looks the spot up by the position stored at bind time and passes both its id
     * and the model to SpotDetailActivity.newIntent.
     */
    class ItemOnClickListener implements View.OnClickListener {
        int mPosition;

        void setPosition(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View view) {
            SpotModel spot = mItems.get(mPosition);
            mActivity.startActivity(SpotDetailActivity.newIntent(mActivity, spot.getId(), spot));
        }
    }

    /**
     * Holds the progress row layout, which needs no binding.
     */
    class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }
}
