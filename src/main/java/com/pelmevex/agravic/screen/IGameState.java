/*
 * Contract for GameScreen's states: per-frame update and render, plus reactivate, called on every
 * switch to the state.
 */
package com.pelmevex.agravic.screen;

public interface IGameState
{
    void update(float deltaTime);
    void render(float deltaTime);
    void reactivate();
}
