/*
 * launch starts an AdServer on a free port, points the agravic.adhost property at it, builds the
 * activity and then installs the answering GL. getAdButton returns null while a banner loads.
 * Loading posts runnables onto the activity's runnables array, which runPostedRunnables executes
 * as the GL thread would; after that the banner is handed out. After every test, stopServer
 * restores the property saved in m_AdHost and stops the server, so no test sees another test's
 * host.
 */
package com.pelmevex.agraviclite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.content.Intent;
import android.net.Uri;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.utils.Array;
import com.pelmevex.agravic.main.IActionResolver;

import mobi.mydas.ads.AdServer;

/**
 * Banner ads from the ad server stand-in on this machine. Robolectric runs no GL thread, so the
 * test runs the runnables the resolver posts for it, with the answering GL of AgravicActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "hdpi")
public class AndroidActionResolverTest
{
	private final String m_AdHost = System.getProperty("agravic.adhost");
	private AdServer m_Server;
	private AgravicActivity m_Activity;

	private IActionResolver launch(String clickUrl) throws Exception
	{
		m_Server = new AdServer(0, clickUrl);
		System.setProperty("agravic.adhost", m_Server.getBaseUrl());
		m_Activity = Robolectric.buildActivity(AgravicActivity.class).setup().get();
		// Needed before tap, whose new Stage builds a SpriteBatch that calls into Gdx.gl.
		AgravicActivityTest.installGl();
		return AgravicActivityTest.game(m_Activity).getActionResolver();
	}

	/** What the GL thread does each frame before rendering. */
	private void runPostedRunnables()
	{
		Array<Runnable> runnables = m_Activity.getRunnables();
		for (Runnable runnable : runnables)
		{
			runnable.run();
		}
		// Cleared after the loop so that no runnable runs twice on a later call.
		runnables.clear();
	}

	private Button loadBanner(String clickUrl) throws Exception
	{
		IActionResolver resolver = launch(clickUrl);
		// The first call starts the load and returns null; only the call made after the runnables
		// ran yields the button.
		resolver.getAdButton();
		runPostedRunnables();
		return resolver.getAdButton();
	}

	private static void tap(Actor actor)
	{
		Stage stage = new Stage();
		stage.addActor(actor);
		// touchDown then touchUp at stage point 10,10, inside the 480 by 75 banner, is what a
		// click listener counts as a click.
		for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchUp })
		{
			InputEvent event = new InputEvent();
			event.setStage(stage);
			event.setType(type);
			event.setStageX(10);
			event.setStageY(10);
			actor.fire(event);
		}
	}

	@After
	public void stopServer()
	{
		if (m_AdHost == null) System.clearProperty("agravic.adhost");
		else System.setProperty("agravic.adhost", m_AdHost);
		if (m_Server != null) m_Server.stop();
	}

	@Test
	public void everyOtherCallReturnsThe320x50DpBanner() throws Exception
	{
		IActionResolver resolver = launch("https://example.com/click");

		assertNull(resolver.getAdButton());
		runPostedRunnables();
		Button banner = resolver.getAdButton();
		assertNotNull(banner);
		// hdpi: 1.5 pixels a dp
		assertEquals(480, banner.getWidth(), 0);
		assertEquals(75, banner.getHeight(), 0);
		// Calls alternate: the third returns null and the fourth returns the same banner again.
		assertNull(resolver.getAdButton());
		assertSame(banner, resolver.getAdButton());
	}

	@Test
	public void tapOpensWebClickUrl() throws Exception
	{
		// The server writes each & as &amp; in the ad XML, yet the intent must carry the URL with
		// both parameters as given.
		tap(loadBanner("https://example.com/click?ad=1&x=2"));

		Intent intent = shadowOf(m_Activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://example.com/click?ad=1&x=2"), intent.getData());
	}

	@Test
	public void tapOnOtherSchemeDoesNothing() throws Exception
	{
		tap(loadBanner("market://details?id=com.example"));

		assertNull(shadowOf(m_Activity).getNextStartedActivity());
	}

	@Test
	public void withoutServerThereIsNoBanner() throws Exception
	{
		IActionResolver resolver = launch("https://example.com/click");
		// Stopped before the first getAdButton, so the failed load posts no runnable and the
		// resolver keeps answering null.
		m_Server.stop();

		assertNull(resolver.getAdButton());
		assertTrue(m_Activity.getRunnables().isEmpty());
		assertNull(resolver.getAdButton());
	}
}
