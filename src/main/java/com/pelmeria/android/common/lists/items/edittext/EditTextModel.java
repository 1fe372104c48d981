package com.pelmeria.android.common.lists.items.edittext;

/**
 * Model for the <code>EditTextListItem</code>.
 * Provides an <code>EditTextChangedListener</code> that will be notified on changes of the value.
 */
public interface EditTextModel
{
   /**
    * Gets the current value.
    * 
    * @return the edit value as string.
    */
   String getValue();

   /**
    * Sets a new value for the edit field.
    * 
    * @param string the edited new value.
    */
   void setValue(String string);
   

   /**
    * The listener that will be notified of changes to the model.
    * 
    * @param listener the listener to notify.
    */
   void setListener(EditTextChangedListener listener);
   
}
