/*
 * Runs the client side of a Bluetooth match: it registers a receiver for discovery broadcasts,
 * starts discovery once Bluetooth is on (asking the user to enable it first if needed), and fills
 * a list with each device found. Tapping a row cancels discovery and starts a ClientThread to that
 * device. The thread reports back through the handler placed in Utility.UIHandler, which starts
 * the fight when the peer is ready or shows an error otherwise. foundDevices and the list adapter
 * grow in step, so a row's position is also the index of its device.
 */
package com.fennolia.masterphone;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fennolia.masterphone.beans.InfoMessage;
import com.fennolia.masterphone.beans.MessageType;
import com.fennolia.masterphone.bluetooth.activities.BluetoothSupportedActivity;
import com.fennolia.masterphone.bluetooth.communication.ClientThread;
import com.fennolia.masterphone.utils.Utility;

import java.util.ArrayList;

/**
 * Looks for opponents with a Bluetooth discovery, lists the devices found and connects to the one
 * the user picks. Once connected the fight starts as client.
 */
public class SearchDevicesActivity extends BluetoothSupportedActivity {

	/**
	 * Request code for the enable-Bluetooth prompt, matched again in onActivityResult.
	 */
	private static final int REQUEST_ENABLE_BLUETOOTH = 666;

	private ProgressBar findDevicesProgressBar;
	private ArrayAdapter<String> devicesAdapter;
	/**
	 * Parallel to devicesAdapter: entry i is the device shown in row i, which is how onItemClick
	 * turns a position into a device.
	 */
	private ArrayList<BluetoothDevice> foundDevices = new ArrayList<BluetoothDevice>();
	/**
	 * Set only after registerReceiver, so onDestroy does not unregister a receiver that was never
	 * registered when the screen returns early without Bluetooth.
	 */
	private boolean isReceiverRegistered = false;

	/**
	 * Runs on the main thread for each discovery broadcast and only ever appends, so rows stay in
	 * the order devices were first reported.
	 */
	private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// A device can be reported more than once in one discovery.
				if (!foundDevices.contains(device)) {
					foundDevices.add(device);
					devicesAdapter.add(device.getName() + "\n" + device.getAddress());
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
				// Discovery has ended either way, so the spinner goes; an empty result leaves
				// nothing to pick and closes the screen through the dialog.
				findDevicesProgressBar.setVisibility(View.GONE);
				if (foundDevices.isEmpty()) {
					showCloseDialog(R.string.bluetoothNotDevicesFoundErrorTitle, R.string.bluetoothNotDevicesFoundErrorMessage);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_look_for_new_device);

		findDevicesProgressBar = (ProgressBar) findViewById(R.id.findDevicesProgressBar);
		devicesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView foundDevicesListView = (ListView) findViewById(R.id.foundDevicesListView);
		foundDevicesListView.setAdapter(devicesAdapter);

		// Installed before any ClientThread exists, so the thread's reports reach this screen's
		// handler.
		Utility.UIHandler = new SearchDevicesActivityHandler(this);

		Button cancelSearchButton = (Button) findViewById(R.id.cancelSearchButton);
		cancelSearchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				stopSearch();
				finish();
			}
		});

		// Without Bluetooth the base class already shows the dialog that closes the screen.
		if (bluetoothAdapter == null) {
			return;
		}

		foundDevicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Cancels discovery and finishes any earlier connecting thread before the new one
				// takes Utility.bluetoothThread.
				stopSearch();
				Utility.bluetoothThread = new ClientThread(foundDevices.get(position));
				Utility.bluetoothThread.start();
				Toast.makeText(SearchDevicesActivity.this, getResources().getString(R.string.tryingToConnect), Toast.LENGTH_SHORT).show();
			}
		});

		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(discoveryReceiver, filter);
		isReceiverRegistered = true;

		// Discovery needs the adapter on; otherwise it starts from onActivityResult once the user
		// has agreed.
		if (bluetoothAdapter.isEnabled()) {
			startDiscovery();
		} else {
			startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BLUETOOTH);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
			if (resultCode == RESULT_OK) {
				startDiscovery();
			} else {
				// Refusing to enable Bluetooth leaves nothing to search, so the screen closes.
				finish();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back stops the discovery and the connecting thread before the screen closes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stopSearch();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isReceiverRegistered) {
			unregisterReceiver(discoveryReceiver);
		}
	}

	private void startDiscovery() {
		findDevicesProgressBar.setVisibility(View.VISIBLE);
		// startDiscovery reports false when it cannot begin; the dialog then closes the screen.
		if (!bluetoothAdapter.startDiscovery()) {
			showCloseDialog(R.string.bluetoothDiscoveryErrorTitle, R.string.bluetoothDiscoveryErrorMessage);
		}
	}

	private void stopSearch() {
		if (bluetoothAdapter != null) {
			bluetoothAdapter.cancelDiscovery();
		}
		// Also stops a connection in progress, leaving Utility.bluetoothThread null.
		Utility.finishBluetoothThread();
	}

	private void showCloseDialog(int titleId, int messageId) {
		Utility.createInfoCloseActivityDialog(this, getResources().getString(titleId), getResources().getString(messageId)).show();
	}

	/**
	 * Static and holding the activity explicitly; built with the no-argument constructor during
	 * onCreate, so it handles messages on the main thread's looper.
	 */
	private static class SearchDevicesActivityHandler extends Handler {
		private final SearchDevicesActivity searchDevicesActivity;

		public SearchDevicesActivityHandler(SearchDevicesActivity associatedActivity) {
			super();
			searchDevicesActivity = associatedActivity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// info message received: the client thread is connected
				case 200:
					InfoMessage info = (InfoMessage) msg.obj;
					// Other info messages are ignored; only a ready peer starts the fight, with
					// the thread that connected.
					if (info.getMessageType() == MessageType.CLIENT_PEER_READY) {
						searchDevicesActivity.startFightAsClient(Utility.bluetoothThread);
					}
					break;
				// error connecting to the opponent; another device can still be picked
				case 400:
					// The false flag is what keeps the screen open after OK.
					Utility.createErrorDialog(searchDevicesActivity,
							searchDevicesActivity.getResources().getString(R.string.bluetoothConnectWithOpponentErrorTitle),
							searchDevicesActivity.getResources().getString(R.string.bluetoothConnectWithOpponentErrorMessage), false).show();
					break;
			}
		}
	}
}
