/*
 * Times writing ten thousand numbered strings to the shared test file and scores the elapsed time,
 * and a failed open or write leaves the score at zero.
 */
package com.fennolia.masterphone.benchmarks.io;

import android.content.Context;

import java.io.OutputStream;

public class OutputBenchmark extends IOBenchmark {

    @Override
    public int performBenchmark(Context ctx) {
        int score = 0;
        try {
            long startWritingTime = System.currentTimeMillis();
            // MODE_PRIVATE replaces any existing file, so each run starts from an empty file.
            OutputStream fos = ctx.openFileOutput(TEST_FILE_NAME, Context.MODE_PRIVATE);
            try {
                for (int i = 0; i < 10000; i++) {
                    String s = "LINE NUMBER " + i + ": TEST LINE TO WRITE IN FILE IOTEST";
                    // No separator is written, so the file reads back as a single line.
                    fos.write(s.getBytes());
                }
            } finally {
                fos.close();
            }
            // Includes open and close, and counts at least 1 ms. Example: 500 ms gives 50.
            long writingTime = System.currentTimeMillis() - startWritingTime;
            score += 25000/Math.max(writingTime, 1);
        } catch(Exception ioe) {
            ioe.printStackTrace();
        }
        return score;
    }
}
