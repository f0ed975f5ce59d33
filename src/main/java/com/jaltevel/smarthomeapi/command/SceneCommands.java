/*
 * Static scene commands (list, add, run, edit, remove). Each one creates the task for its
 * operation, executes it, and gives the result to a callback type specific to that operation. The
 * nested SceneRequests class holds the scene operation codes. Its send methods call the gateway
 * client under the scene command class; the tasks use these methods to build and send their
 * requests.
 */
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
     * SceneListTask sends the list operation with an empty JSON object.
     */
    public static void listScenes(Gateway gateway, SceneListCallback callback){
        // Every scene task here is given the same name "add rom", whatever its operation.
        Task task = new SceneListTask("add rom", callback, gateway).execute();
    }

    /**
     * SceneAddTask sends the add operation with the scene JSON as the raw parameter.
     */
    public static void addScene(Gateway gateway, String sceneId, final AddCallback callback)  {
        Task task = new SceneAddTask("add rom", callback, gateway, sceneId).execute();
    }

    /**
     * SceneRunTask sends the run operation with the scene id wrapped as {"id":...}.
     */
    public static void executeScene(Gateway gateway, String sceneId, RunCallback callback) {
        Task task = new SceneRunTask("add rom", callback, gateway, sceneId).execute();
    }

    /**
     * Edits a scene by handing the scene string and a SceneEditCallback to SceneEditTask.
     */
    public static void editScene(Gateway gateway, String sceneId, SceneEditCallback callback) {
        Task task = new SceneEditTask("add rom", callback, gateway, sceneId).execute();
    }

    /**
     * SceneRemoveTask sends the delete operation with the bare scene id as the body.
     */
    public static void removeScene(Gateway gateway, String sceneId, final SceneRemoveCallback callback) {
        Task task = new SceneRemoveTask("add rom", callback, gateway, sceneId).execute();
    }



    /**
     * The five callback interfaces below declare the same two methods. They are separate types, so
     * each scene operation has its own callback type.
     */
    public interface RunCallback {
        void onError(EnumErrorCode enumErrorCode);
        void onSuccess(String rsp);
    }


    public interface SceneListCallback {
        void onError(EnumErrorCode enumErrorCode);
        void onSuccess(String rsp);
    }

    public interface AddCallback {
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
     * Request helpers shared by the scene tasks. Each one sends to the gateway's serial number
     * under COMMAND_CLASS_SCENE, with 5 as the last argument.
     */
    public static class SceneRequests {
        /**
         * Operation codes passed as the operation argument of sendCommand. They are public, static
         * and not final, so reassigning one changes what every later request of that kind sends.
         */
        public static int listOp = 1;
        public static int addOp = 2;
        public static int deleteOp = 3;
        public static int updateOp = 4;
        public static int runOp = 5;
        public static int editOp = 6;

        static String sendList(Gateway gateway, String param) throws HKSmarthomeException {
            // Sends the param unchanged; SceneListTask passes "{}".
            return gateway.getClient().sendCommand(
                    gateway.getSn(),
                    EnumCommandClass.COMMAND_CLASS_SCENE.getValue(),
                    listOp, param, 5);
        }

        /**
         * The param is sent as given; SceneAddTask passes the scene JSON.
         */
        static String sendAdd(Gateway gateway, String param) throws HKSmarthomeException {
            return gateway.getClient().sendCommand(
                    gateway.getSn(),
                    EnumCommandClass.COMMAND_CLASS_SCENE.getValue(),
                    addOp, param, 5);
        }

        /**
         * Sends the param exactly as given, without wrapping it in JSON.
         */
        static String sendDelete(Gateway gateway, String param) throws HKSmarthomeException {
            return gateway.getClient().sendCommand(
                    gateway.getSn(),
                    EnumCommandClass.COMMAND_CLASS_SCENE.getValue(),
                    deleteOp, param, 5);
        }

        static String sendUpdate(Gateway gateway, String param) throws HKSmarthomeException {
            // Wraps the id as a JSON string value: param "12" becomes {"id":"12"}, with the id in
            // quotes.
            JSONObject j = new JSONObject();
            try {
                j.put("id", param);
            } catch (JSONException e1) {
                e1.printStackTrace();
                // A JSONException is turned into HKSmarthomeException with ERR_DATA_PARAM_ERR, so
                // callers catch a single exception type.
                throw new HKSmarthomeException(EnumErrorCode.ERR_DATA_PARAM_ERR);
            }

            return gateway.getClient().sendCommand(
                    gateway.getSn(),
                    EnumCommandClass.COMMAND_CLASS_SCENE.getValue(),
                    updateOp, j.toString(), 5);
        }

        /**
         * Same {"id":param} wrapping as sendUpdate, with runOp as the operation.
         */
        static String sendRun(Gateway gateway, String param) throws HKSmarthomeException {
            JSONObject j = new JSONObject();
            try {
                // For param "7" the run request body is {"id":"7"}.
                j.put("id", param);
            } catch (JSONException e1) {
                e1.printStackTrace();
                throw new HKSmarthomeException(EnumErrorCode.ERR_DATA_PARAM_ERR);
            }
            return gateway.getClient().sendCommand(
                    gateway.getSn(),
                    EnumCommandClass.COMMAND_CLASS_SCENE.getValue(),
                    runOp, j.toString(), 5);
        }

    }
}
