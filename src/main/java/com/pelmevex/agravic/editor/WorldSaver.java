/*
 * Writes the editor's world to an XML map file and reads such a file back into the model. save
 * emits one root element of world-wide attributes (trophy times, music, ambient, background color,
 * start position), then a MapObject element per landscape polygon with Vector children and a
 * GameObject element per placed object with Attribute children. load walks the same structure and
 * fills in defaults for absent root attributes; both record the file name in the model on success.
 */
package com.pelmevex.agravic.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.badlogic.gdx.utils.XmlWriter;
import com.pelmevex.agravic.main.AssetData;
import com.pelmevex.agravic.world.MapObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class WorldSaver 
{
	/**
	 * Returns true only after the whole document is written and closed; an IOException prints its
	 * trace and returns false without touching the model's last file path.
	 */
	public static boolean save(FileHandle fileHandle,EditorModel model)
	{
		boolean fileSaved = false;
		
		// Save editor settings
		EditorSettings.save(Gdx.files.external("editor.txt"),model);
		
		// The writer replaces the file's content rather than appending, and every element opened
		// below needs a matching pop for the nesting to close.
		XmlWriter writer = new XmlWriter(fileHandle.writer(false));
		
		try
		{
			// Root element
			writer.element("TrianVecMap");
			
			// Culling is enabled by default; set the bronze, silver and gold trophy time
			writer.attribute("cullingEnabled","true");
			writer.attribute("bronzeTime",model.getGameWorld().getBronzeTime());
			writer.attribute("silverTime",model.getGameWorld().getSilverTime());
			writer.attribute("goldTime",model.getGameWorld().getGoldTime());
			
			// Store music information
			writer.attribute("music",model.getCurrentMusicData().fileName);
			
			// Store ambient information
			writer.attribute("ambient",model.getGameWorld().getAmbient());
			
			// The color is packed into one rgb888 integer, so alpha is not stored; load unpacks it
			// with rgb888ToColor.
			writer.attribute("bgColor",Color.rgb888(model.getGameWorld().getBGColor()));
			
			// Store start position
			writer.attribute("startX",model.getStartPosition().x);
			writer.attribute("startY",model.getStartPosition().y);
			
			for(MapObject object : model.getGameWorld().getMapObjectList())
			{
				writer.element("MapObject");
				
				writer.attribute("texture",
						AssetData.getTextureFileName(object.texture));
				
				for(Vector2 pos : object.points)
				{
					writer.element("Vector");

					writer.attribute("x",pos.x);
					writer.attribute("y",pos.y);
					
					writer.pop();
				}
				
				writer.pop();
			}
			
			for(EditableGameObject object : model.getGameObjectList())
			{
				writer.element("GameObject");
				
				writer.attribute("type",object.getType());
				writer.attribute("id",object.getID());
				// Rotation comes from the sprite and position from Box2D coordinates; load
				// restores both through setRotation and setBox2DPosition.
				writer.attribute("rotation",object.getSprite().getRotation());
				
				Vector2 pos = object.getBox2DPosition();
				writer.attribute("x",pos.x);
				writer.attribute("y",pos.y);
				
				// Write out the attributes
				for(Map.Entry<String,String> entry : object.getAttributeMap().entrySet())
				{
					writer.element("Attribute");
					
					writer.attribute("name",entry.getKey());
					writer.attribute("value",entry.getValue());
					
					writer.pop();
				}
				
				writer.pop();
			}
			
			writer.pop();
			writer.close();
		}
		catch(IOException e)
		{
			e.printStackTrace();
			return fileSaved;
		}
		
		// Only the name part of the handle is kept, not its directory.
		model.setLastFilePath(fileHandle.name());
		
		fileSaved = true;
		return fileSaved;
	}
	
	/**
	 * Replaces the model's map objects and game objects with the file's content. Both lists are
	 * cleared before parsing, so a file that fails to parse leaves the model empty and returns
	 * false.
	 */
	public static boolean load(FileHandle fileHandle, EditorModel model)
	{
		boolean fileLoaded = false;
		
		model.getGameWorld().getMapObjectList().clear();
		model.getGameObjectList().clear();
		
		XmlReader reader = new XmlReader();
		
		Element element = null;
		try
		{
			element = reader.parse(fileHandle);
		}
		catch(SerializationException e)
		{
			return fileLoaded;
		}
		
		// Set the cullingEnabled option as well as the trophy times of the world
		String cullStr = element.getAttribute("cullingEnabled","true");
		model.getGameWorld().setCullingEnabled(Boolean.parseBoolean(cullStr));
		
		// An absent time defaults to the string "0.0f", which Float.parseFloat accepts because of
		// its float suffix, giving 0.
		float bronzeTime = Float.parseFloat(element.getAttribute("bronzeTime","0.0f"));
		float silverTime = Float.parseFloat(element.getAttribute("silverTime","0.0f"));
		float goldTime = Float.parseFloat(element.getAttribute("goldTime","0.0f"));
		model.getGameWorld().setTrophyTimes(bronzeTime, silverTime, goldTime);
		
		// Load music
		String musicFile = element.getAttribute("music","introduction.ogg");
		// A present but empty music attribute leaves the current music as it was; an absent one
		// falls back to introduction.ogg.
		if(musicFile.equals("") != true)
		{
			Music music = AssetData.getBGM(musicFile);
			model.setCurrentMusicData(new MusicData(musicFile,music));
		}
		
		// Load ambient
		String ambientStr = element.getAttribute("ambient","1.0f");
		model.getGameWorld().setAmbient(Float.parseFloat(ambientStr));
		
		// Without a bgColor attribute, the default is the packed form of red 0.8, green 1, blue
		// 0.8.
		int bgColorBits = Integer.parseInt(
				element.getAttribute("bgColor",String.valueOf(Color.rgb888(
						0.8f,
						1f,
						0.8f))));
		Color bgColor = new Color();
		Color.rgb888ToColor(bgColor,bgColorBits);
		model.getGameWorld().setBGColor(bgColor);
		
		// Load start position
		model.setStartPosition(
				Float.parseFloat(element.getAttribute("startX","5")),
				Float.parseFloat(element.getAttribute("startY","5")));
		
		for(Element mapObj : element.getChildrenByName("MapObject"))
		{
			MapObject object = new MapObject();
			
			String texStr = mapObj.getAttribute("texture","");
			if(texStr.equals("") != true)
			{
				object.texture = AssetData.loadTexture(texStr);
			}
			
			ArrayList<Vector2> vectorList = new ArrayList<Vector2>();
			for(Element vector : mapObj.getChildrenByName("Vector"))
			{
				float x = vector.getFloatAttribute("x");
				float y = vector.getFloatAttribute("y");
				
				vectorList.add(new Vector2(x,y));
			}
			
			// createLineMeshList gets the world list before this object is appended below, so it
			// sees only the objects loaded earlier.
			MapObject.createMesh(vectorList,object);
			MapObject.createLineMeshList(
					model.getGameWorld().getMapObjectList(),
					vectorList,
					object);
			
			model.getGameWorld().getMapObjectList().add(object);
		}
		
		for(Element objElement : element.getChildrenByName("GameObject"))
		{
			String type = objElement.getAttribute("type","");
			String id = objElement.getAttribute("id","");
			float rotation = Float.parseFloat(objElement.getAttribute("rotation","0"));
			Vector2 pos = new Vector2(
					Float.parseFloat(objElement.getAttribute("x","0")),
					Float.parseFloat(objElement.getAttribute("y","0")));
			
			// Get the object from the object list
			EditableGameObject obj = null;
			// A fresh template list is scanned and the matching template is copied; if several
			// templates share the type, the last one wins.
			for(EditableGameObject template : new EditorObjectList().getObjectList())
			{
				if(template.getType().equals(type))
				{
					obj = new EditableGameObject(template);
				}
			}
			// As in the game's loader, an object of no known type is skipped.
			if(obj == null)
				continue;
			
			obj.setID(id);
			obj.setRotation(rotation);
			obj.setBox2DPosition(pos);
			
			// Load the attributes
			for(Element attribute : objElement.getChildrenByName("Attribute"))
			{
				// put replaces any same-named entry already present in the copied object's map.
				obj.getAttributeMap().put(attribute.getAttribute("name"),attribute.getAttribute("value"));
			}
			
			model.addGameObject(obj);
		}
		
		model.setLastFilePath(fileHandle.name());
		
		fileLoaded = true;
		return fileLoaded;
	}
}
