/*
 * Holds one module's id, visibility flag and x/y position in public fields, all set by the
 * constructor.
 */
package com.pb.device.manage;

// 模块坐标信息类
public class ModuleCoordinate {
    public byte moduleId;    // 模块ID
    public boolean isVisible; // 是否显示
    public int x;            // X坐标
    public int y;            // Y坐标

    public ModuleCoordinate(byte moduleId, boolean isVisible, int x, int y) {
        this.moduleId = moduleId;
        this.isVisible = isVisible;
        this.x = x;
        this.y = y;
    }
}
