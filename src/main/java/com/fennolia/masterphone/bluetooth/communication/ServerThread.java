/*
 * Waits as the server for one incoming RFCOMM connection, then runs the ConnectedPeer listening
 * loop on this thread until the exchange ends. finish() can be called from another thread to close
 * the peer and the server socket. It sets isControlledShutdown before closing, so the IOException
 * that then interrupts accept() is not reported as a failure.
 */
package com.fennolia.masterphone.bluetooth.communication;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.fennolia.masterphone.utils.Constants;
import com.fennolia.masterphone.utils.Utility;

import java.io.IOException;

public class ServerThread extends PeerThread {
	private BluetoothServerSocket mmServerSocket;
	private volatile boolean isControlledShutdown = false;
	private BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

	@Override
	public void run() {
		setName("ServerThread");

		try {
			mmServerSocket = adapter.listenUsingRfcommWithServiceRecord(Constants.APP_NAME, Constants.APP_UUID);
		} catch (IOException e) {
			Utility.sendMessageToUI(400);
		}

		try {
			isControlledShutdown = false;
			// Blocks until a device connects or finish() closes the server socket.
			BluetoothSocket socket = mmServerSocket.accept();

			// If a connection was accepted
			if (socket == null)
				Utility.sendMessageToUI(400);
			else {
				Utility.myBluetoothName = adapter.getName();
				Utility.oponentBluetoothName = socket.getRemoteDevice().getName();
				peer = new ConnectedPeer(socket);
				peer.startListening();
			}
			// Only one connection is served; the server socket closes once the exchange ends.
			mmServerSocket.close();
		} catch (Exception e) {
			if(!(e instanceof IOException) || !isControlledShutdown)
				Utility.sendMessageToUI(400);
		}
	}

	@Override
	public void startPerformingTests() {
		//Non fa nulla, li avvia il client
	}

	@Override
	public void finish() {
		super.finish();
		if(mmServerSocket != null){
			try { 
				// Set before close() so the IOException this causes in run() is not reported as
				// 400.
				isControlledShutdown = true;
				mmServerSocket.close();
			} catch (IOException e) { e.printStackTrace(); }
		}
	}
}
