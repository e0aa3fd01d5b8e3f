/*
 * Times a fixed set of floating-point loops and turns the number of passes into a MWIPS rating.
 * run calls runModules the requested number of times. The modules share the static e1 array and
 * the j, k, l counters, each resetting the values it needs before its loop. The last line stores x
 * + y + z into e1[0], so the results of the loops are used.
 */
package com.fennolia.masterphone.benchmarks.processor.whetstone;

/**
 * A compact form of the Whetstone floating-point benchmark: its modules of array, branch,
 * integer, trigonometric, call and standard-function work, weighted as in the original.
 */
public class Whetstone {

    /**
     * Each pass of the modules counts as 100 * LOOP thousand Whetstone instructions.
     */
    private static final int LOOP = 1000;
    /**
     * Fixed factors used by the modules; changing them changes the work done and so the rating.
     */
    private static final double T = 0.499975;
    private static final double T1 = 0.50025;
    private static final double T2 = 2.0;

    private static double[] e1 = new double[5];
    private static int j, k, l;

    /**
     * Runs the modules the given number of times and returns the rating in MWIPS.
     */
    public static double run(int iterations) {
        long start = System.nanoTime();
        for (int i = 0; i < iterations; i++) {
            runModules();
        }
        // Clamped to 1 ns against division by zero. Ten passes in 2 s give 100 * 1000 * 10 / 2 /
        // 1000 = 500 MWIPS.
        double seconds = Math.max(System.nanoTime() - start, 1) / 1e9;
        // thousands of instructions a second (KIPS), divided by 1000
        return 100.0 * LOOP * iterations / seconds / 1000.0;
    }

    private static void runModules() {
        // Array elements
        e1[1] = 1.0;
        e1[2] = -1.0;
        e1[3] = -1.0;
        e1[4] = -1.0;
        for (int i = 0; i < 12 * LOOP; i++) {
            e1[1] = (e1[1] + e1[2] + e1[3] - e1[4]) * T;
            e1[2] = (e1[1] + e1[2] - e1[3] + e1[4]) * T;
            e1[3] = (e1[1] - e1[2] + e1[3] + e1[4]) * T;
            e1[4] = (-e1[1] + e1[2] + e1[3] + e1[4]) * T;
        }
        // Array as parameter
        for (int i = 0; i < 14 * LOOP; i++) {
            pa(e1);
        }
        // Conditional jumps
        j = 1;
        // j ends the first pass at 0 and the next at 1, so it alternates and stays within 0 to 3.
        for (int i = 0; i < 345 * LOOP; i++) {
            j = (j == 1) ? 2 : 3;
            j = (j > 2) ? 0 : 1;
            j = (j < 1) ? 1 : 0;
        }
        // Integer arithmetic
        j = 1;
        k = 2;
        l = 3;
        // From 1, 2, 3 the updates give 1, 2, 3 again, so the indexes l - 1 and k - 1 stay 2 and 1
        // and the stores stay inside e1.
        for (int i = 0; i < 210 * LOOP; i++) {
            j = j * (k - j) * (l - k);
            k = l * k - (l - j) * k;
            l = (l - k) * (k + j);
            e1[l - 1] = j + k + l;
            e1[k - 1] = j * k * l;
        }
        // Trigonometric functions
        double x = 0.5;
        double y = 0.5;
        for (int i = 0; i < 32 * LOOP; i++) {
            x = T * Math.atan(T2 * Math.sin(x) * Math.cos(x) / (Math.cos(x + y) + Math.cos(x - y) - 1.0));
            y = T * Math.atan(T2 * Math.sin(y) * Math.cos(y) / (Math.cos(x + y) + Math.cos(x - y) - 1.0));
        }
        // Procedure calls
        double z = 1.0;
        for (int i = 0; i < 899 * LOOP; i++) {
            z = p3(1.0, 1.0);
        }
        // Array references
        j = 1;
        k = 2;
        l = 3;
        e1[1] = 1.0;
        e1[2] = 2.0;
        e1[3] = 3.0;
        // Indexes 1 to 3 never change, so the loop only shuffles those three slots.
        for (int i = 0; i < 616 * LOOP; i++) {
            e1[j] = e1[k];
            e1[k] = e1[l];
            e1[l] = e1[j];
        }
        // Standard functions
        x = 0.75;
        for (int i = 0; i < 93 * LOOP; i++) {
            x = Math.sqrt(Math.exp(Math.log(x) / T1));
        }
        e1[0] = x + y + z;
    }

    private static void pa(double[] e) {
        for (int n = 0; n < 6; n++) {
            e[1] = (e[1] + e[2] + e[3] - e[4]) * T;
            e[2] = (e[1] + e[2] - e[3] + e[4]) * T;
            e[3] = (e[1] - e[2] + e[3] + e[4]) * T;
            e[4] = (-e[1] + e[2] + e[3] + e[4]) / T2;
        }
    }

    private static double p3(double x, double y) {
        double x1 = T * (x + y);
        double y1 = T * (x1 + y);
        return (x1 + y1) / T2;
    }
}
