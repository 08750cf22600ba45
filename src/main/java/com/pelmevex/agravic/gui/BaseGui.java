/*
 * Shared base for the game's screen GUIs: each subclass builds its widgets on the owned scene2d
 * Stage, and present advances and draws that stage, then draws the shared touch particle effect on
 * the stage's own batch while that effect is still running. update is an empty hook for
 * subclasses, and dispose frees only the stage.
 */
package com.pelmevex.agravic.gui;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.pelmevex.agravic.main.UiAssetData;

public abstract class BaseGui {
	protected final Stage 			m_Stage;
	protected final ParticleEffect 	m_TouchEffect;
	protected final SpriteBatch 	m_SpriteBatch;

	public BaseGui() {
		m_Stage = new Stage();
		m_TouchEffect = UiAssetData.getTouchParticleEffect();
		m_SpriteBatch = (SpriteBatch)m_Stage.getBatch();
	}
	
	public Stage getStage() {
		return m_Stage;
	}
	
	public void update(float delta) {}
	
	public void present(float delta) {
		m_Stage.act(delta);
		m_Stage.draw();
		
		if (!m_TouchEffect.isComplete()) {
			m_TouchEffect.update(delta);
			
			m_SpriteBatch.begin();
			m_TouchEffect.draw(m_SpriteBatch);
			m_SpriteBatch.end();
		}
	}
	
	public void dispose() {
		m_Stage.dispose();
	}
}
