package com.pelmeria.android.component.checkout.util;

import android.app.AlertDialog;
import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.common.lists.items.ListItem;
import com.pelmeria.android.common.validation.Validatable;
import com.pelmeria.android.common.validation.ValidationResult;
import com.pelmeria.android.model.user.basket.Basket;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.ifxshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers shared by the checkout managers and steps.
 */
public final class CheckoutUtil
{
	private CheckoutUtil() { }

	/**
	 * Copies every basket position (with its own copy of the instance), so the order is built
	 * from this snapshot and later basket changes don't reach it.
	 */
	public static List<Position> copyBasketPositions()
	{
		Basket basket = App.getInstance().getBasket();
		List<Position> copies = new ArrayList<Position>();
		// The copies keep the order of basket.getPositions().
		for (Position position : basket.getPositions())
		{
			copies.add(position.copyForEditing());
		}
		return copies;
	}

	/**
	 * The positions as SOAP positions, in the same order.
	 */
	public static List<com.pelmeria.xml.types.Position> buildSoapPositions(List<Position> positions)
	{
		List<com.pelmeria.xml.types.Position> soapPositions = new ArrayList<com.pelmeria.xml.types.Position>();
		for (Position position : positions)
		{
			soapPositions.add(position.toSoapPosition());
		}
		return soapPositions;
	}

	/**
	 * Validates every validatable row; if one fails, the messages of all failing rows are shown in
	 * one dialog.
	 *
	 * @return true if all rows are valid
	 */
	public static boolean validateInput(List<ListItem> items, Context context)
	{
		// Starts from OK and combines each result with and. A list with no validatable rows, or an
		// empty list, therefore passes without a dialog.
		ValidationResult result = new ValidationResult(ValidationResult.OK);
		for (ListItem item : items)
		{
			if (item instanceof Validatable)
			{
				result = result.and(((Validatable) item).validate());
			}
		}

		if (result.isFailed())
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.error);
			// Messages of all failing rows, one per line.
			builder.setMessage(result.getMessages("\n"));
			builder.setPositiveButton(R.string.ok, null);
			builder.show();
		}
		// The dialog does not block. The caller gets false at once and should keep the user on the
		// current step.
		return result.isOk();
	}
}
