/*
 * Checks the launcher start: the first start shows an EULA dialog; accepting keeps the home
 * screen, whose two buttons and three menu items each start the expected screen, while declining
 * finishes the activity. A second launch in the same test shows no EULA, so the acceptance is
 * remembered between starts.
 */
package com.fennolia.masterphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Starts the launcher activity that the manifest declares.
	 */
	private MainActivity launch() {
		// Resolved from the manifest, so the test fails if MainActivity stops being the launcher.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.fennolia.masterphone");
		assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
	}

	@Test
	public void acceptedEulaLeavesTheHomeScreenItsButtonsAndMenu() {
		MainActivity activity = launch();
		AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(eula.isShowing());
		eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The click's follow-up work is posted to the main looper; idling runs it before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(eula.isShowing());
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.challengeButton).performClick();
		assertEquals(SearchDevicesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.findViewById(R.id.waitChallengeButton).performClick();
		assertEquals(WaitForOponentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Filled by the activity's own onCreateOptionsMenu, so the item ids come from its menu
		// resource.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(R.id.menu_check_challenge_history));
		assertEquals(ChallengeHistoryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.onOptionsItemSelected(menu.findItem(R.id.menu_statistics));
		assertEquals(StatsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		activity.onOptionsItemSelected(menu.findItem(R.id.menu_privacy));
		// The privacy item opens a view intent with a link instead of an app screen; only its
		// action and that some data is set are checked.
		Intent privacy = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, privacy.getAction());
		assertNotNull(privacy.getData());

		// a second start shows no EULA
		ShadowDialog.reset();
		launch();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void declinedEulaClosesTheApp() {
		MainActivity activity = launch();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Declining finishes the activity only after the looper has run the click's posted work.
		assertTrue(activity.isFinishing());
	}
}
