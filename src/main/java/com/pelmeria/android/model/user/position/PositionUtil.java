/*
 * Converts between position models and the PositionWithId records that pair an identifier with a
 * resource position instance, in both directions. Models are built by asking the core service's
 * LIST resource to instantiate a model for a resource position, then binding identifier, resource
 * instance and owning list to it. createPosition takes a different route: it builds the resource
 * position from an XML type through the component factory's position factory and sets an
 * identifier only when the XML carries one.
 */
package com.pelmeria.android.model.user.position;

import com.pelmeria.android.App;
import com.pelmeria.android.ComponentFactory;
import com.pelmeria.android.ifxcore.Resource;
import com.pelmeria.android.ifxcore.identifier.Ident;
import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.model.user.lists.PositionList;
import com.pelmeria.android.resources.ResourceId;
import com.pelmeria.android.resources.position.PositionWithId;

import java.util.ArrayList;
import java.util.List;

public class PositionUtil {

	public static PositionWithId[] getPositionWithIds( List<Position> positions )
	{
		PositionWithId[] ret = null;

		int count = positions.size();
		ret = new PositionWithId[count];
		for (int i = 0; i < count; i++) {
			Position pos = positions.get(i);
			// Each identifier is cast to IdentByteArray, so a position holding another kind of
			// Ident makes this throw ClassCastException; an empty list yields an empty array.
			PositionWithId positionWithId = new PositionWithId((IdentByteArray) pos.getId(), pos.getPosition());
			ret[i] = positionWithId;
		}

		return ret;
	}
	
	public static List<Position> getPositions( PositionWithId[] positions, PositionList positionList )
	{
		List<Position> ret = new ArrayList<Position>();

		// A null array gives an empty list rather than null.
		if ( positions != null )
		{
			for (PositionWithId p : positions) {
				Position pos = getPosition(p, positionList);
				ret.add(pos);
			}
		}

		return ret;
	}
	
	public static Position getPosition( PositionWithId positionWithId, PositionList list )
	{
		Position position = null;

		com.pelmeria.android.resources.position.Position _position = positionWithId.getPosition();
		
		App app = App.getInstance();
		// 102: resource type of positions
		Resource modelResource = app.getCoreService().getResource(ResourceId.LIST);
		try {
			// Any failure while instantiating or binding, including a failed cast, is rethrown
			// unchecked with the resource position in the message.
			position = (Position) modelResource.instantiateModel(_position);
			Ident id = positionWithId.getId();
			position.setId(id);
			position.setResourceInstance(_position, false);
			position.setPositionList( list );
		} catch (Exception e1) {
			throw new RuntimeException( "Cannot create model for position instance: " + _position + ": " + e1.getMessage(), e1 );
		}
		
		return position;
	}

	public static Position createPosition( com.pelmeria.xml.types.Position position )
	{
		Position ret = null;
		
		ComponentFactory componentFactory = App.getInstance().getComponentFactory();
		
		com.pelmeria.android.resources.position.DefaultPositionFactory positionFactory = componentFactory.createPositionFactory();
		com.pelmeria.android.resources.position.Position _position = positionFactory.buildPosition(position);
		App app = App.getInstance();
		// 102: resource type of positions
		Resource modelResource = app.getCoreService().getResource(ResourceId.LIST);
		Position model = (Position) modelResource.instantiateModel(_position);
		model.setResourceInstance(_position, false);
		// Without an XML id no identifier is set here, and unlike getPosition no owning list is
		// set either.
		if ( position.getId() != null )
		{
			Ident id = new IdentByteArray( position.getId() );
			model.setId( id );
		}
		ret = model;
		
		return ret;
	}
}
