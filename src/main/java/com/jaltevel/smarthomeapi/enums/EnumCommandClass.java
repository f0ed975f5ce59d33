/*
 * Holds the numeric codes of command classes and, as nested enums, the command and status codes
 * that go with each class. Top-level codes group by their leading hex digit: 0x1xxx system, 0x2xxx
 * network and gateway management, 0x3xxx home items, 0x4xxx device functions. Each nested enum
 * keeps its own small code space, so one number such as 0x01 means a different command depending
 * on the class it is read under. Integer lookups go through static valueOf(int) overloads, which
 * scan values() and return either null or a fallback constant when nothing matches.
 */
package com.jaltevel.smarthomeapi.enums;

public enum EnumCommandClass {

    //SYSTEM MANAGEMENT COMMAND CLASS ==========================================================
    COMMAND_CLASS_SYSTEM_MANAGEMENT(0x1001),
    //Z-WAVE NETWORK MANAGEMENT COMMAND CLASS ==========================================================
    COMMAND_CLASS_ZWAVE_NETWORK_MANAGMENT(0x2001),
    //ZIGBEE NETWORK MANAGEMENT COMMAND CLASS ==========================================================
    COMMAND_CLASS_ZIGBEE_NETWORK_MANAGMENT(0x2002),
    //GATEWAY MANAGEMENT COMMAND CLASS ==========================================================
    COMMAND_CLASS_GATEWAY_MANAGEMENT(0x2003),
    //HOME COMMAND CLASS ==========================================================
    /// user
    COMMAND_CLASS_USER(0x3001),
    /// room
    COMMAND_CLASS_ROOM(0x3002),
    /// home device
    COMMAND_CLASS_DEVICE(0x3003),
    /// scene
    COMMAND_CLASS_SCENE(0x3004),
    /// camera
    COMMAND_CLASS_CAMERA(0x3005),
    /// user gateway
    COMMAND_CLASS_USER_GATEWAY(0x3006),
    /// IP device
    COMMAND_CLASS_USER_IPDEVICE(0x3007),
    //DEVICE COMMAND CLASS ==========================================================
    /// switch
    COMMAND_CLASS_SWITCH(0x4001),
    /// dimmer
    COMMAND_CLASS_DIMMER(0x4002),
    /// door/window sensor
    COMMAND_CLASS_DOORWINDOW_SENSOR(0x4003),
    /// temperature sensor
    COMMAND_CLASS_TEMPERATURE_SENSOR(0x4004),
    /// humidity sensor
    COMMAND_CLASS_HUMIDITY_SENSOR(0x4005),
    /// luminance sensor
    COMMAND_CLASS_LUMINANCE_SENSOR(0x4006),
    /// motion sensor
    COMMAND_CLASS_MOTION_SENSOR(0x4007),
    /// battery
    COMMAND_CLASS_BATTERY(0x4008),
    /// voltage meter
    COMMAND_CLASS_VOLTAGE_METER(0x4009),
    /// current meter
    COMMAND_CLASS_CURRENT_METER(0x400A),
    /// power meter
    COMMAND_CLASS_POWER_METER(0x400B),
    /// energy meter
    COMMAND_CLASS_ENERGY_METER(0x400C),
    /// water sensor
    COMMAND_CLASS_WATER_SENSOR(0x400D),
    /// Seismic sensor
    COMMAND_CLASS_SEISMIC_SENSOR(0x400E),
    /// Binary electric motor
    COMMAND_CLASS_MOTOR(0x400F),
    /// multi-channel switch
    COMMAND_CLASS_SWITCH_COLOR(0x4010),

    /**
     * From 0x4011 on, codes continue the device range without gaps, so every code from 0x4001
     * through 0x4015 is used exactly once.
     */
    COMMAND_CLASS_TAMPERING_SENSOR(0x4011),

    COMMAND_CLASS_SCENE_NOTIFICATION(0x4012),
    /// IR
    COMMAND_CLASS_IR_LIBRARY(0x4013),
    COMMAND_CLASS_IR_LEARN(0x4014),
    /**
     * The semicolon ends the top-level constants; what follows is nested code enums and then the
     * shared field, constructor and lookup.
     */
    COMMAND_CLASS_IR_CLEAN(0x4015);

