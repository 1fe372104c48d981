package com.pelmeria.android.ifxcore.syncstrategy;

import com.pelmeria.android.ifxcore.ResourceWriter;

import java.io.IOException;

/**
 * Upload strategy in which data from the client is synchronized to the server
 * in chunks. First all deletes are uploaded (up to specified by this class
 * limit) and only after that the insert/update operations can be uploaded.
 */
public class SyncStrategyIncrDel extends SyncStrategy {

    /**
     * Sent as a four-byte int right after the ID byte. No range is checked, so zero or negative
     * values pass through unchanged.
     */
    private int _maxDeletes;

    protected SyncStrategyIncrDel(int id, int maxDeletes) {
        super(id);
        _maxDeletes = maxDeletes;
    }

    /**
     * Returns new instance of this strategy.
     *
     * @param maxDeletes max number of deleted records that can be uploaded
     *                   per request (set by the client)
     * @return instance of this strategy
     */
    public static SyncStrategy getStrategy(int maxDeletes) {
        // Each call returns a new instance because each one carries its own limit. Compare by
        // getId, not by reference.
        return new SyncStrategyIncrDel(SyncStrategy.ID_INCR_DEL, maxDeletes);
    }

    /**
     * Returns max number of deleted records that can be uploaded per request. 
     * (set by the client)
     * @return max number of deleted records that can be uploaded per request.
     */
    public int getMaxDeletes() {
        return _maxDeletes;
    }
    
    @Override
    public void serialize(ResourceWriter writer) throws IOException {
        super.serialize(writer);
        writer.writeInt(_maxDeletes);
    }

}
