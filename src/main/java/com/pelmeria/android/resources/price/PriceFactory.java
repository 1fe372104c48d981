/*
 * Declares an empty class that has no fields, constructors or methods.
 */
package com.pelmeria.android.resources.price;

public class PriceFactory
{
}
