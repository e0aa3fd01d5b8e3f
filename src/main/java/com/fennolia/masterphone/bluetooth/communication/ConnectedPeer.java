/*
 * Carries one benchmark exchange over a connected Bluetooth socket, where every message is a
 * serialized InfoMessage. startListening() reads each message and processResponseTo() answers it.
 * The side that calls startCommunication() drives the tests. On START_COMMUNICATION_ACK it runs
 * the first benchmark and sends its score as TEST. The other side runs the same test and answers
 * TEST_ACK with its own score. The driver then runs the next benchmark, until none is left and it
 * sends END_COMMUNICATION. Both sides record results in the shared Utility.testResultMap and
 * report progress to the UI.
 */
package com.fennolia.masterphone.bluetooth.communication;

import android.bluetooth.BluetoothSocket;

import com.fennolia.masterphone.beans.InfoMessage;
import com.fennolia.masterphone.beans.MessageType;
import com.fennolia.masterphone.benchmarks.BenchmarkManager;
import com.fennolia.masterphone.benchmarks.BenchmarkResult;
import com.fennolia.masterphone.benchmarks.Benchmarks;
import com.fennolia.masterphone.utils.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.util.HashMap;

public class ConnectedPeer {
	private final BluetoothSocket mmSocket;
	private final InputStream mmInStream;
	private final OutputStream mmOutStream;

	/**
	 * Constructor. Prepare a new Bluetooth connection
	 */
	public ConnectedPeer(BluetoothSocket socket) {
		mmSocket = socket;
		InputStream tmpIn = null;
		OutputStream tmpOut = null;

		// Get the input and output streams, using temp objects because member streams are final
		try {
			tmpIn = socket.getInputStream();
			tmpOut = socket.getOutputStream();
		} catch (IOException e) {
			Utility.sendMessageToUI(400);
			close();
		}
		// Both streams stay null when fetching them failed above.
		mmInStream = tmpIn;
		mmOutStream = tmpOut;
		// Each connection is one fight: its results go to a map of their own, as the saved
		// challenge keeps the map it is given.
		Utility.testResultMap = new HashMap<Benchmarks, BenchmarkResult>();
	}

