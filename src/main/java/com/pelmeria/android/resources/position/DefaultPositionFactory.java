/*
 * Converts positions and their article references between the local model and the
 * com.pelmeria.xml.types SOAP classes, in both directions. Each direction has a dispatcher,
 * buildSoapReference and buildReference, that picks a per-kind builder by instanceof checks. The
 * configured-article builders call the dispatcher again for each nested reference, so nesting of
 * any depth converts recursively. Position conversion copies quantity, read-only flag and text,
 * converts the reference through the dispatcher and handles the fields separately.
 */
package com.pelmeria.android.resources.position;

import com.pelmeria.android.ifxcore.identifier.IdentByteArray;
import com.pelmeria.android.util.IdUtil;

import java.util.ArrayList;
import java.util.List;

public class DefaultPositionFactory {
	
	/**
	 * The id comes from the caller, since Position has no id field; only its bytes go into the
	 * SOAP object.
	 */
	public com.pelmeria.xml.types.Position buildSoapPosition(Position position, IdentByteArray id) {

		com.pelmeria.xml.types.Position soapPosition = new com.pelmeria.xml.types.Position();

		soapPosition.setId(id.getBytes());
		soapPosition.setQuantity(position.getQuantity());
		soapPosition.setReadonly(position.isReadOnly());
		soapPosition.setText(position.getText());
		
		soapPosition.setReference(buildSoapReference(position.getReference()));
		
		PositionFields fields = position.getFields();
		// The fields convert themselves; the factory does not inspect them.
		com.pelmeria.xml.types.PositionFields soapPositionFields = fields.toSoap();
		
		soapPosition.setPositionFields(soapPositionFields);
		
		return soapPosition;
	}

	public Position buildPosition(com.pelmeria.xml.types.Position soapPosition) {

		Position position = new Position();

		position.setQuantity(soapPosition.getQuantity());
		// The SOAP flag is a Boolean that may be absent; a missing value is read as not read-only,
		// because the local field is a primitive boolean.
		Boolean readOnly = soapPosition.isReadonly();
		if (readOnly == null)
			readOnly = false;
		position.setReadOnly(readOnly);
		position.setText(soapPosition.getText());
		
		position.setReference(buildReference(soapPosition.getReference()));
		
		com.pelmeria.xml.types.PositionFields soapPositionFields = soapPosition.getPositionFields();
		// The base version returns new empty fields whatever it is given; being protected, a
		// subclass can override it.
		PositionFields fields = createPositionFields(soapPositionFields);
		position.setFields(fields);
		
		return position;
	}

	protected PositionFields createPositionFields(com.pelmeria.xml.types.PositionFields positionFields) {
		return new PositionFields();
	}
	
	public com.pelmeria.xml.types.Reference buildSoapReference(Reference reference) {
		
		com.pelmeria.xml.types.Reference soapReference;
		
		// Checks run in a fixed order; a reference of any kind other than these four ends in a
		// RuntimeException naming its class.
		if (reference instanceof StandardArticleReference) {
			StandardArticleReference standardRef = (StandardArticleReference) reference;
			soapReference = buildSoapStandardArticleReference(standardRef);			
		} else if (reference instanceof ConfigArticleReference) {
			ConfigArticleReference configRef = (ConfigArticleReference) reference;
			soapReference = buildSoapConfigArticleReference(configRef);
		} else if (reference instanceof EmptyReference) {
			EmptyReference emptyRef = (EmptyReference) reference;
			soapReference = buildSoapEmptyReference(emptyRef);
		} else if (reference instanceof UnavailableArticleReference) {
			UnavailableArticleReference unavailableRef = (UnavailableArticleReference) reference;
			soapReference = buildSoapUnavailableArticleReference(unavailableRef);
		} else
			throw new RuntimeException("Unsupported reference: " + reference.getClass().getName());

		return soapReference;
	}

