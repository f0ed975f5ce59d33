package com.jaltevel.smarthome.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.jaltevel.smarthome.helper.DebugLog;

public class DataProvider extends ContentProvider {
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;
    private static final UriMatcher uriMatcher;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.jaltevel.smarthome","Room",1);
        uriMatcher.addURI("com.jaltevel.smarthome","Room/*",2);
        uriMatcher.addURI("com.jaltevel.smarthome","Device",3);
        uriMatcher.addURI("com.jaltevel.smarthome","Device/*",4);
        uriMatcher.addURI("com.jaltevel.smarthome","TimerSet",5);
        uriMatcher.addURI("com.jaltevel.smarthome","TimerSet/*",6);
        uriMatcher.addURI("com.jaltevel.smarthome","User",7);
        uriMatcher.addURI("com.jaltevel.smarthome","User/*",8);
        uriMatcher.addURI("com.jaltevel.smarthome","Gateway",9);
        uriMatcher.addURI("com.jaltevel.smarthome","Gateway/*",10);
        // The URI path is "DeviceLog" while the table created for it is named "Log"; the mapping
        // happens in the switch statements, not here.
        uriMatcher.addURI("com.jaltevel.smarthome","DeviceLog",11);
        uriMatcher.addURI("com.jaltevel.smarthome","DeviceLog/*",12);
        uriMatcher.addURI("com.jaltevel.smarthome","Camera",13);
        uriMatcher.addURI("com.jaltevel.smarthome","Camera/*",14);
        uriMatcher.addURI("com.jaltevel.smarthome","Scene",15);
        uriMatcher.addURI("com.jaltevel.smarthome","Scene/*",16);
        uriMatcher.addURI("com.jaltevel.smarthome","IrControl",17);
        uriMatcher.addURI("com.jaltevel.smarthome","IrControl/*",18);
    }

    /**
     * Runs one statement in its own transaction, so each call commits or rolls back separately.
     * clearTable makes two calls, so the delete can commit even when the sequence reset fails.
     */
    private void executeSql(String sql){
        database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            database.execSQL(sql);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
    /**
     * A full wipe: removes every row, then resets the AUTOINCREMENT counter so new rows start
     * again at _id 1. The table name is concatenated into the SQL, so only the fixed table-name
     * constants should ever be passed.
     */
    private void clearTable(String tableName){
        executeSql("delete from " + tableName);
        // sqlite_sequence only holds rows for tables that have had an AUTOINCREMENT insert. For a
        // table never inserted into, this update matches nothing and is harmless.
        executeSql("update sqlite_sequence set seq=0 where name='"+tableName+"';");
    }
    /**
     * A null selection clears the whole table with clearTable and returns 0, not the number of
     * rows removed. A non-null selection deletes the matching rows and returns their count.
     */
    @Override
    public int delete(@NonNull Uri uri, String s, String[] strings) {
        int affectedRows;
        database = dbHelper.getWritableDatabase();
        switch (uriMatcher.match(uri)){
            case 1:
                // Only a null selection takes the clear-and-reset path. An empty string still goes
                // to database.delete, which treats it as no WHERE clause and returns the true row
                // count.
                if (s == null){
                    clearTable(DatabaseHelper.ROOM_TABLE_NAME);
                }else{
                    affectedRows = database.delete(DatabaseHelper.ROOM_TABLE_NAME,s, strings);
                    assert getContext() != null;
                    getContext().getContentResolver().notifyChange(uri, null, false);
                    return affectedRows;
                }
                break;
            case 3:
                if (s == null){
                    clearTable(DatabaseHelper.DEVICE_TABLE_NAME);
                }else{
                    affectedRows = database.delete(DatabaseHelper.DEVICE_TABLE_NAME,s, strings);
                    assert getContext() != null;
                    getContext().getContentResolver().notifyChange(uri, null, false);
                    return affectedRows;
                }
                break;
            // TimerSet and User only support clearing the whole table. A non-null selection breaks
            // out here, deletes nothing, still notifies and returns 0.
            case 5:
                if (s == null){
                    clearTable(DatabaseHelper.TIMERSET_TABLE_NAME);
                }
                break;
            case 7:
                if (s == null){
                    clearTable(DatabaseHelper.USER_TABLE_NAME);
                }
                break;
            case 9:
                if (s == null){
                    clearTable(DatabaseHelper.GATEWAY_TABLE_NAME);
                }else{
                    affectedRows = database.delete(DatabaseHelper.GATEWAY_TABLE_NAME,s, strings);
                    assert getContext() != null;
                    getContext().getContentResolver().notifyChange(uri, null, false);
                    return affectedRows;
                }
                break;
            case 11:
                if (s == null){
                    clearTable(DatabaseHelper.LOG_TABLE_NAME);
                }else{
                    affectedRows = database.delete(DatabaseHelper.LOG_TABLE_NAME,s, strings);
                    assert getContext() != null;
                    getContext().getContentResolver().notifyChange(uri, null, false);
                    return affectedRows;
                }
                break;
            case 13:
                if (s == null){
                    clearTable(DatabaseHelper.CAMERA_TABLE_NAME);
                }else{
                    affectedRows = database.delete(DatabaseHelper.CAMERA_TABLE_NAME,s, strings);
                    assert getContext() != null;
                    getContext().getContentResolver().notifyChange(uri, null, false);
                    return affectedRows;
                }
                break;
            case 15:
                if (s == null){
                    clearTable(DatabaseHelper.SCENE_TABLE_NAME);
                }else{
                    affectedRows = database.delete(DatabaseHelper.SCENE_TABLE_NAME,s, strings);
                    assert getContext() != null;
                    getContext().getContentResolver().notifyChange(uri, null, false);
                    return affectedRows;
                }
                break;
            case 17:
                if (s == null){
                    clearTable(DatabaseHelper.IRCONTROL_TABLE_NAME);
                }else{
                    affectedRows = database.delete(DatabaseHelper.IRCONTROL_TABLE_NAME,s, strings);
                    assert getContext() != null;
                    getContext().getContentResolver().notifyChange(uri, null, false);
                    return affectedRows;
                }
                break;
            case 2:
            case 4:
            case 6:
            case 8:
            case 10:
            case 12:
            case 14:
            case 16:
            case 18:
                // Item URIs are refused. The message says "Insert" although this is delete.
                throw new UnsupportedOperationException("Insert not supported on URI: " + uri);
            default:
                throw new UnsupportedOperationException("Unknown uri: "+ uri);
        }
        // Reached only after a full clear, or after a selection delete was ignored for TimerSet or
        // User; callers always get 0 on this path.
        assert getContext() != null;
        getContext().getContentResolver().notifyChange(uri, null, false);
        return 0;
    }

    /**
     * Returns a "dir" type for the odd codes and an "item" type for the even codes. The item types
     * are reported even though the other operations reject those URIs.
     */
    @Override
    public String getType(@NonNull Uri uri) {
        String type;
        switch (uriMatcher.match(uri)){
            case 1:
                type="vnd.android.cursor.dir/vnd.smarthome.Rooms";
                break;
            case 2:
                type="vnd.android.cursor.item/vnd.smarthome.Room";
                break;
            case 3:
                type="vnd.android.cursor.dir/vnd.smarthome.Devices";
                break;
            case 4:
                type="vnd.android.cursor.item/vnd.smarthome.Device";
                break;
            case 5:
                type="vnd.android.cursor.dir/vnd.smarthome.TimerSets";
                break;
            case 6:
                type="vnd.android.cursor.item/vnd.smarthome.TimerSet";
                break;
            case 7:
                type="vnd.android.cursor.dir/vnd.smarthome.Users";
                break;
            case 8:
                type="vnd.android.cursor.item/vnd.smarthome.User";
                break;
            case 9:
                type="vnd.android.cursor.dir/vnd.smarthome.Gateways";
                break;
            case 10:
                type="vnd.android.cursor.item/vnd.smarthome.Gateway";
                break;
            case 11:
                type="vnd.android.cursor.dir/vnd.smarthome.Logs";
                break;
            case 12:
                type="vnd.android.cursor.item/vnd.smarthome.DeviceLog";
                break;
            case 13:
                type="vnd.android.cursor.dir/vnd.smarthome.Cameras";
                break;
            case 14:
                type="vnd.android.cursor.item/vnd.smarthome.Camera";
                break;
            case 15:
                type="vnd.android.cursor.dir/vnd.smarthome.Scenes";
                break;
            case 16:
                type="vnd.android.cursor.item/vnd.smarthome.Scene";
                break;
            case 17:
                type="vnd.android.cursor.dir/vnd.smarthome.IrControls";
                break;
            case 18:
                type="vnd.android.cursor.item/vnd.smarthome.IrControl";
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: "+ uri);
        }
        return type;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues contentValues) {
        Uri outUri;
        String tableName;
        Uri baseUri;
        database = dbHelper.getWritableDatabase();

        switch (uriMatcher.match(uri)){
            case 1:
                tableName = DatabaseHelper.ROOM_TABLE_NAME;
                baseUri = DatabaseContract.RoomTable.contentUri;
                break;
            case 3:
                tableName = DatabaseHelper.DEVICE_TABLE_NAME;
                baseUri = DatabaseContract.DeviceTable.contentUri;
                break;
            case 5:
                tableName = DatabaseHelper.TIMERSET_TABLE_NAME;
                baseUri = DatabaseContract.TimerSetTable.contentUri;
                break;
            case 7:
                tableName = DatabaseHelper.USER_TABLE_NAME;
                baseUri = DatabaseContract.UserTable.contentUri;
                break;
            case 9:
                tableName = DatabaseHelper.GATEWAY_TABLE_NAME;
                baseUri = DatabaseContract.GatewayTable.contentUri;
                break;
            case 11:
                tableName = DatabaseHelper.LOG_TABLE_NAME;
                baseUri = DatabaseContract.DeviceLogTable.contentUri;
                break;
            case 13:
                tableName = DatabaseHelper.CAMERA_TABLE_NAME;
                baseUri = DatabaseContract.CameraTable.contentUri;
                break;
            case 15:
                tableName = DatabaseHelper.SCENE_TABLE_NAME;
                baseUri = DatabaseContract.SceneTable.contentUri;
                break;
            case 17:
                tableName = DatabaseHelper.IRCONTROL_TABLE_NAME;
                baseUri = DatabaseContract.IrControlTable.contentUri;
                break;
            case 2:
            case 4:
            case 6:
            case 8:
            case 10:
            case 12:
            case 14:
            case 16:
            case 18:
                throw new UnsupportedOperationException("Insert not supported on URI: " + uri);
            default:
                throw new UnsupportedOperationException("Unknown uri: "+ uri);
        }
        // insertOrThrow raises an SQLException on a constraint failure or bad column, where insert
        // would return -1. Without it, a failed insert would give a URI ending in "/-1".
        long newId = database.insertOrThrow(tableName, null, contentValues);
        outUri = Uri.parse(baseUri+"/"+newId);
        assert getContext() != null;
        // Observers are notified on the collection URI that was passed in, not on the new row's
        // URI.
        getContext().getContentResolver().notifyChange(uri, null, false);
        return outUri;
    }

    /**
     * Only the helper is built here; the database file is opened or created lazily by the first
     * getWritableDatabase call in an operation.
     */
    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    /**
     * Only collection URIs are served; item URIs fall through to "Unknown uri". strings is the
     * projection, s the selection, strings1 its arguments and s1 the sort order. No group-by or
     * having clause is used.
     */
    @Override
    public Cursor query(@NonNull Uri uri, String[] strings, String s, String[] strings1, String s1) {
        Cursor cursor;
        database = dbHelper.getWritableDatabase();
        String tableName;

        switch (uriMatcher.match(uri)){
            case 1:
                tableName = DatabaseHelper.ROOM_TABLE_NAME;
                break;
            case 3:
                tableName = DatabaseHelper.DEVICE_TABLE_NAME;
                break;
            case 5:
                tableName = DatabaseHelper.TIMERSET_TABLE_NAME;
                break;
            case 7:
                tableName = DatabaseHelper.USER_TABLE_NAME;
                break;
            case 9:
                tableName = DatabaseHelper.GATEWAY_TABLE_NAME;
                break;
            case 11:
                tableName = DatabaseHelper.LOG_TABLE_NAME;
                break;
            case 13:
                tableName = DatabaseHelper.CAMERA_TABLE_NAME;
                break;
            case 15:
                tableName = DatabaseHelper.SCENE_TABLE_NAME;
                break;
            case 17:
                tableName = DatabaseHelper.IRCONTROL_TABLE_NAME;
                break;
            default:
                throw new UnsupportedOperationException("Unknown uri: "+ uri);
        }
        cursor = database.query(tableName,strings, s, strings1, null,
                null,s1);
        assert getContext() != null;
        // Ties the cursor to the request URI so it reloads when that URI receives notifyChange.
        // The notifications above are sent on the collection URI, so cursors registered on the
        // same path will see them.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues contentValues, String s, String[] strings) {
        int affectedRows;
        database = dbHelper.getWritableDatabase();
        String tableName;
        switch (uriMatcher.match(uri)){
            case 1:
                tableName = DatabaseHelper.ROOM_TABLE_NAME;
                break;
            case 3:
                tableName = DatabaseHelper.DEVICE_TABLE_NAME;
                break;
            case 5:
                tableName = DatabaseHelper.TIMERSET_TABLE_NAME;
                break;
            case 7:
                tableName = DatabaseHelper.USER_TABLE_NAME;
                break;
            case 9:
                tableName = DatabaseHelper.GATEWAY_TABLE_NAME;
                break;
            case 11:
                tableName = DatabaseHelper.LOG_TABLE_NAME;
                break;
            case 13:
                tableName = DatabaseHelper.CAMERA_TABLE_NAME;
                break;
            case 15:
                tableName = DatabaseHelper.SCENE_TABLE_NAME;
                break;
            case 17:
                tableName = DatabaseHelper.IRCONTROL_TABLE_NAME;
                break;
            case 2:
            case 4:
            case 6:
            case 8:
            case 10:
            case 12:
            case 14:
            case 16:
            case 18:
                throw new UnsupportedOperationException("update not supported on URI: " + uri);
            default:
                throw new UnsupportedOperationException("Unknown uri: "+ uri);
        }
        affectedRows = database.update(tableName,contentValues, s, strings);
        assert getContext() != null;
        getContext().getContentResolver().notifyChange(uri, null, false);
        return affectedRows;
    }
    /**
     * Owns the schema for all nine tables. Every column except _id is TEXT with a null default, so
     * numbers and flags are stored and compared as strings.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper{
        private static final String DBNAME = "smarthome.db";
        private static final String ROOM_TABLE_NAME="Room";
        private static final String DEVICE_TABLE_NAME="Device";
        private static final String SCENE_TABLE_NAME="Scene";
        private static final String TIMERSET_TABLE_NAME="TimerSet";
        private static final String USER_TABLE_NAME="User";
        private static final String GATEWAY_TABLE_NAME="Gateway";
        private static final String LOG_TABLE_NAME="Log";
        private static final String CAMERA_TABLE_NAME="Camera";
        private static final String IRCONTROL_TABLE_NAME="IrControl";
        public DatabaseHelper(Context context) {
            // Schema version 1. Raising this number makes onUpgrade drop every table and all
            // stored data.
            super(context, DBNAME, null, 1);
        }
        /**
         * A failure in any CREATE statement is caught and only logged. Tables created before the
         * failing one remain, later ones are never created, and the helper still treats the
         * database as created at this version.
         */
        @Override
        public void onCreate(SQLiteDatabase db){
            try{
                db.execSQL("CREATE TABLE " + ROOM_TABLE_NAME + " (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "roomid TEXT DEFAULT null," +             //0
                        "name TEXT DEFAULT null," +               //1
                        "picuri TEXT DEFAULT null," +             //2
                        "username TEXT DEFAULT null," +           //3
                        "orderindex TEXT DEFAULT null" +          //4
                        ");");
                db.execSQL("CREATE TABLE " + DEVICE_TABLE_NAME + " (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "devid TEXT DEFAULT null," +              //0
                        "nodeid TEXT DEFAULT null," +             //1
                        "name TEXT DEFAULT null," +               //2
                        "roomid TEXT DEFAULT null," +             //3
                        "gatewayid TEXT DEFAULT null," +          //4
                        "productType TEXT DEFAULT null," +        //5
                        "visible TEXT DEFAULT null," +            //6
                        "online TEXT DEFAULT null," +             //7
                        "listening TEXT DEFAULT null," +          //8
                        "description TEXT DEFAULT null," +        //9
                        "service TEXT DEFAULT null," +            //10
                        "otherinfo TEXT DEFAULT null," +          //11
                        "favorite TEXT DEFAULT null," +           //12
                        "rawdata TEXT DEFAULT null," +            //13
                        "icon TEXT DEFAULT null," +               //14
                        "productid TEXT DEFAULT null" +     //15
                        ");");
                db.execSQL("CREATE TABLE " + SCENE_TABLE_NAME + " (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "Sceneid TEXT DEFAULT null," +            //0
                        "name TEXT DEFAULT null," +               //1
                        "gatewayid TEXT DEFAULT null," +          //2
                        "Type TEXT DEFAULT null," +               //3
                        "enable TEXT DEFAULT null," +             //4
                        "delay TEXT DEFAULT null," +              //5
                        "description TEXT DEFAULT null," +        //6
                        "event TEXT DEFAULT null," +              //7
                        "action TEXT DEFAULT null," +             //8
                        "icon TEXT DEFAULT null," +               //9
                        "rawdata TEXT DEFAULT null," +            //10
                        "lasttime TEXT DEFAULT null," +           //11
                        "createtime TEXT DEFAULT null" +          //12
                        ");");
                db.execSQL("CREATE TABLE " + TIMERSET_TABLE_NAME + " (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "deviceid TEXT DEFAULT null," +           //0
                        "name TEXT DEFAULT null," +               //1
                        "on_hour TEXT DEFAULT null," +            //2
                        "on_minute TEXT DEFAULT null," +          //3
                        "onrepeat TEXT DEFAULT null," +           //4
                        "onweek TEXT DEFAULT null," +             //5
                        "onenable TEXT DEFAULT null," +           //6
                        "off_hour TEXT DEFAULT null," +           //7
                        "off_minute TEXT DEFAULT null," +         //8
                        "offrepeat TEXT DEFAULT null," +          //9
                        "offweek TEXT DEFAULT null," +            //10
                        "offenable TEXT DEFAULT null," +          //11
                        "FOREIGN KEY (deviceid) REFERENCES " +
                        DEVICE_TABLE_NAME +
                        "(devid)" +
                        ");");
                db.execSQL("CREATE TABLE " + USER_TABLE_NAME + " (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "userName TEXT DEFAULT null," +           //0
                        "password TEXT DEFAULT null," +           //1
                        "nickName TEXT DEFAULT null," +           //2
                        "loginStatus TEXT DEFAULT null," +        //3
                        "profileuri TEXT DEFAULT null," +         //4
                        "backgrounduri TEXT DEFAULT null" +       //5
                        ");");
                db.execSQL("CREATE TABLE " + GATEWAY_TABLE_NAME + " (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "sn TEXT DEFAULT null," +                //0
                        "ip TEXT DEFAULT null," +                //1
                        "port TEXT DEFAULT null," +              //2
                        "osversion TEXT DEFAULT null," +         //3
                        "uname TEXT DEFAULT null," +             //4
                        "password TEXT DEFAULT null," +          //5
                        "online TEXT DEFAULT null," +            //6
                        "connectId TEXT DEFAULT null," +         //7
                        "username TEXT DEFAULT null," +          //8
                        "appversion TEXT DEFAULT null" +         //9
                        ");");
                // Created under the name "Log", but the provider path that reaches it is
                // "DeviceLog".
                db.execSQL("CREATE TABLE " + LOG_TABLE_NAME + " (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "devid TEXT DEFAULT null," +  //0
                        "gatewayid TEXT DEFAULT null," +       //1
                        "datetime TEXT DEFAULT null," +        //2
                        "content TEXT DEFAULT null," +         //3
                        "readed TEXT DEFAULT null" +      //4
                        ");");
                db.execSQL("CREATE TABLE " + CAMERA_TABLE_NAME + " (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "devid TEXT DEFAULT null," +    //0
                        "username TEXT DEFAULT null," +  //1
                        "passwd TEXT DEFAULT null," +   //2
                        "snapshot TEXT DEFAULT null," + //3
                        "snapshotlen TEXT DEFAULT null," +  //4
                        "description TEXT DEFAULT null," +  //5
                        "status TEXT DEFAULT null" +    //6
                        ");");
                db.execSQL("CREATE TABLE " + IRCONTROL_TABLE_NAME + " (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "airid TEXT DEFAULT null," +  //0
                        "name TEXT DEFAULT null," +  //1
                        "itemid TEXT DEFAULT null," +   //2
                        "attrib1 TEXT DEFAULT null," + //3
                        "attrib2 TEXT DEFAULT null," +  //4
                        "attrib3 TEXT DEFAULT null," +  //5
                        "createTime TEXT DEFAULT null," +   //6
                        "updateTime TEXT DEFAULT null," + //7
                        "content TEXT DEFAULT null" +    //8
                        ");");
            } catch (Exception e){
                DebugLog.logError("Create DB error = " + e.getMessage());
            }
        }
        /**
         * Upgrading discards all data: each table is dropped and onCreate rebuilds it empty. The
         * DROP order follows the CREATE order, and IF EXISTS lets it run even when an earlier
         * onCreate stopped partway.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
            DebugLog.logError("DatabaseHelper onUpgrade oldVersion = "+oldVersion+" , newVersion = "+newVersion);
            try{
                db.execSQL("DROP TABLE IF EXISTS " + ROOM_TABLE_NAME);
                db.execSQL("DROP TABLE IF EXISTS " + DEVICE_TABLE_NAME);
                db.execSQL("DROP TABLE IF EXISTS " + SCENE_TABLE_NAME);
                db.execSQL("DROP TABLE IF EXISTS " + TIMERSET_TABLE_NAME);
                db.execSQL("DROP TABLE IF EXISTS " + USER_TABLE_NAME);
                db.execSQL("DROP TABLE IF EXISTS " + GATEWAY_TABLE_NAME);
                db.execSQL("DROP TABLE IF EXISTS " + LOG_TABLE_NAME);
                db.execSQL("DROP TABLE IF EXISTS " + CAMERA_TABLE_NAME);
                db.execSQL("DROP TABLE IF EXISTS " + IRCONTROL_TABLE_NAME);
                // A failure in onCreate is logged there and does not reach this catch.
                this.onCreate(db);
            } catch (Exception e){
                DebugLog.logError("Upgrade DB error = " + e.getMessage());
            }
        }
    }
}
