/*
 * Gives a promotion cell its two texts: the entry's label on the image and its title below it.
 */
package com.pelmeria.sonepar.component.world;

import com.pelmeria.android.model.shop.news.NewsEntry;

public class PromotionNewsEntryMapping implements NewsEntryMapping
{

    public String getTextOnImage(NewsEntry newsEntry) {
        return newsEntry.getLabel();
    }

    public String getTextBelowImage(NewsEntry newsEntry) {
        return newsEntry.getTitle();
    }
}
