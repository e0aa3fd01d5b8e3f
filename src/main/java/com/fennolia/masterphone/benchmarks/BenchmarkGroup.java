/*
 * Categories that each Benchmarks constant is assigned through its constructor.
 */
package com.fennolia.masterphone.benchmarks;

public enum BenchmarkGroup {
	CAMERA,
	DISPLAY,
	IO,
	MEMORY,
	OS,
	PROCESSOR
}
