/*
 * Scores the default display as its refresh rate divided by ten plus its density in dpi divided by
 * ten.
 */
package com.fennolia.masterphone.benchmarks.display;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.fennolia.masterphone.benchmarks.IBenchmark;

public class DisplayBenchmarkDensity implements IBenchmark {

    @Override
    public int performBenchmark(Context ctx) {
        int score = 0;
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        // The compound assignment truncates the float sum to int: 59.94 Hz adds 5, and 420 dpi
        // then adds 42.
        score += display.getRefreshRate()/10;

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        score += metrics.densityDpi/10;

        return score;
    }
}
