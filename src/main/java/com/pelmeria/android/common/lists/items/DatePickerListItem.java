/*
 * Provides a labelled list row for choosing a date, backed by a shared DatePickerModel. The
 * constructor registers the item as the model's date listener and builds the row at once. The
 * label is shown with the current date, and a clear button appears only while a date is set.
 * Tapping the row opens a CustomDatePickerDialog on the same model and validator, and each date it
 * selects comes back through onDateSelected to refresh the text. validate checks the model's date
 * against the mandatory flag and the optional validator.
 */
package com.pelmeria.android.common.lists.items;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelmeria.android.common.datepicker.CustomDatePickerDialog;
import com.pelmeria.android.common.datepicker.DatePickerModel;
import com.pelmeria.android.common.datepicker.DateValidator;
import com.pelmeria.android.common.datepicker.OnDateSelectedListener;
import com.pelmeria.android.common.validation.Validatable;
import com.pelmeria.android.common.validation.ValidationResult;
import com.pelmeria.android.util.DateUtil;
import com.pelmeria.ifxshop.R;

import java.util.Calendar;

public class DatePickerListItem extends ListItem implements Validatable, OnDateSelectedListener {
    private String _label;
    private boolean _mandatory;
    private DateValidator _dateValidator;
    private DatePickerModel _datePickerModel;

    private TextView _text1;
    private TextView _text2;
    private View _clearButton;

    /**
     * Gathers the constructor's arguments step by step. A DatePickerModel must be set before
     * build, because the constructor dereferences it.
     */
    public static class Builder {

        private String _label;
        private boolean _mandatory;
        private DatePickerModel _datePickerModel;
        private DateValidator _validator;

        private Context _context;

        public Builder(Context context) {
            _context = context;
        }

        public String getLabel() {
            return _label;
        }

        public void setLabel(String label) {
            _label = label;
        }

        public void setLabel(int labelResId) {
            _label = _context.getString(labelResId);
        }

        public boolean isMandatory() {
            return _mandatory;
        }

        public void setMandatory(boolean mandatory) {
            _mandatory = mandatory;
        }

        public DatePickerModel getDatePickerModel() {
            return _datePickerModel;
        }

        public void setDatePickerModel(DatePickerModel datePickerModel) {
            _datePickerModel = datePickerModel;
        }

        public DateValidator getValidator() {
            return _validator;
        }

        public void setValidator(DateValidator validator) {
            _validator = validator;
        }

        public DatePickerListItem build() {
            return new DatePickerListItem(_context, _label, _mandatory, _datePickerModel, _validator);
        }
    }

    public DatePickerListItem(Context context, String label, boolean mandatory,
            DatePickerModel datePickerModel, DateValidator dateValidator) {
        super(context);

        _label = label;
        _mandatory = mandatory;
        _datePickerModel = datePickerModel;
        _dateValidator = dateValidator;
        _datePickerModel.setOnDateSelectedListener(this);

        createView(context);
    }

    @SuppressLint("InflateParams")
    public void createView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.list_item_date_picker, null);
        // A mandatory field gets a marker appended to its label. For example, "Birth date" is
        // shown as "Birth date *".
        final String label = _mandatory ? (_label + " *") : _label;

        _text1 = (TextView) view.findViewById(R.id.text1);
        _text1.setText(label);

        _text2 = (TextView) view.findViewById(R.id.text2);
        _clearButton = view.findViewById(R.id.clear);
        _clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears the date in the model first and then refreshes the row, which empties the
                // text and hides this button.
                _datePickerModel.setDate(null);
                updateDateView(null);
            }
        });
        readData();
        setView(view);
    }

    private void readData() {
        Calendar date = _datePickerModel.getDate();
        updateDateView(date);
    }

    /**
     * Fails with a "please enter" message when the item is mandatory and no date is set. The
     * validator is consulted only for a non-null date, and a failure from it adds no message. An
     * empty, non-mandatory field is valid.
     */
    @Override
    public ValidationResult validate() {
        Calendar date = _datePickerModel.getDate();
        ValidationResult result;

        if (_mandatory && date == null) {
            result = new ValidationResult(ValidationResult.FAILED);

            final String message = getContext().getString(R.string.please_enter, _label);

            result.addMessage(message);

        } else {
            if (_dateValidator != null && date != null) {
                final boolean valid = _dateValidator.isValid(date);

                result = new ValidationResult(valid ? ValidationResult.OK : ValidationResult.FAILED);
            } else {
                result = new ValidationResult(ValidationResult.OK);
            }
        }
        return result;
    }

    @Override
    protected void onClick() {
        CustomDatePickerDialog.Builder builder = new CustomDatePickerDialog.Builder(getContext());

        builder.setDateValidator(_dateValidator);
        builder.setDatePickerModel(_datePickerModel);

        CustomDatePickerDialog dialog = builder.build();

        dialog.show();
    }

    @Override
    public void onDateSelected(Calendar calendar) {
        updateDateView(calendar);
    }

    /**
     * A null date clears the text and removes the clear button from the layout with GONE.
     */
    private void updateDateView(Calendar date) {
        String dateStr = null;

        if (date != null) {
            dateStr = DateUtil.formatDate(getContext(), date.getTime());
        }

        _text2.setText(dateStr);
        _clearButton.setVisibility(date != null ? View.VISIBLE : View.GONE);
    }
}
