package com.fennolia.masterphone.layout;

import com.fennolia.masterphone.benchmarks.BenchmarkGroup;

/**
 * Model class to represent an Item in the custom result list view.
 *
 */
public class ResultListItem {
	
	// Attributes
	private String titleText;
	private String leftText;
	private String rightText;
	private int winner;
	private BenchmarkGroup group;
	/**
	 * Package-private so that TreeAdapter can read isHeader directly, since it has no getter.
	 */
	boolean isLoading = false;
	boolean isHeader = false;
	
	/**
	 * Builds the loading placeholder row. TreeAdapter tests isLoading before isHeader.
	 */
	public ResultListItem() {
		isLoading = true;
	}
	
	/**
	 * Builds a section header row that shows the benchmark group.
	 */
	public ResultListItem(BenchmarkGroup group) {
		this.group = group;
		this.isHeader = true;
	}
	
	/**
	 * winner, as read by TreeAdapter, is BenchmarkResult.WON when the left side wins, LOST when the
	 * right side wins, and anything else for no winner.
	 */
	public ResultListItem(String titleText, String leftText, int winner, String rightText) {
		this.titleText = titleText;
		this.leftText = leftText;
		this.rightText = rightText;
		this.winner = winner;
		this.isHeader = false;
	}
	
	public String getLeftText() {
		return leftText;
	}
	public void setLeftText(String leftText) {
		this.leftText = leftText;
	}
	public String getRightText() {
		return rightText;
	}
	public void setRightText(String rightText) {
		this.rightText = rightText;
	}
	public int getWinner() {
		return winner;
	}
	public void setWinner(int winner) {
		this.winner = winner;
	}

	public BenchmarkGroup getGroup() {
		return group;
	}

	public void setGroup(BenchmarkGroup group) {
		this.group = group;
	}

	public boolean isLoading() {
		return isLoading;
	}

	public String getTitleText() {
		return titleText;
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}
}
