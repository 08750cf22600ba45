/*
 * Turns one level outline, a list of points, into the pieces of a wall: a filled and textured
 * triangle mesh, an outline polygon, and a map of thin line quads, one per edge. createMesh needs
 * texture set first. createLineMeshList compares each new edge against the map objects already
 * built, so an edge shared by two outlines is drawn by neither. WorldLoader.createBody fills body,
 * and dispose frees only the meshes.
 */
package com.pelmevex.agravic.world;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.math.EarClippingTriangulator;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ShortArray;
import com.pelmevex.agravic.main.GraphicsHelper;

import java.util.ArrayList;
import java.util.List;

public class MapObject {
	private static final float HALF_LINE_WIDTH = 0.1f;
	private static final int VERTEX_VALUE_COUNT = 6;
	public Texture texture;
	public Mesh mesh;
	/**
	 * Key k is the edge from points k to k+1, and key points.size()-1 is the closing edge from the
	 * last point back to the first.
	 */
	public IntMap<LineMeshData> lineMeshMap;
	public Body body;
	public BoundingBox boundingBox;
	public Polygon polygon;
	public ArrayList<Vector2> points;

	/**
	 * The Box2D body and the texture are left untouched here.
	 */
	public void dispose() {
		mesh.dispose();
		for (LineMeshData m : lineMeshMap.values())
			m.mesh.dispose();
		lineMeshMap.clear();
	}

