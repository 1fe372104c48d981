/*
 * Holds an edit text value in memory and reports every setValue call to the one registered
 * listener, if any, passing itself and the new value.
 */
package com.pelmeria.android.common.lists.items.edittext;

/**
 * Simple implementation of a <code>EditTextModel</code> that holds a string value.
 */
public class StringEditTextModel implements EditTextModel
{
   private String _value;
   private EditTextChangedListener _listener;


   /**
    * {@inheritDoc}
    */
   @Override
   public String getValue()
   {
      return _value;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setValue(String value)
   {
      _value = value;
      if (_listener != null)
      {
         // Called on every setValue, even for a null or unchanged value.
         _listener.onEditTextChanged(this, value);
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setListener(EditTextChangedListener listener)
   {
      _listener = listener;
   }

}
