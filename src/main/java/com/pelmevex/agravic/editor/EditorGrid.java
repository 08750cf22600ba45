/*
 * Draws a square grid of gray lines over the camera's visible area and rounds positions to whole
 * numbers. render() derives the visible rectangle from camera position, viewport size and zoom. It
 * starts the lines at a multiple of the spacing found by getStartPosition and draws enough lines
 * to span the view. The ShapeRenderer is created by and belongs to this object, and dispose()
 * releases it.
 */
package com.pelmevex.agravic.editor;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

public class EditorGrid
{
    private ShapeRenderer m_ShapeRenderer;
    private OrthographicCamera m_Camera;
    private float m_Offset;

    public EditorGrid(OrthographicCamera camera, float offset)
    {
        m_ShapeRenderer = new ShapeRenderer();
        m_Camera = camera;
        m_Offset = offset;
    }

    // Bottom-left corner of the view, aligned to the grid spacing
    private Vector2 getStartPosition()
    {
        float camX = m_Camera.position.x - m_Camera.viewportWidth * m_Camera.zoom * 0.5f;
        float camY = m_Camera.position.y - m_Camera.viewportHeight * m_Camera.zoom * 0.5f;
        // Java's % keeps the sign of camX: for camX 5.3 and spacing 2 the rest is 1.3 and the
        // start is 4; for camX -5.3 the rest is -1.3 and the start is -4.
        float xRest = camX % m_Offset;
        float yRest = camY % m_Offset;
        return new Vector2(camX - xRest, camY - yRest);
    }

    public void render()
    {
        // The camera's combined matrix makes the coordinates passed to line() world positions.
        m_ShapeRenderer.setProjectionMatrix(m_Camera.combined);
        m_ShapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        m_ShapeRenderer.setColor(0.2f, 0.2f, 0.2f, 1);
        float viewportWidth = m_Camera.viewportWidth * m_Camera.zoom;
        float viewportHeight = m_Camera.viewportHeight * m_Camera.zoom;
        Vector2 startPos = getStartPosition();
        Vector2 camPos = new Vector2(m_Camera.position.x - viewportWidth * 0.5f,
                                     m_Camera.position.y - viewportHeight * 0.5f);
        // One extra line covers the gap left by aligning the start; a width of 10 with spacing 2
        // gives ceil(5) + 1 = 6 lines.
        int vertLineCount = (int) Math.ceil(viewportWidth / m_Offset) + 1;
        int horLineCount = (int) Math.ceil(viewportHeight / m_Offset) + 1;
        int i;

        for (i = 0; i < vertLineCount; ++i)
        {
            float pos = startPos.x + i * m_Offset;
            // Each line runs over exactly the visible height from the unaligned view bottom, so it
            // reaches both edges.
            m_ShapeRenderer.line(pos, camPos.y, pos, camPos.y + viewportHeight);
        }

        for (i = 0; i < horLineCount; ++i)
        {
            float pos = startPos.y + i * m_Offset;
            m_ShapeRenderer.line(camPos.x, pos, camPos.x + viewportWidth, pos);
        }
        m_ShapeRenderer.end();
    }

    public Vector2 getSnappedPosition(Vector2 pos)
    {
        // Rounds a copy to the nearest whole number, independent of the grid spacing; Math.round
        // rounds halves up, so -0.5 becomes 0 and 2.5 becomes 3.
        Vector2 tmp = new Vector2(pos);
        tmp.x = Math.round(tmp.x);
        tmp.y = Math.round(tmp.y);
        return tmp;
    }

    public void dispose()
    {
        // After this, render() would use a disposed renderer, so call it only once drawing is
        // finished.
        m_ShapeRenderer.dispose();
    }
}
