/*
 * Maps a list type from ListType to the analytics category, edit category or context used when
 * tracking. Each method matches the whole int against four single types: BASKET, FAVORITE, ORDER
 * and SHOPPING_LIST. Any other value, including a combination of flags, is reported through
 * IfxAssert.debugFail and then mapped to the List value.
 */
package com.pelmeria.android.component.common.positionlists;

import com.pelmeria.android.service.analytics.DefaultTrackCategory;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.service.analytics.TrackCategory;
import com.pelmeria.android.service.analytics.TrackContext;
import com.pelmeria.android.util.IfxAssert;

/**
 * Utility class for getting tracking values associated with list types.
 */
public class ListTypeUtil {
	
	//////////////////////////////////////////////////////////////////////////
	// CONSTRUCTOR
	//////////////////////////////////////////////////////////////////////////
	
	private ListTypeUtil() {}

	//////////////////////////////////////////////////////////////////////////
	// METHODS
	//////////////////////////////////////////////////////////////////////////
	
	/**
	 * Return a category for the given list type.
	 * @param type
	 * @return
	 */
	public static TrackCategory getTrackCategory(int type) {
		
		TrackCategory category;
		
		// The switch compares the exact value, so a combined type such as BASKET | FAVORITE (0x2 |
		// 0x8 = 0xA) matches no case and ends in default, as do single types like SCANNER.
		switch (type) {
		case ListType.BASKET:
			category = DefaultTrackCategory.Basket;
			break;
			
		case ListType.FAVORITE:
			category = DefaultTrackCategory.Favorites;
			break;
			
		case ListType.ORDER:
			category = DefaultTrackCategory.Order;
			break;
			
		case ListType.SHOPPING_LIST:
			category = DefaultTrackCategory.List;
			break;

		default:
            // After the report, unknown types fall back to the List category so callers still get
            // a value.
            IfxAssert.debugFail("Invalid list type: " + type);
			category = DefaultTrackCategory.List;
		}
		
		return category;
	}

	/**
	 * Return an edit category for the given list type.
	 * @param type
	 * @return
	 */
	public static TrackCategory getEditTrackCategory(int type) {
		
		TrackCategory category;
		
		// Same mapping as getTrackCategory, except that ORDER and SHOPPING_LIST give their edit
		// categories; BASKET and FAVORITE keep their plain ones.
		switch (type) {
			case ListType.BASKET:
				category = DefaultTrackCategory.Basket;
				break;
			
			case ListType.FAVORITE:
				category = DefaultTrackCategory.Favorites;
				break;
			
			case ListType.ORDER:
				category = DefaultTrackCategory.OrderEdit;
				break;
			
			case ListType.SHOPPING_LIST:
				category = DefaultTrackCategory.ListEdit;
				break;

			default:
                IfxAssert.debugFail("Invalid list type: " + type);
				// The fallback is the plain List category, not ListEdit.
				category = DefaultTrackCategory.List;
		}
		
		return category;
	}

	/**
	 * Return the track context for the given list type.
	 * @param type
	 * @return
	 */
	public static TrackContext getTrackContext(int type) {
		
		TrackContext trackContext;
		
		// Contexts mirror the categories of getTrackCategory one for one, with the same fallback
		// to List.
		switch (type) {
			case ListType.BASKET:
				trackContext = DefaultTrackContext.Basket;
				break;
			
			case ListType.FAVORITE:
				trackContext = DefaultTrackContext.Favorites;
				break;
			
			case ListType.ORDER:
				trackContext = DefaultTrackContext.Order;
				break;
			
			case ListType.SHOPPING_LIST:
				trackContext = DefaultTrackContext.List;
				break;
			
			default:
                IfxAssert.debugFail("Invalid list type: " + type);
				trackContext = DefaultTrackContext.List;
		}
		
		return trackContext;
	}
}
