package com.jaltevel.smarthomeapi.command;

import com.jaltevel.smarthomeapi.Gateway;
import com.jaltevel.smarthomeapi.HKSmarthomeException;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.Task;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 场景命令
 *
 */
public class SceneCommands {

    /**
     * Despite the name, SceneListTask sends the query operation with an empty JSON object.
     */
    public static void listScenes(Gateway gateway, SceneListCallback callback){
        Task task = new SceneListTask("add rom", callback, gateway).execute();
    }

    /**
     * SceneQueryTask sends the list operation with the raw scene id as the parameter.
     */
    public static void getScene(Gateway gateway, String sceneId, final SceneQueryCallback callback)  {
        Task task = new SceneQueryTask("add rom", callback, gateway, sceneId).execute();
    }

    /**
     * QueryStatusTask is given the IrCodeCallback type; its code is not among these files.
     */
    public static void executeScene(Gateway gateway, String sceneId, IrCodeCallback callback) {
        Task task = new QueryStatusTask("add rom", callback, gateway, sceneId).execute();
    }

    public static void editScene(Gateway gateway, String sceneId, SceneEditCallback callback) {
        Task task = new QueryInfoTask("add rom", callback, gateway, sceneId).execute();
    }

    /**
     * SceneActionTask sends the run operation, so removal here goes out as a run request, not
     * deleteOp.
     */
    public static void removeScene(Gateway gateway, String sceneId, final SceneRemoveCallback callback) {
        Task task = new SceneActionTask("add rom", callback, gateway, sceneId).execute();
    }



    /**
     * All callback interfaces share the same two methods, which keeps task code alike across scene
     * calls.
     */
    public interface IrCodeCallback {
        void onError(EnumErrorCode enumErrorCode);
        void onSuccess(String rsp);
    }


    public interface SceneListCallback {
        void onError(EnumErrorCode enumErrorCode);
        void onSuccess(String rsp);
    }

    public interface SceneQueryCallback {
        void onError(EnumErrorCode enumErrorCode);
        void onSuccess(String rsp);
    }

    public interface SceneRemoveCallback {
        void onError(EnumErrorCode enumErrorCode);
        void onSuccess(String rsp);
    }

    public interface SceneEditCallback {
        void onError(EnumErrorCode enumErrorCode);
        void onSuccess(String rsp);
    }


    /**
     * Operation codes for the scene command class; they are public and non-final, so any caller
     * can reassign them and change what each helper sends.
     */
    public static class SceneRequests {
        public static int queryOp = 1;
        public static int listOp = 2;
        public static int runOp = 3;
        public static int addOp = 4;
        public static int deleteOp = 5;
        public static int editOp = 6;

        /**
         * Sends the caller's param string unchanged.
         */
        static String sendQuery(Gateway gateway, String param) throws HKSmarthomeException {
            return gateway.getClient().sendCommand(
                    gateway.getSn(),
                    EnumCommandClass.COMMAND_CLASS_SCENE.getValue(),
                    queryOp, param, 5);
        }

        /**
         * The param is sent as given; SceneQueryTask passes a bare scene id, not JSON.
         */
        static String sendList(Gateway gateway, String param) throws HKSmarthomeException {
            return gateway.getClient().sendCommand(
                    gateway.getSn(),
                    EnumCommandClass.COMMAND_CLASS_SCENE.getValue(),
                    listOp, param, 5);
        }

        static String sendRun(Gateway gateway, String param) throws HKSmarthomeException {
            return gateway.getClient().sendCommand(
                    gateway.getSn(),
                    EnumCommandClass.COMMAND_CLASS_SCENE.getValue(),
                    runOp, param, 5);
        }

        /**
         * Wraps the param as {"id":param}, so the body is JSON even when the id is a plain string.
         */
        static String sendAdd(Gateway gateway, String param) throws HKSmarthomeException {
            JSONObject j = new JSONObject();
            try {
                j.put("id", param);
            } catch (JSONException e1) {
                e1.printStackTrace();
                // A JSON failure surfaces as ERR_DATA_PARAM_ERR, not ERR_DATA_JSON_ERR as in the
                // control tasks.
                throw new HKSmarthomeException(EnumErrorCode.ERR_DATA_PARAM_ERR);
            }

            return gateway.getClient().sendCommand(
                    gateway.getSn(),
                    EnumCommandClass.COMMAND_CLASS_SCENE.getValue(),
                    addOp, j.toString(), 5);
        }

        /**
         * Same {"id":param} wrapping as sendAdd, with deleteOp as the operation.
         */
        static String sendDelete(Gateway gateway, String param) throws HKSmarthomeException {
            JSONObject j = new JSONObject();
            try {
                j.put("id", param);
            } catch (JSONException e1) {
                e1.printStackTrace();
                throw new HKSmarthomeException(EnumErrorCode.ERR_DATA_PARAM_ERR);
            }
            return gateway.getClient().sendCommand(
                    gateway.getSn(),
                    EnumCommandClass.COMMAND_CLASS_SCENE.getValue(),
                    deleteOp, j.toString(), 5);
        }

    }
}
