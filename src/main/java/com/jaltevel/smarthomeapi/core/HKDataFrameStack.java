/*
 * Matches incoming response frames to waiting requests by session id. newFrame registers a
 * FrameQueue in a concurrent map, and onFrameReceived appends each arriving frame to the queue
 * with the same id. receive on that queue blocks until a last frame is present, then joins the
 * bodies of the queued frames. closeAll marks every registered queue closed and wakes its waiters
 * so they fail with HKDataFrameStackException, and detach removes a queue from the map.
 */
package com.jaltevel.smarthomeapi.core;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HKDataFrameStack {
    ConcurrentHashMap<Long, FrameQueue> frames = new ConcurrentHashMap<>();

    /**
     * Replaces any queue already registered under the same session id, so ids must be unique among
     * pending requests.
     */
    FrameQueue newFrame(long sessionId, DataFrame.MessageType messageType, int commandClass, int command) {
        FrameQueue queue = new FrameQueue(sessionId, messageType, commandClass, command);
        frames.put(sessionId, queue);

        return queue;
    }

    /**
     * Queues stay in the map after closing; each one still needs detach to be removed.
     */
    public void closeAll() {
        for(Map.Entry<Long, FrameQueue> item : frames.entrySet()) {
            if(item.getValue() != null)
                item.getValue().close();
        }
    }

    void removeFrame(FrameQueue queue) {
        frames.remove(queue.sessionId);
    }

    /**
     * Frames whose session id has no registered queue, including those of detached requests, are
     * dropped.
     */
    public void onFrameReceived(DataFrame frame) {
        FrameQueue queue = frames.get(frame.getSessionId());

        if (queue != null)
            queue.addFrame(frame);
    }

    public static class FrameQueue {
        long sessionId;
        DataFrame.MessageType messageType;
        int commandClass;
        int command;
        LinkedList<DataFrame> frames;
        /**
         * Guards frames and serves as the monitor that addFrame notifies and receive waits on.
         */
        Object lock = new Object();
        boolean closed = false;

        public FrameQueue(long sessionId, DataFrame.MessageType messageType, int commandClass, int command) {
            frames = new LinkedList<>();
            this.sessionId = sessionId;
            this.messageType = messageType;
            this.commandClass = commandClass;
            this.command = command;
        }

        /**
         * closed is set before taking the lock, and receive checks it only after leaving the lock.
         * A close during the wait therefore makes receive throw even if it built a result.
         */
        private void close() {
            closed = true;
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        /**
         * timeout is in milliseconds and is waited at most once; 0 waits until notified, as with
         * Object.wait. Frames are consumed from the head through the first last frame, and their
         * bodies are joined in arrival order. For example, with package count 3 and packages 1, 2
         * and 3 queued, all three are removed and joined. Returns null if no last frame is present
         * after the wait, or if the wait is interrupted.
         */
        public String receive(int timeout) throws HKDataFrameStackException {
            String result = null;

            try {
                synchronized (lock) {
                    if (!hasLastFrame()) {
                        lock.wait(timeout);
                    }

                    if(hasLastFrame()) {
                        Iterator<DataFrame> it = frames.iterator();
                        StringBuilder stringBuilder = new StringBuilder();

                        while (it.hasNext()) {
                            DataFrame frame = it.next();
                            stringBuilder = stringBuilder.append(frame.getMessageBody());
                            it.remove();

                            if (isLastFrame(frame)) {
                                result = stringBuilder.toString();
                                break;
                            }
                        }
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if(closed)
                throw new HKDataFrameStackException("close");

            return result;
        }

        public void detach(HKDataFrameStack stack) {
            stack.removeFrame(this);
        }

        private boolean hasLastFrame() {
            for (DataFrame frame : frames) {
                if (isLastFrame(frame))
                    return true;
            }
            return false;
        }

        /**
         * A frame ends a message when its index equals the package count, or when the count is 0
         * or 1 for a single-frame message. For example, with count 3, index 2 is not last but
         * index 3 is.
         */
        private static boolean isLastFrame(DataFrame frame) {
            return frame.getPackageNo() == frame.getPackageNumber() ||
                    frame.getPackageNumber() == 0 ||
                    frame.getPackageNumber() == 1;
        }

        public void addFrame(DataFrame frame) {
            synchronized (lock) {
                frames.add(frame);

                // Only a last frame wakes the waiter; earlier parts just accumulate.
                if (isLastFrame(frame)) {
                    lock.notifyAll();
                }
            }
        }
    }

    public static class HKDataFrameStackException extends Exception{

        public HKDataFrameStackException()
        {
            super();
        }

        public HKDataFrameStackException(String msg)
        {
            super(msg);
        }

        public HKDataFrameStackException(String msg,Throwable t)
        {
            super(msg, t);
        }

        public HKDataFrameStackException(Throwable t)
        {
            super(t);
        }
    }
}
