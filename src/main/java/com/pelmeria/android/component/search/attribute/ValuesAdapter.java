/*
 * Backs a list of attribute values: ValuesEntityList supplies the values, and this adapter renders
 * each one as a row with a radio button, a name and an occurrence count. The adapter registers
 * itself as an observer of that list and calls notifyDataSetChanged on each update, so changes
 * made through setFilter reach the rows. A SelectionEntityList wraps the same list, with single
 * choice for exclusive attributes and multiple choice otherwise.
 */
package com.pelmeria.android.component.search.attribute;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pelmeria.android.common.drawable.TintableStateListDrawable;
import com.pelmeria.android.common.lists.items.RadioButtonController;
import com.pelmeria.android.component.search.attribute.model.Value;
import com.pelmeria.android.component.search.attribute.model.ValuesAttribute;
import com.pelmeria.android.model.entitylist.EntityList;
import com.pelmeria.android.model.entitylist.EntityListObserver;
import com.pelmeria.android.model.entitylist.SelectionEntityList;
import com.pelmeria.android.model.filter.Filter;
import com.pelmeria.android.model.selection.ChoiceMode;
import com.pelmeria.android.util.ThemeUtil;
import com.pelmeria.ifxshop.R;

public class ValuesAdapter extends BaseAdapter implements EntityListObserver<Value> {
	
	/**
	 * Rows show counts above this cap as ">50000"; a count of exactly 50000 still prints as 50000.
	 */
	private static final int MAX_COUNT = 50000;
	
	private Context _context;
	
	private ValuesAttribute _attribute;
	
	private ValuesEntityList _valueEntityList;
	private SelectionEntityList<Value> _selectionEntityList;
	
	public ValuesAdapter(Context context, ValuesAttribute attribute, boolean autoUpdate) {
		_context = context;
		_attribute = attribute;
		
		_valueEntityList = new ValuesEntityList(attribute, autoUpdate);
		_valueEntityList.addObserver(this, false);
		
		// Exclusive attributes allow one selected value (SINGLE); all others allow several
		// (MULTIPLE).
		ChoiceMode mode = attribute.isExclusive() ? ChoiceMode.SINGLE : ChoiceMode.MULTIPLE;
		_selectionEntityList = new SelectionEntityList<Value>(_valueEntityList, mode);
	}
	
	@Override
	public int getCount() {
		return _valueEntityList.getEntities().size();
	}
	
	@Override
	public Value getItem(int position)   {
		return _valueEntityList.getEntities().get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Row ids are the values' own ids rather than their positions.
		return getItem(position).getValueId();
	}

	@Override
	public View getView(int position, View view, ViewGroup parentView) {
		Value value = getItem(position);
		RadioButtonController radioButtonController;
		
		// A row is inflated only when no recycled view is given; the controller is stored as the
		// view's tag, so recycled rows reuse it instead of rebuilding the tinted radio drawable.
		if (view == null) {
			
			LayoutInflater inflater = LayoutInflater.from(_context);
			view = inflater.inflate(R.layout.list_item_attribute_value, null);
			
			RadioButton radioButton = (RadioButton) view.findViewById(R.id.radiobutton);
			ColorStateList colors = _context.getResources().getColorStateList(ThemeUtil.resolveAttributeResourceId(_context, R.attr.attributeRadioButtonColor));
			Drawable radioDrawable = new TintableStateListDrawable(_context, R.drawable.radiobutton_drawable, colors);
			radioButton.setButtonDrawable(radioDrawable);
					
			radioButtonController = new RadioButtonController(_context, radioButton);
			view.setTag(radioButtonController);
			
		}
		else {
			radioButtonController = (RadioButtonController)view.getTag();
		}
		
		// The selection model is rebound on every call because a recycled row may have shown a
		// different value before.
		radioButtonController.setSelectionModel(value.getSelectionModel());
	
		TextView textView = (TextView) view.findViewById(R.id.text);
		textView.setText(value.getName());
		
		TextView countView = (TextView) view.findViewById(R.id.count);
		int count = value.getOccurrences();
		// Example: 60000 occurrences shows ">50000", while 120 shows "120".
		countView.setText(count > MAX_COUNT ? ">" +  MAX_COUNT : String.valueOf(count));
		
		return view;
	}
	
	public void setFilter(Filter<Value> filter) {
		_valueEntityList.setFilter(filter);
	}

	@Override
	public void onEntityListUpdated(EntityList<Value> entityList) {
		notifyDataSetChanged();
	}
	
}
