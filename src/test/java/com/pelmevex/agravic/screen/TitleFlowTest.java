/*
 * Runs a new Game's render loop with real sleeps between frames, because the logo and title
 * timings follow wall-clock time. It watches GdxTestSupport.processor to see when the title starts
 * taking input and when the mode menu replaces it. A second case counts live shader programs
 * before building and after disposing a TitleScreen.
 */
package com.pelmevex.agravic.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.pelmevex.agravic.GdxTestSupport;
import com.pelmevex.agravic.input.MenuInputProcessor;
import com.pelmevex.agravic.main.AssetData;
import com.pelmevex.agravic.main.Game;

/**
 * Job 1: the game starts on the company logo, which hands on to the title; a touch on the title
 * fades the mode menu in, while the back key is left to the system. A title torn down releases its
 * shaders.
 */
public class TitleFlowTest
{
	@Test
	public void logoHandsOnToTitleAndATouchFadesTheMenuIn() throws Exception
	{
		Game game = GdxTestSupport.newGame();
		assertNotNull(AssetData.getCompanyLogo());

		// Game measures real time. Logo: 1 s in, 2 s shown, 1 s out; then the title fades in for 1 s.
		for (int i = 0; i < 4; i++) render(game, 1.1f);
		// Four frames 1.1 s apart make 4.4 s, past the logo's 4 s but inside the title's fade-in;
		// the fifth frame, at 5.5 s, is past the 5 s mark.
		assertNull("title not shown yet", GdxTestSupport.processor);
		render(game, 1.1f);
		InputProcessor title = GdxTestSupport.processor;
		assertNotNull("title waits for a touch", title);
		assertFalse("back is left to the system", title.keyUp(Keys.BACK));

		title.touchDown(400, 240, 0, 0);
		assertTrue(GdxTestSupport.processor instanceof MenuInputProcessor);
		// 0.5 s the title fades out, 0.5 s the menu fades in
		render(game, 0.6f);
		// The two frames total 1.2 s, which covers both 0.5 s halves, so every menu actor should
		// be fully opaque.
		render(game, 0.6f);
		// m_Stage is private, so it is read by reflection.
		Field stage = MenuInputProcessor.class.getDeclaredField("m_Stage");
		stage.setAccessible(true);
		for (Actor a : ((Stage)stage.get(GdxTestSupport.processor)).getActors()) assertEquals(1f, a.getColor().a, 0f);
	}

	@Test
	public void theTitleReleasesItsShadersWhenTornDown()
	{
		Game game = GdxTestSupport.newGame();
		int programs = GdxTestSupport.live("Program");
		new TitleScreen(game).dispose();
		assertEquals(programs, GdxTestSupport.live("Program"));
	}

	private static void render(Game game, float seconds) throws InterruptedException
	{
		// The sleep sets the frame's delta, because Game measures elapsed real time; the argument
		// only sets how long to sleep.
		Thread.sleep((long)(seconds * 1000));
		game.render();
	}
}
