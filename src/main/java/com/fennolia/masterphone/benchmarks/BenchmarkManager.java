/*
 * Runs one benchmark after a fixed 100 ms pause, passing Utility.FIGHTING_CONTEXT and returning
 * its score.
 */
package com.fennolia.masterphone.benchmarks;

import com.fennolia.masterphone.utils.Utility;

public class BenchmarkManager {

	public static int performTest(Benchmarks testType) {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return testType.getBenchmark().performBenchmark(Utility.FIGHTING_CONTEXT);
	}
	
}
