/*
 * Puts the news entry's label on the image and returns null for the text below, so the cell hides
 * the lower text view.
 */
package com.pelmeria.sonepar.component.world;

import com.pelmeria.android.model.shop.news.NewsEntry;

public class IndustryNewsEntryMapping implements NewsEntryMapping {

    @Override
    public String getTextOnImage(NewsEntry newsEntry) {
        return newsEntry.getLabel();
    }

    @Override
    public String getTextBelowImage(NewsEntry newsEntry) {
        return null;
    }

}
