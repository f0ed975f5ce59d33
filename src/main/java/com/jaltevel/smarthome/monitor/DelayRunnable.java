package com.jaltevel.smarthome.monitor;

/**
 * Sleeps for 100 ms on the thread that runs it, then starts the detail's stream.
 */
class DelayRunnable implements Runnable {

    final FragmentCameraDetail detail;

    DelayRunnable(FragmentCameraDetail frg) {
        this.detail = frg;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(100);
        } catch (Exception ignored) {
        }
        detail.startStream();
    }
}
