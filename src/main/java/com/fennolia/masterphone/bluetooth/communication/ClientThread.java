/*
 * Opens an RFCOMM connection to one chosen device as the client side, retrying the connect up to a
 * set limit. On success it hands the socket to a ConnectedPeer and runs that peer's listening loop
 * on this thread. The socket is created in the constructor, so run() only connects. A failure to
 * create the socket or to connect reports code 400 to the UI. startPerformingTests() relies on
 * run() having already set peer.
 */
package com.fennolia.masterphone.bluetooth.communication;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.fennolia.masterphone.beans.InfoMessage;
import com.fennolia.masterphone.beans.MessageType;
import com.fennolia.masterphone.utils.Constants;
import com.fennolia.masterphone.utils.Utility;

import java.io.IOException;

public class ClientThread extends PeerThread {
	private BluetoothSocket mmSocket;
	private BluetoothDevice mmDevice;
	private BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();


	public ClientThread(BluetoothDevice device) {
		mmDevice = device;

		try {
			// If this throws, mmSocket stays null and run() reports 400 instead of trying to
			// connect.
			mmSocket = mmDevice.createRfcommSocketToServiceRecord(Constants.APP_UUID);
		} catch (IOException e) {
			Utility.sendMessageToUI(400);
		}
	}

	@Override
	public void run() {
		setName("ClientThread");

		if(mmSocket != null) {
			// Counts failed connect attempts only; the first success leaves the loop through the
			// break below.
			int i=0;
			
			//Connect to the remote device through the socket. This call blocks until it  either succeeds or throws an exception.
			while(i< Constants.MAX_CONNECTION_RETRIES){
				try{
					// Cancel discovery because it will slow down the connection
					adapter.cancelDiscovery();
					mmSocket.connect();
					Utility.myBluetoothName = adapter.getName();
					Utility.oponentBluetoothName = mmDevice.getName();
					peer = new ConnectedPeer(mmSocket);
					Utility.sendInfoMessageToUI(new InfoMessage(MessageType.CLIENT_PEER_READY));
					break;
				}
				catch(IOException connectException){
					// Unable to connect; try again
					connectException.printStackTrace();
					i++;
				}
			}
			
			// peer is still null here only when every attempt failed, so the socket is closed and
			// the thread ends.
			if (peer == null) {
				try {
					Utility.sendMessageToUI(400);
					mmSocket.close();	
				} catch (IOException closeException) { closeException.printStackTrace(); }
				
				return;
			}
			
			// Do work to manage the connection
			peer.startListening();
		}
		else {
			Utility.sendMessageToUI(400);
		}
	}
	
	
	@Override
	public void startPerformingTests() {
		// Sends START_COMMUNICATION; the replies to it are handled by the loop that run() started
		// in peer.startListening().
		peer.startCommunication();		
	}

}
