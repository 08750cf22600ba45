/*
 * Only read() is overridden, so FileHandle's reading methods that go through it fetch from the
 * network.
 */
package com.pelmevex.agraviclite;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * A read-only file handle whose contents are read from a URL, e.g. an ad image on a web server.
 * Each read opens a new connection.
 */
public class URLHandle extends FileHandle
{
	private final String m_Url;

	public URLHandle(String url)
	{
		// The URL text also serves as the handle's path, which is what name() and extension() see.
		super(url);
		m_Url = url;
	}

	@Override
	public InputStream read()
	{
		try
		{
			// The caller owns the returned stream and must close it.
			return new URL(m_Url).openStream();
		}
		catch (IOException e)
		{
			throw new GdxRuntimeException("Error reading URL: " + m_Url, e);
		}
	}
}
