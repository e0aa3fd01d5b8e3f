/*
 * Tests the device search screen. With Bluetooth on it starts discovery and shows a progress bar;
 * with it off it first asks to enable it. Found-device broadcasts fill the list with
 * "name\naddress" rows, and discovery-finished hides the bar, or shows a closing dialog when
 * nothing was found. Picking a row starts a ClientThread for that device that opens FightActivity
 * as client once connected; a failed connection shows an error dialog but keeps the screen.
 */
package com.fennolia.masterphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.fennolia.masterphone.bluetooth.communication.ClientThread;
import com.fennolia.masterphone.bluetooth.communication.PeerThread;
import com.fennolia.masterphone.utils.Constants;
import com.fennolia.masterphone.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SearchDevicesActivityTest {

	private SearchDevicesActivity activity;

	@Before
	public void startSearching() {
		// Clears any thread another test left, so the instanceof check below sees the one this
		// screen created.
		Utility.bluetoothThread = null;
		// With the adapter enabled the screen starts discovery at once instead of asking to turn
		// Bluetooth on.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		activity = Robolectric.setupActivity(SearchDevicesActivity.class);
		assertSearching();
	}

	private void assertSearching() {
		assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.findDevicesProgressBar).getVisibility());
	}

	private void radioFinds(String name, String address) {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
		shadowOf(device).setName(name);
		// The system's found-device broadcast, which the activity's receiver turns into a list
		// row.
		activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
	}

	@Test
	public void foundDevicesAreListedAndThePickedOneStartsTheFightAsClient() throws Exception {
		radioFinds("Alice", "00:11:22:33:44:55");
		radioFinds("Bob", "66:77:88:99:AA:BB");
		activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		// Delivers the queued broadcasts before the list is read.
		shadowOf(Looper.getMainLooper()).idle();

		ListView list = (ListView) activity.findViewById(R.id.foundDevicesListView);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Bob\n66:77:88:99:AA:BB", list.getAdapter().getItem(1));
		assertEquals(View.GONE, activity.findViewById(R.id.findDevicesProgressBar).getVisibility());

		// Row 1 is Bob, the second device found.
		shadowOf(list).performItemClick(1);
		PeerThread thread = Utility.bluetoothThread;
		assertTrue(thread instanceof ClientThread);
		// FightActivity opens only after the thread has connected, which happens off the main
		// thread, hence the poll.
		Intent fight = OtherPhone.awaitOnMainLooper(() -> shadowOf(activity).getNextStartedActivity());
		assertEquals(FightActivity.class.getName(), fight.getComponent().getClassName());
		assertFalse(Utility.isServer);
		assertSame(thread, Utility.bluetoothThread);
		// The thread's device must be the one behind the picked row, not the first found.
		assertEquals("66:77:88:99:AA:BB", ((BluetoothDevice) ReflectionHelpers.getField(thread, "mmDevice")).getAddress());
		Utility.finishBluetoothThread();
	}

	@Test
	public void bluetoothOffIsTurnedOnBeforeTheSearch() {
		// The screen from setUp is closed and its discovery cancelled, so the false check below
		// speaks only of the new screen.
		activity.finish();
		BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		activity = Robolectric.setupActivity(SearchDevicesActivity.class);
		assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());

		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
		// Answering OK to the enable request must make the screen start the search it held back.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertSearching();
	}

	@Test
	public void failedConnectionShowsTheErrorAndKeepsTheList() throws Exception {
		radioFinds("Alice", "00:11:22:33:44:55");
		shadowOf(Looper.getMainLooper()).idle();
		// the socket that the radio will hand the app is closed, so it can't connect
		ShadowBluetoothDevice.newInstance("00:11:22:33:44:55").createRfcommSocketToServiceRecord(Constants.APP_UUID).close();

		shadowOf((ListView) activity.findViewById(R.id.foundDevicesListView)).performItemClick(0);
		OtherPhone.pressDialogButton(activity, R.string.bluetoothConnectWithOpponentErrorTitle);
		// After the error the screen stays, so the user can pick another device from the kept
		// list.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void noDeviceFoundShowsTheDialogThatClosesTheScreen() throws Exception {
		activity.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		shadowOf(Looper.getMainLooper()).idle();

		OtherPhone.pressDialogButton(activity, R.string.bluetoothNotDevicesFoundErrorTitle);
		// With no device found the dialog's button closes the whole screen.
		assertTrue(activity.isFinishing());
	}
}
