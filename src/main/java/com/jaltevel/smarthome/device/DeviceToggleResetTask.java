/*
 * Timeout task: if the toggle is still pending when it runs, it resets the circle to 0 and clears
 * pending so clicks work again.
 */
package com.jaltevel.smarthome.device;

/**
 * 超时后若仍在等待则复位开关状态
 */
class DeviceToggleResetTask implements Runnable {
    final DeviceToggleClickListener outer;

    DeviceToggleResetTask(DeviceToggleClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.holder.pending) {
            outer.holder.circleView.setValueAnimated(0f);
            outer.holder.pending = false;
        }
    }
}
