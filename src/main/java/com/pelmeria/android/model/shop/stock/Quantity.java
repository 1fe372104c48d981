/*
 * Mutable integer count in which Stock.UNLIMITED absorbs any addition, used to sum stock across
 * warehouses.
 */
package com.pelmeria.android.model.shop.stock;

public class Quantity
{
	private int value = 0;

	public Quantity()
	{
	}

	public Quantity(int quantity)
	{
		this.value = quantity;
	}

	public int getValue()
	{
		return this.value;
	}

	public void setValue(int quantity)
	{
		this.value = quantity;
	}

	public void add(Quantity quantity)
	{
		add(quantity.getValue());
	}

	public void add(int quantity)
	{
		int value = getValue();

		// For example, 3 + 4 gives 7, while 3 + UNLIMITED or UNLIMITED + 3 gives UNLIMITED.
		if (quantity == Stock.UNLIMITED || value == Stock.UNLIMITED)
		{
			value = Stock.UNLIMITED;
		}

		else
		{
			value += quantity;
		}

		setValue(value);
	}

	public boolean isUnlimited()
	{
		return value == Stock.UNLIMITED;
	}

	public static Quantity min(Quantity quantity1, Quantity quantity2)
	{
		// Returns one of the two argument objects, not a copy; on a tie min returns the first
		// argument, and so does max.
		return quantity1.getValue() > quantity2.getValue() ? quantity2 : quantity1;
	}

	public static Quantity max(Quantity quantity1, Quantity quantity2)
	{
		return quantity1.getValue() < quantity2.getValue() ? quantity2 : quantity1;
	}

	@Override
	public String toString()
	{
		return "Quantity(" + this.value + ")";
	}
}
