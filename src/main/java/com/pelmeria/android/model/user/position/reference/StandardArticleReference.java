/*
 * Reference to a standard article held mainly by article id, with the resource reference kept in
 * step and the article observable loaded lazily on first use. The id is always available without
 * loading; the article, its price and its lock state go through Article.load and the returned
 * observable.
 */
package com.pelmeria.android.model.user.position.reference;

import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.StandardArticle;
import com.pelmeria.android.model.shop.price.Price;

public class StandardArticleReference implements PositionReference {

	private com.pelmeria.android.resources.position.StandardArticleReference _instance;
	private int _articleId;
	/**
	 * Null after the int and resource constructors until getArticleObservable loads it.
	 */
	private Article.Observable _articleObservable;

	public StandardArticleReference( Article.Observable articleObservable )
	{
		_articleObservable = articleObservable;
		// The id is taken from the observable and also written into a new resource reference.
		_articleId = articleObservable.getArticleId();
		_instance = new com.pelmeria.android.resources.position.StandardArticleReference();
		_instance.setArticleId(_articleId);
		
	}
	
	public StandardArticleReference( int articleId )
	{
		_articleId = articleId;
		_instance = new com.pelmeria.android.resources.position.StandardArticleReference();
		_instance.setArticleId(articleId);
	}
	
	public StandardArticleReference( com.pelmeria.android.resources.position.StandardArticleReference instance )
	{
		_instance = instance;
		// Only the id is read; the article is loaded later on demand.
		_articleId = instance.getArticleId();
	}
	
	/**
	 * Liest die Artikel-Id des Artikels.
	 */
	public int getArticleId()
	{
		/*
		 * Die Artikel-Id kann ohne Ladevorgang gelesen werden.
		 */
		return _articleId;
	}
	
	/**
	 * Kann nachteilig verlangsamen, da auf das Laden eines noch nicht geladenen Artikels gewartet wird.
	 * Gibt null zurueck, wenn der Artikel kein StandardArticle ist.
	 */
	public StandardArticle getArticle()
	{
		Article.Observable articleLoader = getArticleObservable();
		((Article) articleLoader.getUnsafeModel()).waitUntilLoaded();
		Article model = articleLoader.getModel();
		return model instanceof StandardArticle ? (StandardArticle) model : null;
	}
	
	public Article.Observable getArticleObservable()
	{
		// Loaded once by id and cached; later calls reuse the same observable.
		if ( _articleObservable == null )
		{
			int articleId = getArticleId();
			_articleObservable = Article.load(articleId);
		}
		
		return _articleObservable;
	}
	
	@Override
	public com.pelmeria.android.resources.position.StandardArticleReference getResourceInstance() {
		return _instance;
	}
	
	@Override
	public Price.Observable loadPrice() {
		// Triggers the article load if it has not happened yet.
		return getArticleObservable().loadPrice();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Equality and hash depend only on the resource instance, so two wrappers around equal
		// instances are equal even if only one has loaded its article.
		result = prime * result + ((_instance == null) ? 0 : _instance.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		StandardArticleReference other = (StandardArticleReference) obj;
		if (_instance == null) {
			if (other._instance != null)
				return false;
		} else if (!_instance.equals(other._instance))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "StandardArticleReference [_instance=" + _instance + "]";
	}

	/**
	 * Bem.: Ein StandardArticle wird neu geladen, also nicht auf _articleObservable das clone() aufgerufen. Es
	 * wird _articleObservable niemals geklont!
	 */
	@Override
	public StandardArticleReference clone() {
		int articleId = this.getArticleId();
		// Example: a reference for article id 42 clones to a new reference for 42 with its own
		// resource instance and no observable.
		return new StandardArticleReference( articleId );
	}

	@Override
	public boolean isLocked() {
		boolean ret = false;
		// This blocks until the article is loaded; a reference whose article is not a
		// StandardArticle reports unlocked.
		Article article = getArticle();
		if ( article != null )
		{
			ret = article.isLocked();
		}
		return ret;
	}
}
