/*
 * Counts exercise repetitions from a stream of three-axis samples on its own thread. Samples
 * arrive through addSample into a concurrent queue, or can be read from a CSV stream with
 * getNextSampleCsv. readQueue numbers them as rows in a map and, once a full window exists, asks
 * countSamples whether the row in the middle of the window is an extreme on one chosen axis. Each
 * counted repetition goes as a Message to the RepCounter handler, and when the loop ends every
 * recorded sample is sent as text over a socket. The constructor fixes the axis and which extremes
 * count, from the database and then the exercise name, and stopProcessing ends the loop from
 * another thread.
 */
package com.gym.repcounter.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.util.Log;

import com.gym.repcounter.RepCounter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ProcessSamples extends Thread {

    /**
     * Minimum difference, in sample units, between the middle value and each end of the window for
     * an extreme to count.
     */
    public final double PEAK_THRES = 1.0;
    public final int leftWindow = 40;
    public final int rightWindow = leftWindow - 1;
    /**
     * 40 + 39 + 1 = 80 rows: the middle row has 40 rows before it and 39 after it.
     */
    public final int window = leftWindow + rightWindow + 1;
    /**
     * Row of the last extreme that was reported as a repetition; a new report needs a gap of at
     * least window rows from it.
     */
    int lastPeakPos = 0;
    /**
     * Which of the three sample values (0, 1 or 2) is analysed; set by isCalibrated and then
     * possibly overridden by setExerciseConfigs.
     */
    int indexToCompare = 0;
    /**
     * Exactly one of these two being true reports every accepted extreme; both true reports only
     * every second one.
     */
    boolean useMountains = true;
    boolean useValleys = true;
    /**
     * Volatile so that a write from stopProcessing on another thread is seen by the polling loop
     * in getNextSample.
     */
    public volatile boolean stop = false;
    // Filled by the sensor thread and drained by this one, so it must be safe for both.
    Queue<Sample> sampleQueue = new ConcurrentLinkedQueue<Sample>();
    /**
     * Sliding window keyed by row number; readQueue keeps at least the rows that the next
     * countSamples call reads.
     */
    HashMap<Integer, Sample> sampleReadings = new HashMap<Integer, Sample>();
    int peakCount = 0;
    int repCount = 0;
    RepCounter localRepCounter = null;
    private int mExerciseIndex = -1;
    private String mExerciseName = "";
    exerciseType mEType = exerciseType.REP;
    static final boolean MONITORINGON = true;
    /**
     * One CSV line per sample, kept for the whole run and sent by readQueue when it finishes.
     */
    LinkedList<String> monitoredSamples = new LinkedList<String>();
    public int samplesDequeued;
    /**
     * State of countSamplesOld: 'd' searches for a low turning point, 'u' for a high one.
     */
    char direction;

    /**
     * Static, so it must be assigned before construction; the constructor wraps it in reader.
     */
    public static InputStream csvFile;
    BufferedReader reader;

    private enum exerciseType {

        REP, TIMER, CALIBRATED
    }

    /**
     * isCalibrated runs first so a name matched in setExerciseConfigs overrides the stored index.
     * Only its side effect on indexToCompare matters here. If opening the reader fails, the error
     * is only logged and reader keeps its null value.
     */
    public ProcessSamples(RepCounter repCounter, int exerciseIndex, String exName) {
        localRepCounter = repCounter;
        mExerciseIndex = exerciseIndex;
        mExerciseName = exName;
        isCalibrated();
        setExerciseConfigs();
        samplesDequeued = 0;
        try {
            reader = new BufferedReader(new InputStreamReader(csvFile));
        } catch (Exception e) {
            Log.e(getClass().toString(), "Error opening csv", e);
        }
    }

    /**
     * Runs the whole analysis, including the final upload, and returns once stopped or when no
     * sample comes back.
     */
    @Override
    public void run() {
        readQueue();
    }

    public void stopProcessing() {
        this.stop = true;
    }

    public void addSample(Sample samp) {
        sampleQueue.add(samp);
    }

    /**
     * The row must still be in sampleReadings; a missing row makes get return null and the
     * dereference throws, which readQueue catches.
     */
    double getSampleValue(int index) {
        return sampleReadings.get(index).values[indexToCompare];
    }

    /**
     * Parses a line "ts,x,y,z". End of file returns null without counting. A malformed line is
     * logged, still counted, and returns null. The 2 ms sleep paces the replay.
     */
    public Sample getNextSampleCsv() {
        Sample nextSample = null;
        try {
            String line = reader.readLine();
            if (line == null) {
                return null;//end of file.
            }
            StringTokenizer strTok = new StringTokenizer(line, ",");
            nextSample = new Sample(Long.parseLong(strTok.nextToken()), new float[]{Float.parseFloat(strTok.nextToken()), Float.parseFloat(strTok.nextToken()), Float.parseFloat(strTok.nextToken())});
            Thread.sleep(2);

        } catch (Exception e) {
            Log.e(getClass().toString(), "Error in reading csv " , e);
        }
        samplesDequeued++;
        return nextSample;

    }

    /**
     * Polls every 15 ms until a sample arrives. Returns null only when stop is set and the last
     * poll found nothing, and counts that attempt too. Interruptions of the sleep are ignored.
     */
    public Sample getNextSample() {
        Sample nextSample = null;
        while (true) {
            nextSample = sampleQueue.poll();
            if (nextSample != null) {
                break;
            }
            try {
                Thread.sleep(15);
            } catch (Exception e) {
            }
            if (stop) {
                break;
            }
        }
        samplesDequeued++;
        return nextSample;
    }

    /**
     * repCount is incremented before sending, so the first report carries arg1 = 1. arg2 carries
     * the exercise type's ordinal, and what carries the caller's code.
     */
    public void informRepcounter(int type) {
        Message msg = Message.obtain();
        msg.arg1 = ++repCount;
        msg.arg2 = mEType.ordinal();
        msg.what = type;
        this.localRepCounter.handler.sendMessage(msg);
        Log.d("peakengine", "Count " + this.repCount);
    }

    /**
     * Row numbering drives the analysis: each new row is the window's right end. Any exception
     * ends counting, but the finally block still logs and uploads.
     */
    public void readQueue() {
        // The monitor host comes from the setting repcounter.monitor, when given.
        String ip = System.getProperty("repcounter.monitor", "192.168.1.66");
        try {
            int row = 0;
            // fill the first window before analysing
            for (; row < window; row++) {
                Sample nextSample = getNextSample();
                if (stop || nextSample == null) {
                    return;
                }
                monitoredSamples.add(String.format(Locale.US, "%d,%f,%f,%f,%s", nextSample.ts, nextSample.values[0], nextSample.values[1], nextSample.values[2], "false"));
                Log.d("accreading", String.format("%d,%d,%f,%f,%f,%s", row, nextSample.ts, nextSample.values[0], nextSample.values[1], nextSample.values[2], "false"));
                sampleReadings.put(row, nextSample);
            }
            row = window;
            while (true) {
                Sample nextSample = getNextSample();
                if (stop || nextSample == null) {
                    break;
                }
                sampleReadings.put(row, nextSample);
                //analyze the next sample value
                int currPeak = peakCount;
                // For row 80 this checks rows 1 to 80 with middle row 41: 40 rows on the left and
                // 39 on the right.
                countSamples(row - leftWindow - rightWindow, row, row - rightWindow);
                // The flag is attached to the newest row, which lies rightWindow rows after the
                // extreme that was found.
                monitoredSamples.add(String.format(Locale.US, "%d,%f,%f,%f,%s", nextSample.ts, nextSample.values[0], nextSample.values[1], nextSample.values[2], peakCount > currPeak ? "true" : "false"));
                Log.d("accreading", String.format("%d,%d,%f,%f,%f,%s", row, nextSample.ts, nextSample.values[0], nextSample.values[1], nextSample.values[2], "false"));
                // forget the first sample after analysis
                sampleReadings.remove(row - rightWindow - leftWindow);
                row++;
            }
        } catch (Exception ex) {
            Log.e("abcxyz", "error in repcounting", ex);
        } finally {
            Log.d("abcxyz", "dequeued:" + samplesDequeued);
            if (MONITORINGON) {
                try {
                    // Sends the exercise name, each recorded line and then END, on port 6000. A
                    // failure is only logged at debug level.
                    Socket socket = new Socket(ip, 6000);
                    PrintStream monitorStream = new PrintStream(socket.getOutputStream());
                    monitorStream.println(mExerciseName);
                    for (String sample : monitoredSamples) {
                        monitorStream.println(sample);
                    }
                    monitorStream.println("END");
                    monitorStream.close();
                    socket.close();
                } catch (Exception sockex) {
                    Log.d("Monitoring", sockex.getMessage());
                }
            }
        }
    }

    // Checks whether the sample at mid is the extreme of the range start..end
    // and differs from both range ends by at least the threshold.
    boolean countSamples(int start, int end, int mid) {
        // leftLow and rightLow stay true while no value on that side exceeds the middle one;
        // leftHigh and rightHigh stay true while none is below it. Equal values keep all four
        // true.
        boolean leftLow = true;
        boolean rightLow = true;
        boolean leftHigh = true;
        boolean rightHigh = true;
        boolean leftThres = false;
        boolean rightThres = false;
        boolean peakFound = false;
        double midValue = getSampleValue(mid);
        // Only the left end (i == start) is tested against the threshold; the values in between
        // are only tested for order. The i >= 0 check keeps negative rows from being read.
        for (int i = mid - 1; i >= start && i >= 0; i--) {
            if (i == start) {
                if (Math.abs(midValue - getSampleValue(i)) >= PEAK_THRES) {
                    leftThres = true;
                }
            }
            if (getSampleValue(i) > midValue) {
                leftLow = false;
            }
            if (getSampleValue(i) < midValue) {
                leftHigh = false;
            }
        }
        // Mirrors the left scan; only the right end (i == end) is tested against the threshold.
        for (int i = mid + 1; i <= end; i++) {
            if (i == end) {
                if (Math.abs(midValue - getSampleValue(i)) >= PEAK_THRES) {
                    rightThres = true;
                }
            }
            if (getSampleValue(i) > midValue) {
                rightLow = false;
            }
            if (getSampleValue(i) < midValue) {
                rightHigh = false;
            }
        }
        // Both ends must differ by at least 1.0. With 0.2 at both ends and 1.5 in the middle, the
        // differences are 1.3 and the middle row counts if no value in between exceeds 1.5.
        if (useMountains && leftLow && rightLow && leftThres && rightThres) {
            Log.d("peakengine", "Low Peak :" + this.peakCount + " at " + mid + " val:" + midValue);
            peakFound = true;
        } else if (useValleys && leftHigh && rightHigh && leftThres && rightThres) {
            Log.d("peakengine", "High Peak :" + this.peakCount + " at " + mid + " val:" + midValue);
            peakFound = true;
        }
        if (peakFound) {
            peakCount++;
            // With only one kind of extreme enabled, each accepted extreme is reported if it lies
            // at least 80 rows after the last reported one. The first analysed middle row is 41
            // and lastPeakPos starts at 0, so a report needs mid of at least 80.
            if ((useValleys && !useMountains) || (useMountains && !useValleys)) {
                if (mid - lastPeakPos >= window) {
                    lastPeakPos = mid;
                    informRepcounter(0);
                }
            }else if (peakCount % 2 == 0 && mid - lastPeakPos >= window) {
                lastPeakPos = mid;
                // inform if its the second peak
                informRepcounter(0);
            }
        }
        return peakFound;
    }

    /**
     * Scans rows start to end-1 and uses direction to alternate between low and high turning
     * points. Each counted pair calls informRepcounter once.
     */
    public void countSamplesOld(int start, int end, int numRows) {
        boolean peakFound;
        for (int yInd = start; yInd < end; yInd++) {
            if (direction == 'd') {
                // A rise means yInd-1 may be a low point. The threshold tests compare yInd itself
                // with the rows leftWindow-1 before it and rightWindow after it, each test made
                // only when that row lies within 0 to numRows.
                if (this.getSampleValue(yInd) > this.getSampleValue(yInd - 1)) {

                    peakFound = true;
                    if ((yInd - leftWindow + 1) >= 0) {
                        if (Math.abs(this.getSampleValue(yInd) - this.getSampleValue(yInd + 1 - leftWindow)) < PEAK_THRES) {
                            peakFound = false;
                        }
                    }

                    if (peakFound && (yInd + rightWindow) < numRows) {
                        if (Math.abs(this.getSampleValue(yInd) - this.getSampleValue(yInd + rightWindow)) < PEAK_THRES) {
                            peakFound = false;
                        }
                    }

                    //check all to left >=
                    if (peakFound) {
                        int ii = yInd - 1;
                        while (ii >= 0 && ii > (yInd - leftWindow)) {
                            // Each row from yInd-1 down to yInd-leftWindow+1, and each row from
                            // yInd up to yInd+rightWindow-1, must be no lower than row yInd-1.
                            if (!(this.getSampleValue(ii) >= this.getSampleValue(yInd - 1))) {
                                peakFound = false;//left value smaller
                            }
                            ii--;
                        }
                    }

                    //check all to right >=
                    if (peakFound) {
                        int ii = yInd;
                        while (ii < numRows && ii < (yInd + rightWindow)) {

                            if (!(this.getSampleValue(ii) >= this.getSampleValue(yInd - 1))) {
                                peakFound = false;//right value smaller
                            }
                            ii++;
                        }
                    }
                    if (peakFound) {
                        peakCount++;
                        if (peakCount % 2 == 0) {
                            informRepcounter(0);
                        }
                        Log.d("peak", "peak here: " + peakCount);
                        // Switching to 'u' makes the next search look for a high point, so low and
                        // high points alternate.
                        this.direction = 'u';
                    }
                }
            } else if (direction == 'u') {
                // Same tests with every comparison reversed: a fall marks yInd-1 as a possible
                // high point that no nearby row may exceed.
                if (this.getSampleValue(yInd) < this.getSampleValue(yInd - 1)) {

                    peakFound = true;
                    if ((yInd - leftWindow + 1) >= 0) {
                        if (Math.abs(this.getSampleValue(yInd) - this.getSampleValue(yInd + 1 - leftWindow)) < PEAK_THRES) {
                            peakFound = false;
                        }
                    }

                    if (peakFound && (yInd + rightWindow) < numRows) {
                        if (Math.abs(this.getSampleValue(yInd) - this.getSampleValue(yInd + rightWindow)) < PEAK_THRES) {
                            peakFound = false;
                        }
                    }

                    //check all to left <=
                    if (peakFound) {
                        int ii = yInd - 1;
                        while (ii >= 0 && ii > (yInd - leftWindow)) {
                            if (!(this.getSampleValue(ii) <= this.getSampleValue(yInd - 1))) {
                                peakFound = false;//left value greater
                            }
                            ii--;
                        }
                    }

                    //check all to right <=
                    if (peakFound) {
                        int ii = yInd;
                        while (ii < numRows && ii < (yInd + rightWindow)) {

                            if (!(this.getSampleValue(ii) <= this.getSampleValue(yInd - 1))) {
                                peakFound = false;//right value greater
                            }
                            ii++;
                        }
                    }

                    if (peakFound) {
                        peakCount++;
                        Log.d("peak", "peak here: " + peakCount);
                        if (peakCount % 2 == 0) {
                            informRepcounter(0);
                        }
                        this.direction = 'd';
                    }
                }
            }
        }
    }

    /**
     * Reads the calibrated flag and axis index for this exercise name. The cursor and the database
     * instance are closed here in every case.
     */
    private boolean isCalibrated() {
        SQLiteDatabase myDB = null;
        boolean isCalib = false;
        String index;
        Cursor c = null;
        try {
            myDB = RepCounter.getDBInstance("GymRepDB");
            c = myDB.rawQuery("select calibrated, indextocompare from "
                    + "Exercise where name=?", new String[]{mExerciseName});
            // After moveToFirst on an empty result, getString throws; the catch then returns false
            // and indexToCompare stays unchanged.
            if (c != null && c.isBeforeFirst()) {
                c.moveToFirst();
            }
            // Boolean.parseBoolean gives true only for the text "true" in any case; any other
            // value leaves the stored index unused.
            isCalib = Boolean.parseBoolean(c.getString(0));
            if (isCalib) {
                index = c.getString(1);
                // A non-numeric index throws here and is handled like a missing row.
                indexToCompare = Integer.parseInt(index);
            }
        } catch (Exception e) {
            Log.d(this.getClass().toString(), "isCalibrated:"
                    + e.getLocalizedMessage());
            isCalib = false;
        } finally {
            if (c != null) {
                c.close();
            }
            if (myDB != null) {
                myDB.close();
            }
        }
        return isCalib;
    }

    /**
     * The first matching branch wins. equalsIgnoreCase ignores case but startsWith and contains do
     * not. A name that matches no branch keeps the index from isCalibrated, or 0, and keeps both
     * kinds of extreme enabled.
     */
    private void setExerciseConfigs() {
        // Enables only the extremes that no neighbour exceeds, so every accepted one is reported.
        if (mExerciseName.equalsIgnoreCase("Ab crunch")) {
            indexToCompare = 0;
            useMountains = true;
            useValleys = false;
        } else if (mExerciseName.equalsIgnoreCase("Arm Curls (Barbell)")) {
            indexToCompare = 1;
        } else if (mExerciseName.startsWith("Bench Press")) {
            indexToCompare = 1;
        } else if (mExerciseName.startsWith("Bent Over Row") || mExerciseName.equalsIgnoreCase("Rowing Machine") || mExerciseName.startsWith("Standing Rows") || mExerciseName.equalsIgnoreCase("Upright Row")) {
            indexToCompare = 0;
        } else if (mExerciseName.equalsIgnoreCase("Cable Pushdowns")) {
            indexToCompare = 1;
        } else if (mExerciseName.equalsIgnoreCase("Calf Raise")) {
            indexToCompare = 1;
        } else if (mExerciseName.equalsIgnoreCase("Chest Fly")) {
            indexToCompare = 0;
        } else if (mExerciseName.equalsIgnoreCase("Chin Ups")) {
            indexToCompare = 0;
        } else if (mExerciseName.equalsIgnoreCase("Hip Abductions")) {
            indexToCompare = 2;
        } else if (mExerciseName.equalsIgnoreCase("Hyperextensions")) {
            indexToCompare = 0;
        } else if (mExerciseName.equalsIgnoreCase("Lat Pulldowns")) {
            indexToCompare = 0;
        } else if (mExerciseName.equalsIgnoreCase("Leg Raises")) {
            indexToCompare = 2;
        } else if (mExerciseName.equalsIgnoreCase("Leg Hip Raises") || mExerciseName.contains("Leg")) {
            indexToCompare = 1;
        } else if (mExerciseName.startsWith("Preacher Curls")) {
            indexToCompare = 1;
        } else if (mExerciseName.equalsIgnoreCase("Reverse Arm Curls (Barbell)")) {
            indexToCompare = 0;
        } else if (mExerciseName.equalsIgnoreCase("Reverse Wrist Curls (Barbell)") || mExerciseName.startsWith("Wrist Curls")) {
            indexToCompare = 0;
        } else if (mExerciseName.startsWith("Shoulder Press")) {
            indexToCompare = 0;
        } else if (mExerciseName.startsWith("Sit Ups") || mExerciseName.startsWith("Squats") || mExerciseName.equalsIgnoreCase("Twisting Sit ups")) {
            indexToCompare = 0;
        } else if (mExerciseName.equalsIgnoreCase("Straight Leg Deadlift")) {
            indexToCompare = 1;
        } else if (mExerciseName.startsWith("T-Bar row")) {
            indexToCompare = 0;
            useMountains = false;
            useValleys = true;
        } else if (mExerciseName.equalsIgnoreCase("Triceps Extension (Barbell)")) {
            indexToCompare = 0;
        }
        Log.d("peakengine", "Using axis index :" + indexToCompare);
    }
}
