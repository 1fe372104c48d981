/*
 * Shows a checkbox inside a given frame and keeps its checked state in step with a selection
 * model. The constructor inflates the checkbox layout into the frame; setSelectionModel moves the
 * listener from the old model to the new one, and each selection change sets the checkbox.
 * setCheckBoxVisible hides or shows the whole frame. State flows only from the model to the
 * checkbox here; nothing in this class writes checkbox taps back to the model.
 */
package com.pelmeria.android.component.catalog.tableviewcells;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.pelmeria.android.model.selection.SelectionChangedListener;
import com.pelmeria.android.model.selection.SelectionModel;
import com.pelmeria.ifxshop.R;

/**
 * @brief Checkbox to select items in table view
 */
public class CheckBoxController implements SelectionChangedListener
{
    protected static final boolean LOG_DEBUG = false;

    protected Context _context;
    protected ViewGroup _checkboxFrame;
    protected View _view;
    protected SelectionModel<?> _selectionModel;

    protected CheckBox _checkbox;

    public CheckBoxController(Context context, ViewGroup view)
    {
        _context = context;
        _checkboxFrame = view;
        // With the frame as root, inflate attaches the checkbox to the frame and returns the
        // frame, so the lookup below searches the frame.
        _view = LayoutInflater.from(_context).inflate(R.layout.checkbox, _checkboxFrame);
        _checkbox = (CheckBox)_view.findViewById(R.id.checkbox);
    }

    protected Context getContext()
    {
        return _context;
    }


    /**
     * Passing null just detaches from the current model and leaves the checkbox as it was.
     */
    public void setSelectionModel(SelectionModel model)
    {
        if (_selectionModel != null) {
            _selectionModel.removeSelectionChangedListener(this);
        }

        _selectionModel = model;
        if (_selectionModel != null) {
            _selectionModel.addSelectionChangedListener(this, true);
        }
    }

    public void setCheckBoxVisible(boolean visible)
    {
        if (_checkboxFrame != null) {
            // GONE rather than INVISIBLE, so the hidden frame takes no room in the row.
            _checkboxFrame.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSelectionChanged(SelectionModel model, boolean selected)
    {
        // Guards against a checkbox layout without the checkbox id.
        if (_checkbox != null) {
            _checkbox.setChecked(selected);
        }
    }
}
