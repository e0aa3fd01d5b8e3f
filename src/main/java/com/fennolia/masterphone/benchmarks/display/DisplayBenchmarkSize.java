/*
 * Scores the default display as its refresh rate divided by ten plus its pixel height and pixel
 * width, each divided by ten.
 */
package com.fennolia.masterphone.benchmarks.display;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.fennolia.masterphone.benchmarks.IBenchmark;

public class DisplayBenchmarkSize implements IBenchmark {

    @Override
    public int performBenchmark(Context ctx) {
        int score = 0;
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        score += display.getRefreshRate()/10;

        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Example: 2400 by 1080 pixels adds 240 + 108 = 348 on top of the refresh term.
        score += metrics.heightPixels/10;
        score += metrics.widthPixels/10;


        return score;
    }
}
