package com.pelmevex.agravic.screen.gamestate;

import com.badlogic.gdx.Gdx;
import com.pelmevex.agravic.gui.GameMenuGui;
import com.pelmevex.agravic.input.MenuInputProcessor;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.screen.GameScreen;
import com.pelmevex.agravic.screen.IGameState;
import com.pelmevex.agravic.world.GameWorld;

public class PausedState implements IGameState
{
        private GameMenuGui m_Gui;
        private GameScreen m_Screen;

        public PausedState(Game game, GameScreen levelScreen, GameWorld world, IGameState lastState)
        {
                m_Gui = new GameMenuGui(game, levelScreen, lastState);
                this.m_Screen = levelScreen;
                Gdx.input.setInputProcessor(new MenuInputProcessor(m_Gui.getStage(), m_Gui));
                // Half volume while paused. The running states set it back to 1.0 when created or resumed.
                if (world.hasMusic())
                        world.getMusic().setVolume(0.5f);
        }

        @Override
        public void update(float deltaTime)
        {

        }

        @Override
        public void render(float deltaTime)
        {
                // Darker than the dead overlay (0.7 against 0.4).
                m_Screen.fillScreen(0.0f, 0.0f, 0.0f, 0.7f);
                m_Gui.present(deltaTime);
        }

        @Override
        public void reactivate()
        {
                // Back from an app pause over this panel: its menu takes the input again.
                Gdx.input.setInputProcessor(new MenuInputProcessor(m_Gui.getStage(), m_Gui));
        }

}
