/*
 * Empty holder class; the private constructor prevents any instance.
 */
package com.app.tgtg.util;

public final class GlideApp
{
	private GlideApp()
	{
	}
}
