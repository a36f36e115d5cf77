/*
 * Sends the user to the login or register screen whenever this activity resumes with no logged-in
 * user, and finishes this activity.
 */
package com.syvetor.catalog.android_sarmayeweb95.activities;

import android.content.Intent;

public class ProtectedActivity extends BaseActivity {

	@Override
	protected void onResume() {
		super.onResume();
		if (!mAppController.isUserLoggedIn()) {
			goToLoginActivity();
		}
	}

	protected void goToLoginActivity() {
		Intent intent = new Intent(mActivity, LoginRegisterActivity.class);
		startActivity(intent);
		finish();
	}
}
