/*
 * Routes libGDX input to the level editor: every handler first offers the event to the GUI stage
 * and acts on the EditorModel only if the stage leaves it unhandled. A right-button drag pans the
 * camera, a left press on the player sprite drags the start position, and a release adds a point
 * or object in ADD_MODE or picks a polygon or placed object in EDIT_MODE. touchDown sets the two
 * drag flags, touchDragged reads them and touchUp clears them, so a press must come before its
 * drag and release.
 */
package com.pelmevex.agravic.editor;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.pelmevex.agravic.world.MapObject;

import java.util.ArrayList;

public class EditorInputProcessor implements InputProcessor
{
    private EditorModel m_EditorModel;
    private EditorGui m_EditorGui;

    private Vector3 m_CurrentTouchPos;
    private Vector3 m_LastTouchPos;
    private Vector3 m_DeltaTouchPos;
    private boolean m_IsCameraMoving;
    private boolean m_IsMovingStartPoint;

    public EditorInputProcessor(EditorModel model, EditorGui editorGui)
    {
        m_EditorModel = model;
        m_EditorGui = editorGui;
        m_CurrentTouchPos = new Vector3();
        // (-1,-1,-1) marks that no earlier drag sample exists, so the first drag after a press
        // only records its position.
        m_LastTouchPos = new Vector3(-1, -1, -1);
        m_DeltaTouchPos = new Vector3();
    }

    @Override
    public boolean keyDown(int keycode)
    {

        return m_EditorGui.getStage().keyDown(keycode);
    }

    @Override
    public boolean keyUp(int keycode)
    {
        boolean result = true;

        // While the attribute window is open, Escape closes it and any other key skips both the
        // stage and the shortcuts below, yet result stays true so the key counts as handled.
        if (m_EditorGui.isShowingAttributes() && keycode == Input.Keys.ESCAPE)
            m_EditorGui.hideAttributeWindow();

        else if (!m_EditorGui.isShowingAttributes() && !m_EditorGui.getStage().keyUp(keycode))
        {
            // Delete keys in EDIT_MODE discard unapplied polygon points and remove the selected
            // object; clearing the selection first turns its sprite back to white.
            if ((keycode == Input.Keys.BACKSPACE || keycode == Input.Keys.FORWARD_DEL) && m_EditorModel.getEditorMode() == EditorModel.EditorMode.EDIT_MODE)
            {
                m_EditorModel.getEditableObject().reset();
                EditableGameObject obj = m_EditorModel.getSelectedGameObject();
                if (obj != null)
                {
                    m_EditorModel.setSelectedGameObject(null);
                    m_EditorModel.getGameObjectList().remove(obj);
                }
            }

            if (keycode == Input.Keys.E)
            {
                EditableGameObject obj = m_EditorModel.getSelectedGameObject();
                if (obj != null)
                    m_EditorGui.showAttributeWindow(obj);
            }

            // Only Enter reports the key as handled; any other key reaching here, Backspace and E
            // included, returns false, and Escape also drops the object chosen for placement.
            if (keycode == Input.Keys.ENTER)
                m_EditorModel.applyMapObject();

            else
            {
                if (keycode == Input.Keys.ESCAPE)
                    m_EditorModel.setCurrentGameObject(null);

                result = false;
            }
        }
        return result;
    }

