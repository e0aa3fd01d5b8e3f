/*
 * Runs each benchmark through BenchmarkManager in the Robolectric environment. It checks the
 * results against values read from the same display and build, or against lower bounds where the
 * score depends on the host. It ends by running the output and then the input benchmark and
 * checking that no open descriptor of the process still points at their test file.
 */
package com.fennolia.masterphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.fennolia.masterphone.benchmarks.BenchmarkManager;
import com.fennolia.masterphone.benchmarks.Benchmarks;
import com.fennolia.masterphone.benchmarks.io.IOBenchmark;
import com.fennolia.masterphone.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;

@RunWith(RobolectricTestRunner.class)
public class BenchmarksTest {

	@Test
	public void benchmarksScoreThisDevice() throws Exception {
		Utility.FIGHTING_CONTEXT = RuntimeEnvironment.getApplication();
		Display display = ((WindowManager) Utility.FIGHTING_CONTEXT.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// The expected scores follow from the display: at 60 Hz refresh is 6, so a 160 dpi density
		// expects 6 + 16 = 22.
		int refresh = (int) (display.getRefreshRate() / 10);

		assertEquals(Build.VERSION.SDK_INT, BenchmarkManager.performTest(Benchmarks.OS_VERSION));
		assertEquals(refresh, BenchmarkManager.performTest(Benchmarks.DISPLAY_REFRESH_RATE));
		assertEquals(refresh + metrics.densityDpi / 10, BenchmarkManager.performTest(Benchmarks.DISPLAY_DENSITY));
		assertEquals(refresh + metrics.heightPixels / 10 + metrics.widthPixels / 10, BenchmarkManager.performTest(Benchmarks.DISPLAY_SIZE));
		// no camera here
		assertEquals(0, BenchmarkManager.performTest(Benchmarks.CAMERA_IMAGE_QUALITY));
		assertTrue(BenchmarkManager.performTest(Benchmarks.MEMORY_AMOUNT) > 0);
		// at least one processor, ten points each
		assertTrue(BenchmarkManager.performTest(Benchmarks.PROCESSOR_FEATURES) >= 10);
		assertTrue(BenchmarkManager.performTest(Benchmarks.WHETSTONE) > 0);
		assertTrue(BenchmarkManager.performTest(Benchmarks.DHRYSTONE) > 0);

		// the input benchmark reads what the output one wrote, and keeps no descriptor of it open
		BenchmarkManager.performTest(Benchmarks.OUTPUT);
		BenchmarkManager.performTest(Benchmarks.INPUT);
		// Each entry of /proc/self/fd is a symbolic link to what the descriptor has open, so a
		// test file left open would show in its target.
		for (File descriptor : new File("/proc/self/fd").listFiles()) {
			try {
				assertFalse(Files.readSymbolicLink(descriptor.toPath()).toString().contains(IOBenchmark.TEST_FILE_NAME));
			} catch (NoSuchFileException closedSinceListed) {
			}
		}
	}
}
