/*
 * Static helpers for a smart-home Android app: dp-to-pixel conversion, dialog sizing, network and
 * Wi-Fi checks, timestamp comparison, icon lookup and lookups in a device's JSON list of services.
 * The service lookups share one path: Gson turns the JSON string into a list of Services, which is
 * scanned in order for an entry whose service key matches. The Wi-Fi channel lookup finds the
 * connected access point among the scan results and converts its frequency through a fixed table.
 * No state is kept between calls.
 */
package com.jaltevel.smarthome.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltevel.hankhome.R;
import com.jaltevel.irapi.http.vo.ir.IrAirData;
import com.jaltevel.irapi.http.vo.ir.Param;
import com.jaltevel.irapi.http.vo.ir.Services;
import com.jaltevel.smarthome.device.DeviceRecord;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommonUtils {

    /**
     * Char 型转大写，只转换a-z之间的字符
     */
    private static char toUpperChar(char a) {
        // Only ASCII a-z are changed; accented or other characters come back as they were.
        if (a >= 'a' && a <= 'z') {
            // Clearing bit 0x20 turns a lowercase ASCII letter into uppercase, e.g. 'c' (0x63) &
            // 0x5F = 0x43, which is 'C'.
            a = (char) (a & 0x5F);
        }
        return a;
    }

    /**
     * Scales by the screen density and adds 0.5 but does not truncate, so with density 2.0, 10 dp
     * gives 20.5 rather than a whole pixel count.
     */
    public static double dpToPx(Context context, double dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dpValue * scale + 0.5f;
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel: with density 2.0, 10.3 dp gives 20.6
     * + 0.5 = 21.1, which becomes 21.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns the service id of the first entry whose key matches and whose param is present; a
     * matching entry with a null param is skipped. Returns -100 when nothing qualifies.
     */
    public static int getServiceId(final String services, int key) {
        int currentId = -100;
        List<Services> servicesArray = new com.google.gson.Gson().fromJson(services, new ServicesListToken().getType());
        for (Services service : servicesArray) {
            if (service.getParam() != null) {
                if (key == service.getServicekey()) {
                    currentId = service.getServiceid();
                    return currentId;
                }
            }
        }
        return currentId;
    }

    /**
     * Returns the first candidate in ids that no item in irAirDataList uses as its item id, trying
     * candidates in array order. For example, ids {5, 6, 7} with items using 5 and 7 returns 6. If
     * every candidate is taken, ids[0] is returned even though it is in use, so ids needs at least
     * one element.
     */
    public static int findUnusedItemId(List<IrAirData> irAirDataList, final int[] ids) {
        int id;
        boolean isReUsed;
        for (int i = 0, count = ids.length; i < count; i++) {
            id = ids[i];
            isReUsed = false;
            for (IrAirData irAirData : irAirDataList) {
                if (id == irAirData.getItemid()) {
                    isReUsed = true;
                }
            }
            if (!isReUsed) {
                return id;
            }
        }
        return ids[0];
    }


    /**
     * Gives lowercase hex without zero padding, and negatives show their two's-complement form:
     * 255 gives 0xff and -1 gives 0xffffffff.
     */
    public static String toHexString(int value) {
        return "0x" + Integer.toHexString(value);
    }


    /*
* Get paramid
*/
    private static String getParamIdByKey(DeviceRecord device, int key) {
        // Takes the first service whose key matches and whose param id is non-empty, and passes
        // over matching entries without a usable id. All whitespace is stripped from the id, so "
        // 1 2 " becomes "12". Returns an empty string when no entry qualifies.
        List<Services> servicesArray = parseServices(device.service);
        for (Services service : servicesArray) {
            if (service.getServicekey() == key) {
                Param p = service.getParam();
                if (null != p && !TextUtils.isEmpty(p.getId())) {
                    return p.getId().replaceAll("\\s+", "");
                }
            }
        }
        return "";
    }


    /**
     * Uses the command class's numeric value as the service key.
     */
    public static String getParamId(DeviceRecord device, EnumCommandClass commandClass) {
        return getParamIdByKey(device, commandClass.getValue());
    }

    /**
     * Sizes the dialog as fractions of the display size; a percent of 0 leaves that dimension at
     * the dialog's current value. For example, a display 1080 pixels wide with widthPercent 0.8
     * gives a width of 864. The changed attributes only take effect once written back with
     * setAttributes, and the gravity is then applied to the same window.
     */
    public static void setDialogLayout(Activity activity, Dialog dialog, float widthPercent, float heightPercent, int gravity) {
        Display display = activity.getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值
        Point point = new Point();
        display.getSize(point);

        if (heightPercent != 0) {
            p.height = (int) (point.y * heightPercent);    //高度设置为屏幕的  ;
        }

        if (widthPercent != 0) {
            p.width = (int) (point.x * widthPercent);    //宽度设置为屏幕的  ;
        }

        dialog.getWindow().setAttributes(p); //设置生效
        dialog.getWindow().setGravity(gravity);
    }

    /**
     * 判断wifi是否已连接
     */
    public static boolean isWifiConnected(Context context) {
        // Checks only the Wi-Fi network entry, so a phone online through mobile data alone gets
        // false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetworkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * checking SSID or password whether is letters or digits
     *
     * @param ssid
     * @return
     */
    public static boolean isAlphanumeric(final String ssid) {
        // Only ASCII digits and letters pass; spaces, punctuation and non-ASCII characters fail.
        // An empty string passes, because the loop never runs.
        final String reference_ssid = "0123456789"
                + "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        int count = ssid.length();
        for (int i = 0; i < count; i++) {
            if (reference_ssid.indexOf(ssid.charAt(i)) == -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when currentTime is strictly before singletonTime in the yyyy-MM-dd HH:mm:ss
     * pattern; equal times give false.
     */
    public static boolean isEarlierTime(String currentTime, String singletonTime) {
        return isEarlierThan("yyyy-MM-dd HH:mm:ss", currentTime, singletonTime);
    }

    private static boolean isEarlierThan(String dateFormat, String currentTime, String singletonTime) {
        boolean flag = false;
        // A new formatter is made on each call, so concurrent callers never share one instance.
        SimpleDateFormat dft = new SimpleDateFormat(dateFormat, Locale.getDefault());

        try {
            Date date1 = dft.parse(currentTime);
            Date date2 = dft.parse(singletonTime);
            long dif = date1.getTime() - date2.getTime();
            if (dif < 0) {
                flag = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * calculate WiFi channel using frequency
     */
    private static int frequencyToChannel(int freq) {
        // Follows the standard Wi-Fi channel plan. In 2.4 GHz, channels 1 to 13 are 5 MHz apart
        // starting at 2412, so 2437 gives 6, and channel 14 sits alone at 2484. In 5 GHz only
        // channels 149 to 165 are listed. Any other frequency gives -1.
        switch (freq) {
            case 2412:
                return 1;
            case 2417:
                return 2;
            case 2422:
                return 3;
            case 2427:
                return 4;
            case 2432:
                return 5;
            case 2437:
                return 6;
            case 2442:
                return 7;
            case 2447:
                return 8;
            case 2452:
                return 9;
            case 2457:
                return 10;
            case 2462:
                return 11;
            case 2467:
                return 12;
            case 2472:
                return 13;
            case 2484:
                return 14;
            case 5745:
                return 149;
            case 5765:
                return 153;
            case 5785:
                return 157;
            case 5805:
                return 161;
            case 5825:
                return 165;
        }
        return -1;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    /**
     * Get services ID
     */
    public static int getServiceIdByClass(DeviceRecord zwaveNode, EnumCommandClass command) {
        // Unlike getServiceId, entries match on key alone without checking their param, and the
        // result is 0 rather than -100 when nothing matches.
        List<Services> services = parseServices(zwaveNode.service);
        int sid = 0;
        for (Services s : services) {
            if (s.getServicekey() == command.getValue()) {
                sid = s.getServiceid();
                break;
            }
        }
        return sid;
    }

    public static List<Services> parseServices(String servicesJson) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // The type token carries the generic List of Services type to Gson, which a plain class
        // literal cannot express.
        Type type = new ServicesListTypeToken().getType();
        return gson.fromJson(servicesJson, type);
    }

    /**
     * get the WiFi channel of the AP the phone is connected to
     * @param context app context
     */
    public static int getWifiChannel(Context context) {
        // Finds the connected access point among the last scan results, matching BSSID and SSID
        // case-insensitively, and converts its frequency to a channel.
        WifiManager wifiManager = null;
        wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);

        WifiInfo currentAPInfo = wifiManager.getConnectionInfo();
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults != null && scanResults.size() != 0) {
            for (ScanResult result : scanResults) {
                // The connection info's SSID is cut by its first and last character, the double
                // quotes Android puts around a readable SSID, before it is compared with the scan
                // result's bare SSID.
                if (result.BSSID.equalsIgnoreCase(currentAPInfo.getBSSID())
                        && result.SSID.equalsIgnoreCase(currentAPInfo.getSSID().substring(1, currentAPInfo.getSSID().length() - 1))) {
                    return frequencyToChannel(result.frequency);
                }
            }
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Reached only when there are no scan results; on API 21 and up the frequency is read
            // straight from the connection info. If scan results exist but none matches, this
            // fallback is not used and -1 is returned.
            DebugLog.logError("Frequency = " + currentAPInfo.getFrequency());
            return frequencyToChannel(currentAPInfo.getFrequency());
        }

        return -1;
    }

    public static JsonObject parseJsonObject(String json) {
        // Throws if the text parses to something other than a JSON object, such as a JSON array.
        return new JsonParser().parse(json).getAsJsonObject();
    }

    /**
     * Matching is exact and case-sensitive, and any format not listed gets the default icon.
     */
    public static int getDeviceIconRes(String format) {
        int resId;
        switch (format) {
            case "520_3"://数字信号开关
                resId = R.drawable.ic_dev_kaiguan_close;
                break;
            case "520_4":
                resId = R.drawable.ic_yansekongzhi;
                break;
            case "520_5"://插座
                resId = R.drawable.ic_dev_chazuo_close;
                break;
            case "520_6":
                resId = R.drawable.ic_dev_duoheyi;
                break;
            case "520_7"://红外
                resId = R.drawable.ic_ir_off;
                break;
            case "520_8"://门
                resId = R.drawable.ic_dev_menci_close;
                break;
            case "520_9":
                resId = R.drawable.ic_dev_qingjing_close;
                break;
            case "520_10"://区域开关
                resId = R.drawable.ic_dev_kaiguan_ougui_close;
                break;
            case "520_11"://情景控制器
                resId = R.drawable.sijianqingjing;
                break;
            case "606_14"://窗帘电机
                resId = R.drawable.ic_chuanglian;
                break;
            case "520_15"://漏水
                resId = R.drawable.wateroff;
                break;
            case "520_14":
                resId = R.drawable.alarmoff;
                break;
            default:
                resId = R.drawable.heart_off;
                break;
        }
        return resId;
    }


    /**
     * Looks at the active network of any type. Returns true only when it reports connected and its
     * state is CONNECTED, and false when there is no connectivity service or no active network.
     */
    @SuppressWarnings("all")
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnectivityManager != null) {
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isConnected() && mNetworkInfo.getState() == NetworkInfo.State.CONNECTED;
            }
        }
        return false;
    }

    /**
     * 首字母大写
     */
    public static String capitalize(String name) {
        // Only the first character goes through toUpperChar, so only a leading ASCII a-z changes.
        // Index 0 is read, so name must have at least one character.
        char temp[] = name.toCharArray();
        temp[0] = toUpperChar(temp[0]);
        return String.valueOf(temp);
    }
}
