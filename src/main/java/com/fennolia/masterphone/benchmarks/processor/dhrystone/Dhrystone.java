/*
 * Times NUMBER_OF_RUNS passes of a fixed integer workload and converts them to runs per second.
 * Each pass shares state with the procN and funcN helpers through static fields: proc5 and proc4
 * reset the character and flag globals at its start, proc8 fills the arrays and resets intGlob,
 * and proc1 copies records through ptrGlob. runDhryStone re-creates ptrGlob on every call but
 * reuses the two arrays.
 */
package com.fennolia.masterphone.benchmarks.processor.dhrystone;

/**
 * A compact form of the Dhrystone 2.1 integer benchmark: the same mix of record copies, array
 * stores, character and string comparisons, branches and procedure calls in each run.
 */
public class Dhrystone {

    private static final int NUMBER_OF_RUNS = 300000;
    private static final int IDENT_1 = 0, IDENT_2 = 1, IDENT_3 = 2, IDENT_4 = 3, IDENT_5 = 4;

    /**
     * Mutable record; assign copies every field, and ptrComp links to a second record that proc1
     * writes through.
     */
    private static class Record {
        Record ptrComp;
        int discr;
        int enumComp;
        int intComp;
        String strComp;

        void assign(Record other) {
            ptrComp = other.ptrComp;
            discr = other.discr;
            enumComp = other.enumComp;
            intComp = other.intComp;
            strComp = other.strComp;
        }
    }

    private static Record ptrGlob;
    private static int intGlob;
    private static boolean boolGlob;
    private static char ch1Glob;
    private static char ch2Glob;
    private static int[] arr1Glob = new int[50];
    private static int[][] arr2Glob = new int[50][50];

    /**
     * Runs the benchmark and returns the Dhrystones per second.
     */
    public static long runDhryStone() {
        // ptrGlob points to a second record, so proc1 and proc3 always find a non-null ptrComp.
        ptrGlob = new Record();
        ptrGlob.ptrComp = new Record();
        ptrGlob.discr = IDENT_1;
        ptrGlob.enumComp = IDENT_3;
        ptrGlob.intComp = 40;
        ptrGlob.strComp = "DHRYSTONE PROGRAM, SOME STRING";
        String str1Loc = "DHRYSTONE PROGRAM, 1'ST STRING";
        // Seeds the cell that proc8 increments, since it writes arr2Glob[8][7] when intLoc is 8.
        arr2Glob[8][7] = 10;

        long start = System.nanoTime();
        for (int run = 1; run <= NUMBER_OF_RUNS; run++) {
            proc5();
            proc4();
            int int1Loc = 2;
            int int2Loc = 3;
            int int3Loc = 0;
            String str2Loc = "DHRYSTONE PROGRAM, 2'ND STRING";
            int enumLoc = IDENT_2;
            // With these strings func2 returns false, so boolGlob starts each pass true: the
            // characters compared differ, and the 1'ST string sorts before the 2'ND one.
            boolGlob = !func2(str1Loc, str2Loc);
            // Runs once: int3Loc = proc7(2, 3) = 7 and int1Loc becomes 3, so the division below
            // never sees zero.
            while (int1Loc < int2Loc) {
                int3Loc = proc7(int1Loc, int2Loc);
                int1Loc++;
            }
            proc8(int1Loc, int3Loc);
            proc1(ptrGlob);
            // ch2Glob is 'B', and func1 never returns IDENT_2 for 'A' or 'B' against 'C', so this
            // loop compares twice and never changes enumLoc.
            for (char chIndex = 'A'; chIndex <= ch2Glob; chIndex++) {
                if (enumLoc == func1(chIndex, 'C')) {
                    enumLoc = proc6(IDENT_1);
                    int2Loc = run;
                    intGlob = run;
                }
            }
            // Traced: 3 * 3 = 9, then 9 / 7 = 1, then 7 * (9 - 7) - 1 = 13, and proc2(1) returns
            // 5.
            int2Loc = int2Loc * int1Loc;
            int1Loc = int2Loc / int3Loc;
            int2Loc = 7 * (int2Loc - int3Loc) - int1Loc;
            int1Loc = proc2(int1Loc);
        }
        // Clamped to 1 ns so the division cannot be by zero; for example 300000 runs in 0.5 s give
        // 600000.
        long nanos = Math.max(System.nanoTime() - start, 1);
        return NUMBER_OF_RUNS * 1000000000L / nanos;
    }

