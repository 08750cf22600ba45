package com.pelmevex.agravic.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.main.GraphicsHelper;
import com.pelmevex.agravic.screen.Screen;
import com.pelmevex.agravic.world.GameWorld;
import com.pelmevex.agravic.world.MapObject;
import com.pelmevex.agravic.world.WorldLoader;
import com.pelmevex.agravic.world.WorldRenderer;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * The editor screen. This screen consists of the EditorModel class and the EditorGui class. The 
 * EditorInputProcessor manages the input for the editor. The present method of this screen is
 * responsible for rendering the whole editor. 
 *
 */
public class EditorScreen extends Screen
{
	// The shape renderer to render lines
	private ShapeRenderer m_Renderer = new ShapeRenderer();
	
	// Main camera
	private OrthographicCamera m_Camera = new OrthographicCamera(
			GraphicsHelper.getWidthUnits(),GraphicsHelper.getHeightUnits());
	
	// The snap grid
	private EditorGrid m_Grid;
	
	// The main editor model
	private EditorModel m_EditorModel;
	
	// The editor rendering code
	private WorldRenderer m_WorldRenderer;
	
	// The GUI of the editor
	private EditorGui m_Gui;
	
	// The input processor
	private InputProcessor m_InputProcessor;
	
	// Sprite batch used by the editor
	private SpriteBatch m_SpriteBatch;
	
	// The current background color
	private Color m_BGColor;
	
	// The game
	private Game m_Game;
	
	public EditorScreen(Game game)
	{
		super(game);
		
		// Initialize the camera
		m_Camera.position.x = m_Camera.viewportWidth * 0.5f;
		// Together with the x line above, this puts world (0,0) at the lower-left corner of the
		// view.
		m_Camera.position.y = m_Camera.viewportHeight * 0.5f;
		
		// Initialize the snap grid
		m_Grid = new EditorGrid(m_Camera,1);
		
		// Initialize the editor model
		m_EditorModel = new EditorModel(game,m_Camera,m_Grid);
		
		// Load the user settings
		EditorSettings.load(Gdx.files.external("editor.txt"),m_EditorModel);
		
		// Initialize the world renderer
		m_WorldRenderer = new WorldRenderer(m_EditorModel.getGameWorld(),m_Camera);
		
		// Initialize the GUI
		m_Gui = new EditorGui(m_EditorModel);
		
		// Initialize the input processor
		m_InputProcessor = new EditorInputProcessor(m_EditorModel,m_Gui);
		// activateInputProcessor registers this same processor again when returning from a level
		// test.
		Gdx.input.setInputProcessor(m_InputProcessor);
		
		// The batch holds only one sprite, so every further draw flushes the previous one.
		m_SpriteBatch = new SpriteBatch(1);
		
		// A copy, so present can scale it by the ambient every frame without changing the world's
		// own color.
		m_BGColor = new Color(m_EditorModel.getGameWorld().getBGColor());
		
		m_Game = game;
	}
	
	/**
	 * Activates the input processor to receive input. 
	 */
	public void activateInputProcessor()
	{
		Gdx.input.setInputProcessor(m_InputProcessor);
	}
	
	@Override
	public void update(float deltaTime) 
	{
		// Export the level and start a test run
		// A P typed into a focused text field (a file name, an attribute) is left to the field.
		if(Gdx.input.isKeyPressed(Keys.P) == true && !(m_Gui.getStage().getKeyboardFocus() instanceof TextField))
		{
			// Each test run overwrites the same external file.
			FileHandle testFileHandle = Gdx.files.external("test.tvm");
			// Saving also rewrites editor.txt and sets the model's last file path.
			WorldSaver.save(testFileHandle,m_EditorModel);
			
			// Test the level with a clean GameWorld instance loaded from the exported file.
			GameWorld world = new GameWorld(m_Game,false);
			WorldLoader.load(m_Game,world,testFileHandle);
			// Passing this screen lets the test screen switch back to the unchanged editor.
			m_Game.setScreen(new LevelTestScreen(m_Game,world,this));
		}
		
		// Update the camera
		m_Camera.update();
		
		// Update the GUI
		m_Gui.update(deltaTime);
		
		// Get the position of the mouse pointer
		Vector3 worldPos = new Vector3(Gdx.input.getX(),Gdx.input.getY(),0);
		// Turns window pixels (y pointing down) into world units.
		m_Camera.unproject(worldPos);
		Vector2 snappedPos = m_Grid.getSnappedPosition(new Vector2(worldPos.x,worldPos.y));
		// The snapped cursor is the candidate point for the next click.
		m_EditorModel.setNextPoint(snappedPos);
	}

