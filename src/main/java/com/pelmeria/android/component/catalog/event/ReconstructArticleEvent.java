/*
 * Carries a request to rebuild an article, identified by id, with an analytics track context that
 * starts null. The article field is transient, so serialization keeps only the id and track
 * context. getArticle reloads the article through Article.loadSynchronously when the field is null
 * and caches it.
 */
package com.pelmeria.android.component.catalog.event;

import com.pelmeria.android.event.TrackableEvent;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.service.analytics.TrackContext;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ReconstructArticleEvent implements TrackableEvent, Serializable {

	// Fields
	
	private static final long serialVersionUID = 1L;

	private transient Article _article;
	private int _articleId;

	private TrackContext _trackContext;
	
	
	// Constructors
	
	public ReconstructArticleEvent(Article article) {
		setArticle(article);
	}
	
	public ReconstructArticleEvent(int articleId) {
		_articleId = articleId;
	}
	
	
	// Getters & Setters
	
	public Article getArticle() {
		if(_article == null) {
			_article = Article.loadSynchronously(_articleId);
		}
		return _article;
	}
	
	public void setArticle(Article article) {
		// A null argument clears the cached article but leaves the id, so getArticle reloads the
		// previously set id; the id constructor sets the id alone.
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
		return "ReconstructArticleEvent [_articleId=" + _articleId + "]";
	}
	
}
