/*
 * Runs the Dhrystone routine and scores its result divided by a thousand, cast to int, so a result
 * of 1500000 scores 1500.
 */
package com.fennolia.masterphone.benchmarks.processor;

import android.content.Context;

import com.fennolia.masterphone.benchmarks.IBenchmark;
import com.fennolia.masterphone.benchmarks.processor.dhrystone.Dhrystone;

public class DhryStoneBenchmark implements IBenchmark {

    @Override
    public int performBenchmark(Context ctx) {
        long score = Dhrystone.runDhryStone()/1000;
        return (int) score;
    }
}
