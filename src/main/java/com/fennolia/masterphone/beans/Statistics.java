/*
 * Builds summary figures over a challenge history in one pass. It counts wins, losses and ties,
 * and finds the highest and lowest own and opponent totals and the best and worst single benchmark
 * scores, each kept with the challenge it came from. An empty list leaves every counter at 0 and
 * every reference null, the same as the no-argument constructor.
 */
package com.fennolia.masterphone.beans;

import com.fennolia.masterphone.benchmarks.BenchmarkResult;
import com.fennolia.masterphone.benchmarks.Benchmarks;

import java.util.ArrayList;
import java.util.Collection;

public class Statistics {

	public int totalChallenges = 0;
	public int totalWon = 0;
	public int totalLost = 0;
	public int totalTied = 0;
	public int maxScore = 0;
	public int minScore = 0;
	public int maxOponentScore = 0;
	public int minOponentScore = 0;
	public int bestTestScore = 0;
	public int worstTestScore = 0;
	
	public ChallengeResult maxScoreChallenge;
	public ChallengeResult minScoreChallenge;
	public ChallengeResult maxOponentScoreChallenge;
	public ChallengeResult minOponentScoreChallenge;
	public Benchmarks bestTest;
	public ChallengeResult bestTestScoreChallenge;
	public Benchmarks worstTest;
	public ChallengeResult worstTestScoreChallenge;

	/**
	 * Calculates the history statistics from an existing list of ChallengeResult.
	 * 
	 * @param challengeHistoryResults List of ChallengeResult objects
	 */
	public Statistics(ArrayList<ChallengeResult> challengeHistoryResults) {
		// The null checks let the first challenge seed each extreme instead of comparing against
		// the initial 0. With totals 50 then 30, max becomes 50 and min 30; without the check, min
		// would stay 0. Strict comparisons keep the earliest challenge when two are equal.
		for (ChallengeResult challenge : challengeHistoryResults) {
			// Wins
			if (challenge.getMyTotalScore() > challenge.getOponentTotalScore() )
				totalWon++;
			// Losses
			if (challenge.getMyTotalScore() < challenge.getOponentTotalScore() )
				totalLost++;
			// Ties
			if (challenge.getMyTotalScore() == challenge.getOponentTotalScore() )
				totalTied++;
			// Max score
			if (challenge.getMyTotalScore() > maxScore || maxScoreChallenge == null ) {
				maxScore = challenge.getMyTotalScore();
				maxScoreChallenge = challenge;
			}
			// Min score
			if (challenge.getMyTotalScore() < minScore || minScoreChallenge == null ) {
				minScore = challenge.getMyTotalScore();
				minScoreChallenge = challenge;
			}
			// Max oponent score
			if (challenge.getOponentTotalScore() > maxOponentScore || maxOponentScoreChallenge == null ) {
				maxOponentScore = challenge.getOponentTotalScore();
				maxOponentScoreChallenge = challenge;
			}
			// Min oponent score
			if (challenge.getOponentTotalScore() < minOponentScore || minOponentScoreChallenge == null ) {
				minOponentScore = challenge.getOponentTotalScore();
				minOponentScoreChallenge = challenge;
			}
			// Min and Max test scores
			Collection<BenchmarkResult> testResults = challenge.getTestResultMap().values();
			for (BenchmarkResult result : testResults) {
				// Best test score
				if (result.getMyScore() > bestTestScore || bestTestScoreChallenge == null ) {
					bestTestScore = result.getMyScore();
					bestTest = result.getTest();
					bestTestScoreChallenge = challenge;
				}
				// Worst test score
				if (result.getMyScore() < worstTestScore || worstTestScoreChallenge == null ) {
					worstTestScore = result.getMyScore();
					worstTest = result.getTest();
					worstTestScoreChallenge = challenge;
				}
			}
		}
		// Exactly one of the three comparisons holds for each challenge, so this equals the list
		// size.
		totalChallenges = totalWon + totalLost + totalTied;
	}

	public Statistics() {	
	}

}
