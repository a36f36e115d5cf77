/*
 * Shows a support screen that loads the app's contact details from the API and lets the user send
 * a message. onCreate binds the views, puts the StatefulLayout into its progress state and starts
 * getContactInfo. Its success callback fills each contact row that has data, reveals the contact
 * container if any row was filled, and switches to content. initInputs pre-fills the form from the
 * logged-in user's session. submitForm validates the three fields in order, locks the form and
 * posts them as JSON, and its listener unlocks the form on success, error or offline. Taps on
 * contact rows hand off to dialer, map, Custom Tab or mail intents.
 */
package com.syvetor.catalog.android_sarmayeweb95.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.interfaces.NetworkListeners;
import com.syvetor.catalog.android_sarmayeweb95.models.ContactsInfoModel;
import com.syvetor.catalog.android_sarmayeweb95.models.UserModel;
import com.syvetor.catalog.android_sarmayeweb95.utilities.HttpUrlBuilder;
import com.syvetor.catalog.android_sarmayeweb95.utilities.NetworkRequests;
import com.syvetor.catalog.android_sarmayeweb95.views.StatefulLayout;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactSupportActivity extends BaseActivity {
    /**
     * Each TextInputLayout shows the validation error for the EditText it wraps, as set by the
     * matching validate method.
     */
    TextInputLayout mInputLayoutUserFullName;
    TextInputLayout mInputLayoutMobile;
    TextInputLayout mInputLayoutDescription;
    EditText mInputFullName;
    EditText mInputMobile;
    EditText mInputDescription;

    AppCompatButton mSendBtn;

    /**
     * Shows a progress state until the contact info response arrives, then the content.
     */
    StatefulLayout mStatefulLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_support);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is used without a null check, so the layout must contain the toolbar
        // set just above.
        actionBar.setTitle(R.string.app_name);
        actionBar.setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mStatefulLayout = findViewById(R.id.statefulLayout);
        // Only the success callback of getContactInfo calls showContent, so the progress state
        // stays up until a response is parsed.
        mStatefulLayout.showProgress();

        // Hidden up front and shown again only if at least one contact field arrives non-empty, so
        // an empty response leaves no blank card.
        findViewById(R.id.contactInfoContainer).setVisibility(View.GONE);

        mInputLayoutUserFullName = findViewById(R.id.inputLayoutUserFullName);
        mInputLayoutMobile = findViewById(R.id.inputLayoutMobile);
        mInputLayoutDescription = findViewById(R.id.inputLayoutDescription);
        mInputFullName = findViewById(R.id.inputFullName);
        mInputMobile = findViewById(R.id.inputMobile);
        mInputDescription = findViewById(R.id.inputDescription);

        // Must run after the EditText fields are bound, because it writes into them.
        initInputs();

        mSendBtn = findViewById(R.id.sendBtn);
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        // Started last, so every view the response callback looks up is already inflated.
        getContactInfo();
    }

    /**
     * Resets the form: the description is always cleared, and name and mobile come from the
     * session user when logged in or are cleared otherwise. Runs at creation and again after a
     * successful submit, so a logged-in user can send another message without retyping their
     * details.
     */
    private void initInputs() {
        mInputDescription.setText(null);
        if (mAppController.isUserLoggedIn()) {
            UserModel user = mAppController.getUserSession().getUser();
            mInputFullName.setText(user.getName());
            mInputMobile.setText(user.getMobile());
        } else {
            mInputFullName.setText(null);
            mInputMobile.setText(null);
        }
    }

    /**
     * GETs the contacts-info endpoint for the current language and shows each contact field only
     * when it has data. The request URL has the form <api
     * base>/app/contacts-info?locale=<mLanguage>.
     */
    private void getContactInfo() {
        Uri apiUri = HttpUrlBuilder
                .getApiUrlBuilder()
                .appendPath("app")
                .appendPath("contacts-info")
                .appendQueryParameter("locale", mLanguage)
                .build();
        NetworkRequests.getRequest(
                this,
                apiUri.toString(),
                new NetworkListeners() {
                    @Override
                    public void onResponse(String response, String tag) throws IOException, JSONException {
                        // An IOException from parsing is declared by onResponse and leaves the
                        // method before any view or the progress state changes.
                        final ContactsInfoModel contactsInfo =
                                mObjectMapper.readValue(response, ContactsInfoModel.class);

                        // Set to true by any of the seven fields that is shown: address, map,
                        // phones, website, Telegram, Instagram, Facebook, email.
                        boolean showContainer = false;
                        final TextView addressTextView = findViewById(R.id.addressTextView);
                        // Text fields count as present only when non-null and non-empty. For
                        // example, an address of "" hides the row exactly like a missing one.
                        if (contactsInfo.getAddress() != null && contactsInfo.getAddress().length() > 0) {
                            showContainer = true;
                            addressTextView.setVisibility(View.VISIBLE);
                            addressTextView.setText(contactsInfo.getAddress());
                        } else {
                            addressTextView.setVisibility(View.GONE);
                        }

                        final ImageView mapImageView = findViewById(R.id.mapImageView);
                        // Both coordinates must be present. A lat without a lng hides the map. The
                        // boxed values are unboxed when passed to getStaticMapUrl and
                        // startNavigateActivity.
                        if (contactsInfo.getLat() != null && contactsInfo.getLng() != null) {
                            showContainer = true;
                            mapImageView.setVisibility(View.VISIBLE);
                            String mapUrl = getStaticMapUrl(
                                    getString(R.string.google_maps_api_key),
                                    contactsInfo.getLat(), contactsInfo.getLng(),
                                    14
                            );
                            // If the static map image fails to load, the placeholder drawable is
                            // shown instead. The image view stays visible and clickable.
                            Picasso
                                    .with(mActivity)
                                    .load(mapUrl)
                                    .error(R.drawable.placeholder_photo)
                                    .into(mapImageView);
                            mapImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startNavigateActivity(contactsInfo.getLat(), contactsInfo.getLng());
                                }
                            });
                        } else {
                            mapImageView.setVisibility(View.GONE);
                        }

                        final RecyclerView tellsRecyclerView = findViewById(R.id.tellsRecyclerView);
                        // Keeps the phone list from handling nested scrolling itself.
                        // setHasFixedSize tells RecyclerView that content changes do not alter its
                        // size.
                        tellsRecyclerView.setNestedScrollingEnabled(false);
                        tellsRecyclerView.setHasFixedSize(true);
                        if (contactsInfo.getTells() != null && contactsInfo.getTells().size() > 0) {
                            showContainer = true;
                            tellsRecyclerView.setVisibility(View.VISIBLE);
                            tellsRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
                            // The adapter keeps the list from the parsed model and reads it on
                            // each bind.
                            TellsAdapter phoneAdapter = new TellsAdapter(contactsInfo.getTells());
                            tellsRecyclerView.setAdapter(phoneAdapter);
                        } else {
                            tellsRecyclerView.setVisibility(View.GONE);
                        }

                        final TextView websiteTextView = findViewById(R.id.websiteTextView);
                        if (contactsInfo.getWebsite() != null && contactsInfo.getWebsite().length() > 0) {
                            showContainer = true;
                            websiteTextView.setVisibility(View.VISIBLE);
                            websiteTextView.setText(contactsInfo.getWebsite());
                            websiteTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startWebActivity(contactsInfo.getWebsite());
                                }
                            });
                        } else {
                            websiteTextView.setVisibility(View.GONE);
                        }

                        final TextView telegramTextView = findViewById(R.id.telegramTextView);
                        if (contactsInfo.getTelegramUrl() != null && contactsInfo.getTelegramUrl().length() > 0) {
                            showContainer = true;
                            telegramTextView.setVisibility(View.VISIBLE);
                            telegramTextView.setText(contactsInfo.getTelegramUrl());
                            telegramTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startWebActivity(contactsInfo.getTelegramUrl());
                                }
                            });
                        } else {
                            telegramTextView.setVisibility(View.GONE);
                        }

                        final TextView instagramTextView = findViewById(R.id.instagramTextView);
                        if (contactsInfo.getInstagramUrl() != null && contactsInfo.getInstagramUrl().length() > 0) {
                            showContainer = true;
                            instagramTextView.setVisibility(View.VISIBLE);
                            instagramTextView.setText(contactsInfo.getInstagramUrl());
                            instagramTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startWebActivity(contactsInfo.getInstagramUrl());
                                }
                            });
                        } else {
                            instagramTextView.setVisibility(View.GONE);
                        }

                        final TextView facebookTextView = findViewById(R.id.facebookTextView);
                        if (contactsInfo.getFacebookUrl() != null && contactsInfo.getFacebookUrl().length() > 0) {
                            showContainer = true;
                            facebookTextView.setVisibility(View.VISIBLE);
                            facebookTextView.setText(contactsInfo.getFacebookUrl());
                            facebookTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startWebActivity(contactsInfo.getFacebookUrl());
                                }
                            });
                        } else {
                            facebookTextView.setVisibility(View.GONE);
                        }

                        final TextView emailTextView = findViewById(R.id.emailTextView);
                        if (contactsInfo.getEmail() != null && contactsInfo.getEmail().length() > 0) {
                            showContainer = true;
                            emailTextView.setVisibility(View.VISIBLE);
                            emailTextView.setText(contactsInfo.getEmail());
                            emailTextView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startEmailActivity(contactsInfo.getEmail());
                                }
                            });
                        } else {
                            emailTextView.setVisibility(View.GONE);
                        }

                        // The container is never hidden here, only revealed, because onCreate
                        // already hid it.
                        if (showContainer) {
                            findViewById(R.id.contactInfoContainer).setVisibility(View.VISIBLE);
                        }

                        mStatefulLayout.showContent();
                    }

                    @Override
                    public void onOffline(String tag) {

                    }

                    @Override
                    public void onError(VolleyError error, String tag) {

                    }
                },
                TAG
        );
    }

    /**
     * Lists the phone numbers from the contact info, one row per entry, and dials the tapped
     * number.
     */
    class TellsAdapter extends RecyclerView.Adapter<TellsAdapter.PhoneViewHolder>
    {
        List<String> mTells;
        
        TellsAdapter(List<String> tellList)
        {
            this.mTells = tellList;
        }

        @Override
        public void onBindViewHolder(final PhoneViewHolder viewHolder, int position)
        {
            // The list entry is shown as is, with no formatting.
            viewHolder.mFragmentRestaurantDetailInfoPhone.setText(mTells.get(position));
            viewHolder.mFragmentRestaurantDetailInfoPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position from the holder when tapped rather than capturing the
                    // bound position, so the number matches the row the holder currently shows.
                    startCallActivity(mTells.get(viewHolder.getAdapterPosition()));
                }
            });
        }
        
        @Override
        public int getItemCount() {
            // Backed by the list passed to the constructor. getContactInfo only builds the adapter
            // when that list is non-empty.
            return mTells.size();
        }

        @Override
        public PhoneViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.
                    from(viewGroup.getContext()).
                    inflate(R.layout.fragment_spot_detail_phone_item, viewGroup, false);

            return new PhoneViewHolder(itemView);
        }

        class PhoneViewHolder extends RecyclerView.ViewHolder
        {
            TextView mFragmentRestaurantDetailInfoPhone;

            PhoneViewHolder(View itemView)
            {
                super(itemView);
                mFragmentRestaurantDetailInfoPhone = 
                        itemView.findViewById(R.id.fragment_restaurant_detail_info_phone);
            }
        }

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call, so no
     * call permission is needed. If no app handles the intent, the exception is swallowed and the
     * tap does nothing.
     */
    private void startCallActivity(String tellNumber) {
        try {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tellNumber)));
        } catch (android.content.ActivityNotFoundException ex) {
        }
    }

    /**
     * Builds a Google Static Maps URL centred on the point, with one marker tinted in the theme's
     * accent color. For example, lat 35.7, lng 51.4 and zoom 14 give
     * ...&zoom=14&center=35.7,51.4&markers=color:<hex>%7C35.7,51.4.
     */
    private String getStaticMapUrl(String apiKey, double latitude, double longitude, int zoom) {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        // Drops the alpha byte and keeps six hex digits. An accent of 0xFF3F51B5 becomes
        // "0x3f51b5", and a color with leading zeros such as 0xFF0000FF becomes "0x0000ff".
        String markerColor = String.format("0x%06x", (0xFFFFFF & typedValue.data));

        StringBuilder sb = new StringBuilder();
        sb.append("https://maps.googleapis.com/maps/api/staticmap");
        sb.append("?key=").append(apiKey);
        sb.append("&size=320x210");
        // scale=2 asks for double-density pixels, so the 320x210 map comes back at 640x420.
        sb.append("&scale=2");
        sb.append("&maptype=roadmap");
        sb.append("&zoom=").append(zoom);
        sb.append("&center=").append(latitude).append(",").append(longitude);
        sb.append("&markers=color:").append(markerColor)
          .append("%7C")
          .append(latitude)
          .append(",")
          .append(longitude)
        ;
        // the API key is masked so it does not end up in the log
        Log.d(TAG, "MapUrl: " + sb.toString().replace("?key=" + apiKey, "?key=***"));
        return sb.toString();
    }

    /**
     * Opens the link in a Custom Tab tinted with the primary color. Unlike the other launchers
     * this one has no catch, so an unparsable or unhandled URL is not caught here. A link stored
     * without a scheme, such as "example.com", is opened as http://example.com.
     */
    private void startWebActivity(String url) {
        if (Uri.parse(url).getScheme() == null) {
            url = "http://" + url;
        }
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(mActivity, Uri.parse(url));
    }

    private void startNavigateActivity(double latitude, double longitude) {
        try {
            // Double.toString passed through %s always uses '.' as the decimal separator, whatever
            // the default locale. For example, 35.7 and 51.4 give daddr=35.7,51.4.
            String uri = String.format("http://maps.google.com/maps?daddr=%s,%s", Double.toString(latitude), Double.toString(longitude));
            // If no app handles the maps URL, the exception is swallowed and the tap does nothing.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (android.content.ActivityNotFoundException ex) {
        }

    }

    /**
     * ACTION_SENDTO with a mailto URI targets mail apps only. If none is installed, the tap does
     * nothing.
     */
    private void startEmailActivity(String email) {
        try {
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
        } catch (android.content.ActivityNotFoundException ex) {
        }

    }
    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Validating full name
     */
    boolean validateFullName() {
        // Whitespace-only input counts as empty, so "   " fails this check.
        if (mInputFullName.getText().toString().trim().isEmpty()) {
            mInputLayoutUserFullName.setError(
                    getString(R.string.user_register_full_name_required_error));
            requestFocus(mInputFullName);
            return false;
        } else {
            // Disabling the error removes both the message and the space it reserved under the
            // field.
            mInputLayoutUserFullName.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Validating mobile
     */
    boolean validateMobile() {
        if (mInputMobile.getText().toString().trim().isEmpty()) {
            mInputLayoutMobile.setError(
                    getString(R.string.mobile_required_error));
            requestFocus(mInputMobile);
            return false;
        } else {
            mInputLayoutMobile.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Validating description
     */
    boolean validateDescription() {
        if (mInputDescription.getText().toString().trim().isEmpty()) {
            mInputLayoutDescription.setError(
                    getString(R.string.contact_us_description_required_error));
            requestFocus(mInputDescription);
            return false;
        } else {
            mInputLayoutDescription.setErrorEnabled(false);
        }

        return true;
    }

    private void disableInputs() {
        mSendBtn.setEnabled(false);
        mInputFullName.setEnabled(false);
        mInputFullName.setEnabled(false);
        mInputMobile.setEnabled(false);
        mInputDescription.setEnabled(false);
    }

    private void enableInputs() {
        mSendBtn.setEnabled(true);
        mInputFullName.setEnabled(true);
        mInputFullName.setEnabled(true);
        mInputMobile.setEnabled(true);
        mInputDescription.setEnabled(true);
    }

    /**
     * The checks stop at the first failing field, so only that field gets an error and focus. A
     * later field keeps whatever error it showed before until a later submit reaches it.
     */
    private void submitForm() {
        if (!validateFullName()) {
            return;
        }

        if (!validateMobile()) {
            return;
        }

        if (!validateDescription()) {
            return;
        }

        // Locks the form before sending so the message is not submitted twice. Every listener path
        // below calls enableInputs again.
        disableInputs();

        JSONObject contactJsonRequest = new JSONObject();

        try {
            // The values sent are trimmed, matching the trimmed checks in the validate methods.
            contactJsonRequest.put("name", mInputFullName.getText().toString().trim());
            contactJsonRequest.put("mobile", mInputMobile.getText().toString().trim());
            contactJsonRequest.put("description", mInputDescription.getText().toString().trim());
        }  catch (JSONException ex) {
            // A JSONException here is only logged, and the request is still sent with whatever
            // keys were put.
            Log.e(TAG, ex.getMessage(), ex);
        }

        Uri requestUri = HttpUrlBuilder.getApiUrlBuilder()
                .appendPath("contact-us")
                .appendQueryParameter("locale", mLanguage)
                .build();
        NetworkRequests.postRequest(
                this,
                requestUri.toString(),
                contactJsonRequest,
                new NetworkListeners() {
                    // Prefers the server's "error" text from the response body. For example, a
                    // body {"error":"Invalid mobile"} is toasted as "Invalid mobile". A missing
                    // body, non-JSON text or a missing "error" key keeps the generic message.
                    @Override
                    public void onError(VolleyError error, String tag) {
                        String errorMessage = getString(R.string.user_register_unknown_error);
                        if (error != null &&
                            error.networkResponse != null &&
                            error.networkResponse.data != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(new String(error.networkResponse.data));
                                errorMessage = jsonObject.getString("error");
                            } catch (JSONException ex) {
                                Log.e(TAG, ex.getMessage(), ex);
                            }
                        }
                        onFailed(errorMessage);
                    }

                    @Override
                    public void onOffline(String tag) {
                        onFailed(getString(R.string.user_register_unknown_error));
                    }

                    // Shared by both failure paths. It unlocks the form and keeps the user's
                    // input, so they can retry.
                    private void onFailed(String errorMessage) {
                        enableInputs();
                        if (errorMessage != null) {
                            Toast.makeText(mActivity, errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, String tag) throws IOException, JSONException {
                        // Unlocks the form, then resets it with initInputs. This clears the sent
                        // description and restores name and mobile from the session.
                        enableInputs();
                        initInputs();
                        Toast.makeText(mActivity, getString(R.string.thanks_for_contact_us), Toast.LENGTH_LONG).show();
                    }
                },
                TAG);
    }
}
