/*
 * Gateway-level device commands: read device data, update a device's name, room and visibility,
 * and send raw Z-Wave data. Each method builds its task and executes it at once; only readDevice
 * returns the executed Task to the caller.
 */
package com.jaltevel.smarthomeapi.command;

import com.jaltevel.smarthomeapi.Gateway;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.jni.Task;

/**
 * 网关/设备命令
 *
 */
public class DeviceCommands {

    private static Task readDeviceById(Gateway gateway, long deviceId,final ErrorListener callback) {
        return new ReadDeviceTask("read device", callback, gateway, deviceId).execute();
    }

    /**
     * 读网关设备，暂时未设置deviceId
     */
    public static Task  readDevice(Gateway gateway,final ErrorListener callback){
        // Always asks for id 0, which ReadDeviceTask sends as {"id":0}.
        return readDeviceById(gateway, 0,callback);
    }

    /**
     * 更新设备
     */
    public  static void updateDevice(Gateway gateway, int deviceId, String name, long roomId, boolean visible, final ErrorListener callback){

        Task task = new UpdateDeviceTask("updateDevice",callback,deviceId,name,roomId,visible,gateway).execute();
    }

    /**
     * 其他设备特殊选项
     * @param deviceId 设备ID
     * @param data 数据, 如果为null，发送{0, 0}
     * @param waitflag 是否等待反馈，用于控制是否需要等待回调
     */
    public static void sendZwaveData(Gateway gateway, int deviceId,byte[] data, boolean waitflag,final ErrorListener callback) {
        // The task constructor takes data before deviceId, unlike the order of this method's
        // parameters.
        new ZwaveSendDataTask("optionZwaveSendData",callback,data,deviceId,waitflag,gateway).execute();
    }
}
