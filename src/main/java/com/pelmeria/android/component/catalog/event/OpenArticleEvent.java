/*
 * Carries a request to open one article, together with the analytics track context it is recorded
 * under, which defaults to Assortment. The article sits in a transient field beside its int id, so
 * default serialization keeps only the id and track context. After deserialization, or when built
 * from an id alone, getArticle loads the article by id on its first call and caches it.
 */
package com.pelmeria.android.component.catalog.event;

import com.pelmeria.android.event.TrackableEvent;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.service.analytics.DefaultTrackContext;
import com.pelmeria.android.service.analytics.TrackContext;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class OpenArticleEvent implements TrackableEvent, Serializable {

	// Fields

	private static final long serialVersionUID = 1L;

	private transient Article _article;
	private int _articleId;
	
	private TrackContext _trackContext = DefaultTrackContext.Assortment;
	
	
	// Constructors
	
	public OpenArticleEvent(int articleId) {
		_articleId = articleId;
	}

	public OpenArticleEvent(Article article) {
		setArticle(article);
	}
	
	
	// Getters & Setters
	
	public Article getArticle() {
		// Null after id-only construction or deserialization; e.g. an event serialized with
		// article 42 reloads it here through Article.loadSynchronously(42).
		if(_article == null) {
			_article = Article.loadSynchronously(_articleId);
		}
		return _article;
	}
	
	public void setArticle(Article article) {
		// A null argument clears the cached article but keeps the previous id, so the next
		// getArticle reloads that id.
		_article = article;
		if(article != null) {
			_articleId = article.getArticleId();
		}
	}
	
	
	// Trackable
	
	@Override
	public TrackContext getTrackContext() {
		return _trackContext;
	}

	@Override
	public void setTrackContext(TrackContext trackContext) {
		_trackContext = trackContext;
	}
	
	
	// Serialization
	
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}	
	

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
	}

	
	// Object

	@Override
	public String toString() {
		return "OpenArticleEvent [_articleId=" + _articleId + "]";
	}
}
