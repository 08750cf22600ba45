/*
 * Callback that MenuInputProcessor runs when the back key is released.
 */
package com.pelmevex.agravic.input;

public interface IBackButtonProcessor
{
	public void onBackButtonUp();
}
