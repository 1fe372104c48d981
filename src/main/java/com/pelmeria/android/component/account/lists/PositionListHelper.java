package com.pelmeria.android.component.account.lists;

import android.content.Context;

import com.pelmeria.android.App;
import com.pelmeria.android.model.user.lists.ListUtil;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.service.analytics.DefaultTrackAction;
import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.android.util.StaticToast;
import com.pelmeria.ifxshop.R;

import java.util.List;

/**
 * Actions on positions selected in a position list, tracked under the list's category and
 * context.
 */
public class PositionListHelper
{
	private TrackCategory _trackCategory;
	private TrackContext _trackContext;

	public PositionListHelper(TrackCategory trackCategory, TrackContext trackContext)
	{
		_trackCategory = trackCategory;
		_trackContext = trackContext;
	}

	/**
	 * Copies the positions to the basket; locked positions and positions over the per-order
	 * maximum are left out. Shows how many were added.
	 */
	public int addToBasket(Context context, List<Position> positions)
	{
		// copied counts only the positions actually added and can be lower than positions.size().
		int copied = ListUtil.copyToBasket(positions);
		// When nothing was copied there is no toast and no tracking, and 0 is returned.
		if (copied > 0)
		{
			CharSequence text;
			// With 1 the plain text is used; with 3 the format text gets the number 3.
			if (copied > 1)
			{
				text = context.getString(R.string.added_to_basket_f, copied);
			}
			else
			{
				text = context.getString(R.string.added_to_basket);
			}
			StaticToast.showToast(context, text.toString());
			// Tracks the whole list passed in, including the positions left out.
			App.getInstance().getTracker().trackListEvent(_trackCategory, _trackContext, DefaultTrackAction.ExportToBasket, positions);
		}
		return copied;
	}
}
