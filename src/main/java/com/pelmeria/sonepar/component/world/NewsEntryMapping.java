/*
 * Picks the texts for a news cell, where a null text hides that view.
 */
package com.pelmeria.sonepar.component.world;

import com.pelmeria.android.model.shop.news.NewsEntry;

public interface NewsEntryMapping {
    public String getTextOnImage(NewsEntry newsEntry);
    public String getTextBelowImage(NewsEntry newsEntry);
}