    /**
     * The request is 0x01 and its report is 0x02, the next value, rather than the 0x03 report code
     * used by the sensor enums below.
     */
    public enum IrCleanCommandClass {
        IR_CLEAN(0x01),
        IR_CLEAN_REPORT(0x02);
        private int mValue;
        IrCleanCommandClass(int value) {
            this.mValue = value;
        }
        public int getValue() {
            return this.mValue;
        }
    }


    /**
     * Requests and reports alternate (create 0x01/0x02, learn 0x03/0x04). IR_CREATE and IR_CONTROL
     * here have different values from the same-named constants in IrLibraryCommandClass, so the
     * two types must not be mixed.
     */
    public enum IrLearnCommandClass {
        IR_CREATE(0x01),
        IR_CREATE_REPORT(0x02),
        IR_LEARN(0x03),
        IR_LEARN_REPORT(0x04),
        IR_CONTROL(0x05);

        private int mValue;
        IrLearnCommandClass(int value) {
            this.mValue = value;
        }
        public int getValue() {
            return this.mValue;
        }
    }


    /**
     * IR_CREATE is 0x02 and IR_CONTROL 0x04 here, against 0x01 and 0x05 in IrLearnCommandClass,
     * because 0x01 is taken by IR_KEY_TEST.
     */
    public enum IrLibraryCommandClass {
        IR_KEY_TEST(0x01),
        IR_CREATE(0x02),
        IR_CREATE_REPORT(0x03),
        IR_CONTROL(0x04);

        private int mValue;
        IrLibraryCommandClass(int value) {
            this.mValue = value;
        }
        public int getValue() {
            return this.mValue;
        }
    }


    /**
     * Defines a single code, 0x03, with no get or set constant.
     */
    public enum SceneNotificationCommandClass {
        SCENE_NOTIFICATION(0x03);
        private int mValue;
        SceneNotificationCommandClass(int value) {
            this.mValue = value;
        }
        public int getValue() {
            return this.mValue;
        }
    }


    /**
     * GET is 0x01 and REPORT 0x03, leaving 0x02 unused in this enum; the same two values recur in
     * the other sensor and meter enums below.
     */
    public enum WaterSensorCommandClass {
        WATER_SENSOR_GET(0x01),
        WATER_SENSOR_REPORT(0x03);

        private int mValue;
        WaterSensorCommandClass(int value) {
            this.mValue = value;
        }
        public int getValue() {
            return mValue;
        }
    }


    public enum VoltageMeterCommandClass {
        VOLTAGE_METER_GET(0x01),
        VOLTAGE_METER_REPORT(0x03);

        private int mValue;

