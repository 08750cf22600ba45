/*
 * Draws the level: GameObjects through a SpriteBatch in list order, and map objects with two
 * shaders, a textured fill and then its edge lines on top. Each map object, and each of its line
 * meshes, is culled against the camera frustum by its bounding box.
 */
package com.pelmevex.agravic.world;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.pelmevex.agravic.gameobject.GameObject;
import com.pelmevex.agravic.main.GraphicsHelper;
import com.pelmevex.agravic.main.ShaderData;

public class WorldRenderer {
	private GameWorld m_World;
	private OrthographicCamera m_Camera;
	private float m_Ambient;
	/**
	 * Skips rebinding unit 1 when consecutive map objects share a texture; cleared after each pass
	 * because other drawing may bind something else there.
	 */
	private Texture m_LastTexture;
	private Texture m_NoiseTexture;
	private ShaderProgram m_WallShader;
	private ShaderProgram m_LineShader;
	
	public WorldRenderer(GameWorld world, OrthographicCamera camera) {
		m_World = world;
		m_Camera = camera;
		// Read once here, so a later ambient change in GameWorld does not reach this renderer.
		m_Ambient = world.getAmbient();

		m_NoiseTexture = new Texture(Gdx.files.internal(GraphicsHelper.getGeneralGfxPath() + "tex/" + "noise.png"));
		m_NoiseTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
		m_WallShader = ShaderData.wallShader;
		m_LineShader = ShaderData.lineShader;
	}
	
	/**
	 * Also disposes the two ShaderData programs it holds.
	 */
	public void dispose() {
		m_NoiseTexture.dispose();
		m_LineShader.dispose();
		m_WallShader.dispose();
	}
	
	public void renderGameObjects(SpriteBatch batch, float deltaTime) {
		for (GameObject obj : m_World.getGameObjectList()) {
			obj.render(batch, deltaTime);
		}
	}
	
	public void renderMapObjectsGLES2() {
		m_NoiseTexture.bind(0);

		for (MapObject obj : m_World.getMapObjectList()) {
			if (m_Camera.frustum.boundsInFrustum(obj.boundingBox)) {
				m_WallShader.begin();
				m_WallShader.setUniformMatrix("u_mvpMatrix", m_Camera.combined);

				if (m_LastTexture != obj.texture) {
					obj.texture.bind(1);
					m_LastTexture = obj.texture;
				}
				// s_texture1 samples unit 1, the object texture, and s_texture2 samples unit 0,
				// the noise texture bound above.
				m_WallShader.setUniformi("s_texture1", 1);
				m_WallShader.setUniformi("s_texture2", 0);
				m_WallShader.setUniformf("f_ambient", m_Ambient);
				
				obj.mesh.render(m_WallShader, GL20.GL_TRIANGLES);
				m_WallShader.end();

				m_LineShader.begin();
				m_LineShader.setUniformMatrix("u_mvpMatrix", m_Camera.combined);

				for (LineMeshData data : obj.lineMeshMap.values())
					if (m_Camera.frustum.boundsInFrustum(data.boundingBox))
						data.mesh.render(m_LineShader, GL20.GL_TRIANGLE_STRIP);
				m_LineShader.end();
			}
		}
		
		// Reset the active texture unit to #0
		Gdx.gl20.glActiveTexture(GL20.GL_TEXTURE0);
		m_LastTexture = null;
	}
}
