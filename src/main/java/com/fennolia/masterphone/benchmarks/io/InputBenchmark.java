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
            long startReadingTime;
            startReadingTime = System.currentTimeMillis();
            // OutputBenchmark must run first to create the file; otherwise this throws and the
            // score stays 0.
            FileInputStream fIn = ctx.openFileInput(TEST_FILE_NAME);
            BufferedReader isr = new BufferedReader(new InputStreamReader(fIn));

            while (isr.readLine() != null){}
            // The timing includes opening the file. Example: 250 ms gives 100.
            long readingTime = System.currentTimeMillis() - startReadingTime;
            score += 25000/readingTime;
        } catch (Exception ioe) {
            ioe.printStackTrace();
        } finally {
            // The file is deleted whether or not reading succeeded, so each run needs a fresh
            // write.
            ctx.deleteFile(IOBenchmark.TEST_FILE_NAME);
        }
        return score;
    }
}
