/*
 * Shows a two-tab pager for login and registration under a toolbar whose back arrow finishes the
 * screen. The fragments report success through onLoginOrRegisterSuccess, which is the only place a
 * result is set. Leaving any other way ends the screen with the default RESULT_CANCELED.
 */
package com.syvetor.catalog.android_sarmayeweb95.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.syvetor.catalog.android_sarmayeweb95.R;
import com.syvetor.catalog.android_sarmayeweb95.fragments.LoginFragment;
import com.syvetor.catalog.android_sarmayeweb95.fragments.RegisterFragment;

/**
 * Login and register as two tabs. Either fragment stores the session and then calls
 * onLoginOrRegisterSuccess, which returns RESULT_OK to the screen that asked for the login.
 */
public class LoginRegisterActivity extends BaseActivity {

    /**
     * Request code that callers pass to startActivityForResult; HomeActivity uses it for the
     * drawer's register entry.
     */
    public static final int LOGIN_REQUEST_CODE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new LoginRegisterPagerAdapter(getSupportFragmentManager()));

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
    }

    public void onLoginOrRegisterSuccess() {
        // RESULT_OK is set only here, so the back arrow and the back key return RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Page 0 is the login form, page 1 the register form.
     */
    private class LoginRegisterPagerAdapter extends FragmentPagerAdapter {

        /**
         * FragmentPagerAdapter keeps each created fragment in the manager, so getItem runs only
         * for a page that has no fragment yet.
         */
        LoginRegisterPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new LoginFragment();
            }
            return new RegisterFragment();
        }

        @Override
        public int getCount() {
            // Two pages in all; getItem and getPageTitle treat any position other than 0 as the
            // register page.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels come from string resources, in the locale BaseActivity applied.
            if (position == 0) {
                return getString(R.string.login);
            }
            return getString(R.string.user_register);
        }
    }
}
