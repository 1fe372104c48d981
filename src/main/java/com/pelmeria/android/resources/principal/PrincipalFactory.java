/*
 * Converts a principal between its wire form and its SOAP form. deserialize reads a leading type
 * byte to choose the subclass, and buildSoapPrincipal maps a principal to the matching XML type.
 */
package com.pelmeria.android.resources.principal;

import com.pelmeria.android.ifxcore.ResourceReader;
import com.pelmeria.android.util.IfxAssert;

import java.io.IOException;

public class PrincipalFactory
{

	public static Principal deserialize(ResourceReader reader) throws IOException
	{
		final Principal principal;
		// The type byte is consumed here, so each subclass's deserialize reads only its own
		// fields.
		byte type = reader.readByte();
		switch (type)
		{
			case com.pelmeria.android.resources.principal.Principal.SIMPLE_PRINCIPAL:
				principal = new SimplePrincipal();
				break;
			case com.pelmeria.android.resources.principal.Principal.DOMAIN_USER_PRINCIPAL:
				principal = new DomainUserPrincipal();
				break;
			default:
				principal = null;
				IfxAssert.fail("Invalid principal type: " + type);
				break;
		}
		principal.deserialize(reader);
		return principal;
	}

	/**
	 * Returns null when the argument is null or is neither known subclass, because instanceof
	 * fails in both cases.
	 */
	public static com.pelmeria.xml.types.Principal buildSoapPrincipal(Principal principal)
	{
		final com.pelmeria.xml.types.Principal soapPrincipal;
		if (principal instanceof SimplePrincipal)
		{
			com.pelmeria.xml.types.SimplePrincipal sp = new com.pelmeria.xml.types.SimplePrincipal();
			sp.setUsername(principal.getName());
			soapPrincipal = sp;
		}
		else if (principal instanceof DomainUserPrincipal)
		{
			com.pelmeria.xml.types.DomainUserPrincipal sp = new com.pelmeria.xml.types.DomainUserPrincipal();
			sp.setUsername(principal.getName());
			sp.setDomainname(((DomainUserPrincipal) principal).getDomain());
			soapPrincipal = sp;
		}
		else
		{
			soapPrincipal = null;
		}
		return soapPrincipal;
	}
}
