/*
 * Checks Scene's JSON mapping on one gateway scene with two events and three actions.
 * JSONObjectToScene picks the class of each event and action from its type field. Event types 1
 * and 2 give DeviceEvent and ScheduleEvent; action types 1, 2 and 3 give DeviceAction,
 * MessageNotifyAction and EmailNotifyAction. ActionToJSONObject and SceneToJSON write objects
 * back, and the second test reads SceneToJSON's output again.
 */
package com.jaltevel.smarthomeapi.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneJsonTest {

    /**
     * Keys and value types as the gateway sends them: numbers for ids of devices and services and
     * for flags, and strings for scene, event and action ids and for times. The device action
     * holds its service fields in a nested service object.
     */
    private static final String GATEWAY_SCENE = "{\"id\":\"s1\",\"name\":\"Evening\",\"type\":2,\"enable\":1,"
                + "\"delay\":0,\"lasttime\":\"\",\"createtime\":\"\",\"img\":\"\",\"descripition\":\"\","
                + "\"events\":[{\"id\":\"e1\",\"type\":1,\"name\":\"door\",\"deviceid\":5,\"serviceid\":1,"
                + "\"min\":1,\"max\":255,\"servicekey\":16387},"
                + "{\"id\":\"e2\",\"type\":2,\"name\":\"at seven\",\"starttime\":\"2026-01-01\","
                + "\"endtime\":\"2026-12-31\",\"week\":62,\"day\":\"\",\"time\":\"19:00\"}],"
                + "\"actions\":[{\"id\":\"a1\",\"type\":1,\"name\":\"lamp on\",\"delay\":3,"
                + "\"service\":{\"servicekey\":16385,\"cmd\":2,\"deviceid\":6,\"serviceid\":1,\"value\":255}},"
                + "{\"id\":\"a2\",\"type\":2,\"name\":\"tell\",\"delay\":0,\"message\":\"Door opened\"},"
                + "{\"id\":\"a3\",\"type\":3,\"name\":\"mail\",\"delay\":0,\"to\":\"a@b.c\",\"subject\":\"S\",\"content\":\"C\"}]}";

    @Test
    public void gatewaySceneMapsWithEventsAndActions() throws Exception {
        // JSONObjectToScene takes the JSON text, not a JSONObject.
        Scene scene = Scene.JSONObjectToScene(GATEWAY_SCENE);

        assertEquals("Evening", scene.getName());
        // The numeric type 2 is mapped through EnumSceneType.valueOf.
        assertEquals(Scene.EnumSceneType.valueOf(2), scene.getType());
        assertEquals(2, scene.getEvents().size());
        DeviceEvent door = (DeviceEvent) scene.getEvents().get(0);
        assertEquals(5, door.getDeviceId());
        // The service key is kept as the plain number 16387.
        assertEquals(16387, door.getServicekey());
        ScheduleEvent schedule = (ScheduleEvent) scene.getEvents().get(1);
        assertEquals("19:00", schedule.getTime());
        // The week field is kept as the number given, with no conversion.
        assertEquals(62, schedule.getWeek());

        assertEquals(3, scene.getActions().size());
        DeviceAction lamp = (DeviceAction) scene.getActions().get(0);
        // The device id comes from the nested service object, and the delay of 3 from the action
        // itself.
        assertEquals(6, lamp.getDeviceid());
        assertEquals(3, lamp.getDelay());
        assertEquals("Door opened", ((MessageNotifyAction) scene.getActions().get(1)).getMessage());
        assertEquals("a@b.c", ((EmailNotifyAction) scene.getActions().get(2)).getTo());
        // Only containment is checked, so the order of keys in the written object does not matter.
        assertTrue(Scene.ActionToJSONObject(scene.getActions().get(2)).toString().contains("\"subject\":\"S\""));
    }

    @Test
    public void aSceneWrittenBySceneToJsonReadsBack() throws Exception {
        // Read, write with SceneToJSON, then read again; the counts show that no event or action
        // is lost in the round trip.
        Scene scene = Scene.JSONObjectToScene(Scene.SceneToJSON(Scene.JSONObjectToScene(GATEWAY_SCENE)));
        assertEquals("Evening", scene.getName());
        assertEquals(2, scene.getEvents().size());
        assertEquals(3, scene.getActions().size());
    }
}
