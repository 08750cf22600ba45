/*
 * Holds one placeable editor object: a type string, an ID, a sprite and a map of string
 * attributes. The constructor puts the sprite's origin at its bottom center, so rotation pivots
 * there. The Box2D position getter and setter convert between the sprite's bottom-left corner and
 * its rotated center. The copy constructor builds a new Sprite and a new HashMap, so a copy can be
 * moved or given attributes without touching the source.
 */
package com.pelmevex.agravic.editor;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

import java.util.HashMap;

public class EditableGameObject
{
    private String m_Type;
    private String m_ID;
    private Sprite m_Sprite;
    private HashMap<String, String> m_AttributeMap;

    public EditableGameObject(String type, Sprite sprite)
    {
        m_Type = type;
        m_ID = "";
        m_Sprite = sprite;
        // Origin is half the width across and zero up, the middle of the bottom edge.
        m_Sprite.setOrigin(sprite.getWidth() * 0.5f, 0.0f);
        m_AttributeMap = new HashMap<>();
    }

    public EditableGameObject(EditableGameObject obj)
    {
        m_Type = obj.getType();
        m_ID = obj.getID();
        m_Sprite = new Sprite(obj.getSprite());
        m_AttributeMap = new HashMap<>(obj.getAttributeMap());
    }

    public void setID(String id)
    {
        m_ID = id;
    }

    public String getID()
    {
        return m_ID;
    }

    // The body position is the sprite's center, rotated around the bottom-center origin
    public Vector2 getBox2DPosition()
    {
        // Example: a 1x2 sprite at (3, 4) rotated 90 degrees turns the half-height vector (0, 1)
        // into (-1, 0), giving (3 - 1 + 0.5, 4 + 0) = (2.5, 4).
        Vector2 vec = new Vector2(0.0f, m_Sprite.getHeight() * 0.5f);
        vec.rotate(m_Sprite.getRotation());
        return vec.set(m_Sprite.getX() + vec.x + m_Sprite.getWidth() * 0.5f,
                        m_Sprite.getY() + vec.y);
    }

    public void setBox2DPosition(Vector2 pos)
    {
        Vector2 vec = new Vector2(0.0f, m_Sprite.getHeight() * 0.5f);
        vec.rotate(m_Sprite.getRotation());
        // Inverse of getBox2DPosition, using the rotation in effect now, so set the rotation
        // before the position for the two to agree.
        vec.set(pos.x - vec.x - m_Sprite.getWidth() * 0.5f, pos.y - vec.y);
        m_Sprite.setPosition(vec.x, vec.y);
    }

    public void setRotation(float degrees)
    {
        m_Sprite.setRotation(degrees);
    }

    public float getRotation()
    {
        return m_Sprite.getRotation();
    }

    public void setSprite(Sprite sprite)
    {
        m_Sprite = sprite;
    }

    public Sprite getSprite()
    {
        return m_Sprite;
    }

    public HashMap<String, String> getAttributeMap()
    {
        // Returns the live map, so callers' edits change this object's attributes.
        return m_AttributeMap;
    }

    public String getType()
    {
        return m_Type;
    }
}
