/*
 * Chooses whether toggling may deselect a selected model: only MULTIPLE allows it.
 */
package com.pelmeria.android.model.selection;

public enum ChoiceMode {
    
    SINGLE(),
    MULTIPLE();
}
