package com.pelmeria.android.common.lists.items.edittext;

import com.pelmeria.android.model.keyvalue.KeyValueModel;

/**
 * Implementation of an <code>EditTextModel</code>,
 * which uses a <code>KeyValueModel</code> as backend.
 */
public class KeyValueEditTextModel implements EditTextModel
{
   private KeyValueModel _keyValueModel;

   private String _path;

   private EditTextChangedListener _listener;


   /**
    * Constructor.
    *
    * @param keyValueModel the key value model that holds the attribute.
    * @param path          path to the attribute which will be displayed in the edit field.
    */
   public KeyValueEditTextModel(KeyValueModel keyValueModel, String path)
   {
      _keyValueModel = keyValueModel;
      _path = path;
   }

   /**
    * {@inheritDoc}
    */
   public String getValue()
   {
      // The value is converted to and from a string on every access; the KeyValueModel stores
      // nothing here.
      return _keyValueModel.getValueAsString(_path);
   }

   /**
    * {@inheritDoc}
    */
   public void setValue(String value)
   {
      _keyValueModel.setValueFromString(_path, value);
      // The listener is notified only after the backing model has accepted the value; if that call
      // throws, nothing is sent.
      if (_listener != null)
      {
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
