/*
 * Loads by hand the graphics helper, atlases and textures a GameWorld needs, because Game.create()
 * is never called here. It then builds a world around a Game with no action resolver and touches
 * once through PlayerInputProcessor. The ball's velocity change must equal a unit direction scaled
 * by the player's speed over the body's mass.
 */
package com.pelmevex.agravic.input;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.pelmevex.agravic.GdxTestSupport;
import com.pelmevex.agravic.main.AssetData;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.main.GraphicsHelper;
import com.pelmevex.agravic.main.ObjectAssetData;
import com.pelmevex.agravic.main.Player;
import com.pelmevex.agravic.main.UiAssetData;
import com.pelmevex.agravic.world.GameWorld;

public class PlayerInputProcessorTest
{
	@Test
	public void aTouchPushesTheBallOneUnitImpulseFromTheScreenCentreTowardIt()
	{
		GdxTestSupport.start();
		GraphicsHelper.initialize();
		ObjectAssetData.load(Gdx.files.internal(GraphicsHelper.getGeneralGfxPath() + "objects.pack"));
		AssetData.loadData();
		UiAssetData.load(Gdx.files.internal(GraphicsHelper.getGfxPath() + "ui.pack"));
		// The Game is only a holder for the world; no screen or platform service is used.
		Player player = new GameWorld(new Game(null, false), false).getPlayer();
		Body ball = player.getBody();

		// 30 px right of and 40 px above the centre of the 800x480 screen: direction (0.6, 0.8).
		assertTrue(new PlayerInputProcessor(player).touchDown(430, 200, 0, 0));
		// Player.applyImpulse scales the unit vector by its speed 2, so the ball gains 2 / mass.
		Vector2 expected = new Vector2(0.6f, 0.8f).scl(2f / ball.getMass());
		// The 1e-4 tolerance allows for float rounding in the physics velocity.
		assertEquals(expected.x, ball.getLinearVelocity().x, 1e-4f);
		assertEquals(expected.y, ball.getLinearVelocity().y, 1e-4f);
	}
}
