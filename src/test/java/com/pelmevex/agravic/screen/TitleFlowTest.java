package com.pelmevex.agravic.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.pelmevex.agravic.GdxTestSupport;
import com.pelmevex.agravic.input.MenuInputProcessor;
import com.pelmevex.agravic.main.AssetData;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.main.IActionResolver;

/**
 * Job 1: the game starts on the company logo, which hands on to the title; a touch on the title
 * fades the mode menu in, while the back key is left to the system.
 */
public class TitleFlowTest
{
	private InputProcessor m_Processor;

	@Test
	public void logoHandsOnToTitleAndATouchFadesTheMenuIn() throws Exception
	{
		GdxTestSupport.start();
		Input oldInput = Gdx.input;
		// the headless input forgets its processor; this one keeps it
		Gdx.input = new MockInput()
		{
			@Override public void setInputProcessor(InputProcessor processor) { m_Processor = processor; }
			@Override public InputProcessor getInputProcessor() { return m_Processor; }
		};
		try
		{
			Game game = new Game(new IActionResolver()
			{
				public void openUri(String uri) {}
				public String getDeviceID() { return ""; }
				public String getMarketUrl() { return ""; }
				public String getFullVersionUrl() { return ""; }
				public Button getAdButton() { return null; }
				public void trackEvent(String category, String action, String label, int value) {}
				public void requestPurchase(String productId) {}
			}, false);
			game.create();
			assertNotNull(AssetData.getCompanyLogo());

			// Game measures real time. Logo: 1 s in, 2 s shown, 1 s out; then the title fades in for 1 s.
			for (int i = 0; i < 4; i++) render(game, 1.1f);
			assertNull("title not shown yet", m_Processor);
			render(game, 1.1f);
			InputProcessor title = m_Processor;
			assertNotNull("title waits for a touch", title);
			assertFalse("back is left to the system", title.keyUp(Keys.BACK));

			title.touchDown(400, 240, 0, 0);
			assertTrue(m_Processor instanceof MenuInputProcessor);
			// 0.5 s the title fades out, 0.5 s the menu fades in
			render(game, 0.6f);
			render(game, 0.6f);
			Field stage = MenuInputProcessor.class.getDeclaredField("m_Stage");
			stage.setAccessible(true);
			for (Actor a : ((Stage)stage.get(m_Processor)).getActors()) assertEquals(1f, a.getColor().a, 0f);
		}
		finally
		{
			Gdx.input = oldInput;
		}
	}

	private static void render(Game game, float seconds) throws InterruptedException
	{
		Thread.sleep((long)(seconds * 1000));
		game.render();
	}
}