	public Reference buildReference(com.pelmeria.xml.types.Reference soapReference) {
		
		Reference reference;
		// Mirror of buildSoapReference: each SOAP subtype maps to one builder, and an unknown
		// subtype raises a RuntimeException naming its class.
		if (soapReference instanceof com.pelmeria.xml.types.StandardArticleReference) {
			com.pelmeria.xml.types.StandardArticleReference soapStandardRef = (com.pelmeria.xml.types.StandardArticleReference) soapReference;
			reference = buildStandardArticleReference(soapStandardRef);
		} else if (soapReference instanceof com.pelmeria.xml.types.ConfigArticleReference) {
			com.pelmeria.xml.types.ConfigArticleReference soapConfigRef = (com.pelmeria.xml.types.ConfigArticleReference) soapReference;
			reference = buildConfigArticleReference(soapConfigRef);
		} else if (soapReference instanceof com.pelmeria.xml.types.EmptyReference) {
			com.pelmeria.xml.types.EmptyReference soapEmptyRef = (com.pelmeria.xml.types.EmptyReference) soapReference;
			reference = buildEmptyReference(soapEmptyRef);
		} else if (soapReference instanceof com.pelmeria.xml.types.UnavailableArticleReference) {
			com.pelmeria.xml.types.UnavailableArticleReference soapTextRef = (com.pelmeria.xml.types.UnavailableArticleReference) soapReference;
			reference = buildTextReference(soapTextRef);
		} else
			throw new RuntimeException("Unsupported reference: " + soapReference.getClass().getName());
		
		return reference;
	}

	public com.pelmeria.xml.types.Reference buildSoapStandardArticleReference(StandardArticleReference reference) {

		com.pelmeria.xml.types.StandardArticleReference soapReference = new com.pelmeria.xml.types.StandardArticleReference();
		// Local article ids are ints; IdUtil.idToBytes turns them into the byte form the SOAP type
		// carries, and buildStandardArticleReference reverses it with bytesToId.
		soapReference.setArticleId(IdUtil.idToBytes(reference.getArticleId()));

		return soapReference;
	}

	public Reference buildStandardArticleReference(com.pelmeria.xml.types.StandardArticleReference soapReference) {
		
		StandardArticleReference reference = new StandardArticleReference();
		reference.setArticleId(IdUtil.bytesToId(soapReference.getArticleId()));

		return reference;
	}

	public com.pelmeria.xml.types.Reference buildSoapConfigArticleReference(ConfigArticleReference reference) {
		
		com.pelmeria.xml.types.ConfigArticleReference soapReference = new com.pelmeria.xml.types.ConfigArticleReference();
		soapReference.setArticleId(IdUtil.idToBytes(reference.getConfigArticleId()));
		
		List<com.pelmeria.xml.types.Reference> soapReferences = new ArrayList<com.pelmeria.xml.types.Reference>();
		// Each nested reference goes back through buildSoapReference, so a configured article
		// inside another is converted the same way, and the array order is kept in the list.
		for (Reference r : reference.getReferences())
			soapReferences.add(buildSoapReference(r));
		soapReference.setReference(soapReferences);
		
		return soapReference;
	}

	public Reference buildConfigArticleReference(com.pelmeria.xml.types.ConfigArticleReference soapReference) {
		
		ConfigArticleReference reference = new ConfigArticleReference();
		reference.setConfigArticleId(IdUtil.bytesToId(soapReference.getArticleId()));

		List<Reference> references = new ArrayList<Reference>();
		for (com.pelmeria.xml.types.Reference soapRef : soapReference.getReference())
			references.add(buildReference(soapRef));
		// buildReference never returns null, since each branch builds a new object or throws, so
		// the null check in setReferences passes here.
		reference.setReferences(references.toArray(new Reference[references.size()]));
		
		return reference;
	}

	public com.pelmeria.xml.types.Reference buildSoapEmptyReference(EmptyReference reference) {
		return new com.pelmeria.xml.types.EmptyReference();
	}

	public Reference buildEmptyReference(com.pelmeria.xml.types.EmptyReference soapReference) {
		return new EmptyReference();
	}

	public com.pelmeria.xml.types.Reference buildSoapUnavailableArticleReference(UnavailableArticleReference reference) {
		
		com.pelmeria.xml.types.UnavailableArticleReference soapReference = new com.pelmeria.xml.types.UnavailableArticleReference();
		// Unlike the other kinds, the article id here is already a byte array and is passed
		// through without IdUtil conversion.
		soapReference.setArticleId(reference.getArticleId());
		soapReference.setArticleNumber(reference.getArticleNumber());

		return soapReference;
	}

	public Reference buildTextReference(com.pelmeria.xml.types.UnavailableArticleReference soapReference) {
		
		UnavailableArticleReference reference = new UnavailableArticleReference();
		// Reverse of buildSoapUnavailableArticleReference: number and byte id are copied as they
		// are.
		reference.setArticleNumber(soapReference.getArticleNumber());
		reference.setArticleId(soapReference.getArticleId());

		return reference;
	}
}
