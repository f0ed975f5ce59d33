/*
 * Converts between a binary command frame and its fields. encode writes a big-endian frame with no
 * start marker or checksum: session id, version, package count and index, priority, command class,
 * command, a 32-byte token, encryption flag, message type, format, a 16-bit body length and the
 * UTF-8 body. parse reads the same layout after first skipping a two-byte marker, which matches
 * the marked, checksummed payloads HKMqttClient receives, and it fills a new instance through the
 * setters. computeCrc and computeCrcRange give the CRC-32 that HKMqttClient appends to outgoing
 * payloads and checks on incoming ones.
 */
package com.jaltevel.smarthomeapi.core;

import com.jaltevel.smarthomeapi.SmarthomeLog;
import com.jaltevel.smarthomeapi.enums.EnumCommandClass;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.CRC32;

public class DataFrame {

    /**
     * Message kind carried in one byte of the frame. HKMqttClient sends REQUEST and routes
     * BROADCAST frames to its listener.
     */
    enum MessageType {
        UNKNOW(0),REQUEST(1),RESPONSE(2),NOTIFY(3),BROADCAST(4);

        private int value;
        MessageType(int value) {
            this.value = value;
        }

        /*! 查找对应的 MessageType */
        public static MessageType valueOf(byte value) {
            // Linear search over the constants, so any byte with no match, such as 7, yields
            // UNKNOW instead of failing. Because this overload takes a byte, it does not clash
            // with the enum's built-in valueOf(String).
            for (MessageType messageType : values()) {
                if (value == messageType.getValue()) {
                    return messageType;
                }
            }

            return UNKNOW;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Only reported by toString; neither encode nor parse reads or writes it.
     */
    private final int sof = 0x0a0a;
    private long sessionId = 0;
    private byte version = 1;
    private byte packageNumber = 0;
    private byte packageNo = 0;

    private byte priority = 0;

    private EnumCommandClass commandClass;
    private byte command;

    /**
     * Default of 32 '0' characters, which parse keeps when the received token field starts with a
     * zero byte.
     */
    private String token = "00000000000000000000000000000000";
    private byte encryptFlag = 0;
    private MessageType messageType;
    private byte messageFormat = 0;
    private int messageLength;
    private String messageBody = "";

    /**
     * Set by parse to the body length plus 48.
     */
    private int frameLength;

    /**
     * CRC-32 over len bytes starting at offset, returned as an unsigned value from 0 to 2^32-1 in
     * a long. HKMqttClient uses it to check a received payload while skipping its marker and
     * trailing checksum.
     */
    public static long computeCrcRange(byte[] buffer, int offset, int len) {
        CRC32 crc = new CRC32();
        crc.update(buffer, offset, len);
        return crc.getValue();
    }

    /**
     * Returns null when the data ends early, because DataInputStream then throws EOFException,
     * which is an IOException; callers must check for null. Multi-byte fields are read big-endian,
     * which matches encode.
     */
    public static DataFrame parse(byte[] data) {
        DataFrame frame = new DataFrame();

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);

        try {
            // Discards the two-byte start marker that HKMqttClient puts before each frame.
            dis.readShort();

            // readInt is signed, so the cast sign-extends: wire bytes FF FF FF FF give session id
            // -1, not 4294967295.
            frame.setSessionId((long) dis.readInt());
            frame.setVersion(dis.readByte());
            frame.setPackageNumber(dis.readByte());
            frame.setPackageNo(dis.readByte());
            frame.setPriority(dis.readByte());
            frame.setCommandClass(EnumCommandClass.valueOf(dis.readShort()));
            frame.setCommand(dis.readByte());

            byte buffer[] = new byte[32];
            // read may fill fewer than 32 bytes if the data runs out, and any unfilled bytes stay
            // zero.
            dis.read(buffer, 0, buffer.length);
            // A leading zero byte, which encode writes for a null token, leaves the default token
            // in place. Otherwise all 32 bytes are decoded, so zero padding after a shorter token
            // stays in the string as NUL characters.
            if (buffer[0] != 0)
                frame.setToken(new String(buffer, Charset.forName("UTF-8")));//内存数据无效时不设置token

            frame.setEncryptFlag(dis.readByte());
            frame.setMessageType(MessageType.valueOf(dis.readByte()));
            frame.setMessageFormat(dis.readByte());
            // Masking makes the signed short unsigned: bytes 80 00 give 32768 instead of -32768,
            // so lengths range from 0 to 65535.
            int messageLength = dis.readShort() & 0xFFFF;
            frame.setMessageLength(messageLength);

            // The array is sized from the declared length, not from what remains in the data. If
            // the body is shorter, read fills only the available bytes, the rest stay zero, and
            // they decode as NUL characters.
            byte messageBody[] = new byte[frame.getMessageLength()];
            dis.read(messageBody, 0, messageBody.length);

            frame.messageBody = new String(messageBody, Charset.forName("UTF-8"));

            dis.close();

            // For a 10-byte body this gives 58.
            frame.setFrameLength(frame.getMessageLength() + 16 + 32);
        } catch (IOException e) {
            SmarthomeLog.logException("encapData", e);
            frame = null;
        }

        return frame;
    }

