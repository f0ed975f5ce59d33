/*
 * Catches exceptions that no thread handles, shows a toast, gathers package and build details, and
 * posts them with the stack trace to a server before the process ends. init must run first: it
 * saves the context that the toast and the package lookup use, keeps the previous default handler
 * and installs the single shared instance. On a crash, uncaughtException calls handleException.
 * That method fills deviceInfo and the version fields through collectDeviceInfo, and only then
 * calls saveCrashInfo, which reads them to build and upload the report. A null throwable goes to
 * the previous handler when one exists.
 */
package com.jaltevel.smarthome.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.jaltevel.irapi.http.IrHttpClient;
import com.jaltevel.smarthomeapi.ServerSettings;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException 处理类,当程序发生 Uncaught异常的时候有该类来接管程序,并上传错误报告
 */  
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /** 用来存储设备信息 **/
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    //用于格式化日期
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    /**
     * Filled by collectDeviceInfo and read by saveCrashInfo, so collection must come before the
     * report is built.
     */
    private PackageInfo packageInfo;
    private String versionName; //版本名
    private String versionCode; //版本号
    /**
     * The handler that was installed before init; it receives the throwable only when
     * handleException declines it.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Set by init and read by ToastThread and collectDeviceInfo; it is null until init runs.
     */
    Context context;
    /**
     * Created eagerly when the class loads, so getInstance returns this same object on every call.
     */
    private static CrashHandler INSTANCE = new CrashHandler();

    private CrashHandler() {

    }

    /**
     * 获取CrashHandler单例对象
     * @return CrashHandler对象
     */
    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 异常上传到服务器
     */
    private void uploadException(String appName, String clientType, String exceptionText) {
        // Three form fields go to the server: the package description, a one-line client summary
        // and the full report text.
        HashMap<String, Object> exceptionMap = new HashMap<>();
        exceptionMap.put("appName", appName);
        exceptionMap.put("clientType", clientType);
        exceptionMap.put("exceptionText", exceptionText);
        // The URL is the IR server base from ServerSettings with the exception path appended; the
        // outcome only reaches UploadCallback, which logs it.
        IrHttpClient.getInstance().postForm(ServerSettings.getIrServer() + "cloud_platform_doorbell/user/exceptioninfo", exceptionMap,
                new UploadCallback(this));
    }

    /**
     * 初始化,获取系统默认的异常处理器
     */
    public void init(Context context) {
        this.context = context;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Replaces the process-wide default, so every thread without its own handler now reports
        // here.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Uncaught 异常处理,当Uncaught异常发生时会转入该函数处理
     */
    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        // handleException returns false only for a null throwable; if there is also no previous
        // handler, control falls to the else branch and the process still ends.
        if (!handleException(ex) && defaultHandler != null) {
            // 如果 自定义的没处理则让系统默认的异常处理器去处理
            defaultHandler.uncaughtException(t, ex);
        } else {
            try {
                // Waits three seconds so the toast thread and the upload get time to run before
                // the process is killed.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // 退出程序
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }

    /**
     * 自定义异常处理,收集异常信息并上传到服务器
     *
     * @param ex 参数为空时返回false
     * @return true 处理该异常, false 不处理该异常
     */
    private boolean handleException(Throwable ex) {
        Log.v("CrashHandler", "出现异常错误");
        if (ex == null) {
            return false;
        }
        // The toast is shown from its own thread because it needs a Looper, which ToastThread
        // prepares.
        new ToastThread(this).start();
        // 获取设备参数
        collectDeviceInfo(context);
        // 上传异常信息
        saveCrashInfo(ex);
        return true;
    }



    /**
     * 汇总异常信息并上传到服务器
     *
     * @return 始终为 null
     */
    private String saveCrashInfo(Throwable ex) {
        // Report layout is one key=value line per deviceInfo entry ending in CRLF, followed by the
        // trace text, e.g. a line versionCode=12 and then the stack trace.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key).append("=").append(value).append("\r\n");
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // Walks the cause chain and prints each cause's own trace as well, so nested causes appear
        // again after the top-level trace.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        String phoneModel = android.os.Build.BRAND;
        System.currentTimeMillis();
        String time = formatter.format(new Date());
        // A summary of the brand, the crash time formatted as dash-separated year to second, and
        // the two version fields; the version fields stay null if the package lookup never set
        // them.
        String clientType = "android ,Phone model :" + phoneModel + ",time:" + time + ",versionName:" + versionName + ",versionCode:" + versionCode;
        uploadException(packageInfo.toString(), clientType, sb.toString());
        Log.v("cao", "错误代码上传到服务器参数 pi：" + packageInfo.toString() + ",clientType:" + clientType + " \n,result:" + result);
        return null;
    }

    /**
     * 收集设备参数信息
     */
    private void collectDeviceInfo(Context context) {
        Log.v("CrashHandler", "收集设备参数信息 collectDeviceInfo");
        try {
            PackageManager pm = context.getPackageManager();
            // Stores the package info in the field that saveCrashInfo later reads; a missing
            // package is only printed and leaves the earlier values in place.
            packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                // A missing versionName is stored as the text null, so this map entry never holds
                // a Java null.
                versionName = packageInfo.versionName == null ? "null" : packageInfo.versionName;
                versionCode = packageInfo.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
                Log.v("CrashHandler", "PackageManager:" + pm + ",PackageInfo:" + packageInfo + ",versionName:" + versionName + ",versionCode:" + versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Copies each field declared on Build, such as the brand and model, into deviceInfo by
        // reflection; get ignores its argument for static fields, and a field that fails is
        // printed and skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get("").toString());
                Log.v("CrashHandler", field.getName() + ":" + field.get(""));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

}
