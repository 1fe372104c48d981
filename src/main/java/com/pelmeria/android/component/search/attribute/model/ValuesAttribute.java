/*
 * ValuesAttribute is a search attribute whose choices are a list of Value objects. It indexes the
 * values by id and subscribes to each value's selection model. Whenever a selection changes, the
 * attribute is marked active if at least one value is selected. It also works out which values are
 * visible, whether the attribute is worth offering at all, and a comma-joined description of the
 * selected names. setValues swaps in a new result set with a new match total and then posts a
 * notification to observers.
 */
package com.pelmeria.android.component.search.attribute.model;

import com.pelmeria.android.model.selection.SelectionModel;
import com.pelmeria.android.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.IntHashMap;

public class ValuesAttribute extends Attribute
{
	// values
	private List<Value> _values;
	
	/**
	 * Lookup from value id to value. It is initialised at its declaration, so it already exists
	 * when the constructor calls setValuesInternal. Field initialisers run right after super().
	 */
	private IntHashMap<Value> _idValueMap = new IntHashMap<Value>();

	// exclusive or non-exclusive
	private boolean _isExclusive;

	// matches
	private int _totalMatches;

	/**
	 * The fields are assigned before setValuesInternal, so the list and the map are filled before
	 * the first selection callback can arrive.
	 */
	public ValuesAttribute(final int attributeId, final String title, final List<Value> values,
			final boolean exclusive, final int totalMatches)
	{
		super(attributeId, title);

		_isExclusive = exclusive;
		_totalMatches = totalMatches;
		setValuesInternal(values);
	}

	public List<Value> getValues()
	{
		return _values;
	}

	/**
	 * Returns the ids in list order. For values with ids 7, 3 and 9 the result is [7, 3, 9].
	 */
	public int[] getValueIds()
	{
		final int count = _values.size();
		final int[] ids = new int[count];
		for (int i = 0; i < count; ++i)
		{
			ids[i] = _values.get(i).getValueId();
		}
		return ids;
	}

	public void setValues(final List<Value> values, final int totalMatches)
	{
		_totalMatches = totalMatches;
		setValuesInternal(values);
		postNotifyObservers();
	}
	
	/**
	 * Clears and rebuilds the id map from the new list. If two values share an id, the later one
	 * wins in the map, but both stay in the list. Each value's selection model gets this attribute
	 * as a listener.
	 */
	private void setValuesInternal(final List<Value> values)
	{
		_values = values;
		
		_idValueMap.clear();		
		for (final Value value : values)
		{
			_idValueMap.put(value.getValueId(), value);
			value.getSelectionModel().addSelectionChangedListener(this, false);
		}
	}
	
	public Value getValue(final int valueId)
	{
		return _idValueMap.get(valueId);
	}

	public boolean isExclusive()
	{
		return _isExclusive;
	}

	/**
	 * The attribute is disabled only when it is inactive and has at most one visible value. With
	 * none visible it is disabled. With exactly one it is disabled when that value's occurrences
	 * reach the total matches. Example: totalMatches 50, one visible value with 50 occurrences
	 * gives false; with 30 occurrences it gives true.
	 */
	@Override
	public boolean isEnabled()
	{
		boolean result = true;
		final List<Value> visibleValues = getVisibleValues();
		final int visibleValuesCount = visibleValues.size();
		if (visibleValuesCount <= 1 && !isActive())
		{
			if (visibleValuesCount == 1)
			{
				final Value value = visibleValues.get(0);
				final int occurrenceCount = value.getOccurrences();
				if (occurrenceCount >= _totalMatches)
				{
					result = false;
				}
			}
			else
			{
				result = false;
			}
		}
		else
		{
			result = true;
		}
		return result;
	}

	/**
	 * Skips values with zero or negative occurrences unless they are selected, so a chosen value
	 * never vanishes from the list.
	 */
	public List<Value> getVisibleValues()
	{
		final List<Value> values = new ArrayList<Value>();
		for (final Value value : _values)
		{
			if (value.getOccurrences() <= 0 && !value.isSelected())
			{
				continue;
			}
			values.add(value);
		}
		return values;
	}

	public List<Value> getSelectedValues()
	{
		final List<Value> selectedValues = new ArrayList<Value>();
		for (final Value value : _values)
		{
			if (value.isSelected())
			{
				selectedValues.add(value);
			}
		}
		return selectedValues;
	}

	/**
	 * Recomputes from all values rather than trusting the single toggled model, so active means at
	 * least one value is selected.
	 */
	@Override
	public void onSelectionChanged(final SelectionModel<Value> model, final boolean selected)
	{
		final List<Value> selectedValues = getSelectedValues();
		setActive(!selectedValues.isEmpty(), true);
	}

	/**
	 * Every value is deselected with notification off. The inactive state is then set once, using
	 * the caller's notify flag.
	 */
	@Override
	public void resetSelection(final boolean notify)
	{
		for (final Value value : _values)
		{
			value.setSelected(false, false);
		}
		setActive(false, notify);
	}

	/**
	 * Selected names in list order, joined with a comma and a space, for example "Red, Blue".
	 */
	@Override
	public String getSelectionDescription()
	{
		final List<Value> values = getSelectedValues();
		final List<String> valueNames = new ArrayList<String>();
		for (final Value value : values)
		{
			valueNames.add(value.getName());
		}
		return StringUtil.join(valueNames, ", ");
	}
}
