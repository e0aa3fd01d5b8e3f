/*
 * Keeps a string-keyed map of serializable values in memory and saves it as one serialized object
 * in an app-private file. Each public entry point loads the file on first use. A missing file
 * gives an empty map, which is written out at once. Each save replaces one entry and rewrites the
 * whole map.
 */
package com.fennolia.masterphone.utils;

import android.content.Context;

import com.fennolia.masterphone.beans.ChallengeResult;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConfigFileHelper {

	/**
	 * Same key string as TOTAL_POINTS, so both constants name one map entry.
	 */
	public static final String LEVEL = "totalPoints";

	private static final String DATA_FILE_NAME = "masterPhone.cfg";

	/**
	 * Shared cache of the file's contents, null until the first load; later reads and writes go
	 * through it.
	 */
	private static Map<String, Serializable> configMap;
	public final static String TOTAL_POINTS = "totalPoints";
	public static final String CHALLENGE_HISTORY = "challengeHistory";

	public static Serializable loadConfigObject(Context appContext,
			String objectName) throws Exception {
		if (configMap == null) { // Load file when not loaded
			loadConfigFile(appContext);
		}
		// Returns null for a key that was never saved.
		return configMap.get(objectName);
	}

	public static void saveConfigObject(Context appContext, String objectName,
			Serializable object) throws Exception {
		if (configMap == null) { // Load file when not loaded
			loadConfigFile(appContext);
		}
		configMap.put(objectName, object);
		// Rewrites the whole map, so after a successful call the file matches the cache.
		writeConfigFile(appContext);
	}

	@SuppressWarnings({ "unchecked", "resource" })
	private static void writeConfigFile(Context appContext) throws Exception {
		FileOutputStream fos = appContext.openFileOutput(DATA_FILE_NAME,
				Context.MODE_PRIVATE);
		try {
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(configMap);
			oos.close();
		} finally {
			fos.close();
		}
	}

	@SuppressWarnings({ "resource", "unchecked" })
	public static void loadConfigFile(Context appContext) throws Exception {
		try {
			FileInputStream fis = appContext.openFileInput(DATA_FILE_NAME);
			try {
				ObjectInputStream ois = new ObjectInputStream(fis);
				// The file must hold a Map written by writeConfigFile; any other read error
				// propagates, with the file closed, and leaves configMap unchanged.
				configMap = (Map<String, Serializable>) ois.readObject();
				ois.close();
			} finally {
				fis.close();
			}
		} catch (FileNotFoundException e) {
			// No saved file yet: start empty and create the file so later loads find it.
			configMap = new HashMap<String, Serializable>();
			writeConfigFile(appContext);
		}
	}

	@SuppressWarnings("unchecked")
	public static void updateChallengeHistory(Context context,
			ChallengeResult challengeResult) throws Exception {
		if (configMap == null) { // Load file when not loaded
			loadConfigFile(context);
		}

		ArrayList<ChallengeResult> challengeHistory = (ArrayList<ChallengeResult>) configMap
				.get(CHALLENGE_HISTORY);
		if (challengeHistory == null) {
			challengeHistory = new ArrayList<ChallengeResult>();
		}
		// Inserting at index 0 keeps the newest result first, e.g. adding A then B gives [B, A].
		challengeHistory.add(0, challengeResult);
		// Re-putting the same list still rewrites the file, which saves the insertion.
		ConfigFileHelper.saveConfigObject(context, CHALLENGE_HISTORY,
				challengeHistory);
	}

}
