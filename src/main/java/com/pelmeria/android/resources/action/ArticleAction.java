/*
 * Wraps a single article identifier as an action of code ARTICLE_ACTION, with a hash derived from
 * that identifier alone.
 */
package com.pelmeria.android.resources.action;

import com.pelmeria.android.ifxcore.annotations.SerializableField;
import com.pelmeria.android.util.HashCodeUtil;

public class ArticleAction extends Action
{
	private static final long serialVersionUID = 1L;	
	@SerializableField(position = 0, type = 6) private int _articleId;
	
	public ArticleAction() {		
	}
	
	public int getArticleId()
	{
		return _articleId;
	}
	
	@Override
	public int getType() 
	{
		return ARTICLE_ACTION;
	}
	
	@Override
	public int hashCode()
	{
		// The hash starts from the seed 23 and folds in the identifier through HashCodeUtil.
		int hash = 23;
		hash = HashCodeUtil.hash(hash, _articleId);
		return hash;
	}
	
	@Override
	public String toString() 
	{
		return "ArticleAction: id=" + _articleId;
	}
}
