package com.syvinex.data;

/**
 * The model's info file: its canvas, its scale and place in the makeup and the dress-up views,
 * and the categories that change one another (-1 where a model has none).
 */
public class DATAInfo {
	private float width;
	private float height;
	private float makeupScale;
	private float makeupXRatio;
	private float makeupYRatio;
	private float syvinexScale;
	private float syvinexXRatio;
	private float syvinexYRatio;
	private int dressID = -1;
	private int topID = -1;
	private int bottomID = -1;
	private int skinID = -1;
	private int skinLinkedID = -1;
	/** The linked category's item id is the skin item's id minus this. */
	private int skinLinkedOffset;

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getMakeupScale() {
		return makeupScale;
	}

	public float getMakeupXRatio() {
		return makeupXRatio;
	}

	public float getMakeupYRatio() {
		return makeupYRatio;
	}

	public float getSyvinexScale() {
		return syvinexScale;
	}

	public float getSyvinexXRatio() {
		return syvinexXRatio;
	}

	public float getSyvinexYRatio() {
		return syvinexYRatio;
	}

	public int getDressID() {
		return dressID;
	}

	public int getTopID() {
		return topID;
	}

	public int getBottomID() {
		return bottomID;
	}

	public int getSkinID() {
		return skinID;
	}

	public int getSkinLinkedID() {
		return skinLinkedID;
	}

	public int getSkinLinkedOffset() {
		return skinLinkedOffset;
	}
}
