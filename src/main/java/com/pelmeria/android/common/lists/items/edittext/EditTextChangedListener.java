/*
 * Callback receiving an edit text model and its newly set string value.
 */
package com.pelmeria.android.common.lists.items.edittext;

public interface EditTextChangedListener
{
   void onEditTextChanged(EditTextModel model, String value);

}
