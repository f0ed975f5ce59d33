/*
 * Checks the frame codec and the client's inbound path. The wire helpers build bytes in the form
 * the client receives them: a 0xa0a0 start marker, the encoded frame with its part count and part
 * index written in, and then a four-byte CRC of that frame. One test reads such bytes back with
 * DataFrame.parse. The other two first register a FrameQueue with client.frames.newFrame, then
 * push bytes through messageArrived and read the body with receive, which gives null when nothing
 * usable arrives within the wait. Each test detaches its queue from client.frames at the end.
 */
package com.jaltevel.smarthomeapi.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jaltevel.smarthomeapi.enums.EnumCommandClass;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataFrameTest {

    /** The frame as HKMqttClient puts it on the wire: SOF, DataFrame.encode, CRC32. */
    static byte[] wire(long sessionId, int messageType, String body) throws Exception {
        // Part 1 of 1 is the form of a reply that fits in a single frame.
        return wire(sessionId, messageType, body, 1, 1);
    }

    /** Part no of a reply that the sender split over number frames. */
    static byte[] wire(long sessionId, int messageType, String body, int number, int no) throws Exception {
        // Command class 0x3001 and command 2 come back as COMMAND_CLASS_USER and 2 in
        // encodedFrameParsesBack; the token is fixed, and the message type is cut to a byte.
        byte[] frame = DataFrame.encode(sessionId, 0x3001, 2, (byte) messageType, "token", body);
        // encode takes no part fields, so the count goes into byte 5 and the part index into byte
        // 6 of the encoded frame afterwards.
        frame[5] = (byte) number;
        frame[6] = (byte) no;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        // DataOutputStream writes big-endian, so the marker goes out as the two bytes 0xa0 0xa0
        // ahead of the frame.
        dos.writeShort(0xa0a0);
        dos.write(frame);
        // The CRC is taken after the part bytes are written, so it covers them; otherwise the
        // checksum would not match and the client would drop the frame, as it drops the corrupted
        // one below. The cast keeps the low 32 bits of the long.
        dos.writeInt((int) DataFrame.computeCrc(frame));
        return baos.toByteArray();
    }

    @Test
    public void encodedFrameParsesBack() throws Exception {
        // Session 7 with message type 2, which parse maps to RESPONSE.
        DataFrame frame = DataFrame.parse(wire(7, 2, "{\"result\":0,\"token\":\"abc\"}"));

        assertEquals(7, frame.getSessionId());
        assertEquals(EnumCommandClass.COMMAND_CLASS_USER, frame.getCommandClass());
        assertEquals(2, frame.getCommand());
        assertEquals(DataFrame.MessageType.RESPONSE, frame.getMessageType());
        assertEquals("{\"result\":0,\"token\":\"abc\"}", frame.getMessageBody());
    }

    @Test
    public void replyWithWrongCrcIsDroppedAndGoodOneDelivered() throws Exception {
        HKMqttClient client = HKMqttClient.getInstance();
        // The queue is registered before any message arrives, with session 9, RESPONSE, class
        // 0x3001 and command 2, which are the values the replies below carry.
        HKDataFrameStack.FrameQueue queue = client.frames.newFrame(9, DataFrame.MessageType.RESPONSE, 0x3001, 2);
        byte[] bad = wire(9, 2, "{\"result\":0}");
        // Flipping the lowest bit of the last byte changes the CRC's low byte, so the checksum no
        // longer matches the frame.
        bad[bad.length - 1] ^= 1;

        client.messageArrived("/HK/SERVICE/OUT/app", new MqttMessage(bad));
        // Null after the 200 wait shows the corrupted reply reached no queue.
        assertNull(queue.receive(200));

        // The same reply with an intact CRC goes to the same queue.
        client.messageArrived("/HK/SERVICE/OUT/app", new MqttMessage(wire(9, 2, "{\"result\":0}")));
        assertEquals("{\"result\":0}", queue.receive(1000));
        queue.detach(client.frames);
    }

    @Test
    public void replyInTwoFramesIsWaitedForAndJoined() throws Exception {
        HKMqttClient client = HKMqttClient.getInstance();
        HKDataFrameStack.FrameQueue queue = client.frames.newFrame(10, DataFrame.MessageType.RESPONSE, 0x3001, 2);
        // Part 1 of 2 carries only the opening of the body, "{\"result\":".
        client.messageArrived("/HK/SERVICE/OUT/app", new MqttMessage(wire(10, 2, "{\"result\":", 2, 1)));
        // Part 2 arrives 300 later on another thread, so receive has to keep waiting instead of
        // returning part 1 alone.
        new Thread(() -> {
            try {
                Thread.sleep(300);
                client.messageArrived("/HK/SERVICE/OUT/app", new MqttMessage(wire(10, 2, "0}", 2, 2)));
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so they are wrapped; this ends the
                // helper thread only, and the test then fails by timing out.
                throw new RuntimeException(e);
            }
        }).start();

        // The body is part 1 followed by part 2: "{\"result\":" + "0}".
        assertEquals("{\"result\":0}", queue.receive(3000));
        queue.detach(client.frames);
    }
}
