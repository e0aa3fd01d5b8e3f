/*
 * Maps the default display's refresh rate to a score by range, and a rate at or below zero scores
 * zero.
 */
package com.fennolia.masterphone.benchmarks.display;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import com.fennolia.masterphone.benchmarks.IBenchmark;

public class DisplayBenchmarkRefresh implements IBenchmark {

    @Override
    public int performBenchmark(Context ctx) {
        int score = 0;
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        // Above 10 Hz it divides by ten (60 gives 6), above 1 it floors (4.5 gives 4), and above 0
        // it multiplies by ten (0.5 gives 5).
        if(display.getRefreshRate() > 10){
            score += display.getRefreshRate()/10;
        } else if(display.getRefreshRate() > 1){
            score += Math.floor(display.getRefreshRate());
        } else if(display.getRefreshRate() > 0){
            score += display.getRefreshRate()*10;
        }

        return score;
    }
}
