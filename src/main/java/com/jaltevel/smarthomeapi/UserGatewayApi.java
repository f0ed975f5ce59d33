/*
 * Static entry points for gateway ownership and management. Each method creates its task with the
 * given callback and runs it through a new BackgroundTask.TaskStarter. Only unbindGateway and
 * bindGateway return the started Task; the other methods discard it. The nested enum supplies
 * command numbers for the user-gateway command class, as UnbindGatewayTask does with
 * GATEWAY_DEVICE_UNBIND.
 */
package com.jaltevel.smarthomeapi;

import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.BackgroundTask;
import com.jaltevel.smarthomeapi.jni.Task;

public class UserGatewayApi {
    public static Task unbindGateway(String gatewayId, UnbindCallback callback) {
        // A new starter is made on every call rather than being kept in a field.
        BackgroundTask.TaskStarter starter = new BackgroundTask.TaskStarter();
        UnbindGatewayTask task = new UnbindGatewayTask("", callback, gatewayId);
        return starter.start(task);
    }

    public static Task bindGateway(String sn, String pwd, BindCallback callback) {
        BackgroundTask.TaskStarter starter = new BackgroundTask.TaskStarter();
        BindGatewayTask task = new BindGatewayTask("", callback, sn, pwd);
        return starter.start(task);
    }

    public static void readGatewayList(ReadCallback callback) {
        BackgroundTask.TaskStarter starter = new BackgroundTask.TaskStarter();
        ReadGatewayDeviceTask task = new ReadGatewayDeviceTask("", callback);
        starter.start(task);
    }

    /**
     * Starts an UpgradeGatewayTask that carries the port, version, url, md5 and the target
     * gateway.
     */
    public static void configureGateway(Gateway gateway, int port, int version, String url, String md5, ErrorListener callback) {
        BackgroundTask.TaskStarter starter = new BackgroundTask.TaskStarter();
        UpgradeGatewayTask task = new UpgradeGatewayTask("", callback, port, version, url, md5, gateway);
        starter.start(task);
    }

    /**
     * Starts a GatewayInformationTask for the given gateway.
     */
    public static void syncGateway(Gateway gateway, ErrorListener callback) {
        BackgroundTask.TaskStarter starter = new BackgroundTask.TaskStarter();
        GatewayInformationTask task = new GatewayInformationTask("", callback, gateway);
        starter.start(task);
    }

    /**
     * Starts a ZwaveNetworkParameterTask for the given gateway.
     */
    public static void queryGateway(Gateway gateway, ErrorListener callback) {
        BackgroundTask.TaskStarter starter = new BackgroundTask.TaskStarter();
        ZwaveNetworkParameterTask task = new ZwaveNetworkParameterTask("", callback, gateway);
        starter.start(task);
    }

    /**
     * Success carries no data; the unbind reply is parsed but not passed on.
     */
    public interface UnbindCallback {
        void onSuccess();

        void onError(EnumErrorCode errorCode);
    }

    /**
     * The gateway id arrives as a single String.
     */
    public interface BindCallback {
        void onSuccess(String gatewayId);

        void onError(EnumErrorCode errorCode);
    }

    public interface ReadCallback {
        void onSuccess(String gatewaylist);

        void onError(EnumErrorCode errorCode);
    }

    /**
     * 用户网关命令
     */
    public enum UserGatewayCommandClass {

        /**
         * 查询网关.
         */
        GATEWAY_DEVICE_READ(1),

        /**
         * 绑定网关.
         */
        GATEWAY_DEVICE_BIND(2),

        /**
         * 解绑网关
         */
        GATEWAY_DEVICE_UNBIND(3);

        /**
         * The number sent as the command code; each constant has a fixed value from 1 to 3.
         */
        private int mValue;

        private UserGatewayCommandClass(int v) {
            this.mValue = v;
        }

        public int getValue() {
            return mValue;
        }
    }
}
