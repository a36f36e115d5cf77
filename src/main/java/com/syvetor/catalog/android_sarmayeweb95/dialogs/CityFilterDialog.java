/*
 * Lets the user pick one city from a list inside a dialog and sends the choice back to the
 * fragment that opened it. The full filters map arrives as a Parcels-wrapped argument, and
 * onCreate reads the current city id and the city options from it. The list marks the selected
 * option with a check mark, and each tap updates the selection and redraws the list. Apply reports
 * the id and name both to the target fragment through onActivityResult and to the optional
 * listener. Cancel reports a cancelled result and reopens SpotFiltersDialog with the unchanged
 * filters map.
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

public class CityFilterDialog extends DialogFragment {
    public static final String TAG = CityFilterDialog.class.getSimpleName();

    View mApplyBtn;
    View mCancelBtn;
    ListView mCitiesListView;
    SpotsFilterDialogListener mSpotsFilterDialogListener;
    String mSelectedCityId;
    String mSelectedCityName;
    List<FilterOptionModel> mCities;
    /**
     * The whole filters map is kept so Cancel can pass it on to a new SpotFiltersDialog; this
     * dialog does not write the new choice back into it.
     */
    Map<String, Object> mAllFilters;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setRetainInstance(true);

        // Expects an "all_filters" argument whose map holds "selected_city_id" as a String,
        // possibly null, and "city_filter" as a FilterModel.
        mAllFilters = Parcels.unwrap(getArguments().getParcelable("all_filters"));
        mSelectedCityId = (String) mAllFilters.get("selected_city_id");
        // The name starts empty and is set only by a tap, so applying without tapping sends the
        // previous id with an empty name.
        mSelectedCityName = "";
        mCities = ((FilterModel) mAllFilters.get("city_filter")).getOptions();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_city_filter_dialog, container, false);
        mApplyBtn = view.findViewById(R.id.apply_btn);
        mCancelBtn = view.findViewById(R.id.cancel_btn);
        mCitiesListView = view.findViewById(R.id.cities_list);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        final CitiesAdapter citiesAdapter = new CitiesAdapter(getContext(), mCities);
        mCitiesListView.setAdapter(citiesAdapter);

        mCitiesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes mCities directly because the adapter shows that same
                // list in the same order.
                mSelectedCityId = mCities.get(position).getId();
                mSelectedCityName = mCities.get(position).getName();
                // Redraws all rows so the check mark moves from the old city to the new one.
                citiesAdapter.notifyDataSetChanged();
            }
        });

        mApplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("selected_city_id", mSelectedCityId);
                data.putExtra("selected_city_name", mSelectedCityName);
                // Requires the caller to have set a target fragment; the result is delivered
                // before the dialog is dismissed and before the listener is told.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                dismiss();

                if (mSpotsFilterDialogListener != null) {
                    mSpotsFilterDialogListener.onCityFilterApplied(mSelectedCityId, mSelectedCityName);
                }
            }
        });

        // Cancelling returns to the main filters dialog
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the host activity's intent as the result data rather than a new one.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, getActivity().getIntent());
                SpotFiltersDialog spotFiltersDialog = new SpotFiltersDialog();
                spotFiltersDialog.setSpotsFilterDialogListener(mSpotsFilterDialogListener);
                Bundle bundle = new Bundle();
                // The same filters map is rewrapped, so the reopened dialog starts from the state
                // this dialog received.
                bundle.putParcelable("all_filters", Parcels.wrap(mAllFilters));
                spotFiltersDialog.setArguments(bundle);
                spotFiltersDialog.show(getActivity().getSupportFragmentManager(), null);
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setSpotsFilterDialogListener(SpotsFilterDialogListener spotsFilterDialogListener) {
        mSpotsFilterDialogListener = spotsFilterDialogListener;
    }

    /**
     * Backs the city list with the options list directly; row ids are simply positions.
     */
    class CitiesAdapter extends BaseAdapter {
        List<FilterOptionModel> mItems;
        Context mContext;

        CitiesAdapter(Context context, List<FilterOptionModel> items) {
            super();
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderItem holder;

            if (convertView == null) {
                // Casts the context to an Activity to get its inflater, so the adapter must be
                // built with an Activity context, which this fragment's getContext supplies.
                convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.city_filter_item, parent, false);
                holder = new ViewHolderItem();
                holder.mCityName = convertView.findViewById(R.id.city_name);
                holder.mCheckMark = convertView.findViewById(R.id.check_mark);
                // The holder is stored in the view's tag so a recycled row reuses its looked-up
                // child views.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderItem) convertView.getTag();
            }

            FilterOptionModel filterOption = mItems.get(position);
            holder.mCityName.setText(filterOption.getName());

            // An option with a null id stands for "no city selected"
            if (mSelectedCityId == null && filterOption.getId() == null)
                holder.mCheckMark.setVisibility(View.VISIBLE);
            else if (mSelectedCityId != null &&
                    filterOption.getId() != null &&
                    mSelectedCityId.equals(filterOption.getId()))
                holder.mCheckMark.setVisibility(View.VISIBLE);
            else
                holder.mCheckMark.setVisibility(View.GONE);

            return convertView;
        }

        /**
         * Child views of one city row: the name text and the check mark shown for the selected
         * option.
         */
        class ViewHolderItem {
            TextView mCityName;
            View mCheckMark;
        }
    }
}
