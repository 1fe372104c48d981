/*
 * Serves as the abstract base for thirteen action kinds, each a subclass that returns a fixed
 * integer code from getType so callers can switch on the kind.
 */
package com.pelmeria.android.resources.action;

import com.pelmeria.android.ifxcore.annotations.PolymorphicObject;

import java.io.Serializable;

/**
 * The class list lines up with the codes: ArticleAction sits at index 0 and returns 0, MapAction
 * sits at index 7 and returns 7, and PaperCatalogAction sits at index 12 and returns 12.
 */
@PolymorphicObject(
		classes = {
				ArticleAction.class, 
				ArticlesAction.class, 
				CellPageAction.class, 
				DocumentsAction.class, 
				EMailAction.class, 
				HtmlPageAction.class, 
				InformationAction.class, 
				MapAction.class, 
				TelephoneAction.class, 
				TextPageAction.class, 
				URLAction.class, 
				DepartmentAction.class, 
				PaperCatalogAction.class})
public abstract class Action implements Serializable
{
	public static final int ARTICLES_ACTION = 1;
	public static final int ARTICLE_ACTION = 0;
	public static final int CELL_PAGE_ACTION = 2;	
	public static final int DEPARTMENT_ACTION = 11;
	public static final int DOCUMENTS_ACTION = 3;	
	public static final int EMAIL_ACTION = 4;
	public static final int HTML_PAGE_ACTION = 5;
	public static final int INFORMATION_ACTION = 6;	
	public static final int MAP_ACTION = 7;
	public static final int PAPER_CATALOG_ACTION = 12;
	public static final int TELEPHONE_ACTION = 8;
	public static final int TEXT_PAGE_ACTION = 9;
	public static final int URL_ACTION = 10;	
	
	private static final long serialVersionUID = 1L;
	
	// Each subclass returns exactly one of the constants above.
	public abstract int getType();

	@Override
	public String toString() {
		return "Action:";
	}
}
