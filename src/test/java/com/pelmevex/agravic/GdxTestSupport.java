/*
 * start() creates the headless application once and then replaces its input, graphics and GL with
 * mocks. newGame(), startLevel() and currentScreen() build on that, while tap() and pressedKey
 * feed input to whichever processor the game installed last. All state is static, so tests in one
 * JVM share the processor, the pressed key and the GL call counts.
 */
package com.pelmevex.agravic;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.pelmevex.agravic.main.AssetData;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.savegame.LevelInfo;
import com.pelmevex.agravic.screen.Screen;
import com.pelmevex.agravic.screen.GameScreen;
import com.pelmevex.agravic.world.GameWorld;
import com.pelmevex.agravic.world.WorldLoader;
import com.pelmevex.agravicdesktop.DesktopActionResolver;

/**
 * Starts libGDX's headless backend once per test JVM, with an 800x480 screen and a GL20 that
 * reports every shader and frame buffer as complete, and an input that keeps the processor the game
 * sets. External files go to a fresh temporary home. Tests drive the game on their own thread.
 */
public final class GdxTestSupport
{
	/**
	 * Guarded by the synchronized start(), so first calls made at the same time create only one
	 * application.
	 */
	private static boolean started;
	/** The input processor the game set last (the headless input forgets it). */
	public static InputProcessor processor;
	/** The key the input reports held down, none while -1. */
	public static int pressedKey = -1;
	/** How often each GL20 method was called. */
	private static final Map<String, Integer> glCalls = new ConcurrentHashMap<String, Integer>();

	private GdxTestSupport()
	{
	}

	public static synchronized void start()
	{
		if (started) return;
		started = true;
		// The headless backend takes its external storage root from user.home, so that property
		// points at a temporary directory only while the application is created and is restored
		// afterwards.
		String home = System.getProperty("user.home");
		try
		{
			System.setProperty("user.home", Files.createTempDirectory("agravic-home").toString());
			new HeadlessApplication(new ApplicationAdapter() {});
		}
		catch (java.io.IOException e)
		{
			throw new IllegalStateException(e);
		}
		finally
		{
			System.setProperty("user.home", home);
		}
		// These are set after the application exists, because its constructor installs its own
		// mock input, graphics and GL, which these overwrite.
		Gdx.input = new MockInput()
		{
			@Override public void setInputProcessor(InputProcessor p) { processor = p; }
			@Override public InputProcessor getInputProcessor() { return processor; }
			@Override public boolean isKeyPressed(int key) { return key == pressedKey; }
		};
		Gdx.graphics = new MockGraphics()
		{
			@Override public int getWidth() { return 800; }
			@Override public int getHeight() { return 480; }
			@Override public int getBackBufferWidth() { return 800; }
			@Override public int getBackBufferHeight() { return 480; }
			@Override public float getDeltaTime() { return 1 / 60f; }
		};
		Gdx.gl = Gdx.gl20 = (GL20)Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
			(proxy, method, args) -> {
				String name = method.getName();
				// Every call is counted by method name, which live() reads back.
				glCalls.merge(name, 1, Integer::sum);
				if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
				{
					// args[1] is the queried parameter name, and args[2] receives the answer.
					int pname = (Integer)args[1];
					// no active uniforms or attributes, everything else compiled and linked
					((IntBuffer)args[2]).put(0, pname == GL20.GL_ACTIVE_UNIFORMS || pname == GL20.GL_ACTIVE_ATTRIBUTES ? 0 : 1);
				}
				else if (name.equals("glGetIntegerv")) ((IntBuffer)args[1]).put(0, 1);
				Class<?> type = method.getReturnType();
				if (type == int.class)
				{
					if (name.equals("glGetError")) return 0;
					if (name.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
					// Every other int, including each glGen and glCreate call, returns 1, so all
					// GL objects share handle 1.
					return 1;
				}
				if (type == boolean.class) return true;
				if (type == String.class) return "";
				// Methods returning void or an object get null.
				return null;
			});
	}

	/** GL objects of a kind made and not deleted so far, e.g. live("Buffer") or live("Program"). */
	public static int live(String kind)
	{
		// Example: two glCreateProgram calls and one glDeleteProgram call give live("Program") ==
		// 1.
		return glCalls.getOrDefault("glGen" + kind, 0) + glCalls.getOrDefault("glCreate" + kind, 0)
			- glCalls.getOrDefault("glDelete" + kind, 0);
	}

	/** A started desktop game (no ads) with no input processor set yet. */
	public static Game newGame()
	{
		start();
		// Cleared so that a processor left over from an earlier game is not mistaken for this
		// game's.
		processor = null;
		Game game = new Game(new DesktopActionResolver(), false);
		game.create();
		return game;
	}

	/** Level 1-1 loaded into a new GameScreen, as level selection starts it. */
	public static GameScreen startLevel(Game game)
	{
		LevelInfo info = new LevelInfo(1, 1);
		GameWorld world = new GameWorld(game, false);
		assertTrue(WorldLoader.load(game, world, AssetData.getLevelFileHandle(info)));
		return new GameScreen(game, world, info);
	}

	/** Taps the centre of a laid out actor through the input processor the game set last. */
	public static void tap(Actor actor)
	{
		InputProcessor input = processor;
		// The actor's centre is converted from local to stage to screen coordinates, then
		// truncated to whole pixels.
		Vector2 p = actor.getStage().stageToScreenCoordinates(
			actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		input.touchDown((int)p.x, (int)p.y, 0, 0);
		input.touchUp((int)p.x, (int)p.y, 0, 0);
	}

	/**
	 * Runs one frame, which switches to the screen set last, and returns the game's current
	 * screen.
	 */
	public static Screen currentScreen(Game game) throws ReflectiveOperationException
	{
		game.render();
		// m_Screen is read by reflection from the game's runtime class.
		return (Screen)field(game, "m_Screen");
	}

	public static Object field(Object owner, String name) throws ReflectiveOperationException
	{
		// getDeclaredField looks only at the object's own runtime class and not its superclasses,
		// so the owner must be an instance of the class declaring the field.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
