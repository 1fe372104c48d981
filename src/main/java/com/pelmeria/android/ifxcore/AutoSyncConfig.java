package com.pelmeria.android.ifxcore;

/**
 * Wraps the auto synchronization parameters.
 */
public class AutoSyncConfig {
    
    /**
     * Values are plain holders; zero means unset, since nothing here checks ranges or units beyond
     * the seconds named in the setters.
     */
    private int[] _domainIds;
    private boolean _isSimulation;
    private double _syncInterval;
    private double _triggerTimeout;
    private boolean _syncOnBackgroundNotification;
    private double _initialDelay;
    private double _backgroundDelay;

    /**
     * @param domainIds specify one or many domain for this AutoSyncConfig
     * @param isSimulation specify isSimulation mode for this AutoSyncConfig
     */
    public AutoSyncConfig(int[] domainIds, boolean isSimulation) {
        _domainIds = domainIds;
        _isSimulation = isSimulation;
    }
    
    /**
     * Sets the parameters of the cyclic auto sync process (handler).
     * @param syncIntervalSeconds sync interval in seconds.
     * @param initialDelaySeconds sync initial delay in seconds.
     */
    public void setSyncInterval(double syncIntervalSeconds, double initialDelaySeconds) {
        _syncInterval = syncIntervalSeconds;
        _initialDelay = initialDelaySeconds;
    }

    /**
     * Sets the parameters of sync on local changes
     * @param triggerTimeoutSeconds trigger timeout in seconds.
     * @param initialTriggerDelaySeconds initial trigger delay in seconds.
     */
    public void setSyncOnLocalChangeTrigger(double triggerTimeoutSeconds, double initialTriggerDelaySeconds) {
        _triggerTimeout = triggerTimeoutSeconds;
        _initialDelay = initialTriggerDelaySeconds;
    }

    /**
     * Enables auto sync whenever the app enters the background.
     * @param delaySeconds  the sync delay.
     */
    public void setSyncWhenEnteringBackground(double delaySeconds) {
        _syncOnBackgroundNotification = true;
        _backgroundDelay = delaySeconds;
    }
    public int[] getDomainIds() {
        return _domainIds;
    }

    public boolean isSimulation() {
        return _isSimulation;
    }
    public double getSyncInterval() {
        return _syncInterval;
    }
    public double getTriggerTimeout() {
        return _triggerTimeout;
    }
    public double getInitialDelay() {
        return _initialDelay;
    }
    public boolean isSyncOnBackgroundNotification() {
        return _syncOnBackgroundNotification;
    }
    public double getBackgroundDelay() {
        return _backgroundDelay;
    }
    
    
}
