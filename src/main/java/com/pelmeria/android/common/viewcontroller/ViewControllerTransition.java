/*
 * Kinds of visibility change passed to the ViewController appear and disappear overloads.
 */
package com.pelmeria.android.common.viewcontroller;

public enum ViewControllerTransition
{
    ADDING,
    REMOVING,
    COVERING,
    UNCOVERING,
    ACTIVITY_START,
    ACTIVITY_STOP,
    SWITCHING_TAB
}
