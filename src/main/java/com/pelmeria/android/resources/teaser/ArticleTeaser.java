/*
 * Teaser that also carries an article id, returned by getArticleId and printed after the base
 * fields.
 */
package com.pelmeria.android.resources.teaser;

import com.pelmeria.android.ifxcore.annotations.SerializableField;

public class ArticleTeaser extends Teaser {
    private static final long serialVersionUID = 20120125;

    @SerializableField(position=0, type=6)
    private int _articleId;

    /**
     * Reserved for the deserializer.
     */
    public ArticleTeaser() {
    }

    public int getArticleId() {
        return _articleId;
    }

    @Override
    public String toString() {
        // For example, name "Sale", image 5 and article 7 give "ArticleTeaser: -> Teaser:
        // name=Sale, mageId=5, articleId=7".
        return "ArticleTeaser: -> " + super.toString() + ", articleId=" + _articleId;
    }
}
