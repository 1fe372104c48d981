package com.pelmeria.android.component.search;

import android.content.Context;

import com.pelmeria.android.common.navigation.NavigationController;
import com.pelmeria.android.service.analytics.TrackContext;

/**
 * A class that handles barcode scanning. This class has empty implementations
 * of all the important methods.
 *
 */
public class ScanHelper {

    /**
     * Initializes the library
     */
    public void loadLibrary() {
    }

    /**
     * Returns true if the scanner library has been loaded and is available.
     *
     * @return true if the library has been loaded and is available.
     */
    public boolean isLibraryAvailable() {
        // Always false in this implementation.
        return false;
    }

    /**
     * Returns the availability of the scanner.
     *
     * @param context
     *      A context
     * @return OK if scanner is available or a corresponding error code
     */
    public ScannerStatus getScannerStatus(Context context) {
        // Reports OK without checking, so callers offer the scanner entry even though
        // startScanner() does nothing.
        return ScannerStatus.OK;
    }

    /**
     * This method is used to determine whether the barcode scanner
     * strips off the codabar start and end characters.
     *
     * @return
     *      TRUE if the scanner strips codabar start/end chars
     *      FALSE if the scanner does not strip codabar start/end chars
     */
    public boolean stripsCodabar() {
        return false;
    }

    /**
     * Starts scanning barcodes.
     *
     * @param context
     *      A context
     * @param navController
     *      A navigation controller to fire events and open view controllers.
     * @param trackContext
     *      Where the scan is started from.
     */
    public void startScanner(Context context, NavigationController navController, TrackContext trackContext) {
    }

}
