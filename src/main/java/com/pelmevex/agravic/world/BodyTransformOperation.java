package com.pelmevex.agravic.world;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;

/** transforms a body to a new position and angle and optionally makes it static
 */
public class BodyTransformOperation extends PostOperation
{
	final Body m_Body;
	final Vector2 m_Pos;
	final float m_Angle;
	final boolean m_SetStatic;
	
	public BodyTransformOperation( Body b, Vector2 pos, float angle, boolean setStatic )
	{
		m_Body = b;
		m_Pos = pos;
		m_Angle = angle;
		m_SetStatic = setStatic;
	}
	
	@Override
	public void exec()
	{
		// Deferred as a post operation because Box2D forbids moving or retyping bodies while the
		// world is stepping, e.g. inside contact callbacks.
		m_Body.setTransform( m_Pos, m_Angle );
		if ( m_SetStatic )
		{
			m_Body.setType( BodyType.StaticBody );
		}
	}
}
