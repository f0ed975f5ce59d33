/*
 * Holds one action: an identifier, an optional name, an EnumActionType and an integer delay,
 * serializable so it can be written to object streams. The first two constructors generate a
 * random UUID string as the id, while the third takes id, type and delay exactly as given.
 */
package com.jaltevel.smarthomeapi.model;

import com.jaltevel.smarthomeapi.enums.EnumActionType;

import java.io.Serializable;
import java.util.UUID;

public class Action implements Serializable {

    private static final long serialVersionUID = 6924774928333210884L;
    private String id;
    private String name;
    private EnumActionType type;
    private int delay;

    /**
     * Defaults to type UNKNOWN and delay 0; name stays null in every constructor until setName is
     * called.
     */
    public Action() {
        this.id = UUID.randomUUID().toString();
        this.type = EnumActionType.UNKNOWN;
        this.delay = 0;
    }

    public Action(EnumActionType type) {
        this.id = UUID.randomUUID().toString();
        this.type = type;
        this.delay = 0;
    }

    public Action(String id, EnumActionType type, int delay) {
        this.id = id;
        this.type = type;
        this.delay = delay;
    }

    public int getDelay() {
        return delay;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public EnumActionType getType() {
        return type;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(EnumActionType type) {
        this.type = type;
    }
}
