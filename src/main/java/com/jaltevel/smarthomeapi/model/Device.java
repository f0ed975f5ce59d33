/*
 * Describes one device with fields for identity, room, type, online, visible and listening flags,
 * node, manufacturer, product and version numbers, a description and a list of Service objects.
 * Every field is public and also has a getter and setter that read or write it directly, so the
 * accessors add no checks. The constructor only creates the empty services list; all other fields
 * keep Java defaults (0, false, null) until set.
 */
package com.jaltevel.smarthomeapi.model;

import com.jaltevel.smarthomeapi.enums.EnumDeviceType;
import com.jaltevel.smarthomeapi.services.Service;

import java.io.Serializable;
import java.util.ArrayList;

public class Device implements Serializable, Cloneable {

    private static final long serialVersionUID = 6686427742183790881L;

    public long id;
    public String name;
    public long room;
    public EnumDeviceType type;
    public boolean online;
    public boolean visible;
    public boolean listening;
    public int nodeid;
    public int manufacturerId;
    public int productId;
    public int firmwareVersion;
    public int hardwareVersion;
    public String descripition;
    /**
     * Serializing a Device also serializes this list, so each element must be serializable or
     * writeObject throws NotSerializableException.
     */
    public ArrayList<Service> services;

    /**
     * Starting with an empty list means getServices returns a usable list on a new device without
     * any setter call.
     */
    public Device() {
        this.services = new ArrayList<Service>();
    }

    public String getDescripition() {
        return descripition;
    }

    public int getFirmwareVersion() {
        return firmwareVersion;
    }

    public int getHardwareVersion() {
        return hardwareVersion;
    }

    public long getId() {
        return id;
    }

    public int getManufacturerId() {
        return manufacturerId;
    }

    public String getName() {
        return name;
    }

    public int getNodeid() {
        return nodeid;
    }

    public int getProductId() {
        return productId;
    }

    public long getRoom() {
        return room;
    }

    /**
     * Returns the live list, not a copy, so adding or removing elements changes this device.
     */
    public ArrayList<Service> getServices() {
        return services;
    }

    public EnumDeviceType getType() {
        return type;
    }

    public boolean isListening() {
        return listening;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setDescripition(String descripition) {
        this.descripition = descripition;
    }

    public void setFirmwareVersion(int firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setHardwareVersion(int hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setListening(boolean listening) {
        this.listening = listening;
    }

    public void setManufacturerId(int manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNodeid(int nodeid) {
        this.nodeid = nodeid;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setRoom(long room) {
        this.room = room;
    }

    /**
     * Replaces the list reference as given; a null argument leaves services null, and later
     * getServices callers then receive null.
     */
    public void setServices(ArrayList<Service> services) {
        this.services = services;
    }

    public void setType(EnumDeviceType type) {
        this.type = type;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Appends services through ArrayList.toString, which calls toString on each element.
     */
    @Override
    public String toString() {
        return "Device [id=" + id + ", name=" + name + ", room=" + room + ", type=" + type + ", online=" + online + ", visible=" + visible
                + ", listening=" + listening + ", nodeid=" + nodeid + ", manufacturerId=" + manufacturerId + ", productId=" + productId
                + ", firmwareVersion=" + firmwareVersion + ", hardwareVersion=" + hardwareVersion + ", descripition=" + descripition
                + ", services=" + services + "]";
    }
}
