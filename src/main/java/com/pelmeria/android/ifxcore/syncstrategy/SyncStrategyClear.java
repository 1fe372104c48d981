package com.pelmeria.android.ifxcore.syncstrategy;

/**
 * Upload strategy in which all data from the client is removed from the
 * server (i.e. overriding existing data).
 * This strategy takes more time on server-side (by making sure no data from
 * the same user exists on a server) but subsequent calls are faster
 * (for the same upload attempt).
 */
public class SyncStrategyClear extends SyncStrategy {

    private static SyncStrategy _strategy;

    protected SyncStrategyClear(int id) {
        super(id);
    }

    /**
     * Returns static instance of this strategy.
     * @return instance of this strategy.
     */
    public static SyncStrategy getStrategy() {
        // Built on the first call and reused afterwards. It carries no state besides ID_CLEAR, so
        // one instance serves all callers.
        if (_strategy == null) {
            _strategy = new SyncStrategyClear(SyncStrategy.ID_CLEAR);
        }
        return _strategy;
    }

}
