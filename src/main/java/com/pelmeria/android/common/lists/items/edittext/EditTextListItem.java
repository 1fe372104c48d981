package com.pelmeria.android.common.lists.items.edittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.validation.StringNotEmptyValidator;
import com.pelmeria.android.common.validation.Validatable;
import com.pelmeria.android.common.validation.ValidationResult;
import com.pelmeria.android.common.validation.Validator;
import com.pelmeria.android.common.validation.ValidatorChain;
import com.pelmeria.android.model.keyvalue.KeyValueModel;
import com.pelmeria.android.util.EqualsUtil;
import com.pelmeria.android.util.StringUtil;
import com.pelmeria.ifxshop.R;

/**
 * A <code>ListItem</code> that displays an <code>EditTextModel</code> editable.
 */
public class EditTextListItem extends ListItem implements TextWatcher, OnFocusChangeListener, Validatable
{

   /**
    * The item stores its model on every text change and validates by comparing this field's text
    * with the stored model value.
    */
   private EditText _editText;

   private EditTextModel _model;

   private TextView _labelView;

   private String _label;

   private boolean _mandatory;

   private int _inputType;

   private CharSequence _hint;

   private int _maxLength;

   private int _lines = 1;

   private boolean _selectAllOnFocus;

   private ValidatorChain<String> _validators;


   /**
    * Constructor
    *
    * @param context          the context.
    * @param label            the label to display.
    * @param mandatory        indicates wheter that field is mandatory.
    * @param inputType        the input type of the edit text view.
    * @param model            the model that holds the value to be edited.
    * @param lines            the number of lines that is displayed by the edit field.
    * @param hint             the hint text that is displayed if the field is empty. May be null.
    * @param enabled          indicates whether the edit field is enabled.
    * @param maxLength        the maximum number of characters to be entered. Use -1 for no limit.
    * @param selectAllOnFocus indicates whether all text is selected when the edit field gets focus.
    * @param validators       validators of the list item.
    */
   private EditTextListItem(Context context, String label, boolean mandatory, int inputType, EditTextModel model, int lines, CharSequence hint, boolean enabled, int maxLength,
         boolean selectAllOnFocus, ValidatorChain<String> validators)
   {
      super(context);
      _label = label;
      _mandatory = mandatory;
      _inputType = inputType;
      _model = model;
      _lines = lines;
      _hint = hint;
      // Called before createView, while _editText is still null; createView copies the enabled
      // state afterwards.
      setEnabled(enabled);
      _maxLength = maxLength;
      _selectAllOnFocus = selectAllOnFocus;
      _validators = validators;
      createView(context);
   }

   /**
    * Creates the view with the label and the edit field.
    */
   @SuppressLint("InflateParams")
   public void createView(Context context)
   {
      View view = LayoutInflater.from(context).inflate(R.layout.list_item_edit_text, null);
      _labelView = (TextView) view.findViewById(R.id.label);
      updateLabelView();
      _editText = (EditText) view.findViewById(R.id.edit_text);
      _editText.setLines(_lines);
      _editText.setInputType(_inputType);
      _editText.setEnabled(isEnabled());
      _editText.setHint(_hint);
      _editText.setSelectAllOnFocus(_selectAllOnFocus);
      // A negative length means no limit; zero allows no characters at all.
      if (_maxLength >= 0)
      {
         InputFilter filter = new InputFilter.LengthFilter(_maxLength);
         _editText.setFilters(new InputFilter[] { filter });
      }
      // The model is read before the text watcher is attached, so the initial setText does not
      // write back to the model or clear the highlight.
      readData();
      _editText.addTextChangedListener(this);
      _editText.setOnFocusChangeListener(this);
      setView(view);
   }

