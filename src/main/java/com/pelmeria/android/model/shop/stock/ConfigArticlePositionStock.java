/*
 * Derives the stock of a configured position, whose slots each hold an article, as the number of
 * complete positions the article stocks can serve. onPositionUpdated counts how many slots use
 * each article, asks each article for its stock observable and subscribes to it. Each stock
 * callback runs update, which waits until no stock is still loading, then keeps the available
 * stocks, combines their visibility and recomputes a per-warehouse quantity map before dispatching
 * a state change. Shared fields are read and replaced under this object's lock.
 */
package com.pelmeria.android.model.shop.stock;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.model.ResourceModelState;
import com.pelmeria.android.model.shop.Shop;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.user.position.ConfigArticlePosition;
import com.pelmeria.android.model.user.position.ConfigArticlePositionSlot;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.position.PositionObserver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.IntHashMap;

public class ConfigArticlePositionStock extends Stock implements StockObserver, PositionObserver
{
	private static final boolean LOG_DEBUG = false;
	private ConfigArticlePosition _position;

	private Set<Stock.Observable> _stockObservables;
	private boolean _allStocksAvailable;
	private Set<Stock> _stocks;

	/**
	 * Number of non-empty slots holding each article id; it is the divisor that turns a stock's
	 * quantity into complete sets.
	 */
	private Map<Ident, Integer> _articleQuantities;

	/**
	 * Maps a warehouse id to the positions it can serve and is replaced whole by
	 * computeQuantities; it is empty until the first computation.
	 */
	private IntHashMap<Integer> _quantityMap;

	public ConfigArticlePositionStock(ConfigArticlePosition position)
	{
		_position = position;
		_quantityMap = new IntHashMap<Integer>();

		position.addObserver(this, true);
	}

	@Override
	public int getQuantity(int warehouseId)
	{
		// Warehouses missing from the map, including every warehouse before stocks are known,
		// count as 0.
		Integer quantity = _quantityMap.get(warehouseId);

		return (quantity != null) ? quantity : 0;
	}

	@Override
	public synchronized int getTotalQuantity(int[] warehouseIds)
	{
		// the position is limited by the article with the fewest complete sets in stock
		Quantity quantity = new Quantity();
		// With no stocks the result stays 0; otherwise the start value is UNLIMITED, so the first
		// stock's total becomes the minimum.
		if (_stocks != null && !_stocks.isEmpty())
		{
			quantity.setValue(Integer.MAX_VALUE);

			for (Stock stock : _stocks)
			{
				Ident id = stock.getId();
				int articleQuantity = _articleQuantities.get(id);

				Quantity totalQuantity = new Quantity();
				// Whole sets are summed per warehouse before the minimum is taken across stocks:
				// an article needed twice, with 3 units in each of two warehouses, gives 1 + 1 =
				// 2, not 3.
				for (int i = 0; i < warehouseIds.length; i++)
				{
					int q = stock.getQuantity(warehouseIds[i]) / articleQuantity;
					totalQuantity.add(q);
				}

				quantity = Quantity.min(quantity, totalQuantity);
			}
		}

		return quantity.getValue();
	}

	@Override
	public synchronized int getTotalQuantityForAllWarehouses()
	{
		Quantity quantity = new Quantity();
		if (_stocks != null && !_stocks.isEmpty())
		{
			quantity.setValue(Integer.MAX_VALUE);

			// Same computation as getTotalQuantity, but over every warehouse id the shop reports.
			Shop shop = App.getInstance().getShop();
			int[] warehouseIds = shop.getWarehouseIds();
			int warehouseCount = warehouseIds.length;
			for (Stock stock : _stocks)
			{
				Ident id = stock.getId();
				int articleQuantity = _articleQuantities.get(id);

				Quantity totalQuantity = new Quantity();

				for (int i = 0; i < warehouseCount; i++)
				{
					int warehouseId = warehouseIds[i];
					int q = stock.getQuantity(warehouseId) / articleQuantity;
					totalQuantity.add(q);
				}

				quantity = Quantity.min(quantity, totalQuantity);
			}
		}

		return quantity.getValue();
	}

	@Override
	public void onStockUpdated(Stock stock)
	{
		update();
	}

	@Override
	public void onStockUnavailable(int id, int state, int error)
	{
		update();
	}

