package com.pelmeria.android.ifxcore.syncstrategy;

import com.pelmeria.android.ifxcore.ResourceReader;
import com.pelmeria.android.ifxcore.ResourceWriter;
import com.pelmeria.android.ifxcore.SerializableResource;

import java.io.IOException;

/**
 * Synchronization strategy that defines how data will be synchronized between
 * the client and the server. Note that generic synchronization strategy
 * doesn't define what type of request (Http post or get) will be used. It just
 * declares the behavior. Sub-classes define the details like what kind of
 * request and what parameters to pass.
 */
public class SyncStrategy implements SerializableResource {

    /**
     * Special strategy that turns off synchronization of the DB.
     * Effectively no synchronization will take place if this strategy is used.
     */
    public static final int ID_NONE = 0;

    /**
     * Upload strategy identifier. See documentation of
     * {@link com.pelmeria.android.ifxcore.syncstrategy.SyncStrategyClear} class for more info.
     */
    public static final int ID_CLEAR = 1;

    /**
     * Upload strategy identifier. See documentation of
     * {@link com.pelmeria.android.ifxcore.syncstrategy.SyncStrategyFull} class for more info.
     */
    public static final int ID_FULL = 2;

    /**
     * Upload strategy identifier. See documentation of
     * {@link com.pelmeria.android.ifxcore.syncstrategy.SyncStrategyDiff} class for more info.
     */
    public static final int ID_DIFF = 3;

    /**
     * Upload strategy identifier. See documentation of
     * {@link com.pelmeria.android.ifxcore.syncstrategy.SyncStrategyIncrDel} class for more info.
     */
    public static final int ID_INCR_DEL = 4;

    /**
     * Special strategy that turns off two-way synchronization of the DB.
     * Effectively no synchronization will take place if this strategy is used.
     */
    public static final int ID_NO_BIDI_SYNC = 20;

    /**
     * Download strategy identifier. See documentation of
     * {@link com.pelmeria.android.ifxcore.syncstrategy.BidiSyncStrategyServerWins} class for more info.
     */
    public static final int ID_SERVER_WINS = 21;

    /**
     * Download strategy identifier. See documentation of
     * {@link com.pelmeria.android.ifxcore.syncstrategy.BidiSyncStrategyClientWins} class for more info.
     */
    public static final int ID_CLIENT_WINS = 22;

    /**
     * Only the low eight bits reach the stream, so every ID must fit in one byte. The built-in IDs
     * run from 0 to 22.
     */
    protected int _id;

    protected SyncStrategy(int id) {
        _id = id;
    }

    /**
     * Returns strategy ID as int. {@link com.pelmeria.android.ifxcore.syncstrategy.SyncStrategy}
     * class declares IDs for build-in strategies.
     *
     * @return int id
     */
    public int getId() {
        return _id;
    }

    @Override
    public void deserialize(ResourceReader reader) throws IOException {
        // Strategies can only be written. Any attempt to read one back fails with an unchecked
        // exception.
        throw new RuntimeException("reading not supported");
    }

    @Override
    public void serialize(ResourceWriter writer) throws IOException {
        // Every record starts with this byte. Subclasses call super first and append their own
        // fields after it.
        writer.writeByte((byte)_id);
    }

}
