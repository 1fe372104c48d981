/*
 * An abstract principal that is also a SerializableResource. The constants are the leading type
 * byte that subclasses write and that PrincipalFactory switches on.
 */
package com.pelmeria.android.resources.principal;

import com.pelmeria.android.ifxcore.SerializableResource;
import com.pelmeria.android.ifxcore.annotations.PolymorphicObject;

@PolymorphicObject(classes =
{ SimplePrincipal.class, //
		DomainUserPrincipal.class })
public abstract class Principal implements SerializableResource
{

	public static final int SIMPLE_PRINCIPAL = 0;

	public static final int DOMAIN_USER_PRINCIPAL = 1;

	public abstract String getName();
}
