/*
 * Plain JUnit, with no Android host: Statistics is built from three challenges made by
 * ChallengeHistoryTest.challenge and must count them and pick extremes. Tied 50-50, lost 30-70 and
 * won 90-40 give one of each result; the own scores give max 90 and min 30, the opponent's max 70
 * and min 40.
 */
package com.fennolia.masterphone;

import static com.fennolia.masterphone.ChallengeHistoryTest.challenge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.fennolia.masterphone.beans.ChallengeResult;
import com.fennolia.masterphone.beans.Statistics;
import com.fennolia.masterphone.benchmarks.Benchmarks;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class StatisticsTest {

	@Test
	public void countsResultsAndPicksTheBestAndWorstScoresAndTests() {
		ChallengeResult tied = challenge("Tia", "", 1L, 50, 50);
		ChallengeResult lost = challenge("Lou", "", 2L, 30, 70);
		ChallengeResult won = challenge("Wes", "", 3L, 90, 40);
		Statistics statistics = new Statistics(new ArrayList<ChallengeResult>(Arrays.asList(tied, lost, won)));

		assertEquals(3, statistics.totalChallenges);
		assertEquals(1, statistics.totalWon);
		assertEquals(1, statistics.totalLost);
		assertEquals(1, statistics.totalTied);
		assertEquals(90, statistics.maxScore);
		assertSame(won, statistics.maxScoreChallenge);
		assertEquals(30, statistics.minScore);
		assertSame(lost, statistics.minScoreChallenge);
		assertEquals(70, statistics.maxOponentScore);
		assertSame(lost, statistics.maxOponentScoreChallenge);
		assertEquals(40, statistics.minOponentScore);
		assertSame(won, statistics.minOponentScoreChallenge);
		// The per-test expectations come from the test results that challenge() puts into each
		// record, not from the totals passed here.
		assertEquals(80, statistics.bestTestScore);
		assertEquals(Benchmarks.OS_VERSION, statistics.bestTest);
		assertSame(won, statistics.bestTestScoreChallenge);
		// every challenge scores 10 in memory: the first one keeps the worst
		assertEquals(10, statistics.worstTestScore);
		assertEquals(Benchmarks.MEMORY_AMOUNT, statistics.worstTest);
		assertSame(tied, statistics.worstTestScoreChallenge);
	}
}
