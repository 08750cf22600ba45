/*
 * Abstract type whose only member, a static clear, has an empty body.
 */
package com.pelmevex.agravic.graphics;

public abstract class Graphics {
	public static void clear() {}
}
