/*
 * Contract for one phase of the title screen: update advances its timing, and render draws the
 * frame with the supplied batch.
 */
package com.pelmevex.agravic.screen.titlestate;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public interface ITitleState
{
	public void update( float deltaTime );
	public void render( SpriteBatch batch, float deltaTime );
}
