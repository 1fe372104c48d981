package com.pelmeria.android.ifxcore.syncstrategy;

/**
 * Upload strategy in which diff between the client and the server is uploaded
 * to the server. Uploaded diff consist of the insert (records that only exist
 * on the client), delete (records that only exist on the server), and changed
 * records (records for which CRC differs between the server and the client).
 */
public class SyncStrategyDiff extends SyncStrategy {

    private static SyncStrategy _strategy;

    protected SyncStrategyDiff(int id) {
        super(id);
    }

    /**
     * Returns static instance of this strategy.
     * @return instance of this strategy
     */
    public static SyncStrategy getStrategy() {
        // Created on the first call and shared afterwards. Only ID_DIFF is stored, so serialize
        // writes just that one byte.
        if (_strategy == null) {
            _strategy = new SyncStrategyDiff(SyncStrategy.ID_DIFF);
        }
        return _strategy;
    }

}
