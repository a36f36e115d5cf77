/*
 * Shows a titled, swipeable gallery of image strings in a ViewPager with a dot indicator. open
 * packs the title, image list and start index into the intent, and onCreate reads them back under
 * the same keys to build the pager and select the starting image.
 */
package com.syvetor.catalog.android_sarmayeweb95.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.adapters.ImageGalleryViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class ImageGalleryActivity extends BaseActivity {

    /**
     * Callers use this rather than a bare intent so that the extra keys match what onCreate reads.
     */
    public static void open(Context context, String title, ArrayList<String> images, int selectedIndex) {
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putExtra("title", title);
        intent.putStringArrayListExtra("images", images);
        intent.putExtra("selected_image_index", selectedIndex);
        context.startActivity(intent);
    }

    List<String> mImages;
    ViewPager mViewPager;
    CircleIndicator mIndicator;
    int mSelectedImageIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        mImages = getIntent().getStringArrayListExtra("images");
        // Defaults to the first image when no index was passed.
        mSelectedImageIndex = getIntent().getIntExtra("selected_image_index", 0);

        String title = getIntent().getStringExtra("title");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mViewPager = findViewById(R.id.viewPager);
        ImageGalleryViewPagerAdapter adapter = new ImageGalleryViewPagerAdapter(getSupportFragmentManager(), mImages);
        mViewPager.setAdapter(adapter);
        // Passing true smooth-scrolls to the selected page instead of jumping to it.
        mViewPager.setCurrentItem(mSelectedImageIndex, true);

        mIndicator = findViewById(R.id.indicator);

        mIndicator.setViewPager(mViewPager);
        // Lets the indicator redraw its dots if the adapter's data set changes later.
        adapter.registerDataSetObserver(mIndicator.getDataSetObserver());
    }
}
