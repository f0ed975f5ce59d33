/*
 * Holds a dimmer level as a byte with byte bounds and a unit. Unlike the sensor services, it
 * registers its scene role as ACTION.
 */
package com.jaltevel.smarthomeapi.services;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumSceneRole;

public class DimmerService extends Service implements Cloneable {
    /**
     * service of dimmer
     */
    private static final long serialVersionUID = -3443782197089781049L;
    /**
     * Class-wide and reassignable. Changing it affects every DimmerService, not one device.
     */
    public static EnumSceneRole sceneRole = EnumSceneRole.ACTION;

    /**
     * Signed byte range -128 to 127. A level of 255 cast to byte reads back as -1.
     */
    public byte value;
    public byte min;
    public byte max;
    public String unit;

    public EnumCommandClass.DimmerCommandClass cmd;

    @Override
    public String toString() {
        return "DimmerService [serviceId=" + serviceId + ", serviceKey=" + getServiceKey() + ", serviceName=" + serviceName + ", channel=" + channel + ", descripition=" + descripition + ", value=" + value + ", min=" + min + ", max=" + max + ", unit=" + unit + "]";
    }

}