	@Override
	public boolean isAvailable()
	{
		return _allStocksAvailable;
	}

	@Override
	public String toString()
	{
		return "ConfigArticlePositionStock" + ": " + _stockObservables.size() + " " + "stocks";
	}

	private void update()
	{
		synchronized (this)
		{
			boolean allStocksAvailable = true;
			boolean visible = true;
			Set<Stock> stocks = new HashSet<Stock>();
			// A stock that is neither available nor loading is skipped, so it is left out of the
			// calculation without blocking it.
			for (Stock.Observable stockObservable : _stockObservables)
			{
				ResourceModelState state = stockObservable.getState();
				if (state.isAvailable())
				{
					Stock stock = stockObservable.getModel();
					if (stock != null)
					{
						stocks.add(stock);
						visible &= stock.isVisible();
					}
				}

				else if (state.isLoading())
				{
					// One stock still loading stops the scan; _stocks, _visible and the quantity
					// map then keep their previous values until a later callback.
					allStocksAvailable = false;
					break;
				}
			}

			_allStocksAvailable = allStocksAvailable;

			if (allStocksAvailable)
			{
				// Visibility is the AND of all included stocks, so one hidden article stock hides
				// the whole position.
				_visible = visible;

				synchronized (this)
				{
					_stocks = stocks;
					computeQuantities();
				}
			}
		}
	}

	private synchronized void computeQuantities()
	{
		IntHashMap<Integer> quantityMap;

		if (_stocks == null || _stocks.isEmpty())
		{
			quantityMap = new IntHashMap<Integer>();
		}

		else
		{
			Shop shop = App.getInstance().getShop();
			int[] warehouseIds = shop.getWarehouseIds();
			int warehouseCount = warehouseIds.length;

			// per warehouse: number of complete positions that can be served
			quantityMap = new IntHashMap<Integer>();
			for (int i = 0; i < warehouseCount; i++)
			{
				int warehouseId = warehouseIds[i];
				// Example: an article used twice with 5 units and another used once with 10 units
				// gives min(5/2, 10/1) = 2 for this warehouse.
				int quantity = Integer.MAX_VALUE;

				for (Stock stock : _stocks)
				{
					Ident id = stock.getId();
					int articleQuantity = _articleQuantities.get(id);

					int q = stock.getQuantity(warehouseId) / articleQuantity;

					quantity = Math.min(quantity, q);
				}

				quantityMap.put(warehouseId, quantity);
			}
		}

		_quantityMap = quantityMap;

		// Observers are notified after the new map is in place, so they read the fresh
		// per-warehouse values.
		dispatchOnStateChanged();
	}

	@Override
	public void onPositionUpdated(Position position)
	{
		ConfigArticlePosition configArticlePosition = (ConfigArticlePosition) position;

		Map<Ident, Integer> quantities = new HashMap<Ident, Integer>();

		Set<Stock.Observable> stockObservables = new HashSet<Stock.Observable>();

		List<ConfigArticlePositionSlot> slots = configArticlePosition.getSlots();
		for (ConfigArticlePositionSlot slot : slots)
		{
			if (!slot.isEmpty())
			{
				Article.Observable articleObservable = slot.getArticle();
				Ident articleId = articleObservable.getId();

				// count how often each article occurs in the position
				Integer quantity = quantities.get(articleId);
				quantity = (quantity == null) ? 1 : quantity + 1;

				quantities.put(articleId, quantity);

				// Each non-empty slot asks its article for a stock observable, and the set
				// collapses repeated occurrences of the same observable object.
				Stock.Observable stockObservable = articleObservable.loadStock();
				stockObservables.add(stockObservable);
			}
		}

		synchronized (this)
		{
			// Old subscriptions are dropped before the new sets are published, so stocks no longer
			// in the position stop calling update.
			if (_stockObservables != null)
			{
				for (Stock.Observable stock : _stockObservables)
				{
					stock.removeObserver(this);
				}
			}

			_articleQuantities = quantities;
			_stockObservables = stockObservables;
		}

		// Subscribing happens outside the lock with notifyNow true, so each subscription can
		// trigger update at once with the new sets.
		for (Stock.Observable stockObservable : stockObservables)
		{
			stockObservable.addObserver(this, true);
		}
	}

	@Override
	public void onPositionUnavailable(Ident id, int state, int error)
	{
	}
}
