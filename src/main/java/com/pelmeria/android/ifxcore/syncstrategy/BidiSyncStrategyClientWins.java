package com.pelmeria.android.ifxcore.syncstrategy;

import com.pelmeria.android.ifxcore.ResourceWriter;

import java.io.IOException;

/**
 * Strategy in which server data is synchronized to the client first and then
 * client data is synchronized to the server. In case of conflicts client data
 * will be applied to the server and no data will be downloaded.
 */
public class BidiSyncStrategyClientWins extends SyncStrategy {

    private static SyncStrategy _strategy;

    protected BidiSyncStrategyClientWins(int id) {
        super(id);
    }

    /**
     * Returns static instance of this strategy
     * @return instance of this strategy
     */
    public static SyncStrategy getStrategy() {
        // Created on the first call and reused afterwards, so every caller gets the same instance.
        if (_strategy == null) {
            _strategy = new BidiSyncStrategyClientWins(ID_CLIENT_WINS);
        }
        return _strategy;
    }

    @Override
    public void serialize(ResourceWriter writer) throws IOException {
        super.serialize(writer);
        // This is the same first flag that server-wins writes from its setting, fixed to false
        // here. A second false flag follows, so this record is one byte longer.
        writer.writeBoolean(false); // ignore upload on client clear
        writer.writeBoolean(false);
    }

}
