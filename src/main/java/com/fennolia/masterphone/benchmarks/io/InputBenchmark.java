/*
 * Times reading the shared test file line by line and scores the elapsed time. The file must
 * already exist, as the output benchmark writes it, and a failed open or read leaves the score at
 * zero.
 */
package com.fennolia.masterphone.benchmarks.io;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class InputBenchmark extends IOBenchmark {

    @Override
    public int performBenchmark(Context ctx) {
        int score = 0;
        try {
            long startReadingTime = System.currentTimeMillis();
            FileInputStream fIn = ctx.openFileInput(TEST_FILE_NAME);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fIn));

            try {
                while (reader.readLine() != null){}
            } finally {
                reader.close();
            }
            // The timing includes opening and closing the file, and counts at least 1 ms. Example:
            // 250 ms gives 100.
            long readingTime = System.currentTimeMillis() - startReadingTime;
            score += 25000/Math.max(readingTime, 1);
        } catch (Exception ioe) {
            ioe.printStackTrace();
        } finally {
            // This runs even on failure, so the file is gone after every run and must be written
            // again before the next read.
            ctx.deleteFile(IOBenchmark.TEST_FILE_NAME);
        }
        return score;
    }
}
