/*
 * Runs the hosting side of a Bluetooth challenge. On a fresh start it ends any existing Bluetooth
 * thread and asks for discoverability. If the user accepts, it starts a ServerThread stored in the
 * shared Utility.bluetoothThread slot. Events from that thread reach this screen as Message codes
 * through the handler installed in Utility.UIHandler. The "alreadyWaiting" flag saved in
 * onSaveInstanceState lets a recreated activity keep the running thread and skip the
 * discoverability request.
 */
package com.fennolia.masterphone;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fennolia.masterphone.beans.InfoMessage;
import com.fennolia.masterphone.beans.MessageType;
import com.fennolia.masterphone.bluetooth.activities.BluetoothSupportedActivity;
import com.fennolia.masterphone.bluetooth.communication.ServerThread;
import com.fennolia.masterphone.utils.Utility;

public class WaitForOponentActivity extends BluetoothSupportedActivity {
	
	private Button cancelWaitForOpponentButton;
	private TextView waitForOpponentTextView;
	private AlertDialog errorConnectingDialog;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_oponent);
		waitForOpponentTextView = (TextView) findViewById(R.id.waitForOpponentTextView);
		
		// On recreation after a saved state, the thread from the previous instance is left running
		// and only the waiting text is restored.
		if ((savedInstanceState != null) && (savedInstanceState.getBoolean("alreadyWaiting"))) {
			waitForOpponentTextView.setText(getResources().getText(R.string.wait_for_opponent_message));
		} else {
			// Any leftover thread is ended before a new discoverability request, so a stale
			// connection cannot deliver messages to this screen.
			Utility.finishBluetoothThread();
			
			enableDiscoverability();
		}
		
		// Replaced on every onCreate, so after recreation the thread's messages go to the newest
		// instance instead of the destroyed one.
		Utility.UIHandler = new WaitOponentActivityHandler(this);	
		
		cancelWaitForOpponentButton = (Button) findViewById(R.id.cancelWaitForOpponentButton);
		cancelWaitForOpponentButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Utility.finishBluetoothThread();
				finish();
			}
		});
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Set unconditionally, even if discoverability was never granted, so any recreation takes
		// the "already waiting" branch.
		outState.putBoolean("alreadyWaiting", true);
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back ends the Bluetooth thread first; the call to super still lets the default back
		// handling close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK)){
			Utility.finishBluetoothThread();
		}	
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		
		
		switch(requestCode)
	    {
	    // result of the discoverability request
	    case REQUEST_DISCOVERABLE:
	        // Any result code other than RESULT_CANCELED counts as acceptance. Cancelling closes
	        // the screen, since nothing can connect.
	        if(resultCode != RESULT_CANCELED) {
	        	listenForConnection();
	        } else {
	        	finish();
	        }
	        break;
	    default:
	        break;
	    }
	}
	
	/**
	 * Dismissing here keeps the error dialog from outliving the activity's window.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (errorConnectingDialog != null) {
			errorConnectingDialog.dismiss();
		}
	}
	
	private void listenForConnection() {
		// The null check prevents a second ServerThread when one already occupies the shared slot.
		if (Utility.bluetoothThread == null) {
			Utility.bluetoothThread = new ServerThread();
        	Utility.bluetoothThread.start();
        	waitForOpponentTextView.setText(getResources().getText(R.string.wait_for_opponent_message));
		}        	
	}	

	/**
	 * Static nested class, so it holds only the explicit activity reference passed in. It runs on
	 * the thread that created it, the UI thread in onCreate, so it can touch views.
	 */
	private static class WaitOponentActivityHandler extends Handler {
		private final WaitForOponentActivity waitOponentActivity;
		
		public WaitOponentActivityHandler(WaitForOponentActivity associatedActivity) {
			super();
			waitOponentActivity = associatedActivity;
		}
		
		 @Override
         public void handleMessage(Message msg) {
			 switch (msg.what) {
			 	// welcome message
			 	case 100:
			 		Toast.makeText(waitOponentActivity, msg.obj.toString(), Toast.LENGTH_SHORT).show();		 			 		
			 		break;
			 	// info message received
			 	case 200:
			 		InfoMessage info = (InfoMessage) msg.obj;
			 		if (info.getMessageType() == MessageType.START_COMMUNICATION) {
			 			// Hands the shared server thread to the fight setup once the opponent asks
			 			// to start communicating; other message types are ignored.
			 			waitOponentActivity.startFightAsServer(Utility.bluetoothThread);
			 		}
			 		break;
			 	// error connecting to the opponent
			 	case 400:
			 		// Stored in the activity field so onStop can dismiss it.
			 		waitOponentActivity.errorConnectingDialog = Utility.createInfoCloseActivityDialog(waitOponentActivity, 
			 				waitOponentActivity.getResources().getString(R.string.bluetoothConnectWithOpponentErrorTitle),
			 				waitOponentActivity.getResources().getString(R.string.bluetoothConnectWithOpponentErrorMessage));
			 		waitOponentActivity.errorConnectingDialog.show();
			 		break;
			 }
        
		 }
		
	}
	
	
}