	@Override
	public void present(float deltaTime) 
	{
		// Clear screen
		m_BGColor.set(m_EditorModel.getGameWorld().getBGColor());
		// All four channels are scaled by the ambient, so the background darkens with the world's
		// lighting.
		m_BGColor.mul(m_EditorModel.getGameWorld().getAmbient());
		Gdx.gl20.glClearColor(m_BGColor.r,m_BGColor.g,m_BGColor.b,m_BGColor.a);
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Render the game-objects and the player
		m_SpriteBatch.setProjectionMatrix(m_Camera.combined);
		// Sprites go first, so the landscape drawn next covers them.
		m_SpriteBatch.begin();
		{
			for(EditableGameObject object : m_EditorModel.getGameObjectList())
			{
				object.getSprite().draw(m_SpriteBatch);
			}
			m_EditorModel.getPlayerSprite().draw(m_SpriteBatch);
		}
		m_SpriteBatch.end();
		
		// Render the landscape objects
		if(m_EditorModel.getGameWorld() != null)
		{
			m_WorldRenderer.renderMapObjectsGLES2();
		}
		
		// Render the snap grid
		m_Grid.render();
		
		// Render the editable object
		renderEditableObject();
		
		// Present the GUI
		m_Gui.present(deltaTime);
		
		// Update the current object (preview of the object that is about to be added)
		updateCurrentObject();
	}
	
	/**
	 * Updates the current object if there is a current object.
	 */
	private void updateCurrentObject()
	{
		// Called after the GUI is presented, so the preview is drawn over everything else. It
		// opens its own batch because the main batch has ended.
		if(m_EditorModel.hasCurrentGameObject() == true)
		{
			m_SpriteBatch.setProjectionMatrix(m_Camera.combined);
			m_SpriteBatch.begin();
			 
			// Initialize sprite
			Vector3 mousePos = new Vector3(Gdx.input.getX(),Gdx.input.getY(),0);
			m_Camera.unproject(mousePos);
			Sprite sprite = m_EditorModel.getCurrentGameObject().getSprite();
			// Centers the sprite on the cursor. Snapping below may move and rotate it again.
			sprite.setPosition(mousePos.x - sprite.getWidth() / 2,mousePos.y - sprite.getHeight() / 2);
			
			snapToMapObjects(sprite);
			
			sprite.draw(m_SpriteBatch);
			
			m_SpriteBatch.end();
		}
	}
	
	/**
	 * For each map object, picks the edge nearest the cursor among those crossing a 1x1 box around
	 * it and rests the sprite on that edge. When several objects match, the last one in the list
	 * decides.
	 */
	private void snapToMapObjects(Sprite sprite)
	{
		// A bottom-center origin makes the rotation pivot on the edge the sprite stands on.
		sprite.setOrigin(sprite.getWidth() * 0.5f,0f);
		
		Vector3 mouse = new Vector3(Gdx.input.getX(),Gdx.input.getY(),0);
		m_Camera.unproject(mouse);
		Vector2 objCenter = new Vector2(mouse.x,mouse.y);
		
		// Only edges that pass through this one-unit box around the cursor can capture the sprite.
		Rectangle2D rect = new Rectangle2D.Float(
				objCenter.x - 0.5f,
				objCenter.y - 0.5f,
				1,
				1);
		
		for(MapObject object : m_EditorModel.getGameWorld().getMapObjectList())
		{
			// 100 stands for "no hit yet" and is reset for every map object.
			float minDistance = 100;
			boolean found = false;
			
			Line2D.Float intersectLine = new Line2D.Float();
			Line2D.Float line = new Line2D.Float();
			
			// Consecutive points form the edges. With fewer than two points this loop finds
			// nothing.
			for(int i = 1; i < object.points.size(); i++)
			{
				line.setLine(
						object.points.get(i).x,
						object.points.get(i).y,
						object.points.get(i-1).x,
						object.points.get(i-1).y);
				
				if(line.intersects(rect) == true)
				{
					float distance = (float)line.ptLineDist(
							objCenter.x,
							objCenter.y);
					
					if(distance < minDistance)
					{
						minDistance = distance;
						intersectLine.setLine(line);
						found = true;
					}
				}
			}
			
			// Compute the constraint line between first and last point
			int lastIndex = object.points.size() - 1;
			// Closing edge from the first point back to the last. Requires at least one point.
			line.setLine(
					object.points.get(0).x,
					object.points.get(0).y,
					object.points.get(lastIndex).x,
					object.points.get(lastIndex).y);
			
			if(line.intersects(rect) == true)
			{
				float distance = (float)line.ptLineDist(
						objCenter.x,
						objCenter.y);
				
				if(distance < minDistance)
				{
					intersectLine.setLine(line);
					found = true;
				}
			}
			
			if(found == true)
			{
				Vector2 p1 = new Vector2(intersectLine.x1,intersectLine.y1);
				Vector2 p2 = new Vector2(intersectLine.x2,intersectLine.y2);
				Vector2 p = new Vector2(objCenter.x,objCenter.y);
				
				Vector2 cp = getClosestPoint(p1,p2,p);
				
				Vector2 diff = new Vector2(
						p.x - cp.x + sprite.getWidth() / 2f,
						p.y - cp.y + sprite.getHeight() / 2f);
				
				// This works out to (cp.x - w/2 - 0.5, cp.y - 0.5). The bottom center sits 0.5
				// left of and below cp, which cancels the 0.5 that getClosestPoint adds to
				// interior points.
				sprite.setPosition(
						p.x - diff.x - 0.5f,
						p.y - diff.y + sprite.getHeight() / 2f - 0.5f);
				
				// sub changes p2 in place, which is harmless because p2 is not used again. The
				// edge's point order decides which side faces up.
				sprite.setRotation(p2.sub(p1).angle());
			}
		}
	}
	
