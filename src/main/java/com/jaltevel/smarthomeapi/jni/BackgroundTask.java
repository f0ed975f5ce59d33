/*
 * Runs a subclass's doInBackground() on a shared pool and delivers the outcome through postResult
 * or postError. When useHandler is set, the outcome goes as a Message (what 100 for success, 101
 * for error) to a Handler made on the constructing thread, which then calls onSuccess or onError
 * on that thread. Otherwise the callbacks run directly on the worker thread. A cancelled flag,
 * reset by execute(), suppresses delivery while it is set.
 */
package com.jaltevel.smarthomeapi.jni;

import android.os.Handler;
import android.os.Message;

import com.jaltevel.smarthomeapi.enums.EnumErrorCode;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask<T> implements Task {
    /**
     * Static, so it applies to all tasks. It is read once at construction and again at each post,
     * so a task built while it was false has a null handler and always calls back directly.
     */
    public static boolean useHandler = true;
    /**
     * Shared by every task: a scheduled pool with 20 core threads, used here only through
     * execute().
     */
    private static final ExecutorService executor = Executors.newScheduledThreadPool(20);
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private String threadName = null;

    MainHandler handler;

    public BackgroundTask(String name) {
        threadName = "APIThread-" + name;
        // Handler's no-argument constructor binds to the current thread's Looper, so with
        // useHandler true the task must be constructed on a thread that has one.
        if (useHandler)
            handler = new MainHandler(this);
    }

    /**
     * Clears the cancelled flag before queuing so this run's results are delivered, and returns
     * this task for chaining.
     */
    public Task execute() {
        TaskRunnable runnable = new TaskRunnable(this);
        cancelled.set(false);
        executor.execute(runnable);
        return this;
    }

    public abstract void doInBackground();

    public abstract void onSuccess(T result);

    public abstract void onError(EnumErrorCode errorCode);

    /**
     * With a handler, the error code travels in Payload.code and onError runs on the handler's
     * thread; without one, it runs on the caller's thread.
     */
    public void postError(EnumErrorCode errorCode) {
        if (!isCancelled()) {
            if (useHandler && handler != null)
                handler.obtainMessage(101, new Payload(this, errorCode, null)).sendToTarget();
            else {
                onError(errorCode);
            }
        }
    }

    public void postResult(T result) {
        if (!isCancelled()) {
            if (useHandler && handler != null)
                handler.obtainMessage(100, new Payload(this, 0, result)).sendToTarget();
            else {
                onSuccess(result);
            }
        }
    }

    public boolean isCancelled() {
        return cancelled.get();
    }

    private static final class MainHandler<T> extends Handler {

        BackgroundTask<T> task = null;

        public MainHandler(BackgroundTask<T> task) {
            this.task = task;
        }

        @Override
        public void handleMessage(Message msg) {
            Payload payload = (Payload) msg.obj;

            // Only 100 (result in payload.value) and 101 (error code in payload.code) are acted
            // on; any other what is ignored.
            switch (msg.what) {
                case 100:
                    task.onSuccess((T) payload.value);
                    break;
                case 101:
                    task.onError((EnumErrorCode) payload.code);
                    break;
            }
        }
    }

    private static class Payload<T, V> {
        final V code;
        final T value;

        public Payload(BackgroundTask task, V value1, T value2) {
            this.code = value1;
            this.value = value2;
        }
    }

    public static class TaskStarter {
        private BackgroundTask task = null;

        public BackgroundTask start(BackgroundTask task) {
            this.task = task;
            task.execute();
            return this.task;
        }
    }


}
