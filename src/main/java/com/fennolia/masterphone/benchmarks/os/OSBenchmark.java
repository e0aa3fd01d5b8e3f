/*
 * Scores the device by its Android API level, so API 30 scores 30, and the context is not used.
 */
package com.fennolia.masterphone.benchmarks.os;

import android.content.Context;
import android.os.Build;

import com.fennolia.masterphone.benchmarks.IBenchmark;

public class OSBenchmark implements IBenchmark {

    @Override
    public int performBenchmark(Context ctx) {
        int score = 0;
        score += Build.VERSION.SDK_INT;
        return score;
    }
}
