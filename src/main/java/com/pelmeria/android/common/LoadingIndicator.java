package com.pelmeria.android.common;

/**
 * Types implementing this interface can show and hide a loading indicator (a spinner on the 
 * screen).
 */
public interface LoadingIndicator
{
    /**
     * Implementations show and hide the spinner on the screen.
     */
    void showLoadingIndicator();
    void hideLoadingIndicator();
}
