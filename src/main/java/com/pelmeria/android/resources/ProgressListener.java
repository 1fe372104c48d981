/*
 * Receives progress updates as floats and is told when progress fails.
 */
package com.pelmeria.android.resources;

public interface ProgressListener {

    public void setProgress(float progress);
    public void progressFailed(Exception exp);
}
