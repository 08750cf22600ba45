/*
 * Collects an ordered list of points with a texture, forming an editable shape; addPoint appends
 * points and reset clears them while keeping the texture.
 */
package com.pelmevex.agravic.editor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class EditableMapObject
{
    private ArrayList<Vector2> m_PointList;
    private Texture m_Texture;

    public EditableMapObject(Texture tex)
    {
        m_PointList = new ArrayList<>();
        m_Texture = tex;
    }

    public Texture getTexture()
    {
        return m_Texture;
    }

    public void setTexture(Texture data)
    {
        m_Texture = data;
    }

    public void addPoint(Vector2 pos)
    {
        // Stores the caller's vector itself, so later changes to it move the stored point.
        m_PointList.add(pos);
    }

    public ArrayList<Vector2> getPointList()
    {
        return m_PointList;
    }

    public void reset()
    {
        m_PointList.clear();
    }
}
