/*
 * Gives both connection screens the default BluetoothAdapter in a protected field, showing a
 * dialog that closes the screen when the phone has none. onCreate still returns normally in that
 * case, so subclasses must check the field for null before using it.
 */
package com.fennolia.masterphone.bluetooth.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;

import com.fennolia.masterphone.ConnectingActivity;
import com.fennolia.masterphone.R;
import com.fennolia.masterphone.utils.Utility;

/**
 * Base of the two connection screens. It closes the screen, after a dialog, on a phone without
 * Bluetooth.
 */
public class BluetoothSupportedActivity extends ConnectingActivity {

	/**
	 * Request code of the discoverability request, answered in the subclass's onActivityResult.
	 */
	public static final int REQUEST_DISCOVERABLE = 667;

	protected BluetoothAdapter bluetoothAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {
			Utility.createInfoCloseActivityDialog(this, getResources().getString(R.string.bluetoothNotAvailableErrorTitle),
					getResources().getString(R.string.bluetoothNotAvailableErrorMessage)).show();
		}
	}

	/**
	 * Asks Android to make this phone discoverable, so that the opponent can find it.
	 */
	protected void enableDiscoverability() {
		if (bluetoothAdapter != null) {
			Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
			// With no adapter nothing is started, so no result for REQUEST_DISCOVERABLE ever
			// arrives.
			startActivityForResult(discoverableIntent, REQUEST_DISCOVERABLE);
		}
	}
}
