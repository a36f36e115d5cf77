/*
 * Shows a dialog where the user rates one spot on several subjects and posts the rates to the
 * server. newInstance stores the spot id and the subject list; onCreateDialog reads them and
 * builds the adapter, which onCreateView attaches to the list. The rate button gathers each
 * subject's rate into one JSON object keyed by codename and posts it. It then shows thanks and
 * closes without waiting for the reply. When the reply arrives, the new average, count and
 * subjects go to the listener set through setSpotRateListeners.
 */
package com.syvetor.catalog.android_sarmayeweb95.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.syvetor.catalog.android_sarmayeweb95.AppController;
import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.adapters.SpotRatingsDialogAdapter;
import com.syvetor.catalog.android_sarmayeweb95.interfaces.NetworkListeners;
import com.syvetor.catalog.android_sarmayeweb95.interfaces.SpotRateListeners;
import com.syvetor.catalog.android_sarmayeweb95.models.CodenameNameModel;
import com.syvetor.catalog.android_sarmayeweb95.utilities.HttpUrlBuilder;
import com.syvetor.catalog.android_sarmayeweb95.utilities.NetworkRequests;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

public class SpotRateDialog extends DialogFragment {

    public static final String TAG = SpotRateDialog.class.getSimpleName();

    /**
     * Optional; when null, the reply is still parsed but goes nowhere.
     */
    SpotRateListeners mSpotRateListeners;

    View mCloseBtn;
    View mRateBtn;

    RecyclerView mRatingBarsRecyclerView;

    SpotRatingsDialogAdapter mSpotRatingsDialogAdapter;

    AppController mAppController;

    List<CodenameNameModel> mRatingSubjects;
    String mSpotId;

    /**
     * The keys "spot_id" and "rating_subjects" must match the ones onCreateDialog reads.
     */
    public static SpotRateDialog newInstance(String spotId, List<CodenameNameModel> ratingSubjects) {
        Bundle args = new Bundle();
        args.putString("spot_id", spotId);
        args.putParcelable("rating_subjects", Parcels.wrap(ratingSubjects));
        SpotRateDialog f = new SpotRateDialog();
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // Retained so the listener and the parsed arguments survive activity recreation;
        // onDestroyView pairs with this.
        setRetainInstance(true);
        mAppController = (AppController) getActivity().getApplication();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // onCreateDialog runs before onCreateView, so the adapter exists by the time the list view
        // binds it.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Bundle args = getArguments();
        mSpotId = args.getString("spot_id");
        mRatingSubjects = Parcels.unwrap(args.getParcelable("rating_subjects"));

        mSpotRatingsDialogAdapter = new SpotRatingsDialogAdapter(mRatingSubjects);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_spot_rate_dialog, container, false);

        mCloseBtn = rootView.findViewById(R.id.close_btn);

        mRateBtn = rootView.findViewById(R.id.send_rate_btn);

        mRatingBarsRecyclerView = rootView.findViewById(R.id.ratingBarsRecyclerView);
        mRatingBarsRecyclerView.setAdapter(mSpotRatingsDialogAdapter);
        mRatingBarsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mRateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                JSONObject postObject = new JSONObject();

                // The JSON maps each codename to its rate; if two subjects share a codename, the
                // later one wins.
                for (CodenameNameModel model : mRatingSubjects) {
                    try {
                        // Sends the rate each subject holds at the moment of the click.
                        postObject.put(model.getCodename(), model.getUserRate());
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                }

                // Builds a URL like spots/<id>/rate with the app language as the locale query
                // parameter.
                String url = HttpUrlBuilder.getApiUrlBuilder()
                        .appendPath("spots")
                        .appendPath(mSpotId)
                        .appendPath("rate")
                        .appendQueryParameter("locale", mAppController.getLanguage())
                        .build()
                        .toString();

                NetworkRequests.postRequest(getContext(), url, postObject, new NetworkListeners() {
                    @Override
                    public void onResponse(String response, String tag) throws IOException, JSONException {
                        // A reply missing rating_avg, ratings_count or rating_subjects throws
                        // JSONException, which onResponse declares, and the listener is not
                        // called.
                        JSONObject spotRatingsJsonObject = new JSONObject(response);

                        float ratingAvg = (float) spotRatingsJsonObject.getDouble("rating_avg");
                        int ratingsCount = spotRatingsJsonObject.getInt("ratings_count");

                        JSONArray ratingSubjectsJsonArray = spotRatingsJsonObject.getJSONArray("rating_subjects");

                        List<CodenameNameModel> ratingSubjects = new ArrayList<>();

                        for (int i = 0; i < ratingSubjectsJsonArray.length(); i++) {
                            // Each array entry is read as a JSON string and mapped to a model by
                            // the application's object mapper.
                            ratingSubjects.add(mAppController.getObjectMapper().readValue(ratingSubjectsJsonArray.getString(i), CodenameNameModel.class));
                        }

                        // The check happens when the reply arrives, so a listener set after the
                        // dialog is shown still gets the result.
                        if (mSpotRateListeners != null) {
                            mSpotRateListeners.onRate(ratingSubjects, ratingAvg, ratingsCount);
                        }
                    }

                    // Errors and offline results have empty handlers, so the user only ever sees
                    // the thanks message.
                    @Override
                    public void onError(VolleyError error, String tag) {

                    }

                    @Override
                    public void onOffline(String tag) {

                    }
                }, TAG);

                // Runs right after the request is queued, so the thanks message and the dismissal
                // come before any reply.
                Toast.makeText(getActivity(), getString(R.string.thanks_for_your_rate), Toast.LENGTH_LONG).show();
                dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Keeps the retained dialog from being dismissed when only its view is destroyed.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public void setSpotRateListeners(SpotRateListeners spotRateListeners) {
        mSpotRateListeners = spotRateListeners;
    }
}
