/*
 * Pairs a HistoryGroupItem with its ChallengeResult as a Map.Entry. The key is final, and setValue
 * replaces the value and returns the previous one.
 */
package com.fennolia.masterphone.beans;

import com.fennolia.masterphone.layout.HistoryGroupItem;

import java.util.Map;

public class HistoryEntry implements Map.Entry<HistoryGroupItem, ChallengeResult> {

	private final HistoryGroupItem key;
	private ChallengeResult value;

	public HistoryEntry(HistoryGroupItem key, ChallengeResult value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public HistoryGroupItem getKey() {
		return key;
	}

	@Override
	public ChallengeResult getValue() {
		return value;
	}

	@Override
	public ChallengeResult setValue(ChallengeResult value) {
		ChallengeResult old = this.value;
		this.value = value;
		return old;
	}

}
