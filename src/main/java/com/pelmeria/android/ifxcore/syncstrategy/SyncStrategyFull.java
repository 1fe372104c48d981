package com.pelmeria.android.ifxcore.syncstrategy;

/**
 * Upload strategy in which all data from the client is synchronized to the
 * server. Note that this strategy doesn't assume that existing data is being
 * overwritten. The data must not exist on the server (uploading of existing
 * data will result in error). This is a faster strategy than
 * {@link com.pelmeria.android.ifxcore.syncstrategy.SyncStrategyClear} on the server but
 * may require two synchronizations on the client.
 */
public class SyncStrategyFull extends SyncStrategy {

    private static SyncStrategy _strategy;

    protected SyncStrategyFull(int id) {
        super(id);
    }

    /**
     * Returns static instance of this strategy.
     *
     * @return instance of this strategy
     */
    public static SyncStrategy getStrategy() {
        // Created once, on the first call. This class adds no fields, so serialize writes only the
        // ID_FULL byte.
        if (_strategy == null) {
            _strategy = new SyncStrategyFull(SyncStrategy.ID_FULL);
        }
        return _strategy;
    }

}