    private static void proc1(Record ptrValPar) {
        Record nextRecord = ptrValPar.ptrComp;
        nextRecord.assign(ptrGlob);
        ptrValPar.intComp = 5;
        nextRecord.intComp = ptrValPar.intComp;
        nextRecord.ptrComp = ptrValPar.ptrComp;
        nextRecord.ptrComp = proc3(nextRecord.ptrComp);
        if (nextRecord.discr == IDENT_1) {
            nextRecord.intComp = 6;
            nextRecord.enumComp = proc6(ptrValPar.enumComp);
            nextRecord.ptrComp = ptrGlob.ptrComp;
            nextRecord.intComp = proc7(nextRecord.intComp, 10);
        } else {
            ptrValPar.assign(ptrValPar.ptrComp);
        }
    }

    /**
     * ch1Glob is 'A' here from proc5, so the loop ends on its first pass: 1 + 10 - 1 - intGlob,
     * with intGlob 5 from proc8, gives 5.
     */
    private static int proc2(int intParRef) {
        int intLoc = intParRef + 10;
        int enumLoc;
        do {
            enumLoc = IDENT_2;
            if (ch1Glob == 'A') {
                intLoc -= 1;
                intParRef = intLoc - intGlob;
                enumLoc = IDENT_1;
            }
        } while (enumLoc != IDENT_1);
        return intParRef;
    }

    private static Record proc3(Record ptrRefPar) {
        if (ptrGlob != null) {
            ptrRefPar = ptrGlob.ptrComp;
        }
        ptrGlob.intComp = proc7(10, intGlob);
        return ptrRefPar;
    }

    private static void proc4() {
        boolean boolLoc = ch1Glob == 'A';
        boolGlob = boolLoc | boolGlob;
        ch2Glob = 'B';
    }

    private static void proc5() {
        ch1Glob = 'A';
        boolGlob = false;
    }

    private static int proc6(int enumValPar) {
        int enumRefPar = enumValPar;
        if (!func3(enumValPar)) {
            enumRefPar = IDENT_4;
        }
        switch (enumValPar) {
            case IDENT_1:
                enumRefPar = IDENT_1;
                break;
            case IDENT_2:
                enumRefPar = (intGlob > 100) ? IDENT_1 : IDENT_4;
                break;
            case IDENT_3:
                enumRefPar = IDENT_2;
                break;
            case IDENT_5:
                enumRefPar = IDENT_3;
                break;
        }
        return enumRefPar;
    }

    private static int proc7(int int1ParVal, int int2ParVal) {
        int intLoc = int1ParVal + 2;
        return int2ParVal + intLoc;
    }

    /**
     * With intLoc 8 the highest indexes are 38 in arr1Glob and 28 in arr2Glob, inside the
     * 50-element arrays.
     */
    private static void proc8(int int1ParVal, int int2ParVal) {
        int intLoc = int1ParVal + 5;
        arr1Glob[intLoc] = int2ParVal;
        arr1Glob[intLoc + 1] = arr1Glob[intLoc];
        arr1Glob[intLoc + 30] = intLoc;
        for (int intIndex = intLoc; intIndex <= intLoc + 1; intIndex++) {
            arr2Glob[intLoc][intIndex] = intLoc;
        }
        arr2Glob[intLoc][intLoc - 1] += 1;
        arr2Glob[intLoc + 20][intLoc] = arr1Glob[intLoc];
        intGlob = 5;
    }

    private static int func1(char ch1ParVal, char ch2ParVal) {
        char ch1Loc = ch1ParVal;
        char ch2Loc = ch1Loc;
        if (ch2Loc != ch2ParVal) {
            return IDENT_1;
        }
        ch1Glob = ch1Loc;
        return IDENT_2;
    }

    private static boolean func2(String str1ParRef, String str2ParRef) {
        int intLoc = 2;
        char chLoc = 'A';
        while (intLoc <= 2) {
            // Leaves the loop only when func1 reports the two characters different, which moves
            // intLoc past 2.
            if (func1(str1ParRef.charAt(intLoc), str2ParRef.charAt(intLoc + 1)) == IDENT_1) {
                chLoc = 'A';
                intLoc += 1;
            }
        }
        if (chLoc >= 'W' && chLoc < 'Z') {
            intLoc = 7;
        }
        if (chLoc == 'R') {
            return true;
        }
        if (str1ParRef.compareTo(str2ParRef) > 0) {
            intLoc += 7;
            intGlob = intLoc;
            return true;
        }
        return false;
    }

    private static boolean func3(int enumParVal) {
        return enumParVal == IDENT_3;
    }
}
