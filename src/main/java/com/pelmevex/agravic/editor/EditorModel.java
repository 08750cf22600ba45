/*
 * Holds the editor's shared state: camera, grid, the world being built, the polygon under
 * construction, the current texture and music, placed game objects, the selection and the mode.
 * Input and GUI code read and change it through accessors, and applyMapObject turns the pending
 * points into a MapObject in the world. Selection goes through setSelectedGameObject so the red
 * highlight moves with it.
 */
package com.pelmevex.agravic.editor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.pelmevex.agravic.main.AssetData;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.main.ObjectAssetData;
import com.pelmevex.agravic.world.GameWorld;
import com.pelmevex.agravic.world.MapObject;

import java.util.ArrayList;
import java.util.Collections;

public class EditorModel
{
    public enum EditorMode {ADD_MODE, EDIT_MODE}
    private String m_LastFilePath;

    /* Data */
    private EditorGrid m_Grid;
    private OrthographicCamera m_Camera;
    /**
     * getNextPoint hands out a copy, so a point stored by a caller does not change when
     * setNextPoint later overwrites this vector in place.
     */
    private Vector2 m_NextPoint;
    private Vector2 m_StartPosition;
    private Sprite m_PlayerSprite;

    /* MapObject*/
    private EditableMapObject m_CurrentEditableObject;
    private GameWorld m_GameWorld;
    private Texture m_CurrentTexture;
    private MusicData m_CurrentMusicData;

    /* GameObject*/
    private EditableGameObject m_SelectedGameObject;
    /**
     * Object chosen for placement; distinct from m_SelectedGameObject, which input code sets from
     * entries of m_GameObjectList.
     */
    private EditableGameObject m_CurrentGameObject;
    private ArrayList<EditableGameObject> m_GameObjectList;

    /* Editor */
    private EditorMode m_EditorMode;

    public EditorModel(Game game, OrthographicCamera camera, EditorGrid grid)
    {
        m_LastFilePath = "";
        m_Camera = camera;
        m_Grid = grid;
        m_GameWorld = new GameWorld(game, false);
        m_NextPoint = new Vector2();
        m_SelectedGameObject = null;
        m_CurrentGameObject = null;
        m_GameObjectList = new ArrayList<EditableGameObject>();
        m_CurrentTexture = AssetData.loadTexture("0.png");
        m_CurrentMusicData = new MusicData("", null);
        m_CurrentEditableObject = new EditableMapObject(m_CurrentTexture);
        m_PlayerSprite = new Sprite(ObjectAssetData.getSprite("player"));
        m_StartPosition = new Vector2();
        // Both the sprite and the vector must exist before this call, since setStartPosition
        // writes to both.
        setStartPosition(5.5f, 5.5f);
        m_EditorMode = EditorMode.ADD_MODE;
    }

    public String getLastFilePath()
    { return m_LastFilePath; }

    public void setLastFilePath(String path)
    { m_LastFilePath = path; }

    public void setEditorMode(EditorMode mode)
    {
        // Changing mode drops the selection, restoring its sprite colour.
        setSelectedGameObject(null);
        m_EditorMode = mode;
    }

    public EditorMode getEditorMode()
    { return m_EditorMode; }

    public Vector2 getStartPosition()
    { return m_StartPosition; }

    public void setStartPosition(float x, float y)
    {
        m_StartPosition.set(x, y);
        // Offsetting by half the size centres the sprite on the point, e.g. a 1x1 sprite at
        // (5.5,5.5) gets its corner at (5,5).
        m_PlayerSprite.setPosition(x - m_PlayerSprite.getWidth() * 0.5f, y - m_PlayerSprite.getHeight() * 0.5f);
    }

    public Sprite getPlayerSprite()
    { return m_PlayerSprite; }

    public MusicData getCurrentMusicData()
    { return m_CurrentMusicData; }

    public void setCurrentMusicData(MusicData data)
    {  m_CurrentMusicData = data; }

    public Texture getCurrentTexture()
    { return m_CurrentTexture; }

    public void setCurrentTexture(Texture tex)
    { m_CurrentTexture = tex; }

    public GameWorld getGameWorld()
    { return m_GameWorld; }

    public Vector2 getNextPoint()
    { return new Vector2(m_NextPoint); }

    public void setNextPoint(Vector2 nextPoint)
    { m_NextPoint.set(nextPoint); }

    public EditorGrid getGrid()
    { return m_Grid; }

    public OrthographicCamera getCamera()
    { return m_Camera; }

    public EditableMapObject getEditableObject()
    { return m_CurrentEditableObject; }

    public void setSelectedGameObject(EditableGameObject obj)
    {
        // The old selection goes back to white and the new one turns red; passing null only
        // clears.
        if (m_SelectedGameObject != null)
            m_SelectedGameObject.getSprite().setColor(Color.WHITE);

        m_SelectedGameObject = obj;

        if (obj != null)
            m_SelectedGameObject.getSprite().setColor(Color.RED);
    }

    public EditableGameObject getSelectedGameObject()
    { return m_SelectedGameObject; }

    public boolean hasCurrentGameObject()
    { return m_CurrentGameObject != null; }

    public void setCurrentGameObject(EditableGameObject obj)
    { m_CurrentGameObject = obj; }

    public EditableGameObject getCurrentGameObject()
    { return m_CurrentGameObject; }

    public ArrayList<EditableGameObject> getGameObjectList()
    { return m_GameObjectList; }

    public void addGameObject(EditableGameObject obj)
    { m_GameObjectList.add(obj); }

    public void applyMapObject()
    {
        ArrayList<Vector2> pointList = m_CurrentEditableObject.getPointList();

        // Fewer than 3 points cannot form an area, so the points are then kept unchanged.
        if (pointList.size() > 2)
        {
            float[] pointArray = new float[pointList.size() * 2];
            for (int i=0; i<pointList.size(); i++)
            {
                pointArray[i*2] = pointList.get(i).x;
                pointArray[i*2+1] = pointList.get(i).y;
            }
            Polygon poly = new Polygon(pointArray);

            // A negative signed area means clockwise order; reversing the stored point list in
            // place makes each applied polygon counter-clockwise before its meshes are built.
            if (poly.area() < 0)
                Collections.reverse(pointList);

            MapObject obj = new MapObject();
            obj.texture = m_CurrentTexture;
            MapObject.createMesh(pointList, obj);
            // The line meshes are built against the existing map objects before the new one is
            // added to that list.
            MapObject.createLineMeshList(m_GameWorld.getMapObjectList(), pointList, obj);
            m_GameWorld.getMapObjectList().add(obj);
            // Resetting comes last, after every read of pointList.
            m_CurrentEditableObject.reset();
        }
    }
}
