/*
 * Holds the outcome of one challenge against an opponent. It records when the challenge happened,
 * the opponent's name, address and model name, both total scores, and a result per benchmark. The
 * constructor and setters store each argument as given, including the mutable Date and HashMap, so
 * later changes to those objects show through here. Statistics reads the totals and the map's
 * values to build history figures.
 */
package com.fennolia.masterphone.beans;

import com.fennolia.masterphone.benchmarks.BenchmarkResult;
import com.fennolia.masterphone.benchmarks.Benchmarks;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

public class ChallengeResult implements Serializable {
	/**
	 * Fixed id for Java serialization; saved objects stay readable only while the field layout
	 * stays compatible with it.
	 */
	private static final long serialVersionUID = -7410502758047743873L;

	private Date challengeDate;
	private String oponentName;
	private String oponentAddress;
	/**
	 * Statistics compares this with oponentTotalScore: greater counts as a win, smaller as a loss,
	 * equal as a tie.
	 */
	private int myTotalScore;
	private int oponentTotalScore;
	/**
	 * Holds one entry per benchmark, keyed by its Benchmarks constant. Statistics iterates its
	 * values, so it must not be null when statistics are built from this object.
	 */
	private HashMap<Benchmarks, BenchmarkResult> testResultMap;
	private String opponentModelName;

	public ChallengeResult(
			Date challengeDate, 
			String oponentName,
			String oponentAddress, 
			int myTotalScore,
			int oponentTotalScore,
			HashMap<Benchmarks, BenchmarkResult> testResultMap,
			String opponentModelName ) {
		this.challengeDate = challengeDate;
		this.oponentName = oponentName;
		this.oponentAddress = oponentAddress;
		this.myTotalScore = myTotalScore;
		this.oponentTotalScore = oponentTotalScore;
		this.testResultMap = testResultMap;
		this.opponentModelName = opponentModelName;
	}

	public Date getChallengeDate() {
		return challengeDate;
	}

	public void setChallengeDate(Date challengeDate) {
		this.challengeDate = challengeDate;
	}

	public String getOponentName() {
		return oponentName;
	}

	public void setOponentName(String oponentName) {
		this.oponentName = oponentName;
	}

	public String getOponentAddress() {
		return oponentAddress;
	}

	public void setOponentAddress(String oponentAddress) {
		this.oponentAddress = oponentAddress;
	}

	public int getMyTotalScore() {
		return myTotalScore;
	}

	public void setMyTotalScore(int myTotalScore) {
		this.myTotalScore = myTotalScore;
	}

	public int getOponentTotalScore() {
		return oponentTotalScore;
	}

	public void setOponentTotalScore(int oponentTotalScore) {
		this.oponentTotalScore = oponentTotalScore;
	}

	public HashMap<Benchmarks, BenchmarkResult> getTestResultMap() {
		return testResultMap;
	}

	public void setTestResultMap(HashMap<Benchmarks, BenchmarkResult> testResultMap) {
		this.testResultMap = testResultMap;
	}
	
	public String getOpponentModelName() {
		return opponentModelName;
	}

	public void setOpponentModelName(String opponentModelName) {
		this.opponentModelName = opponentModelName;
	}	

}
