/*
 * Runs at most one Timer per Android Handler through one shared instance, each posting a message
 * whose what is 1 to that handler after a delay, once or repeatedly. startTimer records a new
 * Timer and TimerTask for the handler in two maps and schedules them only when neither was already
 * recorded, so a second start for a running handler does nothing. stopTimer cancels both and
 * removes them, which must happen before the same handler can be started again.
 */
package com.galnetia.zigbee.utils;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Timer
 *
 */
public class TimerUtils {
    private static TimerUtils mTimerUtils = new TimerUtils();

    private Map<Handler, Timer> mTimerMap;
    private Map<Handler, TimerTask> mTimerTaskMap;

    private TimerUtils() {
        this.mTimerMap = new HashMap<>();
        this.mTimerTaskMap = new HashMap<>();
    }

    /**
     * The field is filled eagerly, so the null check only rebuilds the instance if the field has
     * been cleared.
     */
    public static synchronized TimerUtils getInstance() {
        if (mTimerUtils == null) {

            mTimerUtils = new TimerUtils();
        }

        return mTimerUtils;
    }

    public void postDelayed(@NonNull final Handler handler, long delayMillis) {
        startTimer(handler, delayMillis);
    }


    public void startTimer(@NonNull final Handler handler, long delayMillis) {
        startTimer(handler, delayMillis, 0);
    }


    /**
     * A periodMillis of zero or less gives a one-shot run; for example, delay 500 and period 1000
     * send the first message after 500 ms and then one every 1000 ms.
     */
    public void startTimer(@NonNull final Handler handler, long delayMillis, long periodMillis) {
        Timer timer = this.mTimerMap.get(handler);
        TimerTask timerTask = null;

        if (timer == null) {
            timer = new Timer();
            this.mTimerMap.put(handler, timer);
        } else {
            // A timer already registered for this handler is not scheduled again
            timer = null;
        }

        if (this.mTimerTaskMap.get(handler) == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread; sendMessage queues the message so
                    // that handleMessage runs on the handler's own looper thread.
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };

            this.mTimerTaskMap.put(handler, timerTask);
        }

        if (timer != null && timerTask != null) {
            if (periodMillis <= 0) {
                timer.schedule(timerTask, delayMillis);
            } else {
                timer.schedule(timerTask, delayMillis, periodMillis);
            }
        }
    }


    public void stopTimer(Handler handler) {
        Timer timer = this.mTimerMap.get(handler);
        TimerTask timerTask = this.mTimerTaskMap.get(handler);

        // A cancelled java.util.Timer cannot schedule again, so the entry is removed to let the
        // next startTimer build a fresh one.
        if (timer != null) {
            timer.cancel();
            this.mTimerMap.remove(handler);
        }

        if (timerTask != null) {
            timerTask.cancel();
            this.mTimerTaskMap.remove(handler);
        }
    }
}
