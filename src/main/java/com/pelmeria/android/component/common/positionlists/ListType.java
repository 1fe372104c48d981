package com.pelmeria.android.component.common.positionlists;

/**
 * This interface defines constants for distinguishing between different types of lists. 
 * The type is e.g. used for tracking.
 * The types are bit flags and can be combined in a single int value.
 */
public interface ListType {
	
	/**
	 * Each value is a distinct single bit, so values can be ORed together and tested with &. The
	 * next free bit is 0x0001000.
	 */
	int ARTICLE_DETAIL = 0x0000001;
	int BASKET = 0x0000002;
	int CATALOG = 0x0000004;
	int FAVORITE = 0x0000008;
	int ORDER = 0x0000010;
	int QUICK_SEARCH = 0x0000020;
	int SCANNER = 0x0000040;
	int SEARCH = 0x0000080;
	int SHOPPING_LIST = 0x0000100;
	int BLUETOOTH_SCANNER = 0x0000200;
	int CONFIG_ARTICLE_SLOT = 0x0000400;
	int CONFIG_ARTICLE_SELECTION = 0x0000800;
}
