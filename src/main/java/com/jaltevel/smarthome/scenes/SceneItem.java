/*
 * Plain holder for one scene row, filled by the scene loader callbacks.
 */
package com.jaltevel.smarthome.scenes;

public class SceneItem {
    public String sceneId;
    public String gatewayId;
    public String name;
    public String icon;
}
