/*
 * Creates a config article position preset with each slot's default article and a quantity of 1.
 */
package com.pelmeria.android.model.user.position;

import com.pelmeria.android.App;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.shop.article.ConfigArticle;
import com.pelmeria.android.model.shop.article.ConfigArticleSlot;

import java.util.List;

public class ConfigArticlePositionUtil {

    private static boolean LOG_DEBUG = false;
	
    public static ConfigArticlePosition createPosition(ConfigArticle configArticle) {
    	App.getInstance();
    	
	    // The position joins no position list; markAsModified and savePosition use that list, so
	    // the caller must attach one first.
	    PositionFactory positionFactory = new DefaultPositionFactory(null);
	    ConfigArticlePosition configArticlePosition = positionFactory.createConfigArticlePosition(configArticle);
	
	    // add default articles to slots
	    List<ConfigArticleSlot> configArticleSlots = configArticle.getConfigArticleSlots();
        // Slots without a default keep their EmptyReference. With 3 slots and defaults only on
        // slots 0 and 2, slot 1 stays empty.
        for (int slotIndex = 0; slotIndex < configArticleSlots.size(); slotIndex++) {
		    ConfigArticleSlot slot = configArticleSlots.get(slotIndex);
		    Integer defaultArticleId = slot.getDefaultArticleId();
		
		    // load default article into this slot
		    if (defaultArticleId != null) {
		        // Article.load returns an observable, so the article need not be loaded when it is
		        // put into the slot.
		        Article.Observable article = Article.load(defaultArticleId);
		
		        ConfigArticlePositionSlot configArticleSlot = configArticlePosition.getSlot(slotIndex);
                configArticleSlot.setArticle(article);
		    }
        }
        
        // default quantity is 1
        configArticlePosition.setQuantity(1);

        return configArticlePosition;
    }
}
