/*
 * Names the services a device can expose, each carrying the int value of a command class from
 * EnumCommandClass, so a service and its command class share one code. Unlike the other enums
 * here, it has no UNKNOWN constant and no reverse lookup by value. getValue() is its only
 * conversion.
 */
package com.jaltevel.smarthomeapi.enums;

public enum EnumServiceType {
    /**
     * These codes are read from EnumCommandClass while this enum is being initialized, which
     * triggers EnumCommandClass's own initialization first.
     */
    SWITCH_SERVICE(EnumCommandClass.COMMAND_CLASS_SWITCH.getValue()),
    DIMMER_SERVICE(EnumCommandClass.COMMAND_CLASS_DIMMER.getValue()),
    DOOR_SENSOR_SERVICE(EnumCommandClass.COMMAND_CLASS_DOORWINDOW_SENSOR.getValue()),

    BATTERY_SERVICE(EnumCommandClass.COMMAND_CLASS_BATTERY.getValue()),

    VOLTAGE_METER_SERVICE(EnumCommandClass.COMMAND_CLASS_VOLTAGE_METER.getValue()),
    CURRENT_METER_SERVICE(EnumCommandClass.COMMAND_CLASS_CURRENT_METER.getValue()),
    POWER_METER_SERVICE(EnumCommandClass.COMMAND_CLASS_POWER_METER.getValue()),
    ENERGY_METER_SERVICE(EnumCommandClass.COMMAND_CLASS_ENERGY_METER.getValue()),

    MOTION_SENSOR_SERVICE(EnumCommandClass.COMMAND_CLASS_MOTION_SENSOR.getValue()),
    TEMPERATURE_SENSOR_SERVICE(EnumCommandClass.COMMAND_CLASS_TEMPERATURE_SENSOR.getValue()),
    HUMIDITY_SENSOR_SERIVCE(EnumCommandClass.COMMAND_CLASS_HUMIDITY_SENSOR.getValue()),
    LUMINANCE_SENSOR_SERIVCE(EnumCommandClass.COMMAND_CLASS_LUMINANCE_SENSOR.getValue()),
    SEISMIC_SENSOR_SERIVCE(EnumCommandClass.COMMAND_CLASS_SEISMIC_SENSOR.getValue()),
    WATER_SENSOR_SERIVCE(EnumCommandClass.COMMAND_CLASS_WATER_SENSOR.getValue()),

    MOTOR_SERIVCE(EnumCommandClass.COMMAND_CLASS_MOTOR.getValue()),
    SWITCH_COLOR_SERIVCE(EnumCommandClass.COMMAND_CLASS_SWITCH_COLOR.getValue()),
    TAMPERING_SENSOR_SERIVCE(EnumCommandClass.COMMAND_CLASS_TAMPERING_SENSOR.getValue());

    private int mValue;

    EnumServiceType(int value) {
        this.mValue = value;
    }

    /**
     * Returns the command class code given to this constant when it was constructed.
     */
    public int getValue() {
        return mValue;
    }
}
