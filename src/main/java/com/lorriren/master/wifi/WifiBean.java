/*
 * Holds one network's display values as a plain serializable bean with no logic of its own. Every
 * field starts as null or 0 until it is set. The bucketed level and the raw signal are separate
 * fields, and setting one does not change the other. toString prints all seven fields.
 */
package com.lorriren.master.wifi;

import java.io.Serializable;

/**
 * A Wi-Fi network as the screens show it: name, signal (level 1-4 and raw dBm), state
 * ("已连接" connected / "未连接" not connected), security capabilities, link speed and IP address.
 */
public class WifiBean implements Serializable {

    private String wifiName;
    /**
     * Signal bucket, 1 to 4 per the class comment. Nothing here checks the range.
     */
    private int level;
    /**
     * Raw signal in dBm, so normally a negative number.
     */
    private int levelValue;
    /**
     * Stored as display text rather than a flag, so any string is accepted.
     */
    private String state;
    private String capabilities;
    private String linkSpeed;
    private String idAddress;

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevelValue() {
        return levelValue;
    }

    public void setLevelValue(int levelValue) {
        this.levelValue = levelValue;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public String getLinkSpeed() {
        return linkSpeed;
    }

    public void setLinkSpeed(String linkSpeed) {
        this.linkSpeed = linkSpeed;
    }

    public String getIdAddress() {
        return idAddress;
    }

    public void setIdAddress(String idAddress) {
        this.idAddress = idAddress;
    }

    @Override
    public String toString() {
        return "WifiBean{wifiName='" + wifiName + "', level=" + level + ", levelValue=" + levelValue
                + ", state='" + state + "', capabilities='" + capabilities + "', linkSpeed='" + linkSpeed
                + "', idAddress='" + idAddress + "'}";
    }
}
