/*
 * Checks that ExternalPreferences keeps puts in memory until flush writes them to an external
 * file. Values must come back with their types, including strings holding separators, a newline
 * and non-ASCII text. A second case checks that SaveGame progress saved through it survives a
 * fresh load.
 */
package com.pelmevex.agravic.savegame;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.pelmevex.agravic.GdxTestSupport;

public class ExternalPreferencesTest
{
	@BeforeClass
	public static void setUp()
	{
		GdxTestSupport.start();
	}

	@Test
	public void valuesAreStagedUntilFlushAndKeepTheirTypes()
	{
		Preferences prefs = new ExternalPreferences("agravic/.roundtrip");
		prefs.putBoolean("b", true).putInteger("i", -7).putLong("l", 1L << 40).putFloat("f", 0.1f)
			.putString("s", " a=b: #c\nd\u00e9 ").putString("empty", "");
		// A second instance on the same path reads the file, so not finding b shows nothing was
		// written before flush.
		assertFalse(new ExternalPreferences("agravic/.roundtrip").contains("b"));

		prefs.flush();
		Preferences read = new ExternalPreferences("agravic/.roundtrip");
		assertEquals(6, read.get().size());
		assertTrue(read.getBoolean("b"));
		assertEquals(-7, read.getInteger("i"));
		assertEquals(1L << 40, read.getLong("l"));
		assertEquals(0.1f, read.getFloat("f"), 0f);
		assertEquals(" a=b: #c\nd\u00e9 ", read.getString("s"));
		assertEquals("", read.getString("empty", "x"));
		assertEquals(Integer.class, read.get().get("i").getClass());
		assertEquals(3, read.getInteger("missing", 3));
		// i holds an int, and reading it as a boolean with default false gives false.
		assertFalse(read.getBoolean("i", false));
	}

	@Test
	public void saveGameProgressSurvivesAFreshLoad()
	{
		SaveGame sg = new SaveGame(".sgtest");
		sg.load();
		// A fresh save game's current level is 1-1, which is why 1-1 reads back as the last beaten
		// level.
		sg.beatCurrentLevel();
		sg.unlockMedal(2, 5);
		sg.save();
		assertTrue(Gdx.files.external("agravic/.sgtest").exists());

		SaveGame loaded = new SaveGame(".sgtest");
		loaded.load();
		assertEquals(1, loaded.getLastBeatLevel().worldIndex);
		assertEquals(1, loaded.getLastBeatLevel().levelIndex);
		assertTrue(loaded.isMedalUnlocked(2, 5));
		assertFalse(loaded.isMedalUnlocked(1, 1));
	}
}
