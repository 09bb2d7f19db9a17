package com.jalnoren.managers;

import android.os.SystemClock;
import android.text.format.DateFormat;

import com.jalnoren.utils.BBLogUtil;
import com.jalnoren.utils.SpUtil;

/**
 * How long the app runs, in ms: the run being recorded (or the last one) and the day's total,
 * kept in SpUtil under the day it belongs to, so it outlasts the run and starts again each day.
 */
public class AppRunTimeManager {
    private static final String KEY_DAY = "APP_RUN_TIME_DAY";
    private static final String KEY_DAY_TOTAL = "APP_RUN_TIME_DAY_TOTAL";
    private static final AppRunTimeManager INSTANCE = new AppRunTimeManager();

    /** Start of the run being recorded (elapsed realtime), -1 when none is. */
    private long runStart = -1;
    private long lastRunTime;

    public static AppRunTimeManager get() {
        return INSTANCE;
    }

    /** Starts a run for the caller's sign; a run still being recorded ends first. */
    public void startToRecordAppRunTime(String sign) {
        stopToRecordAppRunTime();
        BBLogUtil.d("start to record app run time: " + sign);
        runStart = SystemClock.elapsedRealtime();
    }

    /** Ends the run and adds it to the day's total. */
    public void stopToRecordAppRunTime() {
        if (runStart < 0) {
            return;
        }
        lastRunTime = getSingleRunTime();
        runStart = -1;
        SpUtil.putLong(KEY_DAY_TOTAL, storedDayTotal() + lastRunTime);
        SpUtil.putString(KEY_DAY, today());
    }

    /** The run being recorded so far, or the last run when none is. */
    public long getSingleRunTime() {
        return runStart < 0 ? lastRunTime : SystemClock.elapsedRealtime() - runStart;
    }

    /** Today's total, with the run being recorded. */
    public long getSingleDayRunTime() {
        return storedDayTotal() + (runStart < 0 ? 0 : getSingleRunTime());
    }

    private long storedDayTotal() {
        return today().equals(SpUtil.getString(KEY_DAY, "")) ? SpUtil.getLong(KEY_DAY_TOTAL, 0) : 0;
    }

    private static String today() {
        return DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
    }
}
