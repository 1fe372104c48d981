package com.pelmeria.android.resources.position;

import com.pelmeria.android.ifxcore.annotations.PolymorphicObject;

/**
 * Base for any reference which references an article (standard,
 * configuration, empty, unavailable)
 */
@PolymorphicObject(classes =
{ StandardArticleReference.class, ConfigArticleReference.class, EmptyReference.class, UnavailableArticleReference.class })
public class Reference {

	// Base of the reference types listed in PolymorphicObject; its clone is shallow, so subclasses
	// with mutable fields must copy them.
	@Override
	public Reference clone() throws CloneNotSupportedException {
		return (Reference) super.clone();
	}
}
