package com.pelmeria.android.ifxcore.syncstrategy;

/**
 * Special strategy that turns off two-way synchronization of the DB.
 * Effectively no synchronization will take place if this strategy is used.
 */
public class BidiSyncStrategyNoSync extends SyncStrategy {

    private static SyncStrategy _strategy;

    protected BidiSyncStrategyNoSync(int id) {
        super(id);
    }

    /**
     * Returns static instance of this strategy.
     *
     * @return instance of this strategy
     */
    public static SyncStrategy getStrategy() {
        // Created on the first call and shared afterwards. The instance holds nothing but
        // ID_NO_BIDI_SYNC.
        if (_strategy == null) {
            _strategy = new BidiSyncStrategyNoSync(ID_NO_BIDI_SYNC);
        }
        return _strategy;
    }

}
