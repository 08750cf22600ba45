/*
 * Builds the window configuration from the first command-line argument and wraps Game in an
 * anonymous subclass whose create() may swap in the editor. Both are then handed to the LWJGL3
 * application.
 */
package com.pelmevex.agravicdesktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.pelmevex.agravic.editor.EditorAssetData;
import com.pelmevex.agravic.editor.EditorScreen;
import com.pelmevex.agravic.main.Game;

/**
 * Desktop start: runs the game on libGDX's LWJGL3 backend in an 800x480 window, without ads. With
 * the argument "editor" the level editor replaces the title once the game is created, in a
 * 1280x720 window that holds its tool windows side by side.
 */
public class DesktopStarter
{
	public static void main(String[] args)
	{
		// Only an exact, case-sensitive "editor" as the first argument counts; any further
		// arguments are ignored.
		final boolean startEditor = args.length > 0 && args[0].equals("editor");
		
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Agravic");
		config.setWindowedMode(startEditor ? 1280 : 800, startEditor ? 720 : 480);
		
		Game game = new Game(new DesktopActionResolver(), false)
		{
			@Override
			public void create()
			{
				super.create();
				
				if(startEditor)
				{
					// Editor assets are loaded before EditorScreen is constructed, the same order
					// that EditorModelTest keeps.
					EditorAssetData.load();
					// The switch happens before the first frame, so the title is never shown.
					setScreen(new EditorScreen(this));
				}
			}
		};
		
		// The LWJGL3 constructor runs the main loop, so main returns only once the window closes.
		new Lwjgl3Application(game, config);
	}
}
