package com.syvetor.catalog.android_sarmayeweb95.activities;

import android.content.Intent;

public class ProtectedActivity extends BaseActivity {

	@Override
	protected void onResume() {
		// super.onResume() is skipped when no user is logged in, so subclasses' resume work never
		// runs for a logged-out user; the activity closes and the login screen opens instead.
		if (mAppController.isUserLoggedIn()) {
			super.onResume();
		} else {
			goToLoginActivity();
		}
	}

	/**
	 * Finishes this activity after launching login, so Back from login cannot return to protected
	 * content.
	 */
	protected void goToLoginActivity() {
		Intent intent = new Intent(mActivity, LoginRegisterActivity.class);
		startActivity(intent);
		finish();
	}
}
