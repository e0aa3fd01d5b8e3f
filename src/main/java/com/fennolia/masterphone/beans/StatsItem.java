/*
 * Immutable holder of one statistics cell; the two-argument constructor leaves relatedChallenge
 * null for cells not tied to a single challenge.
 */
package com.fennolia.masterphone.beans;

/**
 * One cell of the statistics grid: a label, its value and, for scores, the challenge it came from.
 */
public class StatsItem {

	private String label;
	private String value;
	private ChallengeResult relatedChallenge;

	public StatsItem(String label, String value) {
		// Delegates with null, so getRelatedChallenge returns null for these items.
		this(label, value, null);
	}

	public StatsItem(String label, String value, ChallengeResult relatedChallenge) {
		this.label = label;
		this.value = value;
		this.relatedChallenge = relatedChallenge;
	}

	public String getLabel() {
		return label;
	}

	public String getValue() {
		return value;
	}

	public ChallengeResult getRelatedChallenge() {
		return relatedChallenge;
	}
}
