package com.pelmeria.android.ifxcore.syncstrategy;

import com.pelmeria.android.ifxcore.ResourceWriter;

import java.io.IOException;

/**
 * Strategy in which server data is synchronized to the client first and then
 * client data is synchronized to the server. In case of conflicts server data
 * will be applied to the client and client data will be overwritten.
 */
public class BidiSyncStrategyServerWins extends SyncStrategy {

    /**
     * Fixed at construction and written right after the ID byte by serialize.
     */
    private boolean _ignoreUpsyncOnClientClear;

    protected BidiSyncStrategyServerWins(int id, boolean ignoreUpsyncOnClientClear) {
        super(id);
        _ignoreUpsyncOnClientClear = ignoreUpsyncOnClientClear;
    }

    /**
     * Returns instance of server wins strategy with ignoreUpsyncOnClientClear set to false.
     *
     * @return instance of this strategy
     */
    public static SyncStrategy getStrategy() {
        // Unlike the shared strategies, each call returns a new instance, so compare strategies by
        // getId rather than by reference.
        return new BidiSyncStrategyServerWins(BidiSyncStrategyServerWins.ID_SERVER_WINS, false);
    }

    /**
     * Returns instance of this strategy with ignoreUpsyncOnClientClear set to true.
     *
     * @return instance of this strategy
     */
    public static SyncStrategy getStrategyWithWithInitialClientClear() {
        return new BidiSyncStrategyServerWins(BidiSyncStrategyServerWins.ID_SERVER_WINS, true);
    }

    /**
     * True to not upsync data if download strategy for the same database
     * is set set to Client Clear. In all other cases it is false.
     *
     * @return boolean value
     */
    public boolean isIgnoreUpsyncOnClientClear() {
        return _ignoreUpsyncOnClientClear;
    }
    
    @Override
    public void serialize(ResourceWriter writer) throws IOException {
        super.serialize(writer);
        // A single flag follows the ID byte. Client-wins writes this same slot and then adds a
        // second flag.
        writer.writeBoolean(_ignoreUpsyncOnClientClear);
    }

}
