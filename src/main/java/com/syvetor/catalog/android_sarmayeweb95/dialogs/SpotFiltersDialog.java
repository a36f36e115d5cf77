/*
 * Shows the top-level spot filters dialog, with country, region and city rows that each display
 * the currently selected name. All state comes from the "all_filters" map in the arguments, which
 * holds selected ids and names plus a FilterModel for each level. A row and its divider are
 * visible only when that level has more than one option. Tapping the region or city row hands the
 * same map to a sub-dialog, makes this dialog its target and then dismisses this one. The region
 * sub-dialog opens a new SpotFiltersDialog when it is cancelled.
 */
package com.syvetor.catalog.android_sarmayeweb95.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.interfaces.SpotsFilterDialogListener;
import com.syvetor.catalog.android_sarmayeweb95.models.FilterModel;

import java.util.Map;

import org.parceler.Parcels;

public class SpotFiltersDialog extends DialogFragment {
    private static final String TAG = "SpotFiltersDialog";

    /**
     * Request codes passed through setTargetFragment, telling onActivityResult which sub-dialog
     * produced a result.
     */
    public static final int COUNTRY_FILTER_DIALOG_REQUEST = 2;
    public static final int REGION_FILTER_DIALOG_REQUEST = 3;
    public static final int CITY_FILTER_DIALOG_REQUEST = 4;
    public static final int CATEGORY_FILTER_DIALOG_REQUEST = 1;

    AppCompatButton mApplyBtn;
    AppCompatButton mCancelBtn;
    View mCountryFilterBtn;
    View mRegionFilterBtn;
    View mCityFilterBtn;
    TextView mSelectedCountryText;
    TextView mSelectedRegionText;
    TextView mSelectedCityText;

