// Part of the stand-in for the native core library libifxcore.so (stubs/README.md): its auto syncs.
package stubs.ifxcore;

import android.os.Handler;
import android.os.Looper;

import com.pelmeria.android.ifxcore.AutoSyncConfig;

import java.util.Arrays;

/**
 * The auto syncs of one config that the app enabled, scheduled on the app's main looper. The
 * config's domains are synced after the initial delay and then at each interval (when it has an
 * interval), after the trigger timeout once a local change of one of its domains was stored (when
 * it has a trigger timeout), and after the background delay when the app enters the background
 * (when it asks for that). Each is an auto sync of the core.
 */
class AutoSync {

    private final Core _core;
    private final AutoSyncConfig _config;
    private final Handler _handler = new Handler(Looper.getMainLooper());

    private final Runnable _periodic = new Runnable() {
        @Override
        public void run() {
            sync();
            _handler.postDelayed(this, millis(_config.getSyncInterval()));
        }
    };

    private final Runnable _triggered = new Runnable() {
        @Override
        public void run() {
            sync();
        }
    };

    private final Runnable _background = new Runnable() {
        @Override
        public void run() {
            sync();
        }
    };

    AutoSync(Core core, AutoSyncConfig config) {
        _core = core;
        _config = config;
    }

    void start() {
        if (_config.getSyncInterval() > 0) {
            _handler.postDelayed(_periodic, millis(_config.getInitialDelay()));
        }
    }

    void stop() {
        _handler.removeCallbacks(_periodic);
        _handler.removeCallbacks(_triggered);
        _handler.removeCallbacks(_background);
    }

    boolean hasDomains(int[] domainIds) {
        return Arrays.equals(_config.getDomainIds(), domainIds);
    }

    /**
     * A local change of the domain starts the trigger timeout, unless one is already running.
     */
    void changed(int domainId) {
        if (_config.getTriggerTimeout() > 0 && Core.contains(_config.getDomainIds(), domainId)
                && !_handler.hasCallbacks(_triggered)) {
            _handler.postDelayed(_triggered, millis(_config.getTriggerTimeout()));
        }
    }

    void enteredBackground() {
        if (_config.isSyncOnBackgroundNotification()) {
            _handler.postDelayed(_background, millis(_config.getBackgroundDelay()));
        }
    }

    private void sync() {
        _core.sync(_config.getDomainIds(), true);
    }

    private static long millis(double seconds) {
        return (long) (seconds * 1000);
    }
}
