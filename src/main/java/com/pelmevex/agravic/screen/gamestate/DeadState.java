/*
 * Shows the failure panel once a level is lost. The constructor builds a FailGui for the screen's
 * level and routes all input to its menu. Each frame, render dims the level with a translucent
 * black fill before drawing the panel. Update is empty, so the world stays frozen behind it.
 */
package com.pelmevex.agravic.screen.gamestate;

import com.badlogic.gdx.Gdx;
import com.pelmevex.agravic.gui.FailGui;
import com.pelmevex.agravic.input.MenuInputProcessor;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.screen.GameScreen;
import com.pelmevex.agravic.screen.IGameState;

public class DeadState implements IGameState
{
        private FailGui m_Gui;
        private GameScreen m_GameScreen;

        public DeadState(Game game, GameScreen levelScreen)
        {
                m_Gui = new FailGui(levelScreen.getLevelInfo(), game);
                Gdx.input.setInputProcessor(new MenuInputProcessor(m_Gui.getStage(), m_Gui));
                m_GameScreen = levelScreen;
        }

        @Override
        public void update(float deltaTime)
        {
        }

        @Override
        public void render(float deltaTime)
        {
                // Alpha 0.4 leaves the level visible through the dimming.
                m_GameScreen.fillScreen(0.0f, 0.0f, 0.0f, 0.4f);
                m_Gui.present(deltaTime);
        }

        @Override
        public void reactivate()
        {
                // Back from an app pause over this panel: its menu takes the input again.
                Gdx.input.setInputProcessor(new MenuInputProcessor(m_Gui.getStage(), m_Gui));
        }

}