    String mSelectedCategoryId;
    String mSelectedCategoryName;
    String mSelectedCountryId;
    String mSelectedCountryName;
    String mSelectedRegionId;
    String mSelectedRegionName;
    String mSelectedCityId;
    String mSelectedCityName;
    /**
     * Its key names are shared with RegionFilterDialog, which reads "all_filters" in the same
     * format.
     */
    Map<String, Object> mAllFilters;
    FilterModel mCountryFilter;
    FilterModel mRegionFilter;
    FilterModel mCityFilter;
    SpotsFilterDialogListener mSpotsFilterDialogListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);
        setRetainInstance(true);

        Bundle arguments = getArguments();
        // Arguments are optional. Without them every selection and filter stays null, and all
        // three rows are hidden.
        if (arguments != null) {
            mAllFilters = Parcels.unwrap(arguments.getParcelable("all_filters"));
            // The casts assume the selection keys hold Strings and the filter keys hold
            // FilterModel. A value of another type throws ClassCastException here.
            mSelectedCategoryId = (String) mAllFilters.get("selected_category_id");
            mSelectedCategoryName = (String) mAllFilters.get("selected_category_name");
            mSelectedCountryId = (String) mAllFilters.get("selected_country_id");
            mSelectedCountryName = (String) mAllFilters.get("selected_country_name");
            mSelectedRegionId = (String) mAllFilters.get("selected_region_id");
            mSelectedRegionName = (String) mAllFilters.get("selected_region_name");
            mSelectedCityId = (String) mAllFilters.get("selected_city_id");
            mSelectedCityName = (String) mAllFilters.get("selected_city_name");
            mCountryFilter = (FilterModel) mAllFilters.get("country_filter");
            mRegionFilter = (FilterModel) mAllFilters.get("region_filter");
            mCityFilter = (FilterModel) mAllFilters.get("city_filter");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_spot_filters_dialog, container, false);

        mApplyBtn = rootView.findViewById(R.id.apply_btn);
        mCancelBtn = rootView.findViewById(R.id.cancel_btn);
        mCountryFilterBtn = rootView.findViewById(R.id.country_filter_btn);
        mSelectedCountryText = rootView.findViewById(R.id.selected_country_text);
        mRegionFilterBtn = rootView.findViewById(R.id.region_filter_btn);
        mSelectedRegionText = rootView.findViewById(R.id.selected_region_text);
        mCityFilterBtn = rootView.findViewById(R.id.city_filter_btn);
        mSelectedCityText = rootView.findViewById(R.id.selected_city_text);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        mSelectedCountryText.setText(mSelectedCountryName);
        // A level with zero or one option has nothing to choose from, so its row and divider are
        // hidden. Two countries show the row; one country hides it.
        if (mCountryFilter != null && mCountryFilter.getOptions() != null
                && mCountryFilter.getOptions().size() > 1) {
            mCountryFilterBtn.setVisibility(View.VISIBLE);
            view.findViewById(R.id.countryDivider).setVisibility(View.VISIBLE);
        } else {
            mCountryFilterBtn.setVisibility(View.GONE);
            view.findViewById(R.id.countryDivider).setVisibility(View.GONE);
        }
        mCountryFilterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mSelectedRegionText.setText(mSelectedRegionName);
        if (mRegionFilter != null && mRegionFilter.getOptions() != null
                && mRegionFilter.getOptions().size() > 1) {
            mRegionFilterBtn.setVisibility(View.VISIBLE);
            view.findViewById(R.id.regionDivider).setVisibility(View.VISIBLE);
        } else {
            mRegionFilterBtn.setVisibility(View.GONE);
            view.findViewById(R.id.regionDivider).setVisibility(View.GONE);
        }
        mRegionFilterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens only when there is at least one option to list. The map is passed
                // unchanged, so the sub-dialog starts from the same selections this dialog was
                // opened with.
                if (mRegionFilter != null && mRegionFilter.getOptions() != null
                        && mRegionFilter.getOptions().size() > 0) {
                    RegionFilterDialog regionFilterDialog = new RegionFilterDialog();
                    regionFilterDialog.setSpotsFilterDialogListener(mSpotsFilterDialogListener);
                    Bundle args = new Bundle();
                    args.putParcelable("all_filters", Parcels.wrap(mAllFilters));
                    regionFilterDialog.setArguments(args);
                    // This instance becomes the fragment RegionFilterDialog reports to, with
                    // REGION_FILTER_DIALOG_REQUEST as the code. The sub-dialog is shown before
                    // this one is dismissed, so only one filter dialog stays on screen.
                    regionFilterDialog.setTargetFragment(SpotFiltersDialog.this, REGION_FILTER_DIALOG_REQUEST);
                    regionFilterDialog.show(getActivity().getSupportFragmentManager(), null);
                    SpotFiltersDialog.this.dismiss();
                }
            }
        });
        mSelectedCityText.setText(mSelectedCityName);
        if (mCityFilter != null && mCityFilter.getOptions() != null
                && mCityFilter.getOptions().size() > 1) {
            mCityFilterBtn.setVisibility(View.VISIBLE);
            view.findViewById(R.id.cityDivider).setVisibility(View.VISIBLE);
        } else {
            mCityFilterBtn.setVisibility(View.GONE);
            view.findViewById(R.id.cityDivider).setVisibility(View.GONE);
        }
        mCityFilterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCityFilter != null && mCityFilter.getOptions() != null
                        && mCityFilter.getOptions().size() > 0) {
                    // Same hand-off as the region row, applied to the city options.
                    CityFilterDialog cityFilterDialog = new CityFilterDialog();
                    cityFilterDialog.setSpotsFilterDialogListener(mSpotsFilterDialogListener);
                    Bundle args = new Bundle();
                    args.putParcelable("all_filters", Parcels.wrap(mAllFilters));
                    cityFilterDialog.setArguments(args);
                    cityFilterDialog.setTargetFragment(SpotFiltersDialog.this, REGION_FILTER_DIALOG_REQUEST);
                    cityFilterDialog.show(getActivity().getSupportFragmentManager(), null);
                    SpotFiltersDialog.this.dismiss();
                }
            }
        });
        mApplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without telling the listener anything.
                SpotFiltersDialog.this.dismiss();
            }
        });
    }

    /**
     * The listener is handed to the region and city sub-dialogs this one opens, so it follows the
     * user through the chain.
     */
    public void setSpotsFilterDialogListener(SpotsFilterDialogListener mSpotsFilterDialogListener) {
        this.mSpotsFilterDialogListener = mSpotsFilterDialogListener;
    }

    /**
     * Receives the results that sub-dialogs send through getTargetFragment, keyed by the request
     * codes above.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
