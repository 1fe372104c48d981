package com.pelmeria.android.ifxcore.syncstrategy;

/**
 * Special strategy that turns off synchronization of the DB.
 * Effectively no synchronization will take place if this strategy is used.
 */
public class SyncStrategyNoSync extends SyncStrategy {

    private static SyncStrategy _strategy;

    protected SyncStrategyNoSync(int id) {
        super(id);
    }

    /**
     * Returns static instance of this strategy.
     *
     * @return instance of this strategy
     */
    public static SyncStrategy getStrategy() {
        // Created on the first call and shared afterwards. It serializes to the single ID_NONE
        // byte.
        if (_strategy == null) {
            _strategy = new SyncStrategyNoSync(SyncStrategy.ID_NONE);
        }
        return _strategy;
    }

}
