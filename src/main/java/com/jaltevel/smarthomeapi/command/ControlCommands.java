/*
 * Static entry points that turn device control requests into background tasks on a gateway: RGBW
 * color, IR library item, dimmer level, IR code download, on/off switch and service status query.
 * Each method first checks its inputs and, if the gateway is null, calls the callback's onError
 * with ERR_COMMAND_NOT_SUPPORTED right away on the caller's thread. Otherwise it builds the
 * matching task with the caller's ids and values and calls execute. The task then reports the
 * gateway reply or error through that same ErrorListener.
 */
package com.jaltevel.smarthomeapi.command;

import com.jaltevel.smarthomeapi.Gateway;
import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.services.Service;

/**
 * 各类设备操作命令
 *
 */
public class ControlCommands {

    /**
     *
     * RGB控制
     * @param serviceId 控制目标设备serviceId
     *
     */
    public static void setSwitchColor(Gateway gateway, int deviceId, int serviceId, int red, int green, int blue, int white, ErrorListener callback) {
        if (gateway==null){
            callback.onError(EnumErrorCode.ERR_COMMAND_NOT_SUPPORTED);
        } else {
            // The color, IR item, dimmer and switch tasks all get the task name "switchSet", so
            // the name alone does not tell them apart.
            new SwitchColorSetTask("switchSet", callback, deviceId, serviceId, red, green, blue, white, gateway).execute();
        }
    }


    /**
     * 设置红外转发器
     *
     * @param deviceId 目标设备ID
     * @param serviceId 控制目标设备serviceId
     * @param itemId 控制按键命令
     */
    public static void setIrLibraryItem(Gateway gateway, int deviceId, int serviceId, int seq, int itemId, int vg1, ErrorListener callback) {
        if (gateway==null){
            callback.onError(EnumErrorCode.ERR_COMMAND_NOT_SUPPORTED);
        } else {
            // seq comes before itemId both here and in the IrLibraryItemTask constructor. Both are
            // int, so swapping them would still compile but would send each value under the wrong
            // key.
            new IrLibraryItemTask("switchSet", callback, deviceId, serviceId, seq, itemId, vg1, gateway).execute();
        }
    }

    /**
     * 调光控制
     *
     * @param deviceId 目标设备ID
     * @param serviceId 控制目标设备serviceId
     * @param level 调光值
     */
    public static void setDimmerLevel(Gateway gateway, int deviceId, int serviceId,int level, int duration, ErrorListener callback) {
        if (gateway==null){
            callback.onError(EnumErrorCode.ERR_COMMAND_NOT_SUPPORTED);
        } else {
            new DimmerLevelSetTask("switchSet", callback, deviceId, serviceId, level, duration, gateway).execute();
        }
    }

    /**
     * Downloads an IR code set: the url is passed on unchanged and sent under the "url" key. A
     * null gateway gets the same immediate ERR_COMMAND_NOT_SUPPORTED as the other commands.
     */
    public static void downloadIrCode(Gateway gateway, int deviceId, int serviceId, String url, ErrorListener callback) {
        if (gateway==null){
            callback.onError(EnumErrorCode.ERR_COMMAND_NOT_SUPPORTED);
        } else {
            new DownloadIrCodeTask("downloadIRCode", callback, deviceId, serviceId,url ,gateway).execute();
        }
    }

    /**
     * 开关指令
     *
     * @param deviceId 目标设备ID
     * @param serviceId 控制目标设备serviceId
     * @param status  开关状态
     *
     */
    public static void setSwitch(Gateway gateway, int deviceId, int serviceId, boolean status, ErrorListener callback) {
        if (gateway==null){
            callback.onError(EnumErrorCode.ERR_COMMAND_NOT_SUPPORTED);
        } else {
            new SwitchSetTask("switchSet", callback, deviceId, serviceId, status, gateway).execute();
        }
    }


    /**
     * 查询服务状态
     *
     * @param service 目标服务
     *
     */
    public static void queryService(Gateway gateway,Service service, ErrorListener callback) {
        // A null service is rejected as well, because the task reads the device id, service id and
        // command class from it.
        if (gateway==null || service==null){
            callback.onError(EnumErrorCode.ERR_COMMAND_NOT_SUPPORTED);
        } else {
            // The task is named after the runtime class of the service, e.g. a subclass's fully
            // qualified name, not a fixed string.
            new ServiceQueryTask(service.getClass().getName(), callback, service, gateway).execute();
        }
    }
}
