/*
 * Pairs a music track with the file name that the map saver writes out.
 */
package com.pelmevex.agravic.editor;

import com.badlogic.gdx.audio.Music;

public class MusicData
{
	public String fileName;
	public Music music;
	
	public MusicData(String n,Music m)
	{
		fileName = n;
		music = m;
	}
}
