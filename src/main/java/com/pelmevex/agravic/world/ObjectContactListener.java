/*
 * Routes Box2D contact callbacks: each body whose user data is a GameObject gets beginContact and
 * endContact forwarded to it. Other contacts involving a player-category fixture vibrate, play the
 * hit sound, and in hardcore mode kill the player on wall contact. Settings and game mode are read
 * on each contact.
 */
package com.pelmevex.agravic.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.pelmevex.agravic.gameobject.GameObject;
import com.pelmevex.agravic.main.AssetData;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.main.GameMode;
import com.pelmevex.agravic.main.Player;
import com.pelmevex.agravic.main.SoundManager;
import com.pelmevex.agravic.savegame.GameSettings;

/**
 * Forwards contacts to GameObjects; other contacts involving a CATEGORY_PLAYER fixture give hit
 * feedback.
 */
public class ObjectContactListener implements ContactListener {
	final Game m_Game;
	final GameSettings m_Settings;
	
	public ObjectContactListener(Game game) {
		m_Game = game;
		m_Settings = game.getGameSettings();
	}
	
	@Override
	public void beginContact(Contact contact) {
		Object userDataA = contact.getFixtureA().getBody().getUserData();
		Object userDataB = contact.getFixtureB().getBody().getUserData();
		
		boolean isAGameObject = userDataA instanceof GameObject;
		boolean isBGameObject = userDataB instanceof GameObject;
		
		// Hit feedback runs only when neither body carries a GameObject, so a player touching a
		// GameObject gets no vibration or sound here.
		if (isAGameObject || isBGameObject) {
			if (isAGameObject) {
				GameObject obj = (GameObject)userDataA;
				obj.beginContact(contact);
			}
			if (isBGameObject) {
				GameObject obj = (GameObject)userDataB;
				obj.beginContact(contact);
			}
		} else if (contact.getFixtureA().getFilterData().categoryBits == Box2DUtil.CATEGORY_PLAYER || contact.getFixtureB().getFilterData().categoryBits == Box2DUtil.CATEGORY_PLAYER) {
			// Vibrates for 30 ms only when the setting is on; the hit sound plays either way.
			if (m_Settings.getVibration())
				Gdx.input.vibrate(30);
			SoundManager.playSound(AssetData.getHitSound());

			if (m_Game.getGameMode() == GameMode.MODE_HARDCORE) {
				// A hit on a wall kills the player in hardcore mode
				if (contact.getFixtureA().getFilterData().categoryBits == Box2DUtil.CATEGORY_WALL || contact.getFixtureB().getFilterData().categoryBits == Box2DUtil.CATEGORY_WALL) {
					// Wall bodies carry MapObject user data, so the Player may be on either side;
					// only one side is checked at a time, and a paralyzed player survives the hit.
					if (userDataA instanceof Player) {
						Player p = (Player) userDataA;
						if (!p.isParalyzed())
							p.kill();
					} else if (userDataB instanceof Player) {
						Player p = (Player) userDataB;
						if (!p.isParalyzed())
							p.kill();
					}
				}
			}
		}
	}

	@Override
	public void endContact(Contact contact) {
		Object userDataA = contact.getFixtureA().getBody().getUserData();
		Object userDataB = contact.getFixtureB().getBody().getUserData();

		if (userDataA instanceof GameObject) {
			GameObject obj = (GameObject)userDataA;
			obj.endContact(contact);
		}
		if (userDataB instanceof GameObject) {
			GameObject obj = (GameObject)userDataB;
			obj.endContact(contact);
		}
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {

	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
		
	}

}
