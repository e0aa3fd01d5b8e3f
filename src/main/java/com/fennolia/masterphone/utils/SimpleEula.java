/*
 * Checks a per-version boolean in the default shared preferences and, if it is not yet set, shows
 * a non-cancellable dialog with the updates and licence text. Accept stores the flag; Decline
 * finishes the activity without storing it, so the dialog returns on the next call to show.
 */
package com.fennolia.masterphone.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.fennolia.masterphone.R;

/**
 * Shows the updates and the licence agreement on the first start of each version. Accepting is
 * remembered; declining closes the activity.
 */
public class SimpleEula {

	private static final String EULA_PREFIX = "eula_";
	private final Activity mActivity;

	public SimpleEula(Activity context) {
		mActivity = context;
	}

	public void show() {
		// Stays 0 if the package lookup fails, so the key is then eula_0.
		int versionCode = 0;
		try {
			versionCode = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// One key per version, so a new version shows its updates again.
		final String eulaKey = EULA_PREFIX + versionCode;
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);

		// A missing key reads as false, so the first start of any version shows the dialog.
		if (!prefs.getBoolean(eulaKey, false)) {
			String message = mActivity.getString(R.string.updates) + "\n\n" + mActivity.getString(R.string.eula);
			new AlertDialog.Builder(mActivity)
				.setTitle(R.string.app_name)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// commit writes synchronously, so the flag is stored before the dialog
						// goes.
						prefs.edit().putBoolean(eulaKey, true).commit();
						dialog.dismiss();
					}
				})
				.setNegativeButton("Decline", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mActivity.finish();
					}
				})
				.show();
		}
	}
}
