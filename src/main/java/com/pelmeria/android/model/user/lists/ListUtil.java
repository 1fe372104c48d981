/*
 * Static helpers that copy positions into the app's basket or a shopping list, clear lists, delete
 * positions and cap quantities by an article's per-order maximum. Each mutating helper saves its
 * target once after all changes, and only if something changed. Batch copies count successes and
 * save after the loop rather than per position.
 */
package com.pelmeria.android.model.user.lists;

import com.pelmeria.android.App;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.user.basket.Basket;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.position.PositionFactory;
import com.pelmeria.android.model.user.position.StandardArticlePosition;
import com.pelmeria.android.model.user.shoppinglist.ShoppingList;

import java.util.ArrayList;
import java.util.List;

public final class ListUtil {

	private ListUtil() {
		// nothing
	}

	public static int addToBasket(int articleId, int quantity) {
		App app = App.getInstance();
		Basket basket = app.getBasket();
		Position position = basket.getPositionFactory().createArticlePosition(articleId, 
				quantity);
		int ret = basket.addPosition(position);
		// Only a positive result from addPosition triggers a save, and that result is passed back
		// to the caller unchanged.
		if (ret > 0) {
			// Save on change
			basket.save();
		}
		return ret;
	}
	
	public static boolean copyToBasket(Position position) {
		App app = App.getInstance();
		Basket basket = app.getBasket();
		boolean copied = copyPositionToBasket(position, basket);
		if (copied) {
			// Save on copy
			basket.save();
		}
		return copied;
	}
	
	public static int copyToBasket(List<Position> positions) {
		App app = App.getInstance();
		Basket basket = app.getBasket();
		int copied = 0;
		for (Position p : positions) {
			boolean ret = copyPositionToBasket(p, basket);
			if (ret) {
				copied++;
			}
		}
		if (copied > 0) {
			// Save on copy
			basket.save();
		}
		return copied;
	}

	public static boolean copyToShoppingList(Position position, ShoppingList list) {
		boolean copied = copyPositionToShoppingList(position, list);
		if (copied) {
			// Save on copy
			list.save();
		}
		return copied;
	}
	
	public static int copyToShoppingList(List<Position> positions, ShoppingList list) {
		int copied = 0;
		for (Position p : positions) {
			boolean ret = copyPositionToShoppingList(p, list);
			if (ret) {
				copied++;
			}
		}
		if (copied > 0) {
			// Save on copy
			list.save();
		}
		return copied;
	}
	
	/**
	 * Saves even when the list was already empty.
	 */
	public static void clearList(PositionList list) {
		list.clear();
		// Save on change
		list.save();
	}
	
	public static int availableQuantityBeforeMaxPerOrderReached(Article article) {
		App app = App.getInstance();
		Basket basket = app.getBasket();
		int basketQuantity = basket.getTotalQuantity(article.getArticleId());
		int maxPerOrder = article.getMaximumPerOrder();
		// Clamped at zero, e.g. maximum 10 with 7 in the basket gives 3, while 12 in the basket
		// gives 0 rather than -2.
		return Math.max(maxPerOrder - basketQuantity, 0);
	}	
	
	public static void deletePositions(List<Position> positions, PositionList list) {
		List<Position> pos = new ArrayList<Position>();
		for (Position p : positions) {
			// Read-only positions are silently skipped; if all are read-only, nothing is deleted
			// and nothing is saved.
			if (!p.isReadOnly()) {
				pos.add(p);
			}
		}
		if (!pos.isEmpty()) {
			list.deletePositions(pos);
			// Save on change
			list.save();
		}
	}
	
	/**
	 * Locked positions are rejected. Standard article positions also need a known article and a
	 * quantity within the remaining allowance, e.g. 4 is rejected when only 3 remain. Other
	 * position kinds skip that check. True is returned even when copy() yields null and nothing is
	 * added, so such positions still count as copied.
	 */
	private static boolean copyPositionToBasket(Position position, Basket basket) {
		boolean ret = true;
		if (position.isLocked()) {
			ret = false;
		} else if (position instanceof StandardArticlePosition) {
			int quantity = position.getQuantity();
			Article article = ((StandardArticlePosition) position).getArticle();
			if (article == null || quantity > availableQuantityBeforeMaxPerOrderReached(article)) {
				ret = false;
			}
		}
		if (ret) {
			PositionFactory positionFactory = basket.getPositionFactory();
			Position copy = position.copy(positionFactory);
			if (copy != null) {
				basket.addPosition(copy);
			}
		}
		return ret;
	}

	/**
	 * Only the lock is checked here; shopping lists have no per-order quantity limit.
	 */
	private static boolean copyPositionToShoppingList(Position position, ShoppingList shoppingList) {
		boolean ret = true;
		if (position.isLocked()) {
			ret = false;
		}
		if (ret) {
			PositionFactory positionFactory = shoppingList.getPositionFactory();
			Position copy = position.copy(positionFactory);
			if (copy != null) {
				shoppingList.addPosition(copy);
			}
		}
		return ret;
	}
}
