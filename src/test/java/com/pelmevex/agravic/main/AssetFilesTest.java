/*
 * Runs the project's asset loaders, then scans every Java source under src/main/java with regular
 * expressions for literal region, sound and music names, and checks each one against the loaded
 * atlases and the asset folders. Names built at run time, such as digit glyphs and world titles,
 * are added by hand because no literal holds them. The UI atlas is loaded in turn for each of the
 * three graphics folders, so every UI name must exist in all of them.
 */
package com.pelmevex.agravic.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.pelmevex.agravic.GdxTestSupport;
import com.pelmevex.agravic.editor.EditorAssetData;

/**
 * No missing file: the project's own loaders read every asset, and every region, sound and music
 * name the code asks for (string literals in the sources plus the built names) is there.
 */
public class AssetFilesTest
{
	@Test
	public void everyNamedAssetIsThere() throws IOException
	{
		GdxTestSupport.start();
		GraphicsHelper.initialize();
		ObjectAssetData.load(Gdx.files.internal(GraphicsHelper.getGeneralGfxPath() + "objects.pack"));
		AssetData.loadData();
		AnimationData.init();
		EditorAssetData.load();
		assertNotNull(EditorAssetData.getSkin());
		assertNotNull(AssetData.getCompanyLogo());

		String code = readSources();
		// Group 1 of each pattern is the quoted name; \w+ matches only letters, digits and
		// underscores, so a literal with other characters is not collected.
		Set<String> objects = names(code, "(?:ObjectAssetData\\.get(?:Region|Sprite)|createSprite)\\(\"(\\w+)\"\\)");
		objects.add("morningstaranchor");
		objects.add("biganchor");
		for (String name : objects) assertNotNull("object region " + name, ObjectAssetData.getRegion(name));

		Set<String> ui = names(code, "UiAssetData\\.getRegion\\(\"(\\w+)\"\\)");
		ui.add("colon");
		ui.add("colonsmall");
		// Digits 0 to 9 come in a normal and a small form, which adds 20 names.
		for (int i = 0; i < 10; i++)
		{
			ui.add(String.valueOf(i));
			ui.add(i + "small");
		}
		for (int i = 1; i <= LevelSelectionModel.getWorldCount(); i++) ui.add("world" + i);
		for (String dir : new String[] { "gfx-low/", "gfx-high/", "gfx-medium/" })
		{
			UiAssetData.load(Gdx.files.internal(dir + "ui.pack"));
			for (String name : ui) assertNotNull(dir + " region " + name, UiAssetData.getRegion(name));
			for (String file : new String[] { "titlebg.png", "title.png", "world1.png", "world4.png" })
				assertTrue(dir + file, Gdx.files.internal(dir + file).exists());
		}

		// The sound and music patterns also allow dots, so a name can carry its file extension.
		for (String name : names(code, "loadSound\\(\"([\\w.]+)\""))
			assertTrue(name, Gdx.files.internal("sfx/" + name).exists());
		Set<String> music = names(code, "getBGM\\(\"([\\w.]+)\"");
		music.addAll(AssetData.getMusicList());
		for (String name : music) assertTrue(name, Gdx.files.internal("bgm/" + name).exists());
		assertTrue(Gdx.files.internal("sfx/logo.ogg").exists());
		assertTrue(AssetData.getTextureList().size() > 0);
		for (String name : AssetData.getTextureList()) assertNotNull(AssetData.loadTexture(name));
		assertNotNull(AssetData.loadTexture("bg0.png"));
		assertNotNull(AssetData.loadTexture("noise.png"));
	}

	private static String readSources() throws IOException
	{
		StringBuilder sb = new StringBuilder();
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java")))
		{
			// Casting the method reference to Iterable lets the stream feed a for-each loop, while
			// the try block still closes it.
			for (Path p : (Iterable<Path>)files.filter(f -> f.toString().endsWith(".java"))::iterator)
				sb.append(new String(Files.readAllBytes(p), "UTF-8"));
		}
		return sb.toString();
	}

	private static Set<String> names(String code, String regex)
	{
		Set<String> found = new TreeSet<String>();
		Matcher m = Pattern.compile(regex).matcher(code);
		while (m.find()) found.add(m.group(1));
		// A pattern that finds nothing fails the test, so a renamed loader call cannot quietly
		// leave a check empty.
		assertTrue(regex, !found.isEmpty());
		return found;
	}
}