    @Override
    public boolean keyTyped(char character)
    {
        return m_EditorGui.getStage().keyTyped(character);
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button)
    {
        boolean result = true;

        if (!m_EditorGui.getStage().touchDown(x, y, pointer, button))
        {
            if (button == Input.Buttons.RIGHT)
                m_IsCameraMoving = true;

            else
            {
                /* Moving player start position */
                Vector3 mousePos = new Vector3(x, y, 0);
                // unproject turns window pixels into world coordinates so the cursor can be tested
                // against the sprite's bounds.
                m_EditorModel.getCamera().unproject(mousePos);
                if (m_EditorModel.getPlayerSprite().getBoundingRectangle().contains(mousePos.x, mousePos.y))
                    m_IsMovingStartPoint = true;

                else
                    result = false;
            }
        }
        return result;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button)
    {
        // Everything, including the reset of the drag flags and last position, runs only when the
        // stage leaves the release unhandled; the method returns true either way.
        if (!m_EditorGui.getStage().touchUp(x, y, pointer, button))
        {
            Vector3 mouse = new Vector3(x, y, 0);
            m_EditorModel.getCamera().unproject(mouse);

            switch (m_EditorModel.getEditorMode())
            {
                // The release position is not used here: a left release adds a copy of the object
                // chosen for placement, or else a copy of the model's next point, and nothing when
                // it ends a start-point drag.
                case ADD_MODE:

                    /* Add new point to tile */
                    if (button == Input.Buttons.LEFT && !m_IsMovingStartPoint)
                    {
                        /* Add game object */
                        if (m_EditorModel.hasCurrentGameObject())
                            m_EditorModel.addGameObject(new EditableGameObject(m_EditorModel.getCurrentGameObject()));

                        /* Add tile point */
                        else
                            m_EditorModel.getEditableObject().addPoint(m_EditorModel.getNextPoint());
                    }
                    break;


                case EDIT_MODE:
                    if (button == Input.Buttons.LEFT)
                    {
                        int foundIndex = getSelectedMapObjectIndex(mouse.x, mouse.y);

                        // A polygon under the cursor takes priority over game objects and is moved
                        // back into the editable object; applyMapObject appends to the end of the
                        // list, so foundIndex still names the picked polygon.
                        if (foundIndex != -1)
                        {
                            /* Apply current editable object to game world */
                            if (m_EditorModel.getEditableObject().getPointList().size() >= 3)
                                m_EditorModel.applyMapObject();

                            /* Remove selected mapObject from game world */
                            ArrayList<MapObject> mapObjList = m_EditorModel.getGameWorld().getMapObjectList();
                            // Pending points fewer than 3 were not applied above and are lost
                            // here.
                            m_EditorModel.getEditableObject().getPointList().clear();

                            MapObject obj = mapObjList.get(foundIndex);
                            m_EditorModel.setCurrentTexture(obj.texture);
                            for (Vector2 point : obj.points)
                                m_EditorModel.getEditableObject().addPoint(point);

                            // Until applied again, the picked shape exists only as the editable
                            // object's points.
                            mapObjList.remove(foundIndex);
                        }
                        else
                        {
                            // Clicking off any polygon first clears the selection, so a miss on
                            // objects leaves nothing selected.
                            m_EditorModel.setSelectedGameObject(null);

                            foundIndex = getSelectedGameObjectIndex(mouse.x, mouse.y);

                            if (foundIndex != -1)
                                m_EditorModel.setSelectedGameObject(m_EditorModel.getGameObjectList().get(foundIndex));
                        }
                    }

                    break;
            }

            /* Reset move pos */
            m_LastTouchPos.set(-1, -1, -1);
            m_IsCameraMoving = false;
            m_IsMovingStartPoint = false;
        }
        return true;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer)
    {
        boolean result = true;

        if (!m_EditorGui.getStage().touchDragged(x, y, pointer))
        {
            /* Moving camera */
            if (m_IsCameraMoving)
            {
                OrthographicCamera cam = m_EditorModel.getCamera();
                cam.unproject(m_CurrentTouchPos.set(x, y, 0));

                if (m_LastTouchPos.x != -1 || m_LastTouchPos.y != -1 || m_LastTouchPos.z != -1)
                {
                    // The previous position is kept in pixels and unprojected with the current
                    // camera, so both points share one camera state; subtracting current from last
                    // moves the camera against the cursor, e.g. a cursor move of 2 world units
                    // right gives delta.x of -2, so the world follows the cursor.
                    cam.unproject(m_DeltaTouchPos.set(m_LastTouchPos.x, m_LastTouchPos.y, 0));
                    m_DeltaTouchPos.sub(m_CurrentTouchPos);

                    cam.position.add(m_DeltaTouchPos.x, m_DeltaTouchPos.y, 0);
                }

                m_LastTouchPos.set(x, y, 0);
            }

            else
            {
                /* Moving players start point */
                if (m_IsMovingStartPoint)
                {
                    // The start position follows the cursor in world units; this branch still
                    // returns false.
                    m_EditorModel.getCamera().unproject(m_CurrentTouchPos.set(x, y, 0));
                    m_EditorModel.setStartPosition(m_CurrentTouchPos.x, m_CurrentTouchPos.y);
                }

                result = false;
            }
        }
        return result;
    }

    @Override
    public boolean mouseMoved(int x, int y)
    {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY)
    {
        // Each scroll step changes zoom by 0.1, so one step from 1.0 gives 1.1. A positive amount
        // makes zoom larger, which shows more of the world. Zooming in stops at 0.1.
        m_EditorModel.getCamera().zoom = Math.max(0.1f, m_EditorModel.getCamera().zoom + amountY * 0.1f);

        return false;
    }

    /* ----------------------------------------------------
     *  Private Methods
     * --------------------------------------------------*/
    private int getSelectedMapObjectIndex(float mouseX, float mouseY)
    {
        // Every map object is tested, each built as a polygon from flat x,y pairs, e.g.
        // (0,0),(2,0),(2,2) gives {0,0,2,0,2,2}; with no early exit the last containing polygon
        // wins, and -1 means none.
        int foundIndex = -1;

        ArrayList<MapObject> mapObjList = m_EditorModel.getGameWorld().getMapObjectList();
        for (int i=0; i<mapObjList.size(); i++)
        {
            ArrayList<Vector2> pointList = mapObjList.get(i).points;
            float[] vertexArray = new float[pointList.size() * 2];

            for (int j=0; j<pointList.size(); j++)
            {
                vertexArray[j*2]   = pointList.get(j).x;
                vertexArray[j*2+1] = pointList.get(j).y;
            }
            Polygon poly = new Polygon(vertexArray);

            if (poly.contains(mouseX, mouseY))
                foundIndex = i;
        }
        return foundIndex;
    }

    private int getSelectedGameObjectIndex(float mouseX, float mouseY)
    {
        // Same last-match rule as above, using each sprite's bounding rectangle; -1 when no sprite
        // contains the point.
        int foundIndex = -1;

        ArrayList<EditableGameObject> objList = m_EditorModel.getGameObjectList();
        for (int i=0; i<objList.size(); i++)
        {
            if (objList.get(i).getSprite().getBoundingRectangle().contains(mouseX, mouseY))
                foundIndex = i;
        }
        return foundIndex;
    }
}
