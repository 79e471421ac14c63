/*
 * Exposes one permission name as a constant in a nested class.
 */
package com.telbeNex;

public final class Manifest 
{
	public static final class permission 
	{
		public static final String C2D_MESSAGE="com.telbeNex.permission.C2D_MESSAGE";
	}
}
