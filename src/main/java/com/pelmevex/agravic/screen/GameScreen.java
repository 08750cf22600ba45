/*
 * Runs one level. It owns the cameras, batch, world renderer and fill mesh, and hands per-frame
 * logic and overlays to the current IGameState. The game mode chooses the starting state, and
 * pause() swaps in a PausedState that wraps it. Each frame, update() runs the state, then
 * refreshes the camera and the light handler. present() draws the background, the sprites, the map
 * objects, the lights and the state's overlay, in that order.
 */
package com.pelmevex.agravic.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.main.GraphicsHelper;
import com.pelmevex.agravic.main.ShaderData;
import com.pelmevex.agravic.savegame.LevelInfo;
import com.pelmevex.agravic.screen.gamestate.PausedState;
import com.pelmevex.agravic.screen.gamestate.RunningState;
import com.pelmevex.agravic.screen.gamestate.TTRunningState;
import com.pelmevex.agravic.world.GameWorld;
import com.pelmevex.agravic.world.WorldRenderer;

public class GameScreen extends Screen
{
    private GameWorld m_GameWorld;
    private LevelInfo m_LevelInfo;
    /**
     * Fixed to cover the screen in world units; used only for full-screen colour fills.
     */
    private OrthographicCamera m_FillCamera;
    private OrthographicCamera m_Camera;
    private SpriteBatch m_SpriteBatch;
    private WorldRenderer m_WorldRenderer;
    private ShaderProgram m_FillShader;
    private Mesh m_FillMesh;
    private Color m_ClearColor;
    private Color m_SpriteColor;

    private IGameState m_GameState;

    public GameScreen(Game game, GameWorld gameWorld, LevelInfo levelInfo)
    {
        super(game);

        m_GameWorld = gameWorld;
        m_LevelInfo = levelInfo;

        float widthUnits = GraphicsHelper.getWidthUnits();
        float heightUnits = GraphicsHelper.getHeightUnits();

        m_FillCamera = new OrthographicCamera(widthUnits, heightUnits);
        m_FillCamera.position.x = widthUnits * 0.5f;
        m_FillCamera.position.y = heightUnits * 0.5f;

        m_FillCamera.update();

        m_Camera = new OrthographicCamera(widthUnits, heightUnits);
        m_SpriteBatch = new SpriteBatch();

        m_WorldRenderer = new WorldRenderer(m_GameWorld, m_Camera);
        // The gameplay camera starts centred, with the origin at the bottom-left; game states may
        // move it later.
        m_Camera.position.set(widthUnits / 2f, heightUnits / 2f, 0);

        // Any other mode leaves m_GameState null, and the first update would then throw.
        switch (game.getGameMode())
        {
		case MODE_NORMAL:
		case MODE_HARDCORE:
			m_GameState = new RunningState(game, this, m_GameWorld);
			break;
		
		case MODE_TIMETRIAL:
			m_GameState = new TTRunningState(game, this, m_GameWorld);
			break;
		default:
			break;
		}

        m_FillShader = ShaderData.colorShader;
        m_FillMesh = createFillMesh();

        m_ClearColor = m_GameWorld.getBGColor();
        // The clear colour is darkened by the world's ambient factor, the same way the sprites are
        // below.
        m_ClearColor.mul(m_GameWorld.getAmbient());

        m_SpriteColor = new Color(1, 1, 1, 1);
        m_SpriteColor.mul(m_GameWorld.getAmbient());

        m_Camera.update();

        // Lights are computed once so the first frame can render before update() has run.
        m_GameWorld.getRayHandler().update();

        // analytics
        m_Game.getActionResolver().trackEvent("Agravic", "Level", "started", 1);
    }

    private Mesh createFillMesh()
    {
        // Four screen corners in world units, drawn as a triangle fan, which makes two triangles.
        float[] vectorArray =
            {0, 0,
                GraphicsHelper.getWidthUnits(), 0,
                GraphicsHelper.getWidthUnits(), GraphicsHelper.getHeightUnits(),
                0, GraphicsHelper.getHeightUnits()};

        // a 2D position, found by the shader through its alias a_position
        Mesh mesh = new Mesh(true, 4, 0, new VertexAttribute(
                0, 2, "a_position"));

        mesh.setVertices(vectorArray);

        return mesh;
    }

    @Override
    public void dispose()
    {
        // Music is stopped before the world is disposed.
        if (m_GameWorld.hasMusic())
            m_GameWorld.getMusic().stop();

        m_GameWorld.dispose();
        m_SpriteBatch.dispose();
        m_FillMesh.dispose();
    }