   /**
    * Sets whether the edit field is mandatory. Updates the label and appends a '*' if this field is mandatory.
    *
    * @param mandatory indicates whether this field is mandatory.
    */
   public void setMandatory(boolean mandatory)
   {
      _mandatory = mandatory;
      updateLabelView();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setEnabled(boolean enabled)
   {
      super.setEnabled(enabled);
      // Guards the call made from the constructor before the view exists.
      if (_editText != null)
      {
         _editText.setEnabled(enabled);
      }
   }

   /*
    * Updates the label by appending a '*' to indicate that this is field is mandatory.
    */
   private void updateLabelView()
   {
      if (_labelView != null)
      {
         // For a label "Name" the mandatory form shows "Name *"; a null label shows "null *".
         String s = _mandatory ? _label + " *" : _label;
         _labelView.setText(s);
      }
   }

   /**
    * Reads model value and displays it in the <code>EditText</code>.
    */
   private void readData()
   {
      String value = _model.getValue();
      if (value != null)
      {
         _editText.setText(value);
      }
      else
      {
         _editText.setText("");
      }
   }

   /**
    * Writes value from <code>EditText</code> back to model.
    */
   private void writeData()
   {
      String value = _editText.getText().toString();
      try
      {
         // A model that rejects the text logs the failure and leaves its previous value, which
         // validate then detects as a mismatch.
         _model.setValue(value);
      }
      catch (Exception e)
      {
         Log.w("IFXShop", "Error while setting value: " + value + " " + e, e);
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public ValidationResult validate()
   {
      String value = _model.getValue();
      String editTextValue = _editText.getText().toString();
      
      // A fresh chain is built on each call so the per-call validators never accumulate in the
      // builder's chain.
      ValidatorChain<String> validators = new ValidatorChain<String>();
      validators.addAll(_validators);
      // Catches text the model could not store or stored in a different form, such as a number
      // that reads back differently.
      ExpectedValueValidator expectedValueValidator = new ExpectedValueValidator(editTextValue, _label + ": " + getContext().getString(R.string.invalid_input));
      validators.add(expectedValueValidator);

      // Checked on every call, so a later setMandatory change takes effect at the next validation.
      if (isMandatory())
      {
         String message = getContext().getString(R.string.please_enter, _label);
         validators.add(new StringNotEmptyValidator(message));
      }
      // Validates the model's value, not the raw text in the edit field.
      ValidationResult result = validators.validate(value);
      if (result.isFailed())
      {
         // The highlight remains until the text changes or the field loses focus.
         highlight();
      }
      return result;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void afterTextChanged(Editable s)
   {
      // Every keystroke writes through to the model and notifies its listener.
      writeData();
      clearHighlight();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after)
   {

   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count)
   {

   }

   /*
    * Highlights the edit text field by coloring it with the highlight color filter. 
    */
   @SuppressWarnings("deprecation")
   private void highlight()
   {
      // Tints the field's background drawable, which is shared state, so clearHighlight must
      // remove the filter.
      _editText.getBackground().setColorFilter(_context.getResources().getColor(R.color.list_item_highlight_color), PorterDuff.Mode.SRC_ATOP);
   }

   /*
    * Resets the edit text color.
    */
   private void clearHighlight()
   {
      _editText.getBackground().clearColorFilter();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void onFocusChange(View v, boolean hasFocus)
   {
      if (!hasFocus)
      {
         clearHighlight();
      }
   }

   /**
    * Returns whether this field is mandatory.
    * 
    * @return true, if this field is mandatory.
    */
   public boolean isMandatory()
   {
      return _mandatory;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected void onClick()
   {
      // A click on the row moves focus to the edit field.
      _editText.requestFocus();
   }

   /*
    * Validator for an edit text field,
    * which checks if the current value from the edit field
    * matches the current value from the model.
    */
   private static class ExpectedValueValidator implements Validator<String>
   {
      private String _expectedValue;

      private String _message;

      /**
       * Constructor.
       * 
       * @param expectedValue the value to match.
       * @param message       the message to display in case of failed validation.
       */
      public ExpectedValueValidator(String expectedValue, String message)
      {
         _expectedValue = expectedValue;
         _message = message;
      }

      /**
       * {@inheritDoc}
       *
       * @return a line with the message if the values didn't match.
       */
      @Override
      public ValidationResult validate(String value)
      {
         ValidationResult result;
         // Null and empty strings count as equal, so a null model value with an empty edit field
         // still passes.
         if (!EqualsUtil.equals(value, _expectedValue) && !(StringUtil.isEmpty(value) && StringUtil.isEmpty(_expectedValue)))
         {
            result = new ValidationResult(ValidationResult.FAILED);
            result.addMessage(_message);
         }
         else
         {
            result = new ValidationResult(ValidationResult.OK);
         }
         return result;
      }
   }

   /**
    * Builder for the creation of an <code>EditTextListItem</code>.
    */
   public static class Builder
   {

      private Context _context;

      private int _inputType;

      private boolean _enabled;

      private String _label;

      private boolean _mandatory;

      private EditTextModel _model;

      private ValidatorChain<String> _validators;

      private CharSequence _hint;

      /**
       * Left at one unless setLines is called, which is then passed on to setLines of the edit
       * field.
       */
      private int _lines = 1;

      private boolean _selectAllOnFocus;

      private int _maxLength;


      /**
       * Constructor.
       *
       * @param context the context.
       */
      public Builder(Context context)
      {
         _inputType = InputType.TYPE_CLASS_TEXT;
         _enabled = true;
         // -1 means no length filter is installed.
         _maxLength = -1;
         // All text is selected on focus by default.
         _selectAllOnFocus = true;
         _context = context;
         // Every item this builder builds shares this chain.
         _validators = new ValidatorChain<String>();
      }

      /**
       * Sets the label of the item.
       *
       * @param label the label string.
       */
      public void setLabel(String label)
      {
         _label = label;
      }

      /**
       * Sets the label of the item.
       *
       * @param resId the label string id.
       */
      public void setLabel(int resId)
      {
         // Resolves the string now, using the builder's context.
         _label = _context.getString(resId);
      }

      /**
       * Sets whether this list items needs mandatory input.
       *
       * @param mandatory true, if mandatory.
       */
      public void setMandatory(boolean mandatory)
      {
         _mandatory = mandatory;
      }

      /**
       * Sets the input type of the edit text view.
       *
       * @param inputType one of {@link InputType}
       */
      public void setInputType(int inputType)
      {
         _inputType = inputType;

      }

      /**
       * Sets the model of this item.
       *
       * @param model   the model to use.
       * @param keyPath the key path of the attribute that this item shall modify.
       */
      public void setModel(KeyValueModel model, String keyPath)
      {
         // Wraps the key-value model so edits are stored under the given key path.
         _model = new KeyValueEditTextModel(model, keyPath);
      }

      /**
       * Sets the model of this item.
       *
       * @param model the model to use.
       */
      public void setModel(EditTextModel model)
      {
         _model = model;

      }

      /**
       * Sets the row number shown by the edit text field.
       *
       * @param lines the row number.
       */
      public void setLines(int lines)
      {
         _lines = lines;
      }
      /**
       * Sets hint text shown in the edit field if no value has been entered.
       *
       * @param hint the hint.
       */
      public void setHint(CharSequence hint)
      {
         _hint = hint;
      }

      /**
       * Sets whether the edit field shall be enabled or disabled. Default is <code>true</code>.
       *
       * @param enabled <code>true</code> enables edit field.
       */
      public void setEnabled(boolean enabled)
      {
         _enabled = enabled;
      }

      /**
       * Adds a validator that shall be executed to check this list item's validation.
       *
       * @param validator the validator to add.
       */
      public void addValidator(Validator<String> validator)
      {
         _validators.add(validator);
      }

      /**
       * Sets whether all text sholud be selected if entering the edit field.
       *
       * @param selectAllOnFocus if <code>true</code> selects all text when entering the edit field.
       */
      public void setSelectAllOnFocus(boolean selectAllOnFocus)
      {
         _selectAllOnFocus = selectAllOnFocus;

      }

      /**
       * Sets the maximum number of characters that shall be entered into the edit field.
       * 
       * @param maxLength the maximum number (use -1 for no limit).
       */
      public void setMaxLength(int maxLength)
      {
         _maxLength = maxLength;
      }

      /**
       * Build the <code>EditTextListItem</code> with the current configuration.
       *
       * @return the new <code>EditTextListItem</code>.
       */
      public EditTextListItem build()
      {
         // A model must have been set, because the item reads it while building its view.
         return new EditTextListItem(_context, _label, _mandatory, _inputType, _model, _lines, _hint, _enabled, _maxLength, _selectAllOnFocus, _validators);
      }

   }

}
