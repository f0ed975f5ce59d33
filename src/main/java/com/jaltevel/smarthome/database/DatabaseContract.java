package com.jaltevel.smarthome.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Public URIs for the provider. Each appended path must match a pattern registered in
 * DataProvider's UriMatcher, or calls on it fail with "Unknown uri".
 */
public final class DatabaseContract {
    /**
     * The authority must equal the one passed to uriMatcher.addURI in DataProvider.
     */
    private static final Uri baseUri = Uri.parse("content://com.jaltevel.smarthome");
    public static final class RoomTable implements BaseColumns {
        public static final Uri contentUri = baseUri.buildUpon().appendPath("Room").build();
    }
    public static final class DeviceTable implements BaseColumns {
        public static final Uri contentUri = baseUri.buildUpon().appendPath("Device").build();
    }
    public static final class SceneTable implements BaseColumns {
        public static final Uri contentUri = baseUri.buildUpon().appendPath("Scene").build();
    }
    public static final class TimerSetTable implements BaseColumns {
        public static final Uri contentUri = baseUri.buildUpon().appendPath("TimerSet").build();
    }
    public static final class CameraTable implements BaseColumns {
        public static final Uri contentUri = baseUri.buildUpon().appendPath("Camera").build();
    }
    public static final class UserTable implements BaseColumns {
        public static final Uri contentUri = baseUri.buildUpon().appendPath("User").build();
    }
    public static final class GatewayTable implements BaseColumns {
        public static final Uri contentUri = baseUri.buildUpon().appendPath("Gateway").build();
    }
    /**
     * Exposes the "Log" table through the "DeviceLog" path, so the path and the table name differ.
     */
    public static final class DeviceLogTable implements BaseColumns {
        public static final Uri contentUri = baseUri.buildUpon().appendPath("DeviceLog").build();
    }
    public static final class IrControlTable implements BaseColumns {
        public static final Uri contentUri = baseUri.buildUpon().appendPath("IrControl").build();
    }

}
