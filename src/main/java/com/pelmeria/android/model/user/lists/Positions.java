/*
 * Holds the positions of one position list and logs positions changed since the log was last
 * cleared. Additions go through the app's add strategy, and removals and quantity changes zero the
 * removed position and log it. Lookups match by position id or, for standard article positions
 * only, by article id.
 */
package com.pelmeria.android.model.user.lists;

import com.pelmeria.android.App;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.model.shop.article.Article;
import com.pelmeria.android.model.user.lists.addpositionstrategy.AddPositionStrategy;
import com.pelmeria.android.model.user.position.ConfigArticlePosition;
import com.pelmeria.android.model.user.position.ConfigArticlePositionSlot;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.position.StandardArticlePosition;

import java.util.ArrayList;
import java.util.List;

public class Positions {

	private static final boolean LOG_DEBUG = false;
	private App _app;
	private PositionList _positionList;
	private List<Position> _positions;
	private AddPositionStrategy _addPositionStrategy;
	/**
	 * Positions changed since clearModifiedPositions; the same position can appear more than once,
	 * and removed ones appear with quantity zero.
	 */
	private List<Position> _modifiedPositions;
	
	public Positions(PositionList positionList) {
		_positionList = positionList;
		_app = App.getInstance();
		_positions = new ArrayList<Position>();
		_addPositionStrategy = _app.getAddQuantityStrategy();
		_modifiedPositions = new ArrayList<Position>();
	}
	
	/**
	 * Returns a copy so callers can iterate while the held list changes.
	 */
	public synchronized List<Position> getPositions() {
		return new ArrayList<Position>(_positions);
	}

	/*
	 * Positions are directly stored in the list.
	 */
	public void setPositions(List<Position> positions) {
		// Keeps the caller's list itself, not a copy, so later changes through either reference
		// are shared.
		_positions = positions;
	}

	/**
	 * Returns the live log, not a copy.
	 */
	public List<Position> getModifiedPositions() {
		return _modifiedPositions;
	}
	
	public void clearModifiedPositions() {
		_modifiedPositions.clear();
	}

	public synchronized Position getPosition(Ident id) {
		int idx = getIndex(id);
		return (idx != -1 && _positions != null) ? _positions.get(idx) : null;
	}

	public synchronized Position getPosition(int articleId) {
		int idx = getIndex(articleId);
		return (idx != -1 && _positions != null) ? _positions.get(idx) : null;
	}

	public synchronized boolean contains(Ident id) {
		return getIndex(id) != -1;
	}
	
	/**
	 * Example for article X: a standard position of X with quantity 3 adds 3. A config position
	 * whose config id is X with quantity 2 adds 2. A different config with two slots holding X
	 * adds 2, one per slot, whatever that config's quantity.
	 */
	public int getTotalQuantity(int articleId) {
		int ret = 0;
		for (Position p : _positions) {
			if (p instanceof StandardArticlePosition) {
				StandardArticlePosition ap = (StandardArticlePosition) p;
				if (ap.getArticleId() == articleId) {
					ret += ap.getQuantity();
				}
			} else if (p instanceof ConfigArticlePosition) {
				ConfigArticlePosition cap = (ConfigArticlePosition) p;
				if (cap.getConfigArticleId() == articleId) {
					/*
					 * Count the quantity of the complete config, not the slot quantity.
					 */
					ret += p.getQuantity();
				} else {
					/*
					 * Count each matching slot once.
					 */
					for (ConfigArticlePositionSlot s : cap.getSlots()) {
						Article.Observable a = s.getArticle();
						if (a != null && a.getArticleId() == articleId) {
							ret++;
						}
					}
				}
			}
		}	
		return ret;
	}

	/**
	 * Sums quantities of every position that isReferenceEqual to the given one, over a snapshot of
	 * the list.
	 */
	public int getTotalQuantity(Position position) {
		int ret = 0;
		List<Position> positions = getPositions();
		for (Position lh : positions) {
			if (position.isReferenceEqual(lh)) {
				ret += lh.getQuantity();
			}
		}
		return ret;
	}
	
	public synchronized int count() {
		return _positions.size();
	}

