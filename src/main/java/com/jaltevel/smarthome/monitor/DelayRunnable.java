package com.jaltevel.smarthome.monitor;

/**
 * Only sleeps for 100 ms on the thread that runs it. The detail reference is held but not used.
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
    }
}
