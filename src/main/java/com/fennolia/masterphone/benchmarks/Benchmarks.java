/*
 * Lists the benchmarks in the order a challenge runs them, each constant holding its IBenchmark
 * implementation and group. getNextBenchmark walks declaration order, so the sequence ends at the
 * one constant built with the true flag. Enum constants exist once per process, so the score
 * fields and setters here are state shared by every user of that constant.
 */
package com.fennolia.masterphone.benchmarks;

import com.fennolia.masterphone.benchmarks.camera.CameraBenchmarkImageQuality;
import com.fennolia.masterphone.benchmarks.camera.CameraBenchmarkImageSize;
import com.fennolia.masterphone.benchmarks.display.DisplayBenchmarkDensity;
import com.fennolia.masterphone.benchmarks.display.DisplayBenchmarkRefresh;
import com.fennolia.masterphone.benchmarks.display.DisplayBenchmarkSize;
import com.fennolia.masterphone.benchmarks.io.InputBenchmark;
import com.fennolia.masterphone.benchmarks.io.OutputBenchmark;
import com.fennolia.masterphone.benchmarks.memory.MemoryBenchmark;
import com.fennolia.masterphone.benchmarks.os.OSBenchmark;
import com.fennolia.masterphone.benchmarks.processor.DhryStoneBenchmark;
import com.fennolia.masterphone.benchmarks.processor.ProcessorFeaturesBenchmark;
import com.fennolia.masterphone.benchmarks.processor.WhetStoneBenchmark;

public enum Benchmarks {
	// Camera related
	CAMERA_IMAGE_QUALITY( new CameraBenchmarkImageQuality(), BenchmarkGroup.CAMERA ),
	CAMERA_IMAGE_SIZE( new CameraBenchmarkImageSize(), BenchmarkGroup.CAMERA ),

	// Memory related
	MEMORY_AMOUNT( new MemoryBenchmark(), BenchmarkGroup.MEMORY ),

	// Display related
	DISPLAY_REFRESH_RATE( new DisplayBenchmarkRefresh(), BenchmarkGroup.DISPLAY ),
	DISPLAY_SIZE( new DisplayBenchmarkSize(), BenchmarkGroup.DISPLAY ),
	DISPLAY_DENSITY( new DisplayBenchmarkDensity(), BenchmarkGroup.DISPLAY ),

	// IO related
	OUTPUT( new OutputBenchmark(), BenchmarkGroup.IO ),
	INPUT( new InputBenchmark(), BenchmarkGroup.IO ),
	
	// OS related
	OS_VERSION(new OSBenchmark(), BenchmarkGroup.OS),

	// Processor related
	PROCESSOR_FEATURES( new ProcessorFeaturesBenchmark(), BenchmarkGroup.PROCESSOR ),
	WHETSTONE( new WhetStoneBenchmark(), BenchmarkGroup.PROCESSOR ), // Whetstone Benchmark
	/**
	 * Only this constant passes true, so it ends the sequence and must stay last. InfoMessage
	 * stores these ordinals, so adding or reordering constants changes the test ids exchanged.
	 */
	DHRYSTONE( true, new DhryStoneBenchmark(), BenchmarkGroup.PROCESSOR ); // Dhrystone Benchmark

	private int myScore;
	private int oponentScore;
	private boolean isLastBenchmark;
	private IBenchmark benchmark;
	private BenchmarkGroup benchmarkGroup;

	Benchmarks( IBenchmark benchmark, BenchmarkGroup group ) {
		this( false, benchmark, group );
	}

	Benchmarks( boolean isLastTest, IBenchmark benchmark, BenchmarkGroup group ) {
		this.isLastBenchmark = isLastTest;
		this.benchmark = benchmark;
		this.benchmarkGroup = group;
	}

	public boolean isLastBenchmark() {
		return isLastBenchmark;
	}

	/**
	 * Changing this flag moves where getNextBenchmark stops for every caller, since enum state is
	 * global.
	 */
	public void setLastBenchmark(boolean isLastBenchmark) {
		this.isLastBenchmark = isLastBenchmark;
	}

	public  Benchmarks getNextBenchmark() {
		// Steps to the next ordinal, e.g. CAMERA_IMAGE_SIZE to MEMORY_AMOUNT. The last declared
		// constant must keep isLastBenchmark true, or indexing past values() throws
		// ArrayIndexOutOfBoundsException.
		return ( isLastBenchmark ? null : values()[this.ordinal() + 1] );
	}

	public int getMyScore() {
		return myScore;
	}

	public void setMyScore(int myScore) {
		this.myScore = myScore;
	}

	public int getOponentScore() {
		return oponentScore;
	}

	public void setOponentScore(int oponentScore) {
		this.oponentScore = oponentScore;
	}

	public IBenchmark getBenchmark() {
		return benchmark;
	}

	public void setBenchmark(IBenchmark benchmark) {
		this.benchmark = benchmark;
	}

	public BenchmarkGroup getBenchmarkGroup() {
		return benchmarkGroup;
	}

	public void setBenchmarkGroup(BenchmarkGroup benchmarkGroup) {
		this.benchmarkGroup = benchmarkGroup;
	}

}
