package com.sytera.gdxutils;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;

/**
 * A mesh that also keeps the left and right x of what it covers.
 */
public class AVMesh extends Mesh {

	/**
	 * Horizontal extent set by the caller; both stay 0 until set.
	 */
	private double left, right;

	public AVMesh(boolean isStatic, int maxVertices, int maxIndices,
			VertexAttribute... attributes) {
		super(isStatic, maxVertices, maxIndices, attributes);
	}

	public double getLeft() {
		return left;
	}

	public void setLeft(double left) {
		this.left = left;
	}

	public double getRight() {
		return right;
	}

	public void setRight(double right) {
		this.right = right;
	}
}
