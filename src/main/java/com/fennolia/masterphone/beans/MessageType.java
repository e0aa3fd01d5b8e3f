/*
 * Message kinds for InfoMessage, which stores them by ordinal, so order matters.
 */
package com.fennolia.masterphone.beans;

public enum MessageType {
	START_COMMUNICATION, 
	START_COMMUNICATION_ACK,
	END_COMMUNICATION, 
	END_COMMUNICATION_ACK, 
	TEST, 
	TEST_ACK,
	STARTING_NEW_TEST,
	STRING, 
	ERROR,
	CLIENT_PEER_READY;
}
