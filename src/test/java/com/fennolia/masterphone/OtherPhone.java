/*
 * Plays the opponent phone for the tests on the two far ends of a connected shadow
 * BluetoothSocket: what it writes to the input feeder is what the app reads, and what the app
 * writes lands in the output sink it reads from. Each send or receive opens a fresh object stream,
 * so every message travels with its own stream header. The static helpers let the app's threads
 * post to the main looper and wait, which the Bluetooth tests need between steps.
 */
package com.fennolia.masterphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.os.Looper;

import com.fennolia.masterphone.beans.InfoMessage;
import com.fennolia.masterphone.beans.MessageType;
import com.fennolia.masterphone.benchmarks.Benchmarks;

import org.robolectric.shadows.ShadowDialog;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.Callable;

/**
 * The other phone, on the far ends of the streams of a connected shadow Bluetooth socket.
 */
class OtherPhone {

	private final BluetoothSocket socket;

	OtherPhone(BluetoothSocket socket) {
		this.socket = socket;
	}

	/**
	 * -1 and null stand for no score and no text; the test is set only when given, leaving
	 * InfoMessage's default otherwise.
	 */
	void send(MessageType type, Benchmarks test, int score, String text) throws Exception {
		InfoMessage message = new InfoMessage(type);
		if (test != null) {
			message.setTest(test);
		}
		message.setTestScore(score);
		message.setText(text);
		write(message);
	}

	void write(Object object) throws Exception {
		ObjectOutputStream out = new ObjectOutputStream(shadowOf(socket).getInputStreamFeeder());
		out.writeObject(object);
		out.flush();
	}

	/**
	 * Ends the connection from this side, as a phone going out of range.
	 */
	void hangUp() throws Exception {
		shadowOf(socket).getInputStreamFeeder().close();
	}

	InfoMessage receive() throws Exception {
		// Blocks until the app writes; the cast fails the test if the app sent anything other than
		// an InfoMessage.
		return (InfoMessage) new ObjectInputStream(shadowOf(socket).getOutputStreamSink()).readObject();
	}

	/**
	 * Lets the main looper handle what the app's threads post until the condition holds.
	 */
	static <T> T awaitOnMainLooper(Callable<T> condition) throws Exception {
		// Up to 1000 rounds with 10 ms sleeps, about ten seconds plus the work done, before
		// failing.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T result = condition.call();
			// Counts a result that is non-null and not false, so the callable may return an object
			// to hand back or a boolean condition.
			if (result != null && !Boolean.FALSE.equals(result)) {
				return result;
			}
			Thread.sleep(10);
		}
		fail("timed out");
		// fail throws, so this return only satisfies the compiler.
		return null;
	}

	/**
	 * Waits for the activity's dialog, checks its title and presses its button.
	 */
	static void pressDialogButton(Activity activity, int titleId) throws Exception {
		AlertDialog dialog = awaitOnMainLooper(() -> (AlertDialog) ShadowDialog.getLatestDialog());
		assertEquals(activity.getString(titleId), shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the click's posted work, such as finishing the activity, before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
