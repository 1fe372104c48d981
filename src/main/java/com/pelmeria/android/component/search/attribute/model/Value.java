/*
 * Value is one selectable choice inside a value-list search attribute. It holds an id, a display
 * name and an occurrence count, which the caller can update. Each Value owns a multiple-choice
 * selection model with itself as the item, so the selection methods delegate to that model. A
 * parent attribute can subscribe to that model to react when the value is toggled.
 */
package com.pelmeria.android.component.search.attribute.model;

import com.pelmeria.android.model.selection.ChoiceMode;
import com.pelmeria.android.model.selection.SelectionModel;
import com.pelmeria.android.model.selection.SelectionModelImpl;

public class Value
{
	private int _valueId;
	private String _name;
	private int _occurrences;
	
	/**
	 * Created in the constructor and never replaced, so listeners added through getSelectionModel
	 * stay attached for the life of the value.
	 */
	private SelectionModel<Value> _selectionModel;

	public Value(final int valueId, final String name, final int occurrences)
	{
		_valueId = valueId;
		_name = name;
		_occurrences = occurrences;
		_selectionModel = new SelectionModelImpl<Value>(this, ChoiceMode.MULTIPLE);
	}

	public int getValueId()
	{
		return _valueId;
	}

	public String getName()
	{
		return _name;
	}

	public int getOccurrences()
	{
		return _occurrences;
	}

	/**
	 * The only mutable field besides selection, letting a new search update the counts of an
	 * existing value without losing its selection state.
	 */
	public void setOccurrences(final int occurrences)
	{
		_occurrences = occurrences;
	}

	public SelectionModel<Value> getSelectionModel()
	{
		return _selectionModel;
	}

	public boolean isSelected()
	{
		return _selectionModel.isSelected();
	}

	/**
	 * The notify flag is passed through to the selection model unchanged.
	 */
	public void setSelected(final boolean selected, final boolean notify)
	{
		_selectionModel.setSelected(selected, notify);
	}

	@Override
	public String toString()
	{
		return "Value [valueId=" + _valueId + ", name=" + _name + ", occurrences=" + _occurrences
				+ ", isSelected=" + _selectionModel.isSelected() + "]";
	}
}
