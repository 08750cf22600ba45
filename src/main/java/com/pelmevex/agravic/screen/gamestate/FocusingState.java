package com.pelmevex.agravic.screen.gamestate;

import com.badlogic.gdx.Gdx;
import com.pelmevex.agravic.main.FocusedActivationHandler;
import com.pelmevex.agravic.screen.GameScreen;
import com.pelmevex.agravic.screen.IGameState;
import com.pelmevex.agravic.world.GameWorld;

/**
 * Runs while a focused activation travels to its target, then hands control back to the state that
 * was running.
 */
public class FocusingState implements IGameState
{
        private FocusedActivationHandler m_ActivationHandler;
        private final GameScreen m_GameScreen;
        private final GameWorld m_GameWorld;
        private final IGameState m_LastState;

        public FocusingState(GameScreen gameScreen, GameWorld gameWorld, IGameState lastState)
        {
                // acquire the activation handler
                m_ActivationHandler = new FocusedActivationHandler(gameWorld, gameScreen.getCamera(), gameWorld.getFocusedActivation());
                this.m_GameScreen = gameScreen;
                this.m_GameWorld = gameWorld;
                this.m_LastState = lastState;
                // deactivate all input processing until the target is reached
                Gdx.input.setInputProcessor(null);
        }

        @Override
        public void update(float deltaTime)
        {
                m_ActivationHandler.update(deltaTime);
                // The activation is removed before switching back, so the running state doesn't
                // see it on its next update and refocus.
                if (m_ActivationHandler.isFinished())
                {
                        // remove the activation as it has reached the target.
                        m_GameWorld.removeFocusedActivation();
                        // switch back to the last running state which will continue the game.
                        m_GameScreen.setGameState(m_LastState);
                }
        }

        /**
         * Draws nothing itself.
         */
        @Override
        public void render(float deltaTime)
        {

        }

        @Override
        public void reactivate()
        {
                // Back from an app pause during the pan: input stays off until the target is reached.
                Gdx.input.setInputProcessor(null);
        }

}
