package com.pelmeria.android.model.user.lists;

import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.model.user.position.Position;
import com.pelmeria.android.model.user.position.PositionFactory;

import java.util.List;

/**
 * Common contract of the basket and shopping lists; changes become persistent only after save().
 */
public interface PositionList {

	Ident getListId();
	String getName();
	boolean isReadOnly();
	void delete();
	void save();
	void clear();
	/**
	 * With notifyNow true the observer receives the current list immediately after registering.
	 */
	void addObserver(ListObserver observer, boolean notifyNow);
	void removeObserver(ListObserver observer);
	// Positions
	List<Position> getPositions();
	Position getPosition(Ident id);
	Position getPosition(int articleId);
	boolean contains(Ident id);
	int getTotalQuantity(int articleId);
	int getTotalQuantity(Position position);
	int count();
	boolean isEmpty();
	int addPosition(Position position);
	/**
	 * Deletes by position id, so a different instance with the same id is removed too.
	 */
	void deletePosition(Position position);;
	void deletePositions(List<Position> positions);
	/**
	 * Adjusts all positions in the position list to the quantity step specified
	 * for the associated article of the position.
	 * Returns <code>true</code> if at least one position was adjusted.
	 */
	boolean adjustToQuantityStep();
	// Factory
	PositionFactory getPositionFactory();
	// Model privates
	void markAsModified(Position position);
}
