/*
 * Holds the process-wide static state that the screens and Bluetooth threads share: the handler of
 * the front screen, the current peer thread, and the opponent's names and results. Threads report
 * by posting messages through sendMessageToUI to UIHandler. Info messages always carry the what
 * code 200, which the search screen's handler reads as an InfoMessage.
 */
package com.fennolia.masterphone.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;

import com.fennolia.masterphone.R;
import com.fennolia.masterphone.beans.InfoMessage;
import com.fennolia.masterphone.benchmarks.BenchmarkResult;
import com.fennolia.masterphone.benchmarks.Benchmarks;
import com.fennolia.masterphone.bluetooth.communication.PeerThread;

import java.text.DateFormat;
import java.util.HashMap;

/**
 * State shared by the screens and the Bluetooth threads, and the helpers they have in common.
 */
public class Utility {

	/**
	 * The handler of the screen in front; the Bluetooth threads report to it.
	 */
	public static Handler UIHandler;
	/**
	 * At most one connection at a time; finishBluetoothThread finishes and clears it.
	 */
	public static PeerThread bluetoothThread;
	public static boolean isServer = false;
	/**
	 * Context kept for code that runs outside an activity; the benchmark test sets it to the
	 * application before running benchmarks.
	 */
	public static Context FIGHTING_CONTEXT;
	public static String myBluetoothName = "";
	public static String oponentBluetoothName = "";
	public static String opponentModel = "";
	/**
	 * Keyed by benchmark, so a second result for the same benchmark replaces the first.
	 */
	public static HashMap<Benchmarks, BenchmarkResult> testResultMap = new HashMap<Benchmarks, BenchmarkResult>();
	public static final DateFormat SHORT_DATE_FORMAT = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

	public static void sendMessageToUI(int what) {
		sendMessageToUI(what, null);
	}

	public static void sendMessageToUI(int what, Object obj) {
		// UIHandler must be set first; obtainMessage binds the message to that handler, so it is
		// delivered on the handler's thread whatever thread sends it.
		UIHandler.obtainMessage(what, obj).sendToTarget();
	}

	public static void sendInfoMessageToUI(InfoMessage infoMessage) {
		sendMessageToUI(200, infoMessage);
	}

	/**
	 * Closes the connection of the current Bluetooth thread, if any, and forgets it.
	 */
	public static void finishBluetoothThread() {
		if (bluetoothThread != null) {
			bluetoothThread.finish();
			// Cleared so a second call does nothing and the slot is free for the next thread.
			bluetoothThread = null;
		}
	}

	public static String getMyDeviceModel() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getOponentName() {
		return oponentBluetoothName;
	}

	public static String getOponentAddress() {
		// Needs a connected bluetoothThread; it is null after finishBluetoothThread.
		return bluetoothThread.getPeer().getMmSocket().getRemoteDevice().getAddress();
	}

	public static void showErrorAccessingConfigFile(Activity activity) {
		createErrorDialog(activity, activity.getResources().getString(R.string.configFileReadErrorTitle),
				activity.getResources().getString(R.string.configFileReadErrorMessage), false).show();
	}

	public static AlertDialog createInfoCloseActivityDialog(Activity activity, String title, String message) {
		return createErrorDialog(activity, title, message, true);
	}

	/**
	 * A dialog with one button; when closeActivity is set, the button also closes the activity.
	 */
	public static AlertDialog createErrorDialog(final Activity activity, String title, String message, final boolean closeActivity) {
		return new AlertDialog.Builder(activity)
			.setTitle(title)
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if (closeActivity) {
						activity.finish();
					}
				}
			})
			.create();
	}

	public static String getStringResourceByName(Context context, String name) {
		// getIdentifier gives 0 for an unknown name, and getString then throws
		// Resources.NotFoundException.
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return context.getResources().getString(id);
	}
}