        VoltageMeterCommandClass(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    public enum TemperatureSensorCommandClass {
        TEMPERATURE_SENSOR_GET(0x01),
        TEMPERATURE_SENSOR_REPORT(0x03);

        private int mValue;

        TemperatureSensorCommandClass(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Codes are relative to their command class, so TAMPERING_SENSOR_GET and WATER_SENSOR_GET both
     * equal 0x01 and only the class code tells them apart.
     */
    public enum TamperingSensorCommandClass {
        TAMPERING_SENSOR_GET(0x01),
        TAMPERING_SENSOR_REPORT(0x03);

        private int mValue;

        TamperingSensorCommandClass(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Fills the 0x02 slot with SET, as DimmerCommandClass, MotorControllerCommandClass and
     * SwitchColorCommandClass do.
     */
    public enum SwitchCommandClass {
        SWITCH_GET(0x1),
        SWITCH_SET(0x2),
        SWITCH_REPORT(0x03);

        private int mValue;

        SwitchCommandClass(int value) {
            this.mValue = value;
        }

        /**
         * Linear scan over the constants; an unmatched code such as 0 or 4 returns null rather
         * than throwing, so callers need a null check before using the result.
         */
        public static SwitchCommandClass valueOf(int value) {
            for (SwitchCommandClass command : SwitchCommandClass.values()) {
                if (value == command.getValue()) {
                    return command;
                }
            }
            return null;
        }

        public int getValue() {
            return mValue;
        }
    }

    public enum SeismicCommandClass {
        SEISMIC_SENSOR_GET(0x01),
        SEISMIC_SENSOR_REPORT(0x03);

        private int mValue;

        SeismicCommandClass(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    public enum PowerMeterCommandClass {
        POWER_METER_GET(0x01),
        POWER_METER_REPORT(0x03);

        private int mValue;

        PowerMeterCommandClass(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Adds MOTOR_STOP at 0x04 after the usual get, set and report codes.
     */
    public enum MotorControllerCommandClass {
        MOTOR_GET(0x01),
        MOTOR_SET(0x02),
        MOTOR_REPORT(0x03),
        MOTOR_STOP(0x04);

        private int mValue;

        MotorControllerCommandClass(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    public enum MotionSensorCommandClass {
        MOTION_SENSOR_GET(0x01),
        MOTION_SENSOR_REPORT(0x03);

        private int mValue;

        MotionSensorCommandClass(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    public enum LuminanceSensorCommandClass {
        LUMINANCE_SENSOR_GET(0x01),
        LUMINANCE_SENSOR_REPORT(0x03);

        private int mValue;

        LuminanceSensorCommandClass(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    public enum HumiditySensorCommandClass {
        HUMIDITY_SENSOR_GET(0x01),
        HUMIDITY_SENSOR_REPORT(0x03);

        private int mValue;

        HumiditySensorCommandClass(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    public enum EnergyMeterCommandClass {
        ENERGY_METER_GET(0x01),
        ENERGY_METER_REPORT(0x03);

        private int mValue;

        EnergyMeterCommandClass(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Defines only the get code 0x01; there is no report constant here, unlike the other sensor
     * enums.
     */
    public enum DoorWindowSensorCommandClass {
        DOOR_WINDOW_SENSOR_GET(0x01);

        private int mValue;

        DoorWindowSensorCommandClass(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Only get 0x1 and set 0x2 are defined, so there is no report code for dimmers in this enum.
     */
    public enum DimmerCommandClass {
        DIMMER_LEVEL_GET(0x1),
        DIMMER_LEVEL_SET(0x2);

        private int mValue;

        DimmerCommandClass(int value) {
            this.mValue = value;
        }

        /**
         * Scans the two constants; any code but 1 or 2, such as the 0x03 used for reports
         * elsewhere, returns null.
         */
        public static DimmerCommandClass valueOf(int value) {
            for (DimmerCommandClass command : DimmerCommandClass.values()) {
                if (value == command.getValue()) {
                    return command;
                }
            }
            return null;
        }

        public int getValue() {
            return mValue;
        }
    }

    public enum CurrentMeterCommandClass {
        CURRENT_METER_GET(0x1),
        CURRENT_METER_REPORT(0x03);

        private int mValue;

        CurrentMeterCommandClass(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Extends the get, set and report pattern with SWITCH_COLOR_AUTO_CONTROL at 0x04.
     */
    public enum SwitchColorCommandClass {
        SWITCH_COLOR_GET(0x1),
        SWITCH_COLOR_SET(0x2),
        SWITCH_COLOR_REPORT(0x03),
        SWITCH_COLOR_AUTO_CONTROL(0x04);

        private int mValue;

        SwitchColorCommandClass(int value) {
            mValue = value;
        }

        /**
         * Returns the first constant whose code matches, or null; for example valueOf(4) gives
         * SWITCH_COLOR_AUTO_CONTROL and valueOf(5) gives null.
         */
        public static SwitchColorCommandClass valueOf(int value) {
            for (SwitchColorCommandClass command : SwitchColorCommandClass.values()) {
                if (value == command.getValue()) {
                    return command;
                }
            }
            return null;
        }

        public int getValue() {
            return mValue;
        }
    }

    public enum BatteryCommandClass {
        BATTERY_GET(0x1),
        BATTERY_REPORT(0x03);

        private int mValue;

        BatteryCommandClass(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    //GATEWAY MANAGEMENT COMMAND CLASS COMMANDS==========================================================
    public enum GatewayManagement {
        /**
         * Codes are sparse: 0x04, 0x06, 0x08 and 0x0B are not assigned, and this enum has no
         * valueOf(int) lookup.
         */
        UPGRADE(0x01),
        UPDATE_APP(0x02),
        UPDATE_Device(0x03),
        INFORMATION_GET(0x05),
        LOCATION_INFORMATION_GET(0x07),
        ZWAVE_NETWORK_PARAMETER_GET(0x09),
        PIN_UPDATE(0x0A),
        CMD_GATEWAY_LOGIN(0x0C);

        /**
         * Package-private and named value, unlike the private mValue of the sibling enums, so
         * classes in this package can read it without getValue().
         */
        int value;

        GatewayManagement(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Request codes are odd and each report is its request plus one, e.g. CAMERA_ADD 0x03 pairs
     * with CAMERA_ADD_REPORT 0x04.
     */
    public enum CameraCommandClass {
        CAMERA_READ(0x01),
        CAMERA_READ_REPORT(0x02),
        CAMERA_ADD(0x03),
        CAMERA_ADD_REPORT(0x04),
        CAMERA_UPDATE(0x05),
        CAMERA_UPDATE_REPORT(0x06),
        CAMERA_DELETE(0x07),
        CAMERA_DELETE_REPORT(0x08);

        private int mValue;

        CameraCommandClass(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Record operations take 0x01 to 0x04 as in RoomCommandClass, with DEVICE_OTHER_OPTIONS as an
     * extra 0x05; no separate report codes are defined.
     */
    public enum GatewayDeviceCommandClass {
        DEVICE_READ(0x01),
        DEVICE_ADD(0x02),
        DEVICE_UPDATE(0x03),
        DEVICE_DELETE(0x04),
        DEVICE_OTHER_OPTIONS(0x05);

        private int mValue;

        GatewayDeviceCommandClass(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    public enum RoomCommandClass {
        ROOM_READ(0x01),
        ROOM_ADD(0x02),
        ROOM_UPDATE(0x03),
        ROOM_DELETE(0x04);

        private int mValue;

        RoomCommandClass(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Five consecutive codes, 0x01 to 0x05, with no report counterparts.
     */
    public enum UserCommandClass {
        USER_REGISTER(0x01),
        USER_LOGIN(0x02),
        USER_INFO_UPDATE(0x03),
        FORGET_PASSWORD(0x04),
        USER_LOGOUT(0x05);

        private int mValue;

        UserCommandClass(int value) {
            this.mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Codes 0x07, 0x09 and 0x0A are unassigned, and ZWAVE_SET_LEARN_MODE (0x08) is declared last,
     * out of numeric order, so values() order is not code order.
     */
    public enum ZwaveNetworkManagmentCommandClass {
        ZWAVE_NODE_ADD(0x1),
        ZWAVE_NODE_REMOVE(0x2),
        ZWAVE_DEFAULT_SET(0x03),
        IS_FAILED_NODE(0x04),
        FAILED_NODE_REPLACE(0x05),
        FAILED_NODE_REMOVE(0x06),
        NODE_NEIGHBOR_UPDATE_REQUEST(0x0B),
        NODE_NEIGHBOR_UPDATE_STATUS(0x0C),
        RETURN_ROUTE_ASSIGN(0x0D),
        RETURN_ROUTE_ASSIGN_COMPLETE(0x0E),
        RETURN_ROUTE_DELETE(0x0F),
        RETURN_ROUTE_DELETE_COMPLETE(0x10),
        ZWAVE_SET_LEARN_MODE(0x08);

        private int mValue;

        ZwaveNetworkManagmentCommandClass(int value) {
            mValue = value;
        }

        /**
         * Scans all thirteen constants; returns null for the unassigned codes 0x07, 0x09 and 0x0A,
         * and for 0 or anything above 0x10.
         */
        public static ZwaveNetworkManagmentCommandClass valueOf(int value) {
            for (ZwaveNetworkManagmentCommandClass command : ZwaveNetworkManagmentCommandClass.values()) {
                if (value == command.getValue()) {
                    return command;
                }
            }
            return null;
        }

        public int getValue() {
            return mValue;
        }


        /**
         * These three transmit results share their values with ReturnRouteAssignCompleteStatus,
         * but the two are separate types, so one cannot be passed where the other is declared.
         */
        public enum ReturnRouteDeleteCompleteStatus {
            TRANSMIT_COMPLETE_OK(0x01),
            TRANSMIT_COMPLETE_NO_ACK(0x02),
            TRANSMIT_COMPLETE_FAIL(0x03);

            private int mValue;

            ReturnRouteDeleteCompleteStatus(int value) {
                this.mValue = value;
            }

            public int getValue() {
                return mValue;
            }
        }

        public enum ReturnRouteAssignCompleteStatus {
            TRANSMIT_COMPLETE_OK(0x01),
            TRANSMIT_COMPLETE_NO_ACK(0x02),
            TRANSMIT_COMPLETE_FAIL(0x03);

            private int mValue;

            ReturnRouteAssignCompleteStatus(int value) {
                this.mValue = value;
            }

            public int getValue() {
                return mValue;
            }
        }

        public enum NodeNeighborUpdateStatus {
            NEIGHBOR_UPDATE_STATUS_DONE(0x01),
            NEIGHBOR_UPDATE_STATUS_FAIL(0x02);

            private int mValue;

            NodeNeighborUpdateStatus(int value) {
                this.mValue = value;
            }

            public int getValue() {
                return mValue;
            }
        }

        /**
         * DONE here and DONE in FailedNodeRemoveStatus both equal 0x01 but belong to different
         * types.
         */
        public enum FailedNodeReplaceStatus {
            DONE(0x01),
            FAILED_NODE_REPLACE_FAIL(0x02),
            FAILED_NODE_REPLACE_SECURITY_FAILED(0x03);

            private int mValue;

            FailedNodeReplaceStatus(int value) {
                this.mValue = value;
            }

            public int getValue() {
                return mValue;
            }
        }

        /**
         * Values 0x05 and 0x08 are absent, and the last two constants carry ADD_NODE_STATUS names
         * with the same values (0x09, 0x23) as in NodeAddStatus.
         */
        public enum NodeRemoveStatus {
            //defined by command class
            UNKNOWN(0x0),
            REMOVE_NODE_STATUS_LEARN_READY(0x1),
            REMOVE_NODE_STATUS_NODE_FOUND(0x0002),
            REMOVE_NODE_STATUS_REMOVING_SLAVE(0x0003),
            REMOVE_NODE_STATUS_REMOVING_CONTROLLER(0x0004),
            REMOVE_NODE_STATUS_DONE(0x0006),
            REMOVE_NODE_STATUS_FAILED(0x0007),
            //defined by zwave
            ADD_NODE_STATUS_NETWORK_BUSY(0x09),
            ADD_NODE_STATUS_NOT_PRIMARY(0x23);

            private int mValue;

            NodeRemoveStatus(int value) {
                this.mValue = value;
            }

            /**
             * Falls back to UNKNOWN (0x0) instead of null, so an explicit 0 and an unmatched code
             * such as 0x05 both come back as UNKNOWN.
             */
            public static NodeRemoveStatus valueOf(int value) {
                for (NodeRemoveStatus status : NodeRemoveStatus.values()) {
                    if (value == status.getValue()) {
                        return status;
                    }
                }
                return NodeRemoveStatus.UNKNOWN;
            }

            public int getValue() {
                return mValue;
            }
        }

        /**
         * 0x04 is unassigned here while NodeAddMode uses it for NODE_ADD_EXISTING; both enums use
         * 0x05 for stop.
         */
        public enum NodeRemoveMode {
            NODE_REMOVE_ANY(0x1),
            NODE_REMOVE_CONTROLLER(0x2),
            NODE_REMOVE_SLAVE(0x03),
            NODE_REMOVE_STOP(0x05);

            private int mValue;

            NodeRemoveMode(int value) {
                this.mValue = value;
            }

            public int getValue() {
                return mValue;
            }
        }

        /**
         * Covers every code from 0x0 through 0x09, plus 0x23.
         */
        public enum NodeAddStatus {
            //defined by command class
            UNKNOWN(0x0),
            ADD_NODE_STATUS_LEARN_READY(0x1),
            ADD_NODE_STATUS_NODE_FOUND(0x0002),
            ADD_NODE_STATUS_ADDING_SLAVE(0x0003),
            ADD_NODE_STATUS_ADDING_CONTROLLER(0x0004),
            ADD_NODE_STATUS_PROTOCOL_DONE(0x0005),
            ADD_NODE_STATUS_DONE(0x0006),
            ADD_NODE_STATUS_FAILED(0x0007),
            ADD_NODE_STATUS_CONFIG(0x08),
            //defined by zwave
            ADD_NODE_STATUS_NETWORK_BUSY(0x09),
            ADD_NODE_STATUS_NOT_PRIMARY(0x23);


            private int mValue;

            NodeAddStatus(int value) {
                this.mValue = value;
            }

            /**
             * Same fallback as NodeRemoveStatus.valueOf: valueOf(0x23) gives
             * ADD_NODE_STATUS_NOT_PRIMARY, while valueOf(0x0A) gives UNKNOWN.
             */
            public static NodeAddStatus valueOf(int value) {
                for (NodeAddStatus status : NodeAddStatus.values()) {
                    if (value == status.getValue()) {
                        return status;
                    }
                }
                return NodeAddStatus.UNKNOWN;
            }

            public int getValue() {
                return mValue;
            }
        }

        public enum NodeAddMode {
            NODE_ADD_ANY(0x1),
            NODE_ADD_CONTROLLER(0x2),
            NODE_ADD_SLAVE(0x03),
            NODE_ADD_EXISTING(0x04),
            NODE_ADD_STOP(0x05),
            NODE_ADD_STOP_FAILED(0x06);

            private int mValue;

            NodeAddMode(int value) {
                this.mValue = value;
            }

            public int getValue() {
                return mValue;
            }
        }

        public enum FailedNodeRemoveStatus {
            DONE(0x01),
            FAILED_NODE_NOT_FOUND(0x02),
            FAILED_NODE_REMOVE_FAIL(0x03);

            private int mValue;

            FailedNodeRemoveStatus(int value) {
                this.mValue = value;
            }

            public int getValue() {
                return mValue;
            }
        }

        /**
         * Only 0x06 and 0x07 are defined, the same numbers NodeAddStatus uses for done and failed.
         */
        public enum DefaultSetStatus {
            DEFAULT_SET_DONE(0x06),
            DEFAULT_SET_BUSY(0x07);

            private int mValue;

            DefaultSetStatus(int value) {
                this.mValue = value;
            }

            public int getValue() {
                return mValue;
            }
        }


    }

    /**
     * A lone semicolon is an empty declaration in a Java class body and has no effect; the
     * top-level constants already ended at COMMAND_CLASS_IR_CLEAN.
     */
    ;

    /**
     * Written in decimal rather than hex. Most operations pair a request with a report at the next
     * code, e.g. SYSTEM_INFORMATION_GET 5 and SYSTEM_INFORMATION_REPORT 6, while location and
     * Z-Wave use set, get and report triples.
     */
    public enum SystemManagementCommandClass {
        SYSTEM_PING(1),
        SYSTEM_PONG(2),
        SYSTEM_UPGRADE(3),
        SYSTEM_UPGRADE_REPORT(4),
        SYSTEM_INFORMATION_GET(5),
        SYSTEM_INFORMATION_REPORT(6),
        SYSTEM_LOCATION_SET(7),
        SYSTEM_LOCATION_GET(8),
        SYSTEM_LOCATION_REPORT(9),
        SYSTEM_ZWAVE_SET(10),
        SYSTEM_ZWAVE_GET(11),
        SYSTEM_ZWAVE_REPORT(12);

        private int mValue;

        SystemManagementCommandClass(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }

    /**
     * Each request and its report share one code, e.g. GATEWAY_DEVICE_BIND and
     * GATEWAY_DEVICE_BIND_REPORT are both 0x02, so getValue() alone does not show which of the two
     * was meant.
     */
    @Deprecated
    public enum UserGatewayCommandClass {
        GATEWAY_DEVICE_READ(0x01),
        GATEWAY_DEVICE_READ_REPORT(0x01),
        GATEWAY_DEVICE_BIND(0x02),
        GATEWAY_DEVICE_BIND_REPORT(0x02),
        GATEWAY_DEVICE_UNBIND(0x03),
        GATEWAY_DEVICE_UNBIND_REPORT(0x03);

        private int mValue;

        UserGatewayCommandClass(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }


    /**
     * Holds the top-level class code such as 0x4001; all top-level codes are distinct, so
     * valueOf(int) can match at most one constant.
     */
    private int mValue;

    private EnumCommandClass(int value) {
        mValue = value;
    }

    /**
     * Overloads the implicit valueOf(String), matching by code instead of by name. It scans every
     * constant and returns null for unassigned codes such as 0x4016, so callers must check for
     * null.
     */
    public static EnumCommandClass valueOf(int value) {
        for (EnumCommandClass commandClass : EnumCommandClass.values()) {
            if (value == commandClass.getValue()) {
                return commandClass;
            }
        }
        return null;
    }

    public int getValue() {
        return mValue;
    }


}