	public void startListening() {

		//Tiene in ascolto il buffer in lettura per i messaggi inviati (test, close, ack, ecc.)
		//continua fino a END_COMMUNICATION o END_COMMUNICATION_ACK, o fino a un errore di lettura
		MessageType messageType;
		do{
			try{
				// A new reader is built for each message because sendMessageToRemote writes each
				// one through a new ObjectOutputStream, and each of those streams starts with its
				// own header, which this constructor consumes.
				ObjectInputStream ois = new ObjectInputStream(mmInStream) {
					// Only messages are built from what the other phone sends
					@Override
					protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
						// Only a class named exactly as InfoMessage is resolved; any other class
						// name raises InvalidClassException, which the catch below turns into a
						// 401 report.
						if (!InfoMessage.class.getName().equals(desc.getName()))
							throw new InvalidClassException(desc.getName(), "Not a message");
						return super.resolveClass(desc);
					}
				};
				// Each message is shown in the UI and answered before the loop decides whether to
				// stop.
				InfoMessage infoMessage = (InfoMessage)ois.readObject();
				Utility.sendInfoMessageToUI(infoMessage);
				processResponseTo(infoMessage);
				
				//max 2 END_COM (local and remote)
				if(infoMessage.getMessageType() == MessageType.END_COMMUNICATION)
					return;
				
				// Receiving END_COMMUNICATION returns above after its ACK is sent; receiving
				// END_COMMUNICATION_ACK ends the loop here. Each side's loop therefore stops on
				// one of the two.
				messageType = infoMessage.getMessageType();
			}catch(Exception e) {
				// Any read failure, including the other side closing the socket, ends listening
				// after reporting 401.
				e.printStackTrace();
				Utility.sendMessageToUI(401);
				return;
			}
		} while(messageType != MessageType.END_COMMUNICATION_ACK);
	}
	
	/**
	 * Builds the reply to one incoming message and sends it. END_COMMUNICATION_ACK is the only
	 * type that gets no reply, so the exchange ends there.
	 */
	private void processResponseTo(InfoMessage infoMessage){
		InfoMessage response = new InfoMessage();
		
		switch (infoMessage.getMessageType()) {
		
			// The side that did not start the exchange stores the opponent's model and returns its
			// own in the ACK.
			case START_COMMUNICATION:
				Utility.opponentModel = infoMessage.getText();
				response.setMessageType(MessageType.START_COMMUNICATION_ACK);
				response.setText(Utility.getMyDeviceModel());
				break;
				
			// The starting side receives this ACK and begins the tests itself.
			case START_COMMUNICATION_ACK:
				Utility.opponentModel = infoMessage.getText();
				response = startTests();
				break;
				
			case END_COMMUNICATION:
				response.setMessageType(MessageType.END_COMMUNICATION_ACK);
				break;
				
			case END_COMMUNICATION_ACK:
				//Nothing to do
				break;
				
			case TEST:
				response = processTest(infoMessage);
				break;
			
			case TEST_ACK:
				response = processTestAck(infoMessage);
				break;
	
			default:
				response.setMessageType(MessageType.ERROR);
				response.setText("Communication error : Message not recognized");
				break;
		}
		
		if(infoMessage.getMessageType() != MessageType.END_COMMUNICATION_ACK)
			sendMessageToRemote(response);
	}
	
	/**
	 * Runs the first enum constant of Benchmarks. The opponent score is stored as -1 until the
	 * matching TEST_ACK fills it in.
	 */
	private InfoMessage startTests(){
		InfoMessage response = new InfoMessage();

		Benchmarks firstTest = Benchmarks.values()[0];
		Utility.sendMessageToUI(300, firstTest);

		int firstTestScore = BenchmarkManager.performTest(firstTest);
		Utility.testResultMap.put(firstTest, new BenchmarkResult(firstTest, firstTestScore, -1));

		response.setMessageType(MessageType.TEST);
		response.setTest(firstTest);
		response.setTestScore(firstTestScore);
		
		return response;
	}
	
	/**
	 * Runs the test the other side named. Both scores are known here, so the stored result is
	 * complete at once.
	 */
	private InfoMessage processTest(InfoMessage infoMessage){
		Utility.sendMessageToUI(300, infoMessage.getTest());
		int myTestScore = BenchmarkManager.performTest(infoMessage.getTest());

		InfoMessage response = new InfoMessage(MessageType.TEST_ACK);
		response.setTest(infoMessage.getTest());
		response.setTestScore(myTestScore);

		BenchmarkResult testResult = new BenchmarkResult(infoMessage.getTest(), myTestScore, infoMessage.getTestScore());
		Utility.testResultMap.put(infoMessage.getTest(), testResult);
		Utility.sendMessageToUI(301, testResult);
		
		return response;
	}
	
	private InfoMessage processTestAck(InfoMessage infoMessage){
		InfoMessage response = new InfoMessage();

		Utility.sendMessageToUI(300, infoMessage.getTest());

		// Reads the entry stored when this side sent the TEST, from startTests() or an earlier
		// call here.
		BenchmarkResult testResult = Utility.testResultMap.get(infoMessage.getTest());
		testResult.setOtherScore(infoMessage.getTestScore());
		Utility.sendMessageToUI(301, testResult);

		// Benchmarks chain through getNextBenchmark(); null after the last one makes the reply
		// END_COMMUNICATION.
		Benchmarks nextTest = infoMessage.getTest().getNextBenchmark();

		if(nextTest == null)
			response.setMessageType(MessageType.END_COMMUNICATION);
		else {
			int myTestScore = BenchmarkManager.performTest(nextTest);

			response.setMessageType(MessageType.TEST);
			response.setTest(nextTest);
			response.setTestScore(myTestScore);

			// Stored with -1 as the opponent score; the next TEST_ACK replaces it through
			// setOtherScore.
			BenchmarkResult nextTestResult = new BenchmarkResult(nextTest, myTestScore, -1);
			Utility.testResultMap.put(nextTest, nextTestResult);
		}
		
		return response;
	}
	
	/**
	 *  Write to the connected OutStream.
	 */
	public void sendMessageToRemote(InfoMessage message){
		// Tries up to 3 times, waiting 200 ms after each failed write; a third failure is reported
		// as a closed connection (401)
		for(int i=0; i<3;i++){
			try {
				// A new stream per message writes a fresh header, matching the new reader that
				// startListening() builds for each message.
				ObjectOutputStream oos = new ObjectOutputStream(mmOutStream);
				oos.writeObject(message);		
				break;
			} catch (IOException e) {
				e.printStackTrace();
				try {Thread.sleep(200);} catch (InterruptedException e1) { e1.printStackTrace(); }
				if(i == 2)
					Utility.sendMessageToUI(401);
			}
		}
	}
	
	public void startCommunication() {
		InfoMessage startMessage = new InfoMessage(MessageType.START_COMMUNICATION);
		startMessage.setText(Utility.getMyDeviceModel());
		sendMessageToRemote(startMessage);
	}

	/**
	 * Close connection
	 */
	public void close() {
		// Each close has its own try, so one failure does not stop the others from running.
		try {mmInStream.close();} catch (Exception e) { e.printStackTrace(); }
		try {mmOutStream.close();} catch (Exception e) { e.printStackTrace(); }
		try {mmSocket.close();} catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Only checks that the socket still hands out both streams; nothing is sent to test the link.
	 */
	public boolean isConnected(){
		if(mmSocket == null)
			return false;
		
		try {
			if(mmSocket.getOutputStream() != null 
					&& mmSocket.getInputStream() != null)
				return true;
		} catch (IOException e) { e.printStackTrace(); }
		
		return false;
	}

	public BluetoothSocket getMmSocket() {
		return mmSocket;
	}
}
