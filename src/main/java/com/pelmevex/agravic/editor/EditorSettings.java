package com.pelmevex.agravic.editor;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * This class is responsible for storing information about the current editor state in order to apply that state
 * on the next editor start. The settings are stored in a text file.
 *
 */
public class EditorSettings 
{
	/**
	 * Reads the first line as a packed RGB888 integer into the world's background color. A missing
	 * file leaves the color unchanged, and a malformed number is printed and ignored.
	 */
	public static void load(FileHandle fh,EditorModel model)
	{
		if(fh.exists() == true)
		{
			// The reader is closed also when the line is no number.
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(fh.read())))
			{
				// Read in background color
				int bgColor = Integer.valueOf(reader.readLine());
				// Writes into the world's existing Color object.
				Color.rgb888ToColor(model.getGameWorld().getBGColor(),bgColor);
			} 
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
			catch (IOException e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Overwrites the whole file with just this one value.
	 */
	public static void save(FileHandle fh,EditorModel model)
	{
		// Write background color to file
		fh.writeString(String.valueOf(Color.rgb888(model.getGameWorld().getBGColor())),false);
	}
}
