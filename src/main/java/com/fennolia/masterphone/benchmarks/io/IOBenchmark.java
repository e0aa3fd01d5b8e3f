/*
 * Base for the file read and write benchmarks, holding the shared test file name and scoring zero
 * on its own.
 */
package com.fennolia.masterphone.benchmarks.io;

import android.content.Context;

import com.fennolia.masterphone.benchmarks.IBenchmark;

public class IOBenchmark implements IBenchmark {

    public static final String TEST_FILE_NAME = "IOTest";

    public IOBenchmark() {}

    @Override
    public int performBenchmark(Context ctx) {
        int score = 0;

        return score;
    }
}
