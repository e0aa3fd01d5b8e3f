/*
 * Runs the Whetstone routine for NUMBER_OF_TESTS tests and casts its result to an int score.
 */
package com.fennolia.masterphone.benchmarks.processor;

import android.content.Context;

import com.fennolia.masterphone.benchmarks.IBenchmark;
import com.fennolia.masterphone.benchmarks.processor.whetstone.Whetstone;

public class WhetStoneBenchmark implements IBenchmark {

    /**
     * This static is not final, so a change to it affects every later run.
     */
    public static int NUMBER_OF_TESTS = 6;

    @Override
    public int performBenchmark(Context ctx) {
        return (int) Whetstone.run(NUMBER_OF_TESTS);
    }
}
