/*
 * Reads and writes device, gateway and user rows through the ContentResolver, matching rows by
 * gateway and device id, gateway serial, user name or room id. Each write calls notifyChange on
 * the table URI so observers of that URI can reload. Queries copy cursor columns into plain
 * records and close the cursor before returning. The single-row lookups return a new object even
 * when no row matches. clearRoomDevices chains queryDevicesByRoom into clearDevicesRoom.
 */
package com.jaltevel.smarthome.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthome.device.DeviceRecord;
import com.jaltevel.smarthome.gateway.GatewayEntry;

import java.util.ArrayList;
import java.util.List;

public class DeviceDao {
    public static DeviceRecord queryDevice(Context context, String gatewayid, int devid) {
        // The device id is passed as text because selection arguments are given as strings.
        Cursor dr = context.getContentResolver().query(DatabaseContract.DeviceTable.contentUri, null, "gatewayid =? AND devid =?", new String[] { gatewayid, "" + devid }, null);
        // A miss returns this record with default field values; if several rows match, the last
        // row read overwrites the earlier ones.
        DeviceRecord device = new DeviceRecord();
        while (dr != null && dr.moveToNext()) {
            device.dbId = dr.getInt(dr.getColumnIndex("_id"));
            device.gatewayId = dr.getString(dr.getColumnIndex("gatewayid"));
            device.devId = dr.getInt(dr.getColumnIndex("devid"));
            device.name = dr.getString(dr.getColumnIndex("name"));
            device.roomKey = dr.getString(dr.getColumnIndex("roomid"));
            device.productId = dr.getString(dr.getColumnIndex("productid"));
            device.online = dr.getInt(dr.getColumnIndex("online"));
            device.visible = dr.getInt(dr.getColumnIndex("visible"));
            device.service = dr.getString(dr.getColumnIndex("service"));

            String fav = dr.getString(dr.getColumnIndex("favorite"));
            // Any favorite text other than null, empty or 0 counts as true, e.g. "1" gives true
            // and "0" gives false.
            device.favorite = fav != null && !fav.isEmpty() && !fav.equals("0");
        }
        // Closed here so the cursor does not outlive the query.
        if (dr != null && !dr.isClosed()) {
            dr.close();
        }
        return device;
    }

    public static GatewayEntry queryGateway(Context context, String gatewayid) {
        Cursor cr = context.getContentResolver().query(DatabaseContract.GatewayTable.contentUri, null, "sn =? ", new String[]{gatewayid}, null);
        // Like queryDevice, a gateway serial with no row yields an entry with default values.
        GatewayEntry gatewayEntry = new GatewayEntry();
        while (cr != null && cr.moveToNext()) {
            gatewayEntry.sn = cr.getString(cr.getColumnIndex("sn"));
            gatewayEntry.ip = cr.getString(cr.getColumnIndex("ip"));
            gatewayEntry.port = cr.getInt(cr.getColumnIndex("port"));
            gatewayEntry.online = cr.getInt(cr.getColumnIndex("online"));
            gatewayEntry.connectId = cr.getInt(cr.getColumnIndex("connectId"));
            gatewayEntry.username = cr.getString(cr.getColumnIndex("username"));
        }
        if (cr != null && !cr.isClosed()) {
            cr.close();
        }
        return gatewayEntry;
    }

    public static void updateProfileUri(Context context, String account, String uri) {
        ContentValues values = new ContentValues();
        values.put("profileuri", uri);
        ContentResolver cr = context.getContentResolver();
        // Updates every user row whose userName equals account.
        cr.update(DatabaseContract.UserTable.contentUri, values, "userName =?", new String[]{account});
        cr.notifyChange(DatabaseContract.UserTable.contentUri, null, false);
        values.clear();
    }

    public static void updateFavorite(Context context, String gatewayid, String devid,  int isFavorite) {
        ContentValues values = new ContentValues();
        // Written as an integer, which queryDevice later reads back as text and compares with 0.
        values.put("favorite", Integer.valueOf(isFavorite));
        ContentResolver cr = context.getContentResolver();
        cr.update(DatabaseContract.DeviceTable.contentUri, values, "gatewayid =? AND devid =?", new String[] { gatewayid, devid });
        cr.notifyChange(DatabaseContract.DeviceTable.contentUri, null, false);
        values.clear();
    }

    public static void clearDevicesRoom(Context context, List<DeviceRecord> devices) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // One ContentValues is refilled and cleared on each pass; an empty list updates nothing
        // but still sends one notification.
        for (DeviceRecord device : devices) {
            values.put("roomid", "");
            contentResolver.update(DatabaseContract.DeviceTable.contentUri, values, "gatewayid =? AND devid =?", new String[]{device.gatewayId, "" + device.devId});
            values.clear();
        }
        // A single notification after all updates rather than one per device.
        contentResolver.notifyChange(DatabaseContract.DeviceTable.contentUri, null, false);
    }

    public static boolean deleteDevice(Context context, int devId) {
        boolean result = true;
        ContentResolver contentResolver = context.getContentResolver();
        // Matches on devid alone, so rows with that id under every gateway are removed; the
        // notification is sent only when at least one row was deleted.
        result = contentResolver.delete(DatabaseContract.DeviceTable.contentUri, "devid =?", new String[]{"" + devId}) > 0;
        if (result) {
            contentResolver.notifyChange(DatabaseContract.DeviceTable.contentUri, null, false);
        }
        return result;
    }

    public static boolean hasGateway(Context context, String gatewayid) {
        Cursor cr = context.getContentResolver().query(DatabaseContract.GatewayTable.contentUri, null, "sn =? ", new String[] {gatewayid}, null);
        // A null cursor counts as zero rows.
        int count = cr != null ? cr.getCount() : 0;
        if (cr != null && !cr.isClosed()) {
            cr.close();
        }
        return count > 0;
    }

    public static void clearDeviceRoom(Context context, String gatewayid, String devid) {
        ContentValues values = new ContentValues();
        // An empty roomid detaches the device from its room without deleting the row.
        values.put("roomid", "");
        ContentResolver cr = context.getContentResolver();
        cr.update(DatabaseContract.DeviceTable.contentUri, values, "gatewayid =? AND devid =?", new String[]{gatewayid, devid});
        cr.notifyChange(DatabaseContract.DeviceTable.contentUri, null, false);
        values.clear();
    }

    public static List<DeviceRecord> queryDevicesByRoom(Context context, String roomid) {
        Cursor cr = context.getContentResolver().query(DatabaseContract.DeviceTable.contentUri, null, "roomid =? ", new String[]{roomid}, null);
        List<DeviceRecord> devices = new ArrayList<>();
        while (cr != null && cr.moveToNext()) {
            // Only devid, gatewayid, name and roomid are filled; other fields of each record keep
            // their defaults.
            DeviceRecord device = new DeviceRecord();
            device.devId = cr.getInt(cr.getColumnIndex("devid"));
            device.gatewayId = cr.getString(cr.getColumnIndex("gatewayid"));
            device.name = cr.getString(cr.getColumnIndex("name"));
            device.roomKey = cr.getString(cr.getColumnIndex("roomid"));
            devices.add(device);
        }
        if (cr != null && !cr.isClosed()) {
            cr.close();
        }
        return devices;
    }

    /**
     * Detaches every device whose roomid matches exactly; the devices stay in the table with an
     * empty roomid.
     */
    public static void clearRoomDevices(Context context, String roomid) {
        List<DeviceRecord> devices = queryDevicesByRoom(context, roomid);
        clearDevicesRoom(context, devices);
    }
}
