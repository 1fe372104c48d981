/*
 * Lazily created, shared SyncStrategy with id 51. Its serialized form is the base SyncStrategy
 * data followed by two boolean flags.
 */
package com.pelmeria.android.resources.user;

import com.pelmeria.android.ifxcore.ResourceWriter;
import com.pelmeria.android.ifxcore.syncstrategy.SyncStrategy;

import java.io.IOException;

public class BidiSyncStrategyUserMerge extends SyncStrategy {

    private static SyncStrategy _strategy;

    /**
     * Protected rather than private, so subclasses can pass their own id. Callers outside get the
     * one instance through getStrategy.
     */
    protected BidiSyncStrategyUserMerge(int id) {
        super(id);
    }

    public static SyncStrategy getStrategy() {
        if (_strategy == null) {
            _strategy = new BidiSyncStrategyUserMerge(51);
        }
        return _strategy;
    }

    @Override
    public void serialize(ResourceWriter writer) throws IOException {
        // Order matters: the base data comes first and the two flags follow it.
        super.serialize(writer);

        // two flags, both always false for user objects
        writer.writeBoolean(false);
        writer.writeBoolean(false);
    }

}
