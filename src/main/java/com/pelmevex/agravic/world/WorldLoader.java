package com.pelmevex.agravic.world;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.SerializationException;
import com.pelmevex.agravic.gameobject.GameObject;
import com.pelmevex.agravic.gameobject.GameObjectFactory;
import com.pelmevex.agravic.main.AssetData;
import com.pelmevex.agravic.main.Game;
import com.pelmevex.agravic.main.GameMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An abstract class providing a static load method to load levels from xml files. 
 */
public abstract class WorldLoader {

	/**
	 * Loads a level from an xml file and fills a GameWorld instance with all data.
	 * @param game
	 * 		The game instance.
	 * @param gameWorld
	 * 		The GameWorld instance to fill.
	 * @param fileHandle
	 * 		The FileHandle instance of the xml file which contains the level's data.
	 * @return
	 * 		Returns true if the level has been loaded or false when the level data could not been loaded. 
	 */
	public static boolean load(Game game, GameWorld gameWorld, FileHandle fileHandle)  {
		XmlReader reader = new XmlReader();
		XmlReader.Element element;
		try {
			// Only a read or XML syntax failure returns false. A malformed numeric attribute makes
			// the parse below throw instead.
			element = reader.parse(fileHandle);
		} catch (SerializationException e) {
			return false;
		}
		
		// General attributes
		String cullStr = element.getAttribute("cullingEnabled", "true");
		gameWorld.setCullingEnabled(Boolean.parseBoolean(cullStr));
		
		float bronzeTime = Float.parseFloat(element.getAttribute("bronzeTime", "0.0"));
		float silverTime = Float.parseFloat(element.getAttribute("silverTime", "0.0"));
		float goldTime = Float.parseFloat(element.getAttribute("goldTime", "0.0"));
		gameWorld.setTrophyTimes(bronzeTime, silverTime, goldTime);
		
		// Music
		String musicFile = element.getAttribute("music", "introduction.ogg");
		if (!musicFile.equals("")) {
			Music music = AssetData.getBGM(musicFile);
			music.setLooping(true);
			gameWorld.setMusic(music);
			// Like the title music, the track starts only if sound is on now.
			if (game.getGameSettings().getPlaySound())
				music.play();
		}
		
		// Load background texture
		String bgTextureStr = element.getAttribute("bgtexture", "bg0.png");
		// An absent attribute falls back to bg0.png; an empty one leaves the background texture
		// unset.
		if (!bgTextureStr.equals("")) {
			gameWorld.m_BGTexture = AssetData.loadTexture(bgTextureStr);
			// Repeat wrapping lets the background tile.
			gameWorld.m_BGTexture.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
			gameWorld.m_BGTexture.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		}
		
		// Load ambient
		String ambientStr = element.getAttribute("ambient", "1.0");
		gameWorld.setAmbient(Float.parseFloat(ambientStr));
		
		// The colour is a decimal RGB888 int, not hex. The default (0.8, 1.0, 0.8) packs to
		// 204<<16 | 255<<8 | 204 = 13434828.
		int bgColorBits = Integer.parseInt(element.getAttribute("bgColor", String.valueOf(Color.rgb888(0.8f, 1.0f, 0.8f))));
		Color bgColor = new Color();
		Color.rgb888ToColor(bgColor, bgColorBits);
		gameWorld.setBGColor(bgColor);
		
		// Player start position
		Vector2 startPos = new Vector2(Float.parseFloat(element.getAttribute("startX", "5.0")), Float.parseFloat(element.getAttribute("startY", "5.0")));
		gameWorld.getPlayer().setPosition(startPos);
		
		// Map objects are built in file order, so each one's shared edges are matched only against
		// earlier objects.
		for (XmlReader.Element mapObj : element.getChildrenByName("MapObject")) {
			MapObject obj = new MapObject();
			
			// Get the map object's texture
			String texStr = mapObj.getAttribute("texture", "");
			// createMesh reads this texture's size, so every MapObject element needs a texture
			// attribute.
			if (!texStr.equals("")) {
				obj.texture = AssetData.loadTexture(texStr);
			}

			// Load vertices
			ArrayList<Vector2> vectorList = new ArrayList<Vector2>();
			// Vertex order sets the edge keys of the line meshes and the order of the physics
			// loop.
			for (XmlReader.Element vector : mapObj.getChildrenByName("Vector")) {
				float x = vector.getFloatAttribute("x");
				float y = vector.getFloatAttribute("y");
				vectorList.add(new Vector2(x, y));
			}
			
			// Create mesh, bounding boxes and physics bodies from given vertices 
			MapObject.createMesh(vectorList, obj);
			MapObject.createLineMeshList(gameWorld.getMapObjectList(), vectorList, obj);
			createBody(vectorList, gameWorld.getBox2DWorld(), obj);
	
			// Add the current map object to the list
			gameWorld.getMapObjectList().add(obj);
		}

		// Load game objects
		for (XmlReader.Element objElement : element.getChildrenByName("GameObject")) {
			String type = objElement.getAttribute("type", "");
			String id = objElement.getAttribute("id", "");
			float rotation = Float.parseFloat(objElement.getAttribute("rotation", "0.0"));
			Vector2 pos = new Vector2(Float.parseFloat(objElement.getAttribute("x", "0.0")), Float.parseFloat(objElement.getAttribute("y", "0.0")));

			// Load game object attributes
			HashMap<String, String> attributeMap = new HashMap<String, String>();
			for (XmlReader.Element attribute : objElement.getChildrenByName("Attribute")) {
				// On duplicate attribute names, the last value wins.
				attributeMap.put(attribute.getAttribute("name"), attribute.getAttribute("value"));
			}

			GameObject obj = GameObjectFactory.createGameObject(game, gameWorld, type, id, rotation, pos, attributeMap);
			
			// If no GameObject could be created, it is returned as null
			if (obj != null) {
				// Decoration objects need to be at the beginning of the object list to be rendered first
				if (obj.isDeco()) {
					// Deco objects are dropped in time trial mode. Inserting at 0 also puts them
					// in reverse file order.
					if (game.getGameMode() != GameMode.MODE_TIMETRIAL)
						gameWorld.getGameObjectList().add(0, obj);
				}
				else
					gameWorld.getGameObjectList().add(obj);
			}
		}
		
		// Set up all trigger references
		GameObjectFactory.updateTriggers();
		return true;
	}

