/*
 * Static store of loaded assets: a texture cache keyed by file name, a logo region and two
 * preloaded sounds, plus helpers that build handles for music, sounds, levels and the save file.
 * loadData must run first, because it creates the cache that loadTexture and getTextureFileName
 * read. Textures loaded through loadTexture are shared by name, while the sound and music helpers
 * create a new object on each call.
 */
package com.pelmevex.agravic.main;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.pelmevex.agravic.savegame.LevelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map.Entry;

public class AssetData
{	
	private static HashMap<String, Texture> m_TextureCache;
	
	private static TextureRegion m_CompanyLogo;
	
	private static Sound m_MenuSound;
	private static Sound m_HitSound;
	
	public static void loadData()
	{
		// texture cache
		m_TextureCache = new HashMap<String, Texture>(); 
		// company logo
		m_CompanyLogo = new TextureRegion(new Texture(Gdx.files.internal(GraphicsHelper.getGeneralGfxPath() + "companylogo.png")));
		// menu sound
		m_MenuSound = Gdx.audio.newSound(Gdx.files.internal("sfx/menu.ogg"));
		// hit sound
		m_HitSound = Gdx.audio.newSound(Gdx.files.internal("sfx/hit.ogg"));
	}
	
	/**
	 * Each call creates a new Sound that is not stored here, unlike the cached textures.
	 */
	public static Sound loadSound(String filename)
	{
		return Gdx.audio.newSound(Gdx.files.internal("sfx/" + filename));
	}
	
	public static TextureRegion getCompanyLogo()
	{
		return m_CompanyLogo;
	}
	
	public static Sound getMenuSound()
	{
		return m_MenuSound;
	}
	
	public static Sound getHitSound()
	{
		return m_HitSound;
	}
	
	public static Music getLogoSound()
	{
		// A new Music instance is created on every call rather than kept in a field.
		return Gdx.audio.newMusic(Gdx.files.internal("sfx/logo.ogg"));
	}
	
	public static Music getBGM(String filename)
	{
		return Gdx.audio.newMusic(Gdx.files.internal("bgm/" + filename));
	}
	
	public static Texture loadTexture(String filename)
	{
		// The first request for a name loads and configures the texture, and later requests return
		// that same Texture object.
		if (!m_TextureCache.containsKey(filename))
		{
			Texture texture = new Texture(Gdx.files.internal(GraphicsHelper.getGeneralGfxPath() + "tex/" + filename));
			// Nearest filtering samples single texels without blending, and repeat wrap makes
			// texture coordinates outside 0..1 tile the image.
			texture.setFilter(TextureFilter.Nearest, TextureFilter.Nearest);
			texture.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
			
			m_TextureCache.put(filename, texture);
		}
		
		return m_TextureCache.get(filename);
	}
	
	public static String getTextureFileName(Texture tex)
	{
		// The result stays empty when the texture was not loaded through the cache. Values are
		// matched by identity, not equality.
		String fileName = "";
		if (m_TextureCache.containsValue(tex))
		{
			for (Entry<String, Texture> entry : m_TextureCache.entrySet())
			{
				if (entry.getValue() == tex)
				{
					fileName = entry.getKey();
					break;
				}
			}
		}
		
		return fileName;
	}
	
	public static ArrayList<String> getMusicList()
	{
		ArrayList<String> musicList = new ArrayList<String>();
		
		musicList.add("introduction.ogg");
		musicList.add("title2.ogg");
		
		return musicList;
	}
	
	public static ArrayList<String> getTextureList()
	{
		ArrayList<String> texList = new ArrayList<String>();
		int currentIndex = 0;
		
		// Probes numbered files from 0 and stops at the first gap. If 0.png to 2.png exist and
		// 3.png is missing, the list holds three names, even if 4.png exists.
		while (Gdx.files.internal("gfx/tex/" + currentIndex + ".png").exists())
		{
			texList.add(currentIndex + ".png");
			currentIndex++;
		}
		
		return texList;
	}
	
	public static FileHandle getSaveFileHandle()
	{
		FileHandle fileHandle;
		
		String saveGamePath = "agravic/save.sgm";
		
		// External storage is preferred. Otherwise the same relative path is resolved as a
		// local file, which unlike an internal one can be written.
		if (Gdx.files.isExternalStorageAvailable())
		{
			fileHandle = Gdx.files.external(saveGamePath);
		}
		else
		{
			fileHandle = Gdx.files.local(saveGamePath);
		}
		
		return fileHandle;
	}
	
	public static FileHandle getLevelFileHandle(LevelInfo levelInfo)
	{
		// For example, worldIndex 2 and levelIndex 5 resolve to lvl/2-5.tvm.
		return Gdx.files.internal("lvl/" + levelInfo.worldIndex + "-" + levelInfo.levelIndex + ".tvm");
	}
}
