/*
 * Lists the languages from the app model as buttons. Picking one stores its code under "language"
 * in shared preferences and applies it as the default locale and resource configuration. It then
 * opens the categories screen or the home screen, depending on the homepage default option, and
 * finishes. When exactly one language exists, that choice is made automatically in onCreate. Each
 * row's click listener keeps the position it was last bound to, which is how a tap maps back to a
 * language.
 */
package com.syvetor.catalog.android_sarmayeweb95.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.models.LanguageModel;

import java.util.Locale;

public class SelectLanguageActivity extends BaseActivity {

    /**
     * Intent extra key; when it is absent the up arrow stays hidden.
     */
    private static final String EXTRA_DISPLAY_HOME_AS_UP_ENABLED = "display_home_as_up_enabled";

    /**
     * Builds the launch intent; displayHomeAsUpEnabled decides whether the toolbar shows an up
     * arrow, and tapping it only finishes this screen.
     */
    public static Intent newIntent(Context context, boolean displayHomeAsUpEnabled) {
        Intent intent = new Intent(context, SelectLanguageActivity.class);
        intent.putExtra(EXTRA_DISPLAY_HOME_AS_UP_ENABLED, displayHomeAsUpEnabled);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            // Resolves to false both when there is no intent and when the extra is missing.
            actionBar.setDisplayHomeAsUpEnabled(getIntent() != null && getIntent().getBooleanExtra(EXTRA_DISPLAY_HOME_AS_UP_ENABLED, false));
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        RecyclerView languagesRecyclerView = findViewById(R.id.languagesRecyclerView);
        languagesRecyclerView.setAdapter(new SelectLanguagesAdapter());
        languagesRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // With exactly one language there is nothing to choose, so it is applied at once and the
        // activity finishes before the user acts; with zero languages the list is simply empty.
        if (mAppController.getAppModel().getLanguages().size() == 1) {
            setLanguage(mAppController.getAppModel().getLanguages().get(0));
        }
    }

    /**
     * Persists the chosen code, applies it to the running app, then leaves for the first content
     * screen.
     */
    private void setLanguage(LanguageModel languageModel) {
        SharedPreferences.Editor sharedPreferencesEditor = mAppController.getSharedPreferences().edit();
        sharedPreferencesEditor.putString("language", languageModel.getCode());
        sharedPreferencesEditor.apply();
        // The locale is built from the language code alone, so a code such as "fa" gives a locale
        // with no country part.
        Locale locale = new Locale(languageModel.getCode());
        Locale.setDefault(locale);
        Configuration config = getBaseContext().getResources().getConfiguration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
        // Takes the layout direction from the same locale, on the configuration object already
        // obtained above.
        config.setLayoutDirection(locale);
        // "categories" opens CategoriesActivity marked as coming from "splash"; any other value
        // opens HomeActivity. Both use CLEAR_TOP and NEW_TASK, and this screen finishes
        // afterwards.
        if (mAppController.getAppModel().getOptions().getHomepageDefaultPage().equals("categories")) {
            Intent intent = new Intent(SelectLanguageActivity.this, CategoriesActivity.class);
            intent.putExtra("referer_page", "splash");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            Intent intent = new Intent(SelectLanguageActivity.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Reads the language list from the app model on every call, so its count and rows always
     * follow that list.
     */
    public class SelectLanguagesAdapter extends RecyclerView.Adapter<SelectLanguagesAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            return mAppController.getAppModel().getLanguages().size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language_button, parent, false);
            // Each holder gets its own listener, which is pointed at a new row on every bind.
            return new ViewHolder(view, new OnItemClickListener());
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            LanguageModel languageModel = mAppController.getAppModel().getLanguages().get(position);
            // Resetting the position here keeps a recycled holder's taps tied to the row it now
            // shows.
            holder.mOnItemClickListener.setPosition(position);
            holder.mBtn.setText(languageModel.getName());
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            OnItemClickListener mOnItemClickListener;
            AppCompatButton mBtn;

            ViewHolder(View itemView, OnItemClickListener onItemClickListener) {
                super(itemView);
                mOnItemClickListener = onItemClickListener;
                mBtn = itemView.findViewById(R.id.btn);
                mBtn.setOnClickListener(mOnItemClickListener);
            }
        }
    }

    /**
     * Remembers the adapter position of its row and applies that row's language when tapped.
     */
    private class OnItemClickListener implements View.OnClickListener {

        int mPosition;

        void setPosition(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // Looks the language up again by the stored position at click time.
            LanguageModel languageModel = mAppController.getAppModel().getLanguages().get(mPosition);
            setLanguage(languageModel);
        }
    }
}
