/*
 * Makes every AndroidGraphics under Robolectric report OpenGL ES 2.0 support without asking EGL,
 * so the activity's setup builds its GL 2.0 view.
 */
package com.pelmevex.agraviclite;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.badlogic.gdx.backends.android.AndroidGraphics;

/**
 * Robolectric shadow (set in robolectric.properties) answering libGDX's probe of the device's EGL
 * driver, which this machine lacks and whose platform classes Robolectric cannot shadow: OpenGL ES
 * 2.0 is there. The rest of libGDX's Android graphics runs as it is; nothing renders.
 */
@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics
{
	@Implementation
	protected boolean checkGL20()
	{
		return true;
	}
}
