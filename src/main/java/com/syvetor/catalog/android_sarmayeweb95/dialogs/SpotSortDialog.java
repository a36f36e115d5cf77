/*
 * Shows a dialog that lists spot sort orders, marks the current one with a check mark and reports
 * the chosen order to a registered listener when Apply is pressed. onCreate reads the preselected
 * order and the hide-featured flag from the arguments and builds the list. onCreateView and
 * onViewCreated then wire the list and the two buttons. The inner adapter draws each row from that
 * same list and the shared mSort field. Tapping a row only changes mSort and redraws, so nothing
 * leaves the dialog until Apply, while Cancel dismisses without calling the listener.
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
import com.syvetor.catalog.android_sarmayeweb95.interfaces.SpotsSortDialogListeners;
import com.syvetor.catalog.android_sarmayeweb95.models.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link DialogFragment} subclass.
 */
public class SpotSortDialog extends DialogFragment {

    public static final String TAG = "SpotSortDialog";

    View mApplyBtn;
    View mCancelBtn;
    ListView mSortsListView;

    /**
     * The order currently checked: it starts as the "selected_sort" argument, is replaced on each
     * row tap, and the adapter compares every row against it by identity.
     */
    Sort mSort;
    /**
     * Sort orders in display order; the adapter holds this same list, so a position from a row
     * click indexes it directly.
     */
    List<Sort> mSorts;
    Boolean mHideFeatured = false;

    /**
     * Receives the chosen order on Apply; when it is null, Apply just dismisses.
     */
    SpotsSortDialogListeners mSpotsSortDialogListeners;

    public SpotSortDialog() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // Keeping the instance across configuration changes preserves mSort, so a row picked but
        // not yet applied survives a rotation.
        setRetainInstance(true);

        mSort = (Sort) getArguments().getSerializable("selected_sort");
        mHideFeatured = (Boolean) getArguments().getSerializable("hide_featured");

        // Built in a fixed order: with hide_featured false the list is FEATURED, NEWEST, RATING,
        // NEAREST, so position 2 is RATING; with it true the list is NEWEST, RATING, NEAREST, and
        // position 2 is NEAREST.
        mSorts = new ArrayList<>();

        // Add featured sort
        if (!mHideFeatured) {
            mSorts.add(Sort.FEATURED);
        }

        mSorts.add(Sort.NEWEST);
        mSorts.add(Sort.RATING);
        mSorts.add(Sort.NEAREST);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getDialog() != null) {
            // Lets a tap outside the window cancel the dialog, matching setCancelable(true) in
            // onCreate.
            getDialog().setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sort_dialog, container, false);

        mApplyBtn = view.findViewById(R.id.apply_btn);
        mCancelBtn = view.findViewById(R.id.cancel_btn);
        mSortsListView = view.findViewById(R.id.sorts_list);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Drops the window's title area so only the inflated layout shows.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        final SortsAdapter sortsAdapter = new SortsAdapter(getContext(), mSorts);
        mSortsListView.setAdapter(sortsAdapter);

        mSortsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the pending choice changes here; redrawing the rows makes getView move the
                // check mark to the tapped row.
                mSort = mSorts.get(position);
                sortsAdapter.notifyDataSetChanged();
            }
        });

        mApplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("selected_sort", mSort);

                if (mSpotsSortDialogListeners != null) {
                    // The listener gets mSort, which is still the argument value if no row was
                    // tapped.
                    mSpotsSortDialogListeners.onSortSelected(mSort);
                }

                dismiss();
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Non-static inner class, so getView can call the fragment's getString and read its mSort.
     */
    class SortsAdapter extends BaseAdapter {
        Context mContext;
        List<Sort> mItems;

        public SortsAdapter(Context context, List<Sort> items) {
            this.mContext = context;
            this.mItems = items;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Sort getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no ids of their own, so the position serves as one.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderItem viewHolder;

            // A fresh row is inflated and its child views are cached in a holder stored as the
            // view's tag; a recycled row reuses that holder and skips the lookups.
            if (convertView == null) {
                // The cast needs mContext to be an Activity.
                LayoutInflater layoutInflater = ((Activity)mContext).getLayoutInflater();
                convertView = layoutInflater.inflate(R.layout.sort_dialog_item, parent, false);
                viewHolder = new ViewHolderItem();
                viewHolder.mSortName = convertView.findViewById(R.id.sort_name);
                viewHolder.mCheckMark = convertView.findViewById(R.id.check_mark);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolderItem)convertView.getTag();
            }

            Sort sort = mItems.get(position);
            // Each enum constant maps to its label string; the text and the check mark are both
            // set on every call because a recycled row still shows the previous item's state.
            switch (sort) {
                case NEWEST:
                    viewHolder.mSortName.setText(getString(R.string.newest));
                    break;
                case RATING:
                    viewHolder.mSortName.setText(getString(R.string.rating));
                    break;
                case NEAREST:
                    viewHolder.mSortName.setText(getString(R.string.nearest));
                    break;
                case RELEVANCE:
                    viewHolder.mSortName.setText(getString(R.string.relevance));
                    break;
                case FEATURED:
                    viewHolder.mSortName.setText(getString(R.string.featured));
                    break;
            }

            if (mSort == sort) {
                viewHolder.mCheckMark.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mCheckMark.setVisibility(View.GONE);
            }

            return convertView;
        }

        class ViewHolderItem {
            TextView mSortName;
            View mCheckMark;
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        // safety check
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretches the window to full width, while its height follows the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Without a listener set here, the choice made on Apply is never reported.
     */
    public void setSpotsSortDialogListeners(SpotsSortDialogListeners spotsSortDialogListeners) {
        this.mSpotsSortDialogListeners = spotsSortDialogListeners;
    }
}
