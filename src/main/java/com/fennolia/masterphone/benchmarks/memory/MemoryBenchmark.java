/*
 * Scores memory by reading the first line of /proc/meminfo, summing the all-digit tokens on it and
 * dividing by ten thousand.
 */
package com.fennolia.masterphone.benchmarks.memory;

import android.content.Context;
import android.text.TextUtils;

import com.fennolia.masterphone.benchmarks.IBenchmark;

import java.io.IOException;
import java.io.RandomAccessFile;

public class MemoryBenchmark implements IBenchmark {

    @Override
    public int performBenchmark(Context ctx) {
        int score = 0;
        score += getTotalRAM()/10000;
        return score;
    }

    /**
     * Sums every all-digit token on the first line of /proc/meminfo. On Linux that line is
     * MemTotal in kilobytes, so 3900000 kB returns 3900000, which scores 390.
     */
    public static int getTotalRAM() {
        RandomAccessFile reader = null;
        String load = null;
        int totalRam = 0;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            load = reader.readLine();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if(reader != null){
                try {
                    reader.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        try {
            // If the read failed, load is null and split throws, and the catch leaves the total at
            // zero.
            String[] parts = load.split("\\s");
            for (String s : parts) {
                if(!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)) {
                    totalRam += Integer.parseInt(s);
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return totalRam;
    }
}
