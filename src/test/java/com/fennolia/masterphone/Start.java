/*
 * Launches the app as a person would and prints what the home screen shows, instead of checking
 * anything. The manifest's launcher activity is built with Robolectric, an EULA dialog is accepted
 * if one is showing, and the visible view tree under the content root is printed with two spaces
 * of indent per level.
 */
package com.fennolia.masterphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as a person would: the manifest's launcher activity, with Robolectric as the
 * Android host. It accepts the EULA of a first start and prints what the home screen shows.
 * Run it with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.fennolia.masterphone");
		System.out.println("Starting " + launcher.getComponent().getClassName());
		MainActivity home = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

		AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
		// On a start where the EULA was accepted before, no dialog shows and this step is skipped.
		if (eula != null && eula.isShowing()) {
			System.out.println("Dialog \"" + shadowOf(eula).getTitle() + "\": " + shadowOf(eula).getMessage());
			eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("Accepted.");
		}
		System.out.println("Home screen \"" + home.getTitle() + "\":");
		print(home.findViewById(android.R.id.content), "  ");
	}

	/**
	 * Depth first; a view that is not VISIBLE is skipped with its whole subtree, so only what a
	 * user could see is printed.
	 */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Views without an id (View.NO_ID is -1) print no name; with one, the resource entry name
		// shows, as "Button challengeButton" with its text.
		String id = (view.getId() > 0) ? " " + view.getResources().getResourceEntryName(view.getId()) : "";
		String text = (view instanceof TextView) ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
