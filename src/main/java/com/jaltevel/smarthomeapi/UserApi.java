/*
 * Static entry points for account actions. Each method builds a task with the caller's callback
 * and inputs, then returns the Task that its execute call yields.
 */
package com.jaltevel.smarthomeapi;

import com.jaltevel.smarthomeapi.callback.ErrorListener;
import com.jaltevel.smarthomeapi.enums.EnumErrorCode;
import com.jaltevel.smarthomeapi.jni.Task;

public class UserApi {

    public static Task logout(LogoutCallback callback) {
        LogoutTask task = new LogoutTask("logout", callback);
        return task.execute();
    }

    /**
     * LogoutCallback and ApiCallback have the same shape but are separate types, so one cannot be
     * passed where the other is expected.
     */
    public interface LogoutCallback {
        void onError(EnumErrorCode errorCode);

        void onSuccess(String data);
    }

    public interface ApiCallback {
        void onError(EnumErrorCode errorCode);

        void onSuccess(String data);
    }

    public static Task register(String username, ApiCallback callback) {
        ForgetPasswordTask task = new ForgetPasswordTask("regist", callback, username);
        return task.execute();
    }

    public static Task login(String username, String password, ErrorListener errorListener) {
        LoginTask task = new LoginTask("login", errorListener, username, password);

        return task.execute();
    }

    public static Task updateUserInfo(String nickname, String mobile, String newPassword, ErrorListener callback) {
        // The task takes mobile before nickname, the reverse of this method's parameter order.
        UpdateUserInfoTask task = new UpdateUserInfoTask("updateInfo", callback, mobile, nickname, newPassword);
        return task.execute();
    }

    public static Task registerDetailed(String username, String password, String nickname, String mobile, ErrorListener callback) {
        // Arguments reach the task as username, password, mobile, nickname, so here too mobile
        // comes before nickname.
        RegisterTask registerTask = new RegisterTask("regist", callback, username, password, mobile, nickname);
        return registerTask.execute();
    }
}
