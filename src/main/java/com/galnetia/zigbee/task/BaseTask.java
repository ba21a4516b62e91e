package com.galnetia.zigbee.task;

import com.galnetia.zigbee.manager.ThreadManager;
import com.galnetia.zigbee.utils.UIUtils;

/**
 * A job in two steps: doInAsyncThread runs on a pool thread, then doInUiThread is posted to the
 * main thread to hand the results (kept in fields) to a listener.
 */
public abstract class BaseTask {

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            doInAsyncThread();
            UIUtils.post(new Runnable() {
                @Override
                public void run() {
                    doInUiThread();
                }
            });
        }
    };

    protected abstract void doInAsyncThread();

    protected abstract void doInUiThread();

    /**
     * For jobs that can take minutes, such as adding a hub or bulbs.
     */
    public void executeLongTask() {
        ThreadManager.getLongPool().execute(mRunnable);
    }

    /**
     * For quick queries.
     */
    public void executeShortTask() {
        ThreadManager.getShortPool().execute(mRunnable);
    }
}
