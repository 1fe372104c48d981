package com.pelmeria.android.service.analytics;

/**
 * Error values for tracked actions.
 */
public class TrackActionError {
    /**
     * no error
     */
    public static final int NoError = 0;

    /**
     * aborted
     */
    public static final int Abort = 1;

    /**
     * authentication error
     */
    public static final int Authentication = 2;

    /**
     * network error
     */
    public static final int Network = 3;

    /**
     * any other error
     */
    public static final int Other = 4;

    /**
     * protocol error
     */
    public static final int Protocol = 5;

    /**
     * server error
     */
    public static final int Server = 6;
}
