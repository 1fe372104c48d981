/*
 * Declares the setters through which a configurator gets the article and position to configure and
 * the analytics context; ArticleConfigurationController forwards both to its delegate.
 */
package com.pelmeria.android.component.articleconfigurator;

import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.user.position.ConfigArticlePosition;
import com.pelmeria.android.service.analytics.TrackContext;

public interface ConfigArticleController {

    public void setConfigArticle(Article.Observable observable, ConfigArticlePosition position);

    public void setTrackContext(TrackContext trackContext);

}