	/**
	 * Helper method to create a chain polygon in a physics body. 
	 * @param vectorList
	 * 		The list containing all points of a map object.
	 * @param world
	 * 		The world in which the physics body should be created.
	 * @param mapObject
	 * 		The map object in which the body instance should be stored. 
	 */
	private static void createBody(List<Vector2> vectorList, World world, MapObject mapObject) {
		int vectorCount = vectorList.size();

		// Create collision object for physics
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		Body body = world.createBody(bodyDef);

		ChainShape shape = new ChainShape();
		Vector2[] bodyVectorArray = new Vector2[vectorCount];
		vectorList.toArray(bodyVectorArray);
		// The loop closes the last point back to the first, like the closing outline edge.
		shape.createLoop(bodyVectorArray);

		// Add collision object to world
		FixtureDef fDef = new FixtureDef();
		fDef.shape = shape;
		// Fixtures sharing a positive group index always collide with each other.
		fDef.filter.groupIndex = 1;
		// ObjectContactListener treats CATEGORY_WALL as wall for hardcore deaths.
		fDef.filter.categoryBits = Box2DUtil.CATEGORY_WALL;
		body.createFixture(fDef);
		// The user data is a MapObject, not a GameObject, so wall contacts take the hit-feedback
		// branch.
		body.setUserData(mapObject);
		// The fixture keeps its own copy of the shape, so the shape can be freed here.
		shape.dispose();
		// Make collision object accessible in order to remove it when needed
		mapObject.body = body;
	}
}