    /**
     * Produces the frame that HKMqttClient wraps with a 0xa0a0 marker in front and a CRC-32
     * behind. The session id is cast to int, which keeps its low 32 bits. writeShort and writeByte
     * keep the low 16 and 8 bits of command class and command. Version, package count and package
     * index are always 1, and priority, encryption flag and format are always 0.
     */
    public static byte[] encode(long sessionId,
                         int commandClass,
                         int command,
                         byte MessageType,
                         String token,
                         String postData) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        try {
            // write session id
            dos.writeInt((int)sessionId);
            // version
            dos.writeByte(1);
            // package number
            dos.writeByte(1);
            // package No
            dos.writeByte(1);
            // service priority
            dos.writeByte(0);

            // command class
            dos.writeShort(commandClass);
            // command
            dos.writeByte(command);

            // The token is copied as UTF-8 into a fixed 32-byte field. Longer tokens are cut at 32
            // bytes and shorter ones are padded with zeros. A null token leaves all 32 bytes zero,
            // which parse reads as no token.
            byte[] buffer = new byte[32];
            if (null != token) {
                byte[] strBuf = token.getBytes(Charset.forName("UTF-8"));
                System.arraycopy(strBuf, 0, buffer, 0, strBuf.length<=32?strBuf.length:32);
            }

            // token
            dos.write(buffer);

            // 加密类型
            dos.writeByte(0);
            // 操作方向或消息类别
            dos.writeByte(MessageType);
            // 数据编码方式
            dos.writeByte(0);
            byte[] packageBody = postData.getBytes(Charset.forName("UTF-8"));
            // writeShort keeps only the low 16 bits of the byte count.
            dos.writeShort(packageBody.length);

            dos.write(packageBody);

            dos.close();
        } catch (IOException e) {
            // Whatever was written before the failure is still returned below.
            SmarthomeLog.logException("encapData", e);
        }

        byte frame[] = baos.toByteArray();

        return frame;
    }

    /**
     * CRC-32 of the whole array; HKMqttClient writes its low 32 bits after the frame it sends.
     */
    public static long computeCrc(byte[] buffer) {
        CRC32 crc = new CRC32();
        crc.update(buffer);
        return crc.getValue();
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setVersion(byte version) {
        this.version = version;
    }

    public void setFrameLength(int frameLength) {
        this.frameLength = frameLength;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public void setCommandClass(EnumCommandClass commandClass) {
        this.commandClass = commandClass;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public byte getPackageNumber() {
        return packageNumber;
    }

    public void setPackageNumber(byte packageNumber) {
        this.packageNumber = packageNumber;
    }

    public void setMessageLength(int messageLength) {
        this.messageLength = messageLength;
    }

    public byte getPackageNo() {
        return packageNo;
    }

    public void setPackageNo(byte packageNo) {
        this.packageNo = packageNo;
    }

    public EnumCommandClass getCommandClass() {
        return commandClass;
    }

    public void setPriority(byte priority) {
        this.priority = priority;
    }

    public byte getCommand() {
        return command;
    }

    public void setCommand(byte command) {
        this.command = command;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public void setEncryptFlag(byte encryptFlag) {
        this.encryptFlag = encryptFlag;
    }

    public int getMessageLength() {
        return messageLength;
    }

    public void setMessageFormat(byte messageFormat) {
        this.messageFormat = messageFormat;
    }

    public String getMessageBody() {
        return messageBody;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DataFrame [");
        builder.append("sof=").append(sof).append(", ");
        builder.append("sessionID=").append(sessionId).append(", ");
        builder.append("version=").append(version).append(", ");
        builder.append("packagNumber=").append(packageNumber).append(", ");
        builder.append("packagNo=").append(packageNo).append(", ");
        builder.append("priority=").append(priority).append(", ");
        builder.append("commandClass=").append(commandClass).append(", ");
        builder.append("command=").append(command).append(", ");
        builder.append("token=").append(token).append(", ");
        builder.append("encryptFlag=").append(encryptFlag).append(", ");
        builder.append("messageType=").append(messageType).append(", ");
        builder.append("messageFormat=").append(messageFormat).append(", ");
        builder.append("messageLenght=").append(messageLength).append(", ");
        builder.append("messageBody=").append(messageBody).append("]");
        return builder.toString();
    }

}
