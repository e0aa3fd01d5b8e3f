/*
 * Base for the client and server threads: holds the ConnectedPeer once linked, which finish()
 * closes if connected.
 */
package com.fennolia.masterphone.bluetooth.communication;

public abstract class PeerThread extends Thread {
	
	protected ConnectedPeer peer;

	public ConnectedPeer getPeer() {
		return peer;
	}
	
	public void setPeer(ConnectedPeer peer){
		this.peer = peer;
	}
	
	public abstract void startPerformingTests();

	public void finish() {
		if(peer != null 
				&& peer.isConnected())
			peer.close();
	}
}
