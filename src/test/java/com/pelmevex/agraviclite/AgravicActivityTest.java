/*
 * Each test builds AgravicActivity with Robolectric's setup(), which runs create, start and
 * resume, and reaches the game through game(). Before anything calls into GL, installGl swaps the
 * static Gdx.gl and Gdx.gl20 for a dynamic proxy; AndroidActionResolverTest reuses both helpers.
 * The analytics tracker is one process-wide instance, so the session and event checks read
 * whatever the activity left on it.
 */
package com.pelmevex.agraviclite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agraviclite.billing.BillingService;

/**
 * The Android app under Robolectric: launch, analytics, openUri and the whole life of the activity
 * (create, start, resume, pause, stop, destroy). Robolectric runs no GL thread, so where the game
 * needs one the test does that part itself on its own thread, with a GL20 that only answers.
 */
@RunWith(RobolectricTestRunner.class)
public class AgravicActivityTest
{
	static Game game(AgravicActivity activity)
	{
		return (Game)activity.getApplicationListener();
	}

	/**
	 * Stands in for the GL context the GL thread would have: shaders compile and link with no
	 * active uniforms or attributes, other ints answer 1, booleans true.
	 */
	static void installGl()
	{
		Gdx.gl = Gdx.gl20 = (GL20)Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
			(proxy, method, args) -> {
				// Both calls take (int handle, int pname, IntBuffer out). A compile or link status
				// query gets 1, so ShaderProgram counts it a success. The active uniform and
				// attribute counts get 0, so no names are read.
				if (method.getName().equals("glGetShaderiv") || method.getName().equals("glGetProgramiv"))
				{
					int pname = (Integer)args[1];
					((IntBuffer)args[2]).put(0, pname == GL20.GL_ACTIVE_UNIFORMS || pname == GL20.GL_ACTIVE_ATTRIBUTES ? 0 : 1);
				}
				Class<?> type = method.getReturnType();
				// Every other call falls through to here: int methods such as glCreateShader
				// return 1, a non-zero handle, info logs come back empty and void methods get
				// null.
				return type == int.class ? (Object)1 : type == boolean.class ? (Object)true : type == String.class ? "" : null;
			});
	}

	@Test
	public void launchesFullScreenWithGameViewAndAdsUnlessRemoved() throws Exception
	{
		AgravicActivity activity = Robolectric.buildActivity(AgravicActivity.class).setup().get();

		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).screenOrientation);
		View gameView = ((AndroidGraphics)activity.getGraphics()).getView();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The game view is not a direct child of the content view; it sits in a container that is
		// content's first child.
		assertSame(content.getChildAt(0), gameView.getParent());
		assertTrue(game(activity).isShowingAds());

		// commit writes synchronously, so the second activity built on the next line reads "ar" as
		// true and starts without ads. BillingTest checks the same key.
		activity.getSharedPreferences("AgravicActivity", Context.MODE_PRIVATE).edit().putBoolean("ar", true).commit();
		assertFalse(game(Robolectric.buildActivity(AgravicActivity.class).setup().get()).isShowingAds());
	}

	@Test
	public void gameStartIsTracked()
	{
		AgravicActivity activity = Robolectric.buildActivity(AgravicActivity.class).setup().get();
		installGl();
		// What the GL thread does once the surface exists
		activity.getApplicationListener().create();

		// The tracker joins category, action, label and value with slashes, so this is category
		// Start, action Agravic, label started, value 1.
		assertTrue(GoogleAnalyticsTracker.getInstance().getEvents().contains("Start/Agravic/started/1"));
	}

	@Test
	public void openUriFiresViewIntent()
	{
		AgravicActivity activity = Robolectric.buildActivity(AgravicActivity.class).setup().get();
		game(activity).getActionResolver().openUri("https://example.com/agravic");

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://example.com/agravic"), intent.getData());
	}

	@Test
	public void createResumePauseDestroyEndsAnalyticsAndBilling()
	{
		ActivityController<AgravicActivity> controller = Robolectric.buildActivity(AgravicActivity.class).setup();
		// The platform's part: create the service the activity started
		Robolectric.buildService(BillingService.class, shadowOf(controller.get()).getNextStartedService()).create();
		assertTrue(GoogleAnalyticsTracker.getInstance().isSessionActive());

		controller.pause().stop().destroy();

		assertFalse(GoogleAnalyticsTracker.getInstance().isSessionActive());
		Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
		assertEquals(new ComponentName(controller.get(), BillingService.class), stopped.getComponent());
	}
}
