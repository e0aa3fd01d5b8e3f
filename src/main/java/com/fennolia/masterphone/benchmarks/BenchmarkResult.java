/*
 * Records one benchmark's own and opponent scores and reduces them to a WON, TIE or LOST code.
 */
package com.fennolia.masterphone.benchmarks;

import java.io.Serializable;

public class BenchmarkResult implements Serializable {

	private static final long serialVersionUID = -294270175495655427L;
	
	public final static int WON = 1;
	public final static int TIE = 0;
	public final static int LOST = -1;

	private Benchmarks test;
	private int myScore;
	private int otherScore;
	
	public BenchmarkResult(Benchmarks test, int myScore, int otherScore) {
		this.test = test;
		this.myScore = myScore;
		this.otherScore = otherScore;
	}

	public Benchmarks getTest() {
		return test;
	}

	public void setTest(Benchmarks test) {
		this.test = test;
	}

	public int getMyScore() {
		return myScore;
	}

	public void setMyScore(int myScore) {
		this.myScore = myScore;
	}

	public int getOtherScore() {
		return otherScore;
	}

	public void setOtherScore(int otherScore) {
		this.otherScore = otherScore;
	}
	
	public int getWinner() {
		// The higher own score wins. For example, myScore 5 against otherScore 3 returns WON (1),
		// 3 against 5 returns LOST (-1), and equal scores return TIE (0).
		return (myScore > otherScore ? WON: (myScore < otherScore ? LOST : TIE));
	}
	
}
