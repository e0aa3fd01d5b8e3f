/*
 * Each Benchmarks constant calls this to measure from a Context and return its integer score.
 */
package com.fennolia.masterphone.benchmarks;

import android.content.Context;

public interface IBenchmark {
	
	public int performBenchmark(Context context);	

}
