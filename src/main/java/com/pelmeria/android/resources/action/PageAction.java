/*
 * Gives the page-wrapping actions one shared way to return their page.
 */
package com.pelmeria.android.resources.action;

import com.pelmeria.android.resources.page.Page;

public interface PageAction 
{
	Page getPage();
}
