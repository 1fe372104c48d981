/*
 * Holds two shared Permission constants, each built once from its string key.
 */
package com.pelmeria.sonepar.model.authorization;

import com.pelmeria.android.model.authorization.Permission;

public class SoneparPermission
{
	public static final Permission VIEW_CATALOG = new Permission("CATALOG_READ_PERMISSION");
	public static final Permission READ_CONTRACT = new Permission("CONTRACT_READ_PERMISSION");
}
