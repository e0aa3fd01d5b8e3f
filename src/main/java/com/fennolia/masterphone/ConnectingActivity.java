package com.fennolia.masterphone;

import android.app.Activity;
import android.content.Intent;

import com.fennolia.masterphone.bluetooth.communication.PeerThread;
import com.fennolia.masterphone.utils.Utility;

/**
 * Base activity for connecting two devices over bluetooth.
 * Once the connection thread is ready, the fight is started either as server or as client.
 *
 */
public class ConnectingActivity extends Activity {

	public void startFightAsServer(PeerThread serverThread) {
		// Set before the thread is stored: FightActivity reads this flag to decide which thread
		// type to cast to.
		Utility.isServer = true;
		startFight(serverThread);
	}

	public void startFightAsClient(PeerThread clientThread) {
		Utility.isServer = false;
		startFight(clientThread);
	}

	public void startFight(PeerThread thread) {
		// The thread is handed over through a static field because FightActivity picks it up from
		// there in onCreate.
		Utility.bluetoothThread = thread;

		Intent startFightIntent = new Intent(getApplicationContext(), FightActivity.class);
		startFightIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Finishing first takes this screen off the back stack, so returning from the fight does
		// not land on the connecting screen.
		finish();
		startActivity(startFightIntent);
    }
}