	/**
	 * mapObject.texture must already be set, since its width and height scale the texture
	 * coordinates.
	 */
	public static void createMesh(List<Vector2> vecList, MapObject mapObject) {		
		// Create outline polygon
		mapObject.polygon = createPolygon(vecList);
		mapObject.points = new ArrayList<Vector2>(vecList);

		EarClippingTriangulator triangulator = new EarClippingTriangulator();
		// The indices are mapped back to a flat vertex list, three entries per triangle, so the mesh
		// below is drawn unindexed.
		ShortArray indices = triangulator.computeTriangles(mapObject.polygon.getVertices());
		List<Vector2> vectorList = new ArrayList<Vector2>(indices.size);
		for (int i = 0; i < indices.size; i++)
			vectorList.add(vecList.get(indices.get(i)));

		int vectorCount = vectorList.size();
		float[] vectorArray = new float[vectorCount * VERTEX_VALUE_COUNT];
		for (int i = 0; i < vectorCount; i++) {
			Vector2 tmpVec = vectorList.get(i);
			// Example: sprite width 32 and texture width 64 give uFactor 0.5, so a point at x = 4
			// gets u = 2 for a_texCoord1 and u = 1 for a_texCoord2; v is negated.
			float uFactor = (float) GraphicsHelper.getSpriteWidth() / mapObject.texture.getWidth();
			float vFactor = (float) GraphicsHelper.getSpriteHeight() / mapObject.texture.getHeight();

			int index = i * VERTEX_VALUE_COUNT;
			vectorArray[index] = tmpVec.x;
			vectorArray[index + 1] = tmpVec.y;
			vectorArray[index + 2] = tmpVec.x * (uFactor / 2);
			vectorArray[index + 3] = -tmpVec.y * (vFactor / 2);
			vectorArray[index + 4] = tmpVec.x * uFactor;
			vectorArray[index + 5] = -tmpVec.y * vFactor;
		}

		// Attribute order must match the six floats per vertex written above: position, then the
		// half-scale pair as a_texCoord2, then the full-scale pair as a_texCoord1.
		Mesh mesh = new Mesh(true, vectorCount, 0,
				new VertexAttribute(Usage.Position, 2, "a_position"), new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord2"), new VertexAttribute(Usage.TextureCoordinates, 2, "a_texCoord1"));

		mesh.setAutoBind(true);
		mesh.setVertices(vectorArray);
		
		mapObject.mesh = mesh;
		mapObject.boundingBox = mesh.calculateBoundingBox();
	}

	/**
	 * mapObjList must not yet hold mapObject, or every edge would match itself; WorldLoader adds
	 * the object only after this call.
	 */
	public static void createLineMeshList(List<MapObject> mapObjList, List<Vector2> vecList, MapObject mapObject) {
		mapObject.lineMeshMap = new IntMap<LineMeshData>(vecList.size());

		boolean doubledLine;
		for (int i = 1; i < vecList.size(); i++) {
			doubledLine = false;
			
			// The loop keeps going after a match, so every earlier object holding this edge loses
			// its line mesh, and the new object adds none.
			for (MapObject obj : mapObjList) 
				if (MapObject.removeDoubledLines(obj, vecList.get(i), vecList.get(i - 1)))
					doubledLine = true;
			
			if (!doubledLine) {
				LineMeshData data = new LineMeshData();
				data.mesh = createLineMesh(vecList.get(i), vecList.get(i - 1));
				data.boundingBox = data.mesh.calculateBoundingBox();
				mapObject.lineMeshMap.put(i - 1, data);
			}
		}
		doubledLine = false;
		for (MapObject obj : mapObjList) 
			if (MapObject.removeDoubledLines(obj, vecList.get(0), vecList.get(vecList.size() - 1)))
				doubledLine = true;
		
		if (!doubledLine) {
			LineMeshData data = new LineMeshData();
			data.mesh = createLineMesh(vecList.get(0), vecList.get(vecList.size() - 1));
			data.boundingBox = data.mesh.calculateBoundingBox();
			mapObject.lineMeshMap.put(vecList.size() - 1, data);
		}
	}
	
	/**
	 * Example: pos1 (2, 0) and pos2 (0, 0) give angle 0, offsets (0, 0.1) and (0, -0.1), and
	 * corners (2, 0.1), (2, -0.1), (0, -0.1), (0, 0.1).
	 */
	private static Mesh createLineMesh(Vector2 pos1, Vector2 pos2) {
		float[] vectorArray = new float[8];
		
		Vector2 angleVec = new Vector2(pos1);
		angleVec.sub(pos2);
		Vector2 leftVec = new Vector2(0, HALF_LINE_WIDTH);
		leftVec.rotate(angleVec.angle());
		Vector2 rightVec = new Vector2(0, -HALF_LINE_WIDTH);
		rightVec.rotate(angleVec.angle());

		vectorArray[0] = leftVec.x + pos1.x;
		vectorArray[1] = leftVec.y + pos1.y;
		vectorArray[2] = rightVec.x + pos1.x;
		vectorArray[3] = rightVec.y + pos1.y;
		vectorArray[4] = rightVec.x + pos2.x;
		vectorArray[5] = rightVec.y + pos2.y;
		vectorArray[6] = leftVec.x + pos2.x;
		vectorArray[7] = leftVec.y + pos2.y;

		Mesh mesh = new Mesh(true, 4, 0,
				new VertexAttribute(Usage.Position,2, "a_position"));
		mesh.setVertices(vectorArray);
		return mesh;
	}
	
	/**
	 * Returns true after removing obj's line mesh for the first edge with endpoints p1 and p2 in
	 * either direction; dst is compared with 0, so positions must be exactly equal.
	 */
	private static boolean removeDoubledLines(MapObject obj, Vector2 p1, Vector2 p2) {
		boolean found = true;
		
		for (int i = 1; i < obj.points.size(); i++) {
			Vector2 objP1 = obj.points.get(i);
			Vector2 objP2 = obj.points.get(i - 1);
			if ((objP1.dst(p1) == 0 && objP2.dst(p2) == 0) || (objP1.dst(p2) == 0 && objP2.dst(p1) == 0)) {
				obj.lineMeshMap.remove(i - 1);
				return found;
			}
		}
		
		Vector2 objP1 = obj.points.get(0);
		Vector2 objP2 = obj.points.get(obj.points.size() - 1);
		if ((objP1.dst(p1) == 0 && objP2.dst(p2) == 0) || (objP1.dst(p2) == 0 && objP2.dst(p1) == 0)) {
			obj.lineMeshMap.remove(obj.points.size() - 1);
		} else
			found = false;
		
		return found;
	}

	private static Polygon createPolygon(List<Vector2> vecList) {
		int vectorCount = vecList.size();
		float[] vectorArray = new float[vectorCount * 2];

		for (int i = 0; i < vectorCount; i++) {
			Vector2 tmpVec = vecList.get(i);
			int index = i * 2;
			vectorArray[index] = tmpVec.x;
			vectorArray[index + 1] = tmpVec.y;
		}
		return new Polygon(vectorArray);
	}
}
