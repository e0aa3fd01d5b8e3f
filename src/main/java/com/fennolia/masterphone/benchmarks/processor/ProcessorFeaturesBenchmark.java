/*
 * Reads /proc/cpuinfo line by line, counting one processor per "processor" key and taking the size
 * of the first flags or Features list, then folds both counts into one score.
 */
package com.fennolia.masterphone.benchmarks.processor;

import android.content.Context;

import com.fennolia.masterphone.benchmarks.IBenchmark;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Scores the processors listed in /proc/cpuinfo and the feature flags they report.
 */
public class ProcessorFeaturesBenchmark implements IBenchmark {

    @Override
    public int performBenchmark(Context ctx) {
        int processors = 0;
        int features = 0;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                // The limit of 2 keeps any later colons inside the value; a line without a colon
                // gives one part, so its key can still be matched but it is never read as a
                // feature list.
                String[] parts = line.split(":", 2);
                String key = parts[0].trim();
                if (key.equals("processor")) {
                    processors++;
                } else if (parts.length == 2 && features == 0 && (key.equals("flags") || key.equals("Features"))) {
                    // x86 names the list "flags", Arm "Features". Every processor repeats it, so the
                    // first one counts.
                    features = parts[1].trim().split("\\s+").length;
                }
            }
        } catch (IOException ex) {
            // A read error keeps what was counted so far; if the file cannot be opened at all,
            // both counts stay 0 and the score is 0.
            ex.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Each processor adds 10 and each feature 1, so 4 processors with 30 features score 70.
        return processors * 10 + features;
    }
}
