/*
 * Holds the header data for one history row: opponent name, opponent model, challenge date and an
 * outcome code. HistoryExpandableAdapter builds it from a ChallengeResult and switches on the code
 * to choose icons and colors.
 */
package com.fennolia.masterphone.layout;

import java.util.Date;

/**
 * Model class to represent a group or header for the custom expandablelistview.
 *
 */
public class HistoryGroupItem {
	
	// Static variables
	public static final int WON = 0;
	public static final int TIED = 1;
	public static final int LOST = 2;
	
	// Attributes
	private String opponentName;
	private String opponentModel;
	private Date challengeDate;
	/**
	 * Holds one of WON (0), TIED (1) or LOST (2). Any other value matches no case in
	 * HistoryExpandableAdapter, so the icon and text keep the layout's defaults.
	 */
	private int challengeResult;
	
	public HistoryGroupItem(String opponentName, String opponentModel, Date challengeDate, int challengeResult) {
		this.opponentName = opponentName;
		this.opponentModel = opponentModel;
		this.challengeDate = challengeDate;
		this.challengeResult = challengeResult;
	}
	
	public String getOpponentName() {
		return opponentName;
	}
	
	public void setOpponentName(String opponentName) {
		this.opponentName = opponentName;
	}
	
	public Date getChallengeDate() {
		return challengeDate;
	}
	
	public void setChallengeDate(Date challengeDate) {
		this.challengeDate = challengeDate;
	}
	
	public int getChallengeResult() {
		return challengeResult;
	}
	
	public void setChallengeResult(int challengeResult) {
		this.challengeResult = challengeResult;
	}
	
	public String getOpponentModel() {
		return opponentModel;
	}
	
	public void setOpponentModel(String opponentModel) {
		this.opponentModel = opponentModel;
	}
}
