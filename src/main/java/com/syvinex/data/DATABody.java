package com.syvinex.data;

/**
 * One item of a category, as the model's config file gives it. The origin is the image's top-left
 * corner on the model's canvas, y counted down from the top.
 */
public class DATABody {
	private int itemId;
	private String itemName;
	private String itemIconName;
	private float xOrign;
	private float yOrign;

	public int getItemId() {
		return itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public String getItemIconName() {
		return itemIconName;
	}

	public float getXOrign() {
		return xOrign;
	}

	public float getYOrign() {
		return yOrign;
	}
}
