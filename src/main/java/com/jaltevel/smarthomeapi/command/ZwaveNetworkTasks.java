/*
 * Public entry points for Z-Wave network management. Each method builds one of the package-private
 * task classes with a fixed task name, calls execute(), and returns the Task it yields. Inclusion,
 * exclusion and stopping exclusion read through sessions that may post several messages to the
 * listener, while the failed-node calls post once.
 */
package com.jaltevel.smarthomeapi.command;

import com.jaltevel.smarthomeapi.Gateway;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.jni.Task;

public class ZwaveNetworkTasks {

    /**
     * 添加设备
     *
     * @param gateway      Gateway
     * @param mode         进入网络的时间类型
     * @param errorListener `ErrorListener`
     */
    public static Task addNode(Gateway gateway, int mode, ErrorListener errorListener) {
        // mode is passed through unchanged; AddNodeTask writes it as the request's mode field.
        return new AddNodeTask("includeNetwork", errorListener, gateway, mode).execute();
    }

    public static Task addNode(Gateway gateway, ErrorListener errorListener) {
        // Defaults to mode 5, for which AddNodeTask stops after the first parsed reply.
        return addNode(gateway, 5, errorListener);
    }

    public static Task isFailedNode(Gateway gateway, int deviceId, ErrorListener errorListener) {
        return new IsFailedNodeTask("isFailedNode()", errorListener, gateway, deviceId).execute();
    }

    /**
     * Zwave kick out child node
     */
    public static Task excludeNode(Gateway gateway, ErrorListener errorListener) {
        return new ExcludeNodeTask("excludeNode", errorListener, gateway).execute();
    }

    /**
     * Zwave failed node remove
     */
    public static Task removeFailedNode(Gateway gateway, int deviceId, ErrorListener errorListener) {
        return new RemoveFailedNodeTask("removeFailedNode()", errorListener, gateway, deviceId).execute();
    }

    /**
     * Stop exclude node
     * 停止删除子设备
     */
    public static Task stopExcludeNode(Gateway gateway, ErrorListener errorListener) {
        // Sends mode 5 on the remove command that excludeNode starts with mode 1.
        return new StopExcludeNodeTask("excludeNodeStop", errorListener, gateway).execute();
    }
}
