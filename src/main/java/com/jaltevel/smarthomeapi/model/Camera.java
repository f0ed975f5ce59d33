/*
 * Describes a network camera by room number, address, port, login credentials and online flag, and
 * can copy itself through Java serialization. deepClone writes the whole object to an in-memory
 * byte stream and reads it back, so the result is a separate instance. Every field is a String,
 * long, int or Boolean, so all of them survive that round trip.
 */
package com.jaltevel.smarthomeapi.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.UUID;

public class Camera implements Serializable {

    private static final long serialVersionUID = -3263067880823445082L;

    /**
     * Returns a new Camera equal field by field to this one, typed as Object so callers must cast;
     * if writing or reading throws, the stack trace is printed and null is returned.
     */
    public Object deepClone() {
        Object o = null;
        try {
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bao);
            oos.writeObject(this);//把对象写到流里

            // The bytes just written are read back with a fresh ObjectInputStream, which rebuilds
            // a new object rather than returning this one.
            ByteArrayInputStream bis = new ByteArrayInputStream(bao.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            o = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    private String id;
    private String name;
    private long room;
    private String uuid;
    private String ip;
    private int port;
    private String username;

    private String password;

    private Boolean online;

    /**
     * Fills every String with an empty string rather than null and marks the camera online; room
     * is 0, and port is not assigned so it keeps the int default 0.
     */
    public Camera() {
        this.id = UUID.randomUUID().toString();
        this.name = "";
        this.room = 0;
        this.uuid = "";
        this.ip = "";
        this.username = "";
        this.password = "";
        this.online = true;
    }

    /**
     * Generates a fresh random id; every other value is stored as given, with no checks.
     */
    public Camera(String name, long room, String uuid, String ip, int port, String username, String password,
                  Boolean online) {
        this.id = UUID.randomUUID().toString();
        this.name = name;
        this.room = room;
        this.uuid = uuid;
        this.ip = ip;
        this.port = port;
        this.username = username;
        this.password = password;
        this.online = online;
    }

    /**
     * Uses the supplied id instead of generating one; nothing is validated.
     */
    public Camera(String id, String name, long room, String uuid, String ip, int port, String username, String password,
                  Boolean online) {
        this.id = id;
        this.name = name;
        this.room = room;
        this.uuid = uuid;
        this.ip = ip;
        this.port = port;
        this.username = username;
        this.password = password;
        this.online = online;
    }

    public String getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public String getName() {
        return name;
    }

    public Boolean getOnline() {
        return online;
    }

    public String getPassword() {
        return password;
    }

    public int getPort() {
        return port;
    }

    public long getRoom() {
        return room;
    }

    public String getUsername() {
        return username;
    }

    public String getUuid() {
        return uuid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setRoom(long room) {
        this.room = room;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "Camera [id=" + id + ", name=" + name + ", room=" + room + ", uuid=" + uuid + ", ip=" + ip + ", username=" + username
                + ", password=" + password + ", online=" + online + "]";
    }
}
