/*
 * Pairs a libGDX Mesh with its BoundingBox in two public fields, both null until assigned.
 */
package com.pelmevex.agravic.world;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.math.collision.BoundingBox;

public class LineMeshData
{
	public Mesh mesh;
	public BoundingBox boundingBox;
}
