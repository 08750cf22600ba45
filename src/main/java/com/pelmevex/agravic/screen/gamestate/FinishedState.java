/*
 * Ends a completed level. The constructor shows the success panel, gives its menu the input,
 * records progress in the save game for the current mode and stops the level music. After that,
 * update only advances the GUI, and render draws it over a mostly opaque white fill.
 */
package com.pelmevex.agravic.screen.gamestate;

import com.badlogic.gdx.Gdx;
import com.pelmevex.agravic.gui.SuccessGui;
import com.pelmevex.agravic.input.MenuInputProcessor;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.savegame.LevelInfo;
import com.pelmevex.agravic.savegame.SaveGame;
import com.pelmevex.agravic.savegame.TTSaveGame;
import com.pelmevex.agravic.screen.GameScreen;
import com.pelmevex.agravic.screen.IGameState;
import com.pelmevex.agravic.world.GameWorld;

public class FinishedState implements IGameState
{
        private SuccessGui m_Gui;
        private final GameScreen m_GameScreen;

        public FinishedState(GameScreen gameScreen, Game game, GameWorld gameWorld, float passedTime)
        {
                this.m_GameScreen = gameScreen;
                LevelInfo levelInfo = gameScreen.getLevelInfo();
                m_Gui = new SuccessGui(levelInfo, game, gameWorld, passedTime);
                Gdx.input.setInputProcessor(new MenuInputProcessor(m_Gui.getStage(), m_Gui));
                /*
                 * Save the player's progress depending on the mode.
                 */
                switch(game.getGameMode())
                {
                case MODE_TIMETRIAL:
                {
                        TTSaveGame.TimeTrophy tt = gameWorld.getTimeTrophy(passedTime);
                        TTSaveGame ttsg = game.getTTSaveGame();
                        float bestTime = ttsg.getBestTime(levelInfo);
                        // A stored best time of about zero counts as no record yet, so a first
                        // finish always stores its time; for example, a best of 42.5 and a run of
                        // 40.1 replace the record with 40.1.
                        if (bestTime <= 0.0001f || passedTime < bestTime)
                        {
                                ttsg.setBestTime(levelInfo, passedTime);
                                // The trophy can only rise: it is compared by enum order and
                                // written only when the run beat the best time.
                                if (tt.ordinal() > ttsg.getTimeTrophy(levelInfo).ordinal())
                                {
                                        ttsg.setTimeTrophy(levelInfo, tt);
                                }
                        }
                        // Saved on every finish, even when neither value changed.
                        game.getTTSaveGame().save();
                        break;
                }
                default:
                {
                        // Every mode other than time trial keeps medal and level progress in the
                        // save game for that mode.
                        SaveGame sg = game.getCurrentModeSaveGame();
                        if (gameWorld.isMedalUnlocked())
                                sg.unlockMedal(levelInfo.worldIndex, levelInfo.levelIndex);

                        LevelInfo lastBeat = sg.getLastBeatLevel();
                        // Replaying a level at or below the last beaten one leaves progress
                        // unchanged.
                        if (levelInfo.isHigherThan(lastBeat))
                        {
                                sg.beatCurrentLevel();
                        }

                        game.getCurrentModeSaveGame().save();
                        break;
                }
                }

                if (gameWorld.hasMusic())
                        gameWorld.getMusic().stop();
        }

        @Override
        public void update(float deltaTime)
        {
                m_Gui.update(deltaTime);
        }

        @Override
        public void render(float deltaTime)
        {
                m_GameScreen.fillScreen(1.0f, 1.0f, 1.0f, 0.7f);
                m_Gui.present(deltaTime);

        }

        @Override
        public void reactivate()
        {
                // Back from an app pause over this panel: its menu takes the input again.
                Gdx.input.setInputProcessor(new MenuInputProcessor(m_Gui.getStage(), m_Gui));
        }

}
