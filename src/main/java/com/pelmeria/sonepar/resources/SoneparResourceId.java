/*
 * Declares a public class with no members of its own.
 */
package com.pelmeria.sonepar.resources;

public class SoneparResourceId
{
}
