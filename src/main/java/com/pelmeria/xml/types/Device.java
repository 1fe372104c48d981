/*
 * Maps a device description to and from the attributes of a kXML Element. createFrom picks the
 * instance through SoapUtil.createInstanceFromTypeAttr, falls back to a plain Device when that
 * yields null, then fills it with loadFrom. writeTo emits the same attribute names that loadFrom
 * reads, so the two form a round trip. clone relies on that round trip by writing into a fresh
 * Element and rebuilding from it. The two enum fields travel as their constant names.
 */
package com.pelmeria.xml.types;

import com.pelmeria.android.util.ksoap2.serialization.SoapObject;
import com.pelmeria.android.util.ksoap2.serialization.SoapUtil;

import org.kxml2.kdom.Element;

public class Device extends SoapObject implements Cloneable  {
		
    /** SUID for serialization. */
    private static final long serialVersionUID = 1L;

    private DevicePlatform platform;
    private DeviceUserInterfaceType type;
    private String osName;
    private String osVersion;
    /**
     * Primitive int, so it defaults to 0 and is always written; an element without this attribute
     * reads back as 0, which cannot be told apart from a real 0.
     */
    private int osVersionNumber;
    private String manufacturer;
    private String model;
    private String applicationVersion;
    private String ipAddress;
    private String installationId;

    public Device() { 
    }

    public DevicePlatform getPlatform() {
        return this.platform;
    }

    public void setPlatform(DevicePlatform platform) {
        this.platform = platform;
    }

    public DeviceUserInterfaceType getType() {
        return this.type;
    }

    public void setType(DeviceUserInterfaceType type) {
        this.type = type;
    }

    public String getOsName() {
        return this.osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public int getOsVersionNumber() {
        return this.osVersionNumber;
    }

    public void setOsVersionNumber(int osVersionNumber) {
        this.osVersionNumber = osVersionNumber;
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return this.model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getApplicationVersion() {
        return this.applicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        this.applicationVersion = applicationVersion;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getInstallationId() {
        return this.installationId;
    }

    public void setInstallationId(String installationId) {
        this.installationId = installationId;
    }

    /**
     * A null element gives null rather than an exception. If the type-attribute lookup returns an
     * object that is not a Device, the cast throws ClassCastException.
     */
    public static Device createFrom(Element element) {
        if (element == null) {
            return null;
        }
        Device object = (Device)SoapUtil.createInstanceFromTypeAttr(element);
        if (object == null) object = new Device();
        object.loadFrom(element);
        return object;
    }

    @Override 
    public void loadFrom(Element element) {
        String value;

        // valueOf matches constant names exactly, so "ANDROID" parses, but "android" or an unknown
        // name throws IllegalArgumentException. An absent attribute leaves the field unchanged.
        value = element.getAttributeValue("", "platform");
        if (value != null) {
            this.platform = DevicePlatform.valueOf(value);
        }

        value = element.getAttributeValue("", "type");
        if (value != null) {
            this.type = DeviceUserInterfaceType.valueOf(value);
        }

        // Plain string attributes are assigned directly, so an absent attribute sets the field to
        // null even if it held a value before.
        this.osName = element.getAttributeValue("", "osName");

        this.osVersion = element.getAttributeValue("", "osVersion");

        // Integer.parseInt throws NumberFormatException on text such as "14.1" or on values beyond
        // int range. When the attribute is absent, the previous value stays, which is 0 on a new
        // instance.
        value = element.getAttributeValue("", "osVersionNumber");
        if (value != null) {
            this.osVersionNumber = Integer.parseInt(value);
        }

        this.manufacturer = element.getAttributeValue("", "manufacturer");

        this.model = element.getAttributeValue("", "model");

        this.applicationVersion = element.getAttributeValue("", "applicationVersion");

        this.ipAddress = element.getAttributeValue("", "ipAddress");

        this.installationId = element.getAttributeValue("", "installationId");

    }

    @Override 
    public void writeTo(Element element) {
        // Null fields are left out, and loadFrom turns a missing attribute back into null. The one
        // exception is osVersionNumber, which has no null state and is written unconditionally.
        if (this.platform != null) element.setAttribute("", "platform", this.platform.name());
        if (this.type != null) element.setAttribute("", "type", this.type.name());
        if (this.osName != null) element.setAttribute("", "osName", this.osName);
        if (this.osVersion != null) element.setAttribute("", "osVersion", this.osVersion);
        element.setAttribute("", "osVersionNumber", String.valueOf(this.osVersionNumber));
        if (this.manufacturer != null) element.setAttribute("", "manufacturer", this.manufacturer);
        if (this.model != null) element.setAttribute("", "model", this.model);
        if (this.applicationVersion != null) element.setAttribute("", "applicationVersion", this.applicationVersion);
        if (this.ipAddress != null) element.setAttribute("", "ipAddress", this.ipAddress);
        if (this.installationId != null) element.setAttribute("", "installationId", this.installationId);
    }

    @Override 
    public Object clone() {
        // Only what writeTo emits survives the copy. For example, osVersionNumber 7 is written as
        // "7" and parsed back to 7, and null strings stay null.
        Element element = new Element();
        writeTo(element);
        return createFrom(element);
    }

}