	public synchronized boolean isEmpty() {
		return _positions.isEmpty();
	}
	
	/**
	 * A null position or null id is rejected up front because lookups match on the id. The add
	 * strategy receives this object and decides how the position is added; its result is returned.
	 */
	public int addPosition(Position position) {
		if (position == null) {
			throw new IllegalArgumentException("position is null");
		} else if (position.getId() == null) {
			throw new IllegalArgumentException("position id is null");
		}
		return _addPositionStrategy.addPosition(this, position);
	}	
	
	/**
	 * Appends with no duplicate check, links the position back to the owning list and logs it;
	 * returns the position's quantity.
	 */
	public int doAddPosition(Position position) {
		_positions.add(position);
		position.setPositionList(_positionList);
		int ret = position.getQuantity();
		markAsModified(position);
		return ret;
	}

	/**
	 * Each position is zeroed and logged before the list is replaced, so the log records every
	 * removal; the zero quantity lets markAsModified accept them.
	 */
	public void clear() {
		for (Position position : _positions) {
			position.setQuantity(0);
			markAsModified(position);
		}
		_positions = new ArrayList<Position>();
	}
	
	/**
	 * A quantity of 0 removes the position and returns 0; an unknown id also returns 0. Otherwise
	 * it returns the quantity read back after setting.
	 */
	public int updateQuantity(Ident positionId, int quantity) {
		int ret = 0;
		if (quantity == 0) {
			removePosition(positionId);
		} else {
			int i = getIndex(positionId);
			if (i != -1) {
				Position inList = _positions.get(i);
				inList.setQuantity(quantity);
				markAsModified(inList);
				ret = inList.getQuantity();
			}
		}
		return ret;
	}

	public void deletePosition(Position position) {
		removePosition(position.getId());
	}
	
	public void deletePositions(List<Position> positions) {
		for (Position position : positions) {
			removePosition(position.getId());
		}
	}

	/**
	 * The OR keeps true once any position adjusts; positions without an article, and non-standard
	 * positions, are skipped.
	 */
	public synchronized boolean adjustToQuantityStep() {
		boolean ret = false;
		List<Position> positions = getPositions();
		for (Position position : positions) {
			if (position instanceof StandardArticlePosition) {
				Article article = ((StandardArticlePosition) position).getArticle();
				if (article != null) {
					int quantityStep = article.getQuantityStep();
					ret |= position.adjustToQuantityStep(quantityStep);
				}
			}
		}
		return ret;
	}
	
	/**
	 * Zero-quantity positions are logged even when no longer held, which is how removals get
	 * recorded; others are logged only while still in the list.
	 */
	public void markAsModified(Position position) {
		if ((position.getQuantity() == 0) || _positions.contains(position)) {
			_modifiedPositions.add(position);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Positions:\n");
		for (Position position : _positions) {
			sb.append(position.getId() + ": " + position);
		}
		return sb.toString();
	}

	private boolean removePosition(Ident id) {
		boolean ret = false;
		int idx = getIndex(id);
		if (idx != -1) {
			// Removed first, then zeroed, so the log entry passes markAsModified through its
			// zero-quantity check.
			Position position = _positions.remove(idx);
			position.setQuantity(0);
			markAsModified(position);
			ret = true;
		}
		return ret;
	}

	/**
	 * Returns the first match, or -1; the id must be non-null because equals is called on it.
	 */
	private synchronized int getIndex(Ident id) {
		if (_positions != null) {
			int len = _positions.size();
			for (int i = 0; i < len; ++i) {
				Position lh = _positions.get(i);
				Ident lid = lh.getId();
				if (id.equals(lid)) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Only standard article positions can match; config positions are never found by article id
	 * here.
	 */
	private synchronized int getIndex(final int articleId) {
		if (_positions != null) {
			int len = _positions.size();
			for (int i = 0; i < len; ++i) {
				Position p = _positions.get(i);
				if (p instanceof StandardArticlePosition) {
					StandardArticlePosition ap = (StandardArticlePosition) p;
					if (ap.getArticleId() == articleId) {
						return i;
					}
				}
			}
		}
		return -1;
	}
}
