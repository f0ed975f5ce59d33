/*
 * Converts between JSON and the device model. parseDevice reads a device object whose "services"
 * field holds the text of a JSON array. For each entry it calls createService with the entry's
 * "servicekey" and its "param" string, parsed as a JSON object. serviceToJson goes the other way
 * for a single Service: it chooses fields by the service key and writes the same names that
 * createService reads. Missing fields fall back to defaults through the opt* getters, and keys
 * with no matching branch produce no service. The three methods are static and keep no shared
 * state.
 */
package com.jaltevel.smarthomeapi.jni;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;
import com.jaltevel.smarthomeapi.enums.EnumDeviceType;
import com.jaltevel.smarthomeapi.enums.EnumKeyAttribute;
import com.jaltevel.smarthomeapi.model.Device;
import com.jaltevel.smarthomeapi.services.BatteryService;
import com.jaltevel.smarthomeapi.services.CurrentMeterService;
import com.jaltevel.smarthomeapi.services.DimmerService;
import com.jaltevel.smarthomeapi.services.DoorWindowSensorService;
import com.jaltevel.smarthomeapi.services.EnergyMeterService;
import com.jaltevel.smarthomeapi.services.HumiditySensorService;
import com.jaltevel.smarthomeapi.services.LuminanceSensorService;
import com.jaltevel.smarthomeapi.services.MotionSensorService;
import com.jaltevel.smarthomeapi.services.MotorService;
import com.jaltevel.smarthomeapi.services.PowerMeterService;
import com.jaltevel.smarthomeapi.services.SceneNotificationService;
import com.jaltevel.smarthomeapi.services.SeismicSensorService;
import com.jaltevel.smarthomeapi.services.Service;
import com.jaltevel.smarthomeapi.services.SwitchColorService;
import com.jaltevel.smarthomeapi.services.SwitchService;
import com.jaltevel.smarthomeapi.services.TamperingSensorService;
import com.jaltevel.smarthomeapi.services.TemperatureSensorService;
import com.jaltevel.smarthomeapi.services.VoltageMeterService;
import com.jaltevel.smarthomeapi.services.WaterSensorService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceJsonMapper {
    
    /**
     * Every scalar field is read with an opt* default, so a missing key never throws here; the
     * declared JSONException comes from parsing the services text. Flags become true only for
     * integers above zero: "online":1 gives true, while 0 or an absent key gives false. A missing
     * "roomid" or "type" defaults to 1, not 0.
     */
    public static Device parseDevice(JSONObject jsonObj) throws JSONException {
        Device d = new Device();
        d.id = jsonObj.optLong("id", 0);
        d.name = jsonObj.optString("name", "");
        d.room = jsonObj.optInt("roomid", 1);
        d.type = EnumDeviceType.valueOf(jsonObj.optInt("type", 1));
        d.online = jsonObj.optInt("online", 0) > 0;
        d.visible = jsonObj.optInt("visible", 0) > 0;
        d.listening = jsonObj.optInt("listening", 0) > 0;
        d.nodeid = jsonObj.optInt("node", 0);
        d.manufacturerId = jsonObj.optInt("mid", 0);
        d.productId = jsonObj.optInt("pid", 0);
        d.firmwareVersion = jsonObj.optInt("vid", 0);
        d.descripition = jsonObj.optString("descripition", "");
        d.services = new ArrayList<Service>();
        // An absent or empty services string leaves the list empty rather than null. Otherwise the
        // text is parsed as a JSON array, and malformed text throws out of parseDevice.
        if(!jsonObj.optString("services", "").isEmpty()) {
            JSONArray jsonSvrs = new JSONArray(jsonObj.optString("services", ""));
            for(int j = 0; j < jsonSvrs.length(); j++) {
                JSONObject srv = jsonSvrs.optJSONObject(j);
                // Array entries that are not JSON objects are skipped without error.
                if(srv == null) continue;
                int key = srv.optInt("servicekey", 0);
                JSONObject param = null;
                String ps = srv.optString("param", "");
                // If the param text fails to parse, the trace is printed and param stays null. The
                // service is then still created with default values instead of the whole device
                // failing.
                if(!ps.isEmpty()) {
                    try {
                        param = new JSONObject(ps);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Service s = createService(key, param);
                // An unrecognised service key makes createService return null, so that entry is
                // dropped from the list.
                if(s == null) continue;
                // Identity fields are filled here because createService sets only values and
                // ranges. deviceId comes from d.id, which was read above.
                s.deviceId = d.id;
                // The cast keeps only the low 8 bits, so a serviceid of 300 is stored as 44.
                s.serviceId = (byte)srv.optInt("serviceid", 0);
                s.serviceName = srv.optString("servicename", "");
                s.channel = srv.optInt("channel", 0);
                
                d.services.add(s);
            }
        }
        return d;
    }
    
    /**
     * Tests the key against each EnumCommandClass value in turn and returns null if none matches.
     * When param is null, the value keeps the service class's own default and only min, max and
     * unit are set.
     */
    public static Service createService(int key, JSONObject param) {
        Service s = null;
        if(key == EnumCommandClass.COMMAND_CLASS_BATTERY.getValue()) {
            BatteryService sv = new BatteryService();
            if(param != null) {
                // A raw 0xff (255) is stored as 0, and anything above 100 is capped. For example,
                // 255 gives 0, 150 gives 100 and 80 stays 80. Values below zero are not raised.
                sv.value = (byte)(param.optInt("value", 0) == 0xff ? 0 : param.optInt("value", 0) > 100 ? 100 : param.optInt("value", 0));
            }
            sv.min = 0; sv.max = 100; sv.unit = "%";
            s = sv;
        } else if(key == EnumCommandClass.COMMAND_CLASS_CURRENT_METER.getValue()) {
            CurrentMeterService sv = new CurrentMeterService();
            if(param != null) {
                // Meter readings keep fractions: the double is narrowed to float, and a missing
                // value gives 0.
                sv.value = (float)param.optDouble("value", 0f);
            }
            sv.min = 0f; sv.max = 20f; sv.unit = "A";
            s = sv;
        } else if(key == EnumCommandClass.COMMAND_CLASS_DIMMER.getValue()) {
            DimmerService sv = new DimmerService();
            if(param != null) {
                // Values above 99 become 0x63 (99). Smaller values are truncated toward zero by
                // the byte cast, so 42.7 becomes 42.
                sv.value = (byte)(param.optDouble("value", 0) > 99 ? 0x63 : param.optDouble("value", 0));
            }
            sv.min = 0; sv.max = 100; sv.unit = "%";
            s = sv;
        } else if(key == EnumCommandClass.COMMAND_CLASS_DOORWINDOW_SENSOR.getValue()) {
            DoorWindowSensorService sv = new DoorWindowSensorService();
            if(param != null) {
                // Any positive integer counts as true, so both 1 and 255 read as open.
                sv.value = param.optInt("value", 0) > 0;
            }
            s = sv;
        } else if(key == EnumCommandClass.COMMAND_CLASS_ENERGY_METER.getValue()) {
            EnergyMeterService sv = new EnergyMeterService();
            if(param != null) {
                sv.value = (float)param.optDouble("value", 0f);
            }
            sv.min = 0f; sv.max = 0xffffff; sv.unit = "KWH";
            s = sv;
        } else if(key == EnumCommandClass.COMMAND_CLASS_HUMIDITY_SENSOR.getValue()) {
            HumiditySensorService sv = new HumiditySensorService();
            if(param != null) {
                // Capped at 100 like battery, but without the 0xff special case, so 255 becomes
                // 100.
                sv.value = (byte)(param.optInt("value", 0) > 100 ? 100 : param.optInt("value", 0));
            }
            sv.min = 0; sv.max = 100; sv.unit = "%";
            s = sv;
        } else if(key == EnumCommandClass.COMMAND_CLASS_LUMINANCE_SENSOR.getValue()) {
            LuminanceSensorService sv = new LuminanceSensorService();
            if(param != null) {
                // Stored as a plain int with no capping against the 0xffff max set below.
                sv.value = param.optInt("value", 0);
            }
            sv.min = 0; sv.max = 0xffff; sv.unit = "Lux";
            s = sv;
        } else if(key == EnumCommandClass.COMMAND_CLASS_MOTION_SENSOR.getValue()) {
            MotionSensorService sv = new MotionSensorService();
            if(param != null) {
                // Same rule as the other binary sensors: a value above zero means true.
                sv.value = param.optInt("value", 0) > 0;
            }
            s = sv;
        } else if(key == EnumCommandClass.COMMAND_CLASS_MOTOR.getValue()) {
            MotorService sv = new MotorService();
            if(param != null) {
                // Cast straight to byte with no clamping, so 200 is stored as -56.
                sv.value = (byte)param.optInt("value", 0);
            }
            s = sv;
        } else if(key == EnumCommandClass.COMMAND_CLASS_POWER_METER.getValue()) {
            PowerMeterService sv = new PowerMeterService();
            if(param != null) {
                sv.value = (float)param.optDouble("value", 0f);
            }
            sv.min = 0f; sv.max = 4600f; sv.unit = "W";
            s = sv;
        } else if(key == EnumCommandClass.COMMAND_CLASS_SEISMIC_SENSOR.getValue()) {
            SeismicSensorService sv = new SeismicSensorService();
            if(param != null) {
                sv.value = param.optInt("value", 0) > 0;
            }
            s = sv;
        } else if(key == EnumCommandClass.COMMAND_CLASS_SWITCH.getValue()) {
            SwitchService sv = new SwitchService();
            if(param != null) {
                sv.value = param.optInt("value", 0) > 0;
            }
            s = sv;
        } else if(key == EnumCommandClass.COMMAND_CLASS_SWITCH_COLOR.getValue()) {
            SwitchColorService sv = new SwitchColorService();
            if(param != null) {
                // The four colour channels are copied as ints without range checks; a missing
                // channel becomes 0.
                sv.red = param.optInt("red", 0);
                sv.green = param.optInt("green", 0);
                sv.blue = param.optInt("blue", 0);
                sv.white = param.optInt("white", 0);
            }
            s = sv;
        } else if(key == EnumCommandClass.COMMAND_CLASS_TAMPERING_SENSOR.getValue()) {
            TamperingSensorService sv = new TamperingSensorService();
            if(param != null) {
                sv.value = param.optInt("value", 0) > 0;
            }
            s = sv;
        } else if(key == EnumCommandClass.COMMAND_CLASS_TEMPERATURE_SENSOR.getValue()) {
            TemperatureSensorService sv = new TemperatureSensorService();
            if(param != null) {
                // Read as a whole number, so a fractional reading such as 21.6 becomes 21. The -20
                // to 50 range below is not applied to the value.
                sv.value = param.optInt("value", 0);
            }
            sv.min = -20; sv.max = 50; sv.unit = "℃";
            s = sv;
        } else if(key == EnumCommandClass.COMMAND_CLASS_VOLTAGE_METER.getValue()) {
            VoltageMeterService sv = new VoltageMeterService();
            if(param != null) {
                sv.value = (float)param.optDouble("value", 0f);
            }
            sv.min = 0f; sv.max = 380f; sv.unit = "V";
            s = sv;
        } else if(key == EnumCommandClass.COMMAND_CLASS_SCENE_NOTIFICATION.getValue()) {
            SceneNotificationService sv = new SceneNotificationService();
            if(param != null) {
                sv.sequence = (byte)param.optInt("sequence", 0);
                // The integer code is turned into the enum by EnumKeyAttribute.valueOf; a missing
                // "attr" passes 0.
                sv.keyAttributes = EnumKeyAttribute.valueOf(param.optInt("attr", 0));
                sv.keyNumber = (byte)param.optInt("key", 0);
                // optInt without an explicit default yields 0 when "keysum" is absent, so it
                // behaves like the other fields.
                sv.keySum = param.optInt("keysum");
            }
            s = sv;
        } else if(key == EnumCommandClass.COMMAND_CLASS_WATER_SENSOR.getValue()) {
            WaterSensorService sv = new WaterSensorService();
            if(param != null) {
                sv.value = param.optInt("value", 0) > 0;
            }
            s = sv;
        }
        return s;
    }
    
    /**
     * Dispatches on s.getServiceKey() and casts to the class createService builds for that key, so
     * a key that does not match the object's class throws ClassCastException. A key with no branch
     * returns an empty object. Only the param content is written, not service id, name or channel.
     */
    public static JSONObject serviceToJson(Service s) throws JSONException {
        int key = s.getServiceKey();
        JSONObject srvjson = new JSONObject();
        if(key == EnumCommandClass.COMMAND_CLASS_BATTERY.getValue()) {
            // Byte fields are widened to int by the put overload, so a value stored as -56 is
            // written as -56, not 200.
            srvjson.put("value", ((BatteryService) s).value);
        } else if(key == EnumCommandClass.COMMAND_CLASS_CURRENT_METER.getValue()) {
            srvjson.put("value", ((CurrentMeterService) s).value);
        } else if(key == EnumCommandClass.COMMAND_CLASS_DIMMER.getValue()) {
            srvjson.put("value", ((DimmerService) s).value);
        } else if(key == EnumCommandClass.COMMAND_CLASS_DOORWINDOW_SENSOR.getValue()) {
            // Door/window writes true as 1, while motion, seismic, switch and tampering write 255.
            // createService reads both back as true because it only tests for a value above zero.
            srvjson.put("value", ((DoorWindowSensorService) s).value ? 1 : 0);
        } else if(key == EnumCommandClass.COMMAND_CLASS_ENERGY_METER.getValue()) {
            srvjson.put("value", ((EnergyMeterService) s).value);
        } else if(key == EnumCommandClass.COMMAND_CLASS_HUMIDITY_SENSOR.getValue()) {
            srvjson.put("value", ((HumiditySensorService) s).value);
        } else if(key == EnumCommandClass.COMMAND_CLASS_LUMINANCE_SENSOR.getValue()) {
            srvjson.put("value", ((LuminanceSensorService) s).value);
        } else if(key == EnumCommandClass.COMMAND_CLASS_MOTION_SENSOR.getValue()) {
            srvjson.put("value", ((MotionSensorService) s).value ? 255 : 0);
        } else if(key == EnumCommandClass.COMMAND_CLASS_MOTOR.getValue()) {
            srvjson.put("value", ((MotorService) s).value);
        } else if(key == EnumCommandClass.COMMAND_CLASS_POWER_METER.getValue()) {
            srvjson.put("value", ((PowerMeterService) s).value);
        } else if(key == EnumCommandClass.COMMAND_CLASS_SEISMIC_SENSOR.getValue()) {
            srvjson.put("value", ((SeismicSensorService) s).value ? 255 : 0);
        } else if(key == EnumCommandClass.COMMAND_CLASS_SWITCH.getValue()) {
            srvjson.put("value", ((SwitchService) s).value ? 255 : 0);
        } else if(key == EnumCommandClass.COMMAND_CLASS_SWITCH_COLOR.getValue()) {
            SwitchColorService sv = (SwitchColorService) s;
            // Channels are written as separate keys with the same names createService reads, so a
            // round trip keeps all four.
            srvjson.put("red", sv.red);
            srvjson.put("green", sv.green);
            srvjson.put("blue", sv.blue);
            srvjson.put("white", sv.white);
        } else if(key == EnumCommandClass.COMMAND_CLASS_TAMPERING_SENSOR.getValue()) {
            srvjson.put("value", ((TamperingSensorService) s).value ? 255 : 0);
        } else if(key == EnumCommandClass.COMMAND_CLASS_TEMPERATURE_SENSOR.getValue()) {
            srvjson.put("value", ((TemperatureSensorService) s).value);
        } else if(key == EnumCommandClass.COMMAND_CLASS_VOLTAGE_METER.getValue()) {
            srvjson.put("value", ((VoltageMeterService) s).value);
        } else if(key == EnumCommandClass.COMMAND_CLASS_SCENE_NOTIFICATION.getValue()) {
            SceneNotificationService sv = (SceneNotificationService) s;
            // Written as the signed byte value, so a sequence above 127 comes out negative.
            srvjson.put("sequence", sv.sequence);
            // The enum's integer code is put, matching what createService reads from "attr".
            if(sv.keyAttributes != null) srvjson.put("attr", sv.keyAttributes.getValue());
            srvjson.put("key", sv.keyNumber);
            // keySum is always written, even when keyAttributes is null and "attr" is left out.
            srvjson.put("keysum", sv.keySum);
        }
        return srvjson;
    }
}
