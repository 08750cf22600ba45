/*
 * The constructor loads the file into one in-memory map, turning each entry's leading type word
 * into a Boolean, Integer, Long, Float or String. Every put, get, remove and clear then works on
 * that map alone. flush() rebuilds the type words from the values' runtime classes and overwrites
 * the whole file. Reading and writing split at the same first space, so a string with spaces such
 * as "string a b" reads back as "a b".
 */
package com.pelmevex.agravic.savegame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Preferences kept in a file on external storage. The file is a properties text file whose values
 * are their type and text, e.g. "lpworld=int 1" or "sound=boolean true". It is read once when the
 * preferences are created; puts only stage values, and flush() writes them all out.
 */
public class ExternalPreferences implements Preferences
{
	private final FileHandle m_File;
	/**
	 * Holds only the five boxed types that the constructor and the put methods store; flush()
	 * derives each entry's type word from which of them a value is.
	 */
	private final Map<String, Object> m_Values = new HashMap<String, Object>();
	
	/**
	 * @param path file path relative to the external storage root; a missing file means no values
	 */
	public ExternalPreferences(String path)
	{
		m_File = Gdx.files.external(path);
		// With no file the map starts empty, and nothing is created on disk until flush().
		if (!m_File.exists())
			return;
		
		Properties properties = new Properties();
		Reader reader = m_File.reader("UTF-8");
		try
		{
			properties.load(reader);
		}
		catch (IOException e)
		{
			throw new GdxRuntimeException("Error reading preferences: " + m_File, e);
		}
		finally
		{
			StreamUtils.closeQuietly(reader);
		}
		
		for (String key : properties.stringPropertyNames())
		{
			String entry = properties.getProperty(key);
			// The type is the text before the first space, the value all after it.
			int split = entry.indexOf(' ');
			// Example: "int 1" splits at index 3 into type "int" and value "1". An entry with no
			// space is all type and gets an empty value, which Integer, Long and Float parsing
			// reject with a NumberFormatException.
			String type = split < 0 ? entry : entry.substring(0, split);
			String value = split < 0 ? "" : entry.substring(split + 1);
			// Any type word other than these five stops loading, so one bad line makes the whole
			// file unreadable.
			if (type.equals("boolean"))
				m_Values.put(key, Boolean.valueOf(value));
			else if (type.equals("int"))
				m_Values.put(key, Integer.valueOf(value));
			else if (type.equals("long"))
				m_Values.put(key, Long.valueOf(value));
			else if (type.equals("float"))
				m_Values.put(key, Float.valueOf(value));
			else if (type.equals("string"))
				m_Values.put(key, value);
			else
				throw new GdxRuntimeException("Unknown preference type '" + type + "' of " + key + " in " + m_File);
		}
	}
	
	@Override
	public Preferences putBoolean(String key, boolean val)
	{
		m_Values.put(key, val);
		return this;
	}
	
	@Override
	public Preferences putInteger(String key, int val)
	{
		m_Values.put(key, val);
		return this;
	}
	
	@Override
	public Preferences putLong(String key, long val)
	{
		m_Values.put(key, val);
		return this;
	}
	
	@Override
	public Preferences putFloat(String key, float val)
	{
		m_Values.put(key, val);
		return this;
	}
	
	@Override
	public Preferences putString(String key, String val)
	{
		m_Values.put(key, val);
		return this;
	}
	
	/**
	 * Values of other types than the five above are skipped.
	 */
	@Override
	public Preferences put(Map<String, ?> vals)
	{
		// Entries are checked one by one, so a skipped value leaves that key's earlier value in
		// place.
		for (Map.Entry<String, ?> e : vals.entrySet())
		{
			Object val = e.getValue();
			if (val instanceof Boolean || val instanceof Integer || val instanceof Long
					|| val instanceof Float || val instanceof String)
				m_Values.put(e.getKey(), val);
		}
		return this;
	}
	
	@Override
	public boolean getBoolean(String key)
	{
		return getBoolean(key, false);
	}
	
	@Override
	public int getInteger(String key)
	{
		return getInteger(key, 0);
	}
	
	@Override
	public long getLong(String key)
	{
		return getLong(key, 0);
	}
	
	@Override
	public float getFloat(String key)
	{
		return getFloat(key, 0);
	}
	
	@Override
	public String getString(String key)
	{
		return getString(key, "");
	}
	
	// A value stored with another type gives the default, except that numbers convert to each
	// other and any value reads as a string.
	
	@Override
	public boolean getBoolean(String key, boolean defValue)
	{
		Object val = m_Values.get(key);
		// A key missing from the map gives null, which fails instanceof, so missing keys and keys
		// of another type both give the default.
		return val instanceof Boolean ? (Boolean) val : defValue;
	}
	
	@Override
	public int getInteger(String key, int defValue)
	{
		Object val = m_Values.get(key);
		// Any stored number converts: a Float 2.7 reads as 2, since intValue truncates toward
		// zero.
		return val instanceof Number ? ((Number) val).intValue() : defValue;
	}
	
	@Override
	public long getLong(String key, long defValue)
	{
		Object val = m_Values.get(key);
		return val instanceof Number ? ((Number) val).longValue() : defValue;
	}
	
	@Override
	public float getFloat(String key, float defValue)
	{
		Object val = m_Values.get(key);
		return val instanceof Number ? ((Number) val).floatValue() : defValue;
	}
	
	@Override
	public String getString(String key, String defValue)
	{
		Object val = m_Values.get(key);
		// Every non-null value converts through toString, so an Integer 5 reads as "5".
		return val != null ? val.toString() : defValue;
	}
	
	@Override
	public Map<String, ?> get()
	{
		// Each call returns a new map, so changes made to it do not reach these preferences.
		return new HashMap<String, Object>(m_Values);
	}
	
	@Override
	public boolean contains(String key)
	{
		return m_Values.containsKey(key);
	}
	
	@Override
	public void clear()
	{
		// Only the in-memory map changes; the file keeps its values until flush() overwrites it.
		m_Values.clear();
	}
	
	@Override
	public void remove(String key)
	{
		m_Values.remove(key);
	}
	
	/**
	 * Writes every value, creating the file and its folders if needed.
	 */
	@Override
	public void flush()
	{
		Properties properties = new Properties();
		for (Map.Entry<String, Object> e : m_Values.entrySet())
		{
			Object val = e.getValue();
			// The type word is chosen by testing the value's class in the same order the
			// constructor parses them; any other value is written as a string.
			String type = val instanceof Boolean ? "boolean" : val instanceof Integer ? "int"
					: val instanceof Long ? "long" : val instanceof Float ? "float" : "string";
			// Example: a Float 0.75 becomes "float 0.75", which Float.valueOf parses back to the
			// same value.
			properties.setProperty(e.getKey(), type + " " + val);
		}
		
		// false means overwrite, so the file ends up holding exactly the current map.
		Writer writer = m_File.writer(false, "UTF-8");
		try
		{
			// Properties.store escapes keys and values and also writes this comment and a
			// timestamp line, both of which load skips.
			properties.store(writer, "agravic preferences: key=type value");
		}
		catch (IOException e)
		{
			throw new GdxRuntimeException("Error writing preferences: " + m_File, e);
		}
		finally
		{
			StreamUtils.closeQuietly(writer);
		}
	}
}