    public LevelInfo getLevelInfo()
    {
        return m_LevelInfo;
    }

    @Override
    public void pause()
    {
        // The current state is passed in so the paused state can later restore it.
        setGameState(new PausedState(m_Game, this, m_GameWorld, m_GameState));
    }

    @Override
    public void resume()
    {

    }

    public void setGameState(IGameState gameState)
    {
        m_GameState = gameState;
        // Every state change calls reactivate on the new state, including when a previous state is
        // restored.
        m_GameState.reactivate();
    }

    @Override
    public void update(float deltaTime)
    {
        // The state runs first so any camera moves it makes are in the matrix handed to the lights
        // this frame.
        m_GameState.update(deltaTime);

        m_Camera.update();
        m_GameWorld.getRayHandler().setCombinedMatrix(m_Camera.combined);
        m_GameWorld.getRayHandler().update();
    }

    @Override
    public void present(float deltaTime)
    {
        Gdx.gl.glClearColor(m_ClearColor.r, m_ClearColor.g, m_ClearColor.b, m_ClearColor.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        fillBGScreen();

        m_SpriteBatch.setProjectionMatrix(m_Camera.combined);
        m_SpriteBatch.setColor(m_SpriteColor);

        // SpriteBatchRendering
        m_SpriteBatch.begin();

        if (m_GameWorld.hasMedal())
            m_GameWorld.getMedal().render(m_SpriteBatch, deltaTime);

        // Render GameObjects
        m_WorldRenderer.renderGameObjects(m_SpriteBatch, deltaTime);

        m_GameWorld.getPlayer().render(m_SpriteBatch);

        m_SpriteBatch.end();

        m_WorldRenderer.renderMapObjectsGLES2();

        m_GameWorld.getRayHandler().render();

        // Drawn last so state overlays sit above the world and its lights.
        m_GameState.render(deltaTime);
    }

    public void fillScreen(float r, float g, float b, float a)
    {
        // box2dlights turns blending off after its light map.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        m_FillShader.begin();
        m_FillShader.setUniformMatrix("u_mvpMatrix", m_FillCamera.combined);
        // Alpha blends the fill over what is already drawn, e.g. a = 0.5 half-darkens the screen
        // when r, g and b are 0.
        m_FillShader.setUniformf("v_color", r, g, b, a);
        m_FillMesh.render(m_FillShader, GL20.GL_TRIANGLE_FAN);
        m_FillShader.end();
    }

    public void fillBGScreen()
    {
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // Texture repeats per world unit. Example: a sprite width of 64 and a texture width of 256
        // give 0.25, so camera x = 10 maps to u = 2.5.
        float uFactor = (float) GraphicsHelper.getSpriteWidth() / m_GameWorld.m_BGTexture.getWidth();
        float vFactor = (float) GraphicsHelper.getSpriteHeight() / m_GameWorld.m_BGTexture.getHeight();


        m_SpriteBatch.setProjectionMatrix(m_Camera.combined);
        // The background is drawn opaque, covering the clear colour.
        m_SpriteBatch.disableBlending();
        float ambient = m_GameWorld.getAmbient();
        m_SpriteBatch.setColor(ambient, ambient, ambient, 1f);
        m_SpriteBatch.begin();
        // Drawn at the camera's lower-left corner with texture coordinates that move with the
        // camera, so the background scrolls. V is negated to flip it vertically.
        m_SpriteBatch.draw(m_GameWorld.m_BGTexture,
                            m_Camera.position.x - (m_Camera.viewportWidth / 2.0f),
                            m_Camera.position.y - (m_Camera.viewportHeight / 2.0f),
                            GraphicsHelper.getWidthUnits(), GraphicsHelper.getHeightUnits(),
                            m_Camera.position.x * uFactor, -m_Camera.position.y * vFactor,
                            (m_Camera.position.x + GraphicsHelper.getWidthUnits()) * uFactor,
                            -(m_Camera.position.y + GraphicsHelper.getHeightUnits()) * vFactor);
        m_SpriteBatch.end();
        // Blending is turned back on for the sprites drawn after this.
        m_SpriteBatch.enableBlending();
    }

    public OrthographicCamera getCamera()
    {
        return m_Camera;
    }

    public GameWorld getGameWorld()
    {
        return m_GameWorld;
    }
    
    @Override
    public boolean isAdScreen()
    {
    	// Reports this screen as one where ads may be shown.
    	return true;
    }
}
