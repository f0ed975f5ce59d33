/*
 * Checks DeviceJsonMapper in both directions. parseDevice reads a gateway device object into a
 * Device, and reads its services array into typed Service objects kept in array order.
 * createService builds one service from a service key and its param object, and serviceToJson
 * writes a service back to JSON. The tests pin the key-to-class mapping and the switch value
 * encoding of 255 for on and 0 for off.
 */
package com.jaltevel.smarthomeapi.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.model.Device;
import com.jaltevel.smarthomeapi.services.DimmerService;
import com.jaltevel.smarthomeapi.services.Service;
import com.jaltevel.smarthomeapi.services.SwitchColorService;
import com.jaltevel.smarthomeapi.services.SwitchService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceJsonMapperTest {

    @Test
    public void gatewayDeviceMapsWithItsServices() throws Exception {
        // The fourth entry, with key 1 and no param, is left out of the result, so three services
        // remain.
        Device device = DeviceJsonMapper.parseDevice(new JSONObject("{\"id\":12,\"name\":\"Lamp\",\"pid\":3,"
                + "\"mid\":7,\"online\":1,\"visible\":1,\"listening\":1,\"roomid\":2,\"services\":["
                + "{\"servicekey\":16385,\"serviceid\":1,\"servicename\":\"switch\",\"param\":{\"value\":255}},"
                + "{\"servicekey\":16386,\"serviceid\":2,\"param\":{\"value\":40}},"
                + "{\"servicekey\":16400,\"serviceid\":3,\"param\":{\"red\":255,\"green\":8,\"blue\":1,\"white\":0}},"
                + "{\"servicekey\":1,\"serviceid\":4}]}"));

        assertEquals(12, device.getId());
        assertEquals("Lamp", device.getName());
        assertEquals(3, device.getProductId());
        // The flag online 1 reads as true.
        assertTrue(device.online);
        assertEquals(3, device.getServices().size());
        // Key 16385 is 0x4001, the key that createService maps to SwitchService below; value 255
        // reads as true.
        SwitchService switchService = (SwitchService) device.getServices().get(0);
        assertTrue(switchService.value);
        // The service has no deviceid of its own, so the id 12 comes from the enclosing device
        // object.
        assertEquals(12, switchService.getDeviceId());
        assertEquals("switch", switchService.getServiceName());
        // Key 16386 gives a DimmerService, and its value 40 is kept as a number.
        assertEquals(40, ((DimmerService) device.getServices().get(1)).value);
        // Key 16400 gives a SwitchColorService with one field per channel; green 8 checks that a
        // middle channel is not swapped.
        assertEquals(8, ((SwitchColorService) device.getServices().get(2)).green);
    }

    @Test
    public void switchValueRoundTripsAs255Or0() throws Exception {
        SwitchService on = (SwitchService) DeviceJsonMapper.createService(0x4001, new JSONObject("{\"value\":255}"));
        // A true value is written as 255.
        assertEquals(255, DeviceJsonMapper.serviceToJson(on).getInt("value"));
        on.value = false;
        // A false value is written as 0.
        assertEquals(0, DeviceJsonMapper.serviceToJson(on).getInt("value"));
    }

    @Test
    public void sceneKeyAttributeRoundTripsAsItsCode() throws Exception {
        // The key comes from the enum's value. The test checks that attr 2 is written back as the
        // same number.
        Service key = DeviceJsonMapper.createService(EnumCommandClass.COMMAND_CLASS_SCENE_NOTIFICATION.getValue(),
                new JSONObject("{\"sequence\":3,\"attr\":2,\"key\":1,\"keysum\":4}"));
        assertEquals(2, DeviceJsonMapper.serviceToJson(key).getInt("attr"));
    }
}
