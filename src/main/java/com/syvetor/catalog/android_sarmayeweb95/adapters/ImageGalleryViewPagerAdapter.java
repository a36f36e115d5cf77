/*
 * Feeds a ViewPager with one fragment per image URL, and each fragment loads its image with
 * Picasso. The adapter builds an ImageFragment only when the pager asks for a position. The
 * fragment keeps its URL in its arguments rather than in a field.
 */
package com.syvetor.catalog.android_sarmayeweb95.adapters;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * One page an image URL; a null list gives no pages.
 */
public class ImageGalleryViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> mImages;

    public ImageGalleryViewPagerAdapter(FragmentManager fragmentManager, List<String> images) {
        super(fragmentManager);
        mImages = images;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, so a null list never reaches this
        // line.
        return ImageFragment.newInstance(mImages.get(position));
    }

    @Override
    public int getCount() {
        return mImages == null ? 0 : mImages.size();
    }

    /**
     * Shows one image, fitted to the page. The URL travels in the arguments, so a page rebuilt
     * by the fragment manager still knows it.
     */
    public static class ImageFragment extends Fragment {

        /**
         * Key under which newInstance stores the URL and onCreateView reads it back.
         */
        private static final String ARG_IMAGE_URL = "image_url";

        public static ImageFragment newInstance(String imageUrl) {
            ImageFragment fragment = new ImageFragment();
            Bundle args = new Bundle();
            args.putString(ARG_IMAGE_URL, imageUrl);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The view is built in code, without a layout, and fills the whole page.
            ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Picasso loads the image off the main thread and sets it on the view once it is
            // ready.
            Picasso.with(getContext()).load(getArguments().getString(ARG_IMAGE_URL)).into(imageView);
            return imageView;
        }
    }
}
