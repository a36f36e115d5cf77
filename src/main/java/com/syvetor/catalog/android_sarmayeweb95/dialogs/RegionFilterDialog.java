/*
 * Shows the region options from the shared filter map as a single-choice list and reports the
 * chosen region. The map comes in the arguments under "all_filters", and onCreate reads the
 * current selection and the region FilterModel's options from it. Tapping a row only updates the
 * selected id and name and redraws the list, so the adapter moves the check mark. Apply sends the
 * choice to the target fragment as a RESULT_OK intent and then to the optional listener. Cancel
 * reports RESULT_CANCELED and opens a new SpotFiltersDialog with the unchanged map. A target
 * fragment must be set before showing, since both buttons call it without a null check.
 */
package com.syvetor.catalog.android_sarmayeweb95.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.interfaces.SpotsFilterDialogListener;
import com.syvetor.catalog.android_sarmayeweb95.models.FilterModel;
import com.syvetor.catalog.android_sarmayeweb95.models.FilterOptionModel;

import java.util.List;
import java.util.Map;

import org.parceler.Parcels;

public class RegionFilterDialog extends DialogFragment {
    public static final String TAG = "RegionFilterDialog";

    View mApplyBtn;
    View mCancelBtn;
    ListView mRegionsListView;

    /**
     * Map shared with SpotFiltersDialog. It is only read here, so selections made in this dialog
     * are not written back into it.
     */
    Map<String, Object> mAllFilters;
    String mSelectedRegionId;
    /**
     * Starts empty and is filled only by a row tap. Apply without a tap sends the incoming id with
     * an empty name.
     */
    String mSelectedRegionName;
    List<FilterOptionModel> mRegions;
    SpotsFilterDialogListener mSpotsFilterDialogListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);
        setRetainInstance(true);

        // Requires arguments holding "all_filters" with a "region_filter" FilterModel. The
        // selected id may be null, which means no region is chosen.
        mAllFilters = Parcels.unwrap(getArguments().getParcelable("all_filters"));
        mSelectedRegionId = (String) mAllFilters.get("selected_region_id");
        mSelectedRegionName = "";

        FilterModel regionFilter = (FilterModel) mAllFilters.get("region_filter");
        mRegions = regionFilter.getOptions();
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
        View rootView = inflater.inflate(R.layout.fragment_region_filter_dialog, container, false);

        mApplyBtn = rootView.findViewById(R.id.apply_btn);
        mCancelBtn = rootView.findViewById(R.id.cancel_btn);
        mRegionsListView = rootView.findViewById(R.id.regions_list);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // The adapter reads mSelectedRegionId from this dialog. Calling notifyDataSetChanged after
        // changing it re-renders the check marks.
        final RegionsAdapter regionsAdapter = new RegionsAdapter(getContext(), mRegions);
        mRegionsListView.setAdapter(regionsAdapter);
        mRegionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSelectedRegionId = mRegions.get(position).getId();
                mSelectedRegionName = mRegions.get(position).getName();

                regionsAdapter.notifyDataSetChanged();
            }
        });

        mApplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("selected_region_id", mSelectedRegionId);
                intent.putExtra("selected_region_name", mSelectedRegionName);
                // The result goes to the fragment given by setTargetFragment, with its request
                // code, before this dialog is dismissed. The listener is told afterwards with the
                // same id and name.
                RegionFilterDialog.this.getTargetFragment()
                        .onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                RegionFilterDialog.this.dismiss();

                if (mSpotsFilterDialogListener != null) {
                    mSpotsFilterDialogListener.onRegionFilterApplied(mSelectedRegionId, mSelectedRegionName);
                }
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports cancellation with the activity's intent. It then rebuilds the parent
                // filters dialog from the original map, so the earlier selection shows again, and
                // passes on the listener.
                RegionFilterDialog.this.getTargetFragment()
                        .onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED,
                                getActivity().getIntent());
                SpotFiltersDialog spotFiltersDialog = new SpotFiltersDialog();
                spotFiltersDialog.setSpotsFilterDialogListener(mSpotsFilterDialogListener);
                Bundle args = new Bundle();
                args.putParcelable("all_filters", Parcels.wrap(mAllFilters));
                spotFiltersDialog.setArguments(args);

                // The new dialog is shown on the activity's fragment manager before this one is
                // dismissed.
                spotFiltersDialog.show(getActivity().getSupportFragmentManager(), null);
                RegionFilterDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setSpotsFilterDialogListener(SpotsFilterDialogListener mSpotsFilterDialogListener) {
        this.mSpotsFilterDialogListener = mSpotsFilterDialogListener;
    }


    /**
     * List adapter over the region options. It is a non-static inner class so getView can read the
     * dialog's current selection.
     */
    class RegionsAdapter extends BaseAdapter {
        Context mContext;
        List<FilterOptionModel> mItems;

        RegionsAdapter(Context context, List<FilterOptionModel> items) {
            mContext = context;
            mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public FilterOptionModel getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id; the list has no other stable id.
            return position;
        }

        class ViewHolderItem {
            TextView mRegionName;
            View mCheckMark;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderItem viewHolder;
            if (convertView == null) {
                // inflate the layout
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                convertView = inflater.inflate(R.layout.region_filter_item, parent, false);

                // set up the ViewHolder
                viewHolder = new ViewHolderItem();
                viewHolder.mRegionName = convertView.findViewById(R.id.region_name);
                viewHolder.mCheckMark = convertView.findViewById(R.id.check_mark);

                // store the holder with the view.
                convertView.setTag(viewHolder);
            } else {
                // we've just avoided calling findViewById() on resource over and over again
                viewHolder = (ViewHolderItem) convertView.getTag();
            }

            FilterOptionModel region = mItems.get(position);
            viewHolder.mRegionName.setText(region.getName());
            // A row with a null id is checked when no region is selected. Otherwise only the row
            // whose id equals the selection is checked, so selection "12" checks just the row with
            // id "12". Every other row hides the mark, which also clears marks left on recycled
            // views.
            if (mSelectedRegionId == null && region.getId() == null) {
                viewHolder.mCheckMark.setVisibility(View.VISIBLE);
            } else if (mSelectedRegionId != null && region.getId() != null &&
                    mSelectedRegionId.equals(region.getId())) {
                viewHolder.mCheckMark.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mCheckMark.setVisibility(View.GONE);
            }

            return convertView;
        }
    }
}
