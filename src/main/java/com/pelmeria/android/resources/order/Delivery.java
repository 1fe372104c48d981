/*
 * Describes one delivery: its name, a numeric state, and timestamps for creation, packing,
 * loading, estimated arrival and unloading. It also holds transport text, an optional detail id
 * and the delivered positions. The class only reads its fields and nothing in it assigns them.
 * getState maps the stored number onto DeliveryState by declaration order, while toString prints
 * the raw number and the detail id converted by IdUtil.
 */
package com.pelmeria.android.resources.order;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.resources.position.PositionWithId;
import com.pelmeria.android.resources.time.DateTime;
import com.pelmeria.android.util.IdUtil;

import java.util.Arrays;

public class Delivery {

    @SerializableField(optional=true, position=0,type=13)
    private String _name;

    /**
     * Stored as an int index into DeliveryState.values(), counting from OPEN at 0; for example, 3
     * yields IN_TRANSIT.
     */
    @SerializableField(position=1,type=1)
    private int _state;

    @SerializableField(optional=true, position=2, type=22)
    private DateTime _createTime;

    @SerializableField(optional=true, position=3, type=22)
    private DateTime _packTime;

    @SerializableField(optional=true, position=4, type=22)
    private DateTime _loadTime;

    @SerializableField(optional=true, position=5, type=22)
    private DateTime _estimatedDeliveryTime;

    @SerializableField(optional=true, position=6, type=22)
    private DateTime _unloadTime;

    @SerializableField(optional=true, position=7, type=13)
    private String _transportInfo;

    @SerializableField(optional=true, position=8, type=17, lengthType=2)
    private byte[] _deliveryDetailId;

    @SerializableField(position=9,type=23,lengthType=2)
    private PositionWithId[] _positionsWithIds;

    public String getName() {
        return _name;
    }

    /**
     * values() builds a new array on each call. Any index outside 0 to 5 throws
     * ArrayIndexOutOfBoundsException, so the stored number must stay within the six declared
     * constants. Reordering the enum would silently change the mapping.
     */
    public DeliveryState getState() {
        return DeliveryState.values()[_state];
    }

    public DateTime getCreateTime() {
        return _createTime;
    }

    public DateTime getPackTime() {
        return _packTime;
    }

    public DateTime getLoadTime() {
        return _loadTime;
    }

    public DateTime getEstimatedDeliveryTime() {
        return _estimatedDeliveryTime;
    }

    public DateTime getUnloadTime() {
        return _unloadTime;
    }

    public String getTransportInfo() {
        return _transportInfo;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show through in this object.
     */
    public byte[] getDeliveryDetailId() {
        return _deliveryDetailId;
    }

    public PositionWithId[] getPositions() {
        return _positionsWithIds;
    }


    /**
     * Converts object into a string representation.
     *
     * @return a string representation of the object.
     */
    @Override
    public String toString() {
        return "Delivery [_name=" + _name + ", _state=" + _state
                + ", _createTime=" + _createTime + ", _packTime=" + _packTime
                + ", _loadTime=" + _loadTime + ", _estimatedDeliveryTime="
                + _estimatedDeliveryTime + ", _unloadTime=" + _unloadTime
                + ", _transportInfo=" + _transportInfo
                + ", _deliveryDetailId=" + IdUtil.byteArrayToBase64(_deliveryDetailId)
                + ", _positionsWithIds=" + Arrays.toString(_positionsWithIds) + "]";
    }

}
