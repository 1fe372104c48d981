package com.pelmeria.android.component.search;

/**
 * Enum to describe scanner availability.
 *
 */
public enum ScannerStatus {
    OK,
    CAMERA_UNAVAILABLE,
    AUTOFOCUS_UNAVAILABLE,
    BAD_LICENSE,
    UNKNOWN_ERROR;
}
