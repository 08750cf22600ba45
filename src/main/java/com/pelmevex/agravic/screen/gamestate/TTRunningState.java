/*
 * Runs a time-trial attempt with the same per-frame flow as normal play. The dead, finished and
 * focused-activation checks come first, and only when none applies do the timer, the world and the
 * GUI advance and the camera follow the player. It differs in its GUI, which is a TimeTrialGameGui
 * given the best time stored for this level.
 */
package com.pelmevex.agravic.screen.gamestate;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.pelmevex.agravic.gui.TimeTrialGameGui;
import com.pelmevex.agravic.input.MenuInputProcessor;
import com.pelmevex.agravic.input.PlayerInputProcessor;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.screen.GameScreen;
import com.pelmevex.agravic.screen.IGameState;
import com.pelmevex.agravic.world.GameWorld;

public class TTRunningState implements IGameState
{
        private final Game m_Game;
        private final GameScreen m_GameScreen;
        private final GameWorld m_GameWorld;
        private TimeTrialGameGui m_Gui;
        /**
         * Only frames where the world advances count, so the pan of a focused activation and the
         * second after death add no time; FinishedState compares this value with the stored best.
         */
        private float m_PassedTime;
        private float m_DeadTime;
        private InputMultiplexer m_InputMultiplexer;

        public TTRunningState(Game game, GameScreen gameScreen, GameWorld world)
        {
                this.m_Game = game;
                this.m_GameScreen = gameScreen;
                this.m_GameWorld = world;

                // The best time is read once at construction and passed to the GUI as a plain
                // float.
                m_Gui = new TimeTrialGameGui(game, gameScreen, world, this, game.getTTSaveGame().getBestTime(gameScreen.getLevelInfo()));

                m_DeadTime = 0.0f;

                if (m_GameWorld.hasMusic())
                        m_GameWorld.getMusic().setVolume(1.0f);

                /*
                 * Add input processors for gui and game feature.
                 */
                m_InputMultiplexer = new InputMultiplexer();
                m_InputMultiplexer.addProcessor(new MenuInputProcessor(m_Gui.getStage(), m_Gui));
                // Events the time-trial GUI does not handle fall through to the player's input
                // processor.
                m_InputMultiplexer.addProcessor(new PlayerInputProcessor(m_GameWorld.getPlayer()));

                Gdx.input.setInputProcessor(m_InputMultiplexer);

        }

        @Override
        public void update(float deltaTime)
        {
                if (m_GameWorld.getPlayer().isDead())
                {
                        m_DeadTime += deltaTime;
                        // After one second of accumulated frame time since death, the failure
                        // panel replaces this state.
                        if (m_DeadTime >= 1.0f)
                        {
                                /*
                                 * Switch to the dead state once the player has been dead for a second.
                                 */
                                m_GameScreen.setGameState(new DeadState(m_Game, m_GameScreen));
                        }
                }
                else if (m_GameWorld.isFinished())
                {
                        m_GameScreen.setGameState(new FinishedState(m_GameScreen, m_Game, m_GameWorld, m_PassedTime));
                }
                else if (m_GameWorld.hasFocusedActivation())
                {
                        // Passing this instance lets FocusingState restore this same state
                        // afterwards, keeping m_PassedTime.
                        m_GameScreen.setGameState(new FocusingState(m_GameScreen, m_GameWorld, this));
                }
                else
                {
                        m_PassedTime += deltaTime;
                        m_GameWorld.update(deltaTime);
                        m_Gui.update(deltaTime);

                        Sprite sprite = m_GameWorld.getPlayer().getSprite();
                        m_GameScreen.getCamera().position.set(sprite.getX(), sprite.getY(), 0.0f);
                }
        }

        @Override
        public void render(float deltaTime)
        {
                // Only the time-trial GUI is drawn by this state.
                m_Gui.present(deltaTime);
        }

        /**
         * Reuses the multiplexer built in the constructor rather than creating new processors.
         */
        @Override
        public void reactivate()
        {
                /*
                 * Restore the multiplexer as input processor.
                 */
                Gdx.input.setInputProcessor(m_InputMultiplexer);
                // PausedState left the music at half volume.
                if (m_GameWorld.hasMusic())
                        m_GameWorld.getMusic().setVolume(1.0f);
        }

}
