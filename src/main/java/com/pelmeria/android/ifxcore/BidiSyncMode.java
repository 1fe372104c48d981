package com.pelmeria.android.ifxcore;

/**
 * Describes how the client lets the server change data.
 */
public enum BidiSyncMode {
    /**
     * No events of a given entity class for a given resource ID are sent to the server.
     */
    DISABLED,
    /**
     * All modified events of a given entity class for a given resource ID are sent to the server. The entities are
     * locked until the changes are acknowledged. Modified events created by remote syncs are not sent to the server
     * (i.e. there is a limited loop detection).
     */
    WHEN_MODIFIED,

    /**
     * All modified events of a given entity class for a given resource ID are sent to the server. The entities are
     * deleted after a successful sync.
     */
    WHEN_MODIFIED_DELETE_WHEN_SYNCED,

    /**
     * All events including local updates are sent to the server. The entities are locked until the changes are
     * acknowledged.
     */
    ALWAYS,
}
