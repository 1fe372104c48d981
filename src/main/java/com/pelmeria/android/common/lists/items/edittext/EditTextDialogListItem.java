package com.pelmeria.android.common.lists.items.edittext;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.InputType;
import android.text.method.TransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.validation.StringNotEmptyValidator;
import com.pelmeria.android.common.validation.Validatable;
import com.pelmeria.android.common.validation.ValidationResult;
import com.pelmeria.android.common.validation.ValidatorChain;
import com.pelmeria.ifxshop.R;

/**
 * A <code>ListItem</code> that displays a label and the value of a <code>EditTextModel</code> on two lines.
 * When clicked opens an <code>EditTextDialog</code> to edit the model value.
 */
public class EditTextDialogListItem extends ListItem implements Validatable
{
   // The first line shows the label.
   private TextView _text1;

   // The second line shows the model value.
   private TextView _text2;
   
   // The model of the item. The current value on the model is the one displayed and updated in the edit field.
   private EditTextModel _model;

   // The first line shows always some kind of label, which is stored here.
   private String _label;

   // Stores the input type of the model's field
   private int _inputType;

   // Indicates whether the editing is mandatory.
   private boolean _mandatory;

   // Number of lines shown by the edit text view in the dialog.
   private int _lines = 1;

   // Validator used to check the validation of the list item.
   private ValidatorChain<String> _validators;

   /**
    * Mask character drawn once per character of a password value on the second line.
    */
   private static char DOT = '\u2022';

   /**
    * Created lazily on the first click and reused afterwards, so the inflated dialog view and its
    * EditText persist across openings.
    */
   private EditTextDialog _editDialog;

   /**
    * Assigned only inside the EditTextDialog constructor, so it stays null until the first click
    * builds the dialog.
    */
   private EditText _editText;


   /**
    * Constructor
    *
    * @param context    the context.
    * @param label      the label displayed on the first line.
    * @param mandatory  indicates whether the editing is mandatory for this field.
    * @param inputType  the input type of the edit text field.
    * @param model      the edit text model whose value will be edited on the second line.
    * @param validators a <code>ValidatorChain<String></code> that is used to validate the list item.
    */
   public EditTextDialogListItem(Context context, String label, boolean mandatory, int inputType, EditTextModel model, ValidatorChain<String> validators)
   {
      super(context);
      _label = label;
      _mandatory = mandatory;
      _inputType = inputType;
      _model = model;
      _validators = validators;
      // The not-empty check is added to the caller's chain, so a chain shared between items
      // collects one extra validator per mandatory item.
      if (mandatory)
      {
         String message = context.getString(R.string.please_enter, label);
         _validators.add(new StringNotEmptyValidator(message));
      }
      // Must run after the fields are assigned, because createView reads the label, input type and
      // model.
      createView(context);
   }

   /**
    * Creates the two line view of this item.
    */
   @SuppressLint("InflateParams")
   public void createView(Context context)
   {
      View view = LayoutInflater.from(context).inflate(R.layout.list_item_text_two_lines, null);
      _text1 = (TextView) view.findViewById(R.id.text1);
      _text1.setText(_label);
      _text2 = (TextView) view.findViewById(R.id.text2);
      // The password variation is a value inside the variation bits and depends on the class, so
      // the mask applies to text and numeric password input types.
      int inputClass = _inputType & InputType.TYPE_MASK_CLASS;
      int variation = _inputType & InputType.TYPE_MASK_VARIATION;
      if ((inputClass == InputType.TYPE_CLASS_TEXT && (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD || variation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD))
            || (inputClass == InputType.TYPE_CLASS_NUMBER && variation == InputType.TYPE_NUMBER_VARIATION_PASSWORD))
      {
         // The second line is a plain TextView and would otherwise show the password as clear
         // text.
         _text2.setTransformationMethod(new StaticPasswordTransformationMethod());
      }
      // Fills the second line before the view is attached; a null model value is shown as an empty
      // line.
      readData();
      setView(view);
   }

   /**
    * This class describes the way a displayed password should be transformed.
    * The password is displayed as a string of dots, one for each character.
    */
   private class StaticPasswordTransformationMethod implements TransformationMethod
   {

      /**
       * Returns a new string of the same length, so a 5-character password shows as 5 dots
       * regardless of its content.
       */
      @Override
      public CharSequence getTransformation(CharSequence source, View view)
      {
         char[] c = new char[source.length()];
         for (int i = 0; i < c.length; i++)
         {
            c[i] = DOT;
         }
         return new String(c);
      }

      /**
       * Left empty because the mask does not depend on focus.
       */
      @Override
      public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect)
      {

      }
   }

   /**
    * Sets the row number shown by the edit text field.
    *
    * @param lines the row number.
    */
   public void setLines(int lines)
   {
      // Read only when the dialog is first built, so calling this after the first click has no
      // effect on the dialog.
      _lines = lines;
   }

   /*
    * Reads model (new) value and shows it in the second text view line.
    */
   private void readData()
   {
      String value = _model.getValue();
      if (value != null)
      {
         _text2.setText(value);
      }
      else
      {
         _text2.setText("");
      }
   }

   /*
    * Writes new value from text view back to model.
    */
   private void writeData()
   {
      // The model is written from the displayed text, so the second line must be updated before
      // this is called.
      String value = _text2.getText().toString();
      _model.setValue(value);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public ValidationResult validate()
   {
      String value = null;
      // A null model is validated as a null value, which a mandatory item rejects.
      if (_model != null)
      {
         value = _model.getValue();
      }
      return _validators.validate(value);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected void onClick()
   {
      if (_editDialog == null)
      {
         _editDialog = new EditTextDialog(_context);
      }
      // The dialog field is reloaded from the second line each time, so text typed before a cancel
      // is discarded.
      _editText.setText(_text2.getText());
      _editDialog.show();
      // The keyboard is toggled rather than shown, so the dialog has to be visible first for it to
      // target the edit field.
      showKeyboard();
   }

   /*
    * Shows the soft keyboard.
    */
   private void showKeyboard()
   {
      InputMethodManager imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
   }

   /*
    * Hides the soft keyboard.
    */
   private void hideKeyboard()
   {
      InputMethodManager imm = (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(_editText.getWindowToken(), 0);
   }

   /**
    * Edit text dialog with a save and cancel button.
    */
   private class EditTextDialog extends AlertDialog
   {
      @SuppressLint("InflateParams")
      protected EditTextDialog(Context context)
      {
         super(context);
         // The title is taken from the first line, which createView has already set to the label.
         setTitle(_text1.getText());
         View dialogView = LayoutInflater.from(context).inflate(R.layout.edit_text_dialog, null);
         setView(dialogView);
         _editText = (EditText) dialogView.findViewById(R.id.edit_text);
         _editText.setInputType(_inputType);
         // Uses the value of _lines at the moment of the first click.
         _editText.setLines(_lines);

         String label = context.getResources().getString(R.string.save);
         setButton(DialogInterface.BUTTON_POSITIVE, label, new DialogInterface.OnClickListener()
         {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
               // Copies the edited text to the second line first, because writeData reads from it.
               _text2.setText(_editText.getText());
               writeData();
               // The keyboard was forced open in onClick and has to be closed explicitly on both
               // buttons.
               hideKeyboard();
               dialog.dismiss();
            }
         });

         label = context.getResources().getString(R.string.cancel);
         setButton(DialogInterface.BUTTON_NEGATIVE, label, new DialogInterface.OnClickListener()
         {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
               hideKeyboard();
               dialog.dismiss();
            }
         });
      }
   }

}
