/*
 * Tests the waiting screen that makes this phone the server. On start it asks for discoverability
 * with request code 667, and the answer decides: a granted duration starts a ServerThread, and an
 * opponent that connects and opens the handshake leads to FightActivity as server with its model
 * stored. Cancel closes the listener without an error dialog, a refusal just closes the screen,
 * and a phone without Bluetooth gets a closing dialog and no request.
 */
package com.fennolia.masterphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import com.fennolia.masterphone.beans.MessageType;
import com.fennolia.masterphone.bluetooth.communication.PeerThread;
import com.fennolia.masterphone.bluetooth.communication.ServerThread;
import com.fennolia.masterphone.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WaitForOponentActivityTest {

	private WaitForOponentActivity startAndAnswerDiscoverability(int resultCode) {
		Utility.bluetoothThread = null;
		WaitForOponentActivity activity = Robolectric.setupActivity(WaitForOponentActivity.class);
		// receiveResult answers the request with its own request code, so the screen's result
		// handling sees 667.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE, request.intent.getAction());
		// The request code the screen uses for the discoverability prompt.
		assertEquals(667, request.requestCode);
		shadowOf(activity).receiveResult(request.intent, resultCode, null);
		return activity;
	}

	@Test
	public void grantedDiscoverabilityListensAndStartsTheFightAsServer() throws Exception {
		// Android answers the discoverable request with the granted duration in seconds as result
		// code, here 120, and RESULT_CANCELED when refused.
		final WaitForOponentActivity activity = startAndAnswerDiscoverability(120);
		PeerThread thread = Utility.bluetoothThread;
		assertTrue(thread instanceof ServerThread);

		// A final alias that the lambda can capture.
		final Object listening = thread;
		BluetoothServerSocket serverSocket = OtherPhone.awaitOnMainLooper(() ->
				(BluetoothServerSocket) ReflectionHelpers.getField(listening, "mmServerSocket"));
		BluetoothSocket socket = shadowOf(serverSocket).deviceConnected(ShadowBluetoothDevice.newInstance("00:11:22:33:44:55"));
		OtherPhone phone = new OtherPhone(socket);
		// As the server the app waits for the opponent's START_COMMUNICATION and its model text,
		// then acks.
		phone.send(MessageType.START_COMMUNICATION, null, -1, "Other model");
		assertEquals(MessageType.START_COMMUNICATION_ACK, phone.receive().getMessageType());

		Intent fight = OtherPhone.awaitOnMainLooper(() -> shadowOf(activity).getNextStartedActivity());
		assertEquals(FightActivity.class.getName(), fight.getComponent().getClassName());
		assertTrue(Utility.isServer);
		assertSame(thread, Utility.bluetoothThread);
		// The model text of the handshake is stored for the fight screen.
		assertEquals("Other model", Utility.opponentModel);
		assertTrue(activity.isFinishing());
		// Ends the connected thread so it does not run into the next test.
		Utility.finishBluetoothThread();
	}

	@Test
	public void cancelStopsTheListeningThreadWithoutAnError() throws Exception {
		WaitForOponentActivity activity = startAndAnswerDiscoverability(120);
		final ServerThread thread = (ServerThread) Utility.bluetoothThread;
		BluetoothServerSocket serverSocket = OtherPhone.awaitOnMainLooper(() ->
				(BluetoothServerSocket) ReflectionHelpers.getField(thread, "mmServerSocket"));

		activity.findViewById(R.id.cancelWaitForOpponentButton).performClick();
		assertTrue(activity.isFinishing());
		assertNull(Utility.bluetoothThread);
		// Reads the shadow socket's private flag to prove cancel closed the listener.
		assertTrue(ReflectionHelpers.<Boolean>getField(shadowOf(serverSocket), "closed"));
		// on a phone closing the server socket ends its accept(); Robolectric's needs an interrupt
		thread.interrupt();
		// Waits at most five seconds for the interrupted thread to end.
		thread.join(5000);
		assertFalse(thread.isAlive());
		// a closed listener is no failed connection
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void phoneWithoutBluetoothShowsTheDialogThatClosesTheScreen() throws Exception {
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		WaitForOponentActivity activity = Robolectric.setupActivity(WaitForOponentActivity.class);
		// Without Bluetooth support no discoverability request is made.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		OtherPhone.pressDialogButton(activity, R.string.bluetoothNotAvailableErrorTitle);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refusedDiscoverabilityClosesTheScreen() {
		// RESULT_CANCELED stands for a refused prompt: the screen closes and no listening thread
		// is left.
		WaitForOponentActivity activity = startAndAnswerDiscoverability(Activity.RESULT_CANCELED);
		assertTrue(activity.isFinishing());
		assertNull(Utility.bluetoothThread);
	}
}
