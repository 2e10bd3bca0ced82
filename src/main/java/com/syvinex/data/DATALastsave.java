package com.syvinex.data;

/**
 * One category of the model: its main category, its icon in the grid and the item shown now
 * (354821 when none is).
 */
public class DATALastsave {
	private int cateParentId;
	private String cateName;
	private int lastSaveID;

	public int getCateParentId() {
		return cateParentId;
	}

	public String getCateName() {
		return cateName;
	}

	public int getLastSaveID() {
		return lastSaveID;
	}

	public void setLastSaveID(int lastSaveID) {
		this.lastSaveID = lastSaveID;
	}
}