	/**
	 * Projects p onto segment p1-p2. u is the fraction along it, clamped to the end points, and
	 * interior results are offset by 0.5. Example: p1=(0,0), p2=(4,0), p=(1,3) gives u=0.25 and
	 * returns (1.5,0.5). Clamped results are p1 or p2 themselves.
	 */
	private static Vector2 getClosestPoint(Vector2 p1, Vector2 p2,Vector2 p)
	{
		float u = (((p.x - p1.x) * (p2.x - p1.x)) +
				((p.y - p1.y) * (p2.y - p1.y))) / 
				(pow2(p2.x - p1.x) + pow2(p2.y - p1.y));
		Vector2 intersection = null;
		
		if(u > 1)
		{
			intersection = p2;
		}
		// A zero-length edge gives NaN, which is taken as p1.
		else if(u <= 0 || Float.isNaN(u))
		{
			intersection = p1;
		}
		else
		{
			intersection = 
					new Vector2(
							p2.x * u + p1.x * (1 - u) + 0.5f,
							p2.y * u + p1.y * (1 - u) + 0.5f);
		}
		
		return intersection;
	}
	
	private static float pow2(float val)
	{
		return val * val;
	}

	@Override
	public void pause()
	{
		
	}

	@Override
	public void resume() 
	{
		
	}

	@Override
	public void dispose()
	{
		
	}
	
	/**
	 * Renders the curve that is managed by the model in this instance. 
	 */
	private void renderEditableObject()
	{
		// Get point list to render
		ArrayList<Vector2> pointList = m_EditorModel.getEditableObject().getPointList();
		
		// Set projection matrix
		m_Renderer.setProjectionMatrix(m_Camera.combined);
		m_Renderer.setColor(Color.RED);
		
		// If there is a point to render a circle will be rendered to visualize it.
		if(pointList.size() > 0)
		{
			// A four-segment circle of radius 0.1 marks each point.
			m_Renderer.begin(ShapeType.Filled);
			m_Renderer.circle(pointList.get(0).x,pointList.get(0).y,0.1f,4);
			m_Renderer.end();
		}
		
		// Render line from point i to i-1
		for(int i = 1; i < pointList.size(); i ++)
		{
			Vector2 currentPoint = pointList.get(i);
			
			// ShapeRenderer must end before switching shape type, so every shape gets its own
			// begin/end pair.
			m_Renderer.begin(ShapeType.Filled);
			m_Renderer.circle(currentPoint.x,currentPoint.y,0.1f,4);
			m_Renderer.end();
			
			m_Renderer.begin(ShapeType.Line);
			{
				m_Renderer.line(
						pointList.get(i-1).x,
						pointList.get(i-1).y,
						currentPoint.x,
						currentPoint.y);
			}
			m_Renderer.end();
		}
		
		// Render a special line depending on the current editor mode
		switch(m_EditorModel.getEditorMode())
		{
			// Rubber-band line from the last point to the cursor, snapped the same way as in
			// update.
			case ADD_MODE:
				// Render a line to the next point
				if(pointList.size() > 0)
				{
					Vector3 worldPos = new Vector3(Gdx.input.getX(),Gdx.input.getY(),0);
					m_Camera.unproject(worldPos);
					Vector2 snappedPos = m_Grid.getSnappedPosition(new Vector2(worldPos.x,worldPos.y));
					
					m_Renderer.begin(ShapeType.Line);
					{
						m_Renderer.line(
								pointList.get(pointList.size() - 1).x,
								pointList.get(pointList.size() - 1).y,
								snappedPos.x,
								snappedPos.y);
					}
					m_Renderer.end();
				}
				break;
			// Shows the closing edge, the same one snapToMapObjects tests.
			case EDIT_MODE:
				// Render the border line
				if(pointList.size() > 1)
				{
					m_Renderer.begin(ShapeType.Line);
					{
						m_Renderer.line(
								pointList.get(pointList.size() - 1).x,
								pointList.get(pointList.size() - 1).y,
								pointList.get(0).x,
								pointList.get(0).y);
					}
					m_Renderer.end();
				}	
				break;
			default:
				break;
		}
	}
}
