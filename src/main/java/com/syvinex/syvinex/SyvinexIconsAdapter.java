/*
 * Supplies square icon cells for the dress-up grid from two kinds of list: main-category lists
 * whose cells hold negated category ids, and category item lists whose cells hold item ids and
 * asset paths. setMainCateSourceItems and setCateSourceItems replace sourceItems_ and set
 * _currentCategoryID, and getView draws from whichever list is current. Each icon is loaded from
 * assets with a transparent margin. In item lists, cells past index 4 get a lock overlay until the
 * cached unlock flag is set, and the category's last-saved item gets a glow. Callers call
 * notifyDataSetChanged after switching lists.
 */
package com.syvinex.syvinex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syvinex.data.DATABody;
import com.syvinex.data.DATALastsave;
import com.syvinex.data.SyvinexData;
import com.syvinex.unlock.Unlock;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.cocos2d.nodes.CCDirector;

class SyvinexIconsAdapter extends BaseAdapter {

	/**
	 * Pairs the id reported on click with the asset path drawn in the cell.
	 */
	class cellSourceItem {
		private int itemID;
		private String itemPath;
		
		public cellSourceItem(int itemID, String itemPath) {
			this.itemID = itemID;
			this.itemPath = itemPath;
		}

		public int getItemID() {
			return itemID;
		}

		public String getItemPath() {
			return itemPath;
		}

	}
	
	private Context mContext;
	private ArrayList<cellSourceItem> sourceItems_;
	private int imageViewSize = 0;
	private int _currentCategoryID = -1;	// -1 means it is not a 2nd category
	/**
	 * Cached unlock status, written only by refreshLockState and read by getView.
	 */
	private boolean _unlock_flag = false;
	private Unlock unlock;
	
	/**
	 * Leaves sourceItems_ unset, so a list must be chosen before the grid counts cells.
	 */
	public SyvinexIconsAdapter(Context context, float viewWidth, Unlock unlock) {

		mContext = context;
		// Cells are 85% of the given width, so 93.6 becomes 79 pixels.
		imageViewSize = (int) (viewWidth*0.85f);
		
		this.unlock = unlock;
			
		refreshLockState();

	}


	public SyvinexIconsAdapter(Context context, Integer mainCateID, float viewWidth, Unlock unlock) {
		
		// This only reads SyvinexData, so running it before the fields are set is harmless.
		setMainCateSourceItems(mainCateID);
		
		mContext = context;
		imageViewSize = (int) (viewWidth*0.85f);
		
		this.unlock = unlock;
		
		refreshLockState();
	}

	
	/**
	 * Called from both constructors and from the activity's refreshLockStatus runnable.
	 */
	void refreshLockState() {
		_unlock_flag = unlock.hasUnlocked();
		notifyDataSetChanged();
	}

	public int getCount() {

		return sourceItems_.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Each call decodes a fresh bitmap and draws overlays into it, so a lock or glow never carries
	 * over to a recycled view.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		ImageView imageView;

		if (convertView == null) {

			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(imageViewSize, imageViewSize));
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setPadding(1, 1, 1, 1);

		} else {
			imageView = (ImageView) convertView;
		}

		imageView.setBackgroundColor(Color.TRANSPARENT);

		Bitmap itemBitmap = getBitmapFromAssets(sourceItems_.get(position).getItemPath());
		
		// Main-category cells, marked by -1, are never locked or highlighted.
		if (_currentCategoryID != -1) {
			if (position > 4 && _unlock_flag == false) {
				// Only the first five items are free; draw a lock over the rest
				try {
					Canvas myCanvas = new Canvas(itemBitmap);

					InputStream lockStream = mContext.getAssets().open("itemlock.png");
					Bitmap lockBitmap = BitmapFactory.decodeStream(lockStream);
					lockStream.close();
					// The offsets center the lock: a 24x24 lock on a 56x56 icon lands at (16, 16).
					myCanvas.drawBitmap(lockBitmap, (itemBitmap.getWidth() - lockBitmap.getWidth()) / 2.0f, (itemBitmap.getHeight() - lockBitmap.getHeight()) / 2.0f,
							null);
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {

				// Requires an entry for the current category in the last-save map.
				int currentItemID = SyvinexData.sharedSyvinexData().getLastsaveMap().get(_currentCategoryID).getLastSaveID();
				// A last-saved id equal to the clear entry's id highlights no cell.
				if (currentItemID != 354821 && (currentItemID == sourceItems_.get(position).getItemID())) {
					// The outer blur paints a 6-pixel glow only outside the icon's opaque shape.
					Bitmap alphaMask = itemBitmap.extractAlpha();
					BlurMaskFilter filter = new BlurMaskFilter(6.0f, BlurMaskFilter.Blur.OUTER);

					// glow color around the selected item
					Paint shadowPaint = new Paint();
					shadowPaint.setMaskFilter(filter);
					shadowPaint.setColor(Color.rgb(226, 48, 136));

					Canvas myCanvas = new Canvas(itemBitmap);
					myCanvas.drawBitmap(alphaMask, 0.0f, 0.0f, shadowPaint);
				}

			}
		}
		imageView.setImageBitmap(itemBitmap);

		return imageView;

	}

	/**
	 * Returns null when the asset cannot be opened; otherwise a mutable ARGB_8888 bitmap, which
	 * getView needs because it draws overlays onto it.
	 */
	private Bitmap getBitmapFromAssets(String imgPath) {

		InputStream get_stream = null;
		Bitmap mBitmap = null;

		try {
			get_stream = CCDirector.sharedDirector().getActivity().getAssets().open(imgPath);
		} catch (IOException e) {
			e.printStackTrace();
			return mBitmap;
		}

		Bitmap itemBitmap = BitmapFactory.decodeStream(get_stream);
		try {
			get_stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Add an 8px transparent margin; very low icons are centered in a 48px high bitmap
		if (itemBitmap.getHeight() < 32) {
			Bitmap biggerBitmap = Bitmap.createBitmap(itemBitmap.getWidth() + 16, 48, Bitmap.Config.ARGB_8888);
			Canvas myCanvas = new Canvas(biggerBitmap);
			myCanvas.drawBitmap(itemBitmap, 8.0f, (48 - itemBitmap.getHeight()) / 2f, null);
			mBitmap = biggerBitmap.copy(Bitmap.Config.ARGB_8888, true);
		}else {

			Bitmap biggerBitmap = Bitmap.createBitmap(itemBitmap.getWidth() + 16, itemBitmap.getHeight() + 16,
					Bitmap.Config.ARGB_8888);
			Canvas myCanvas = new Canvas(biggerBitmap);
			myCanvas.drawBitmap(itemBitmap, 8.0f, 8.0f, null);
			mBitmap = biggerBitmap.copy(Bitmap.Config.ARGB_8888, true);
		}

		return mBitmap;
	}

	/**
	 * Negative results mark category cells built by setMainCateSourceItems.
	 */
	public Integer getItemIDbyIndex(Integer idx) {
		return sourceItems_.get(idx).getItemID();
	}
	
	public void setCateSourceItems(Integer cateId) {
		_currentCategoryID = cateId;
		
		HashMap<Integer, DATABody> bodyList = SyvinexData.sharedSyvinexData().getImageFromCategory(cateId);

		Boolean needClearIcon;
		// Requires cateId in the last-save map. Categories whose parent is 0 or 1 get no clear
		// cell; the rest start with one at index 0, which shifts their items one position later.
		if (1 == SyvinexData.sharedSyvinexData().getLastsaveMap().get(cateId).getCateParentId()
				|| SyvinexData.sharedSyvinexData().getLastsaveMap().get(cateId).getCateParentId() == 0) {
			needClearIcon = false;
		} else {
			needClearIcon = true;
		}

		ArrayList<cellSourceItem> sItems = new ArrayList<cellSourceItem>();

		if (needClearIcon) {

			cellSourceItem clearItem = new cellSourceItem(354821, "clear.png");

			sItems.add(clearItem);
		}

		// Items follow the HashMap's key iteration order, which is unspecified, and their icons
		// are read from the current model's asset folder.
		for (Iterator<Integer> it = bodyList.keySet().iterator(); it.hasNext();) {
			Integer uId = it.next();

			cellSourceItem aItem = new cellSourceItem(uId, SyvinexData.sharedSyvinexData().getModelName() + "/"
					+ bodyList.get(uId).getItemIconName());
			sItems.add(aItem);

		}

		sourceItems_ = sItems;

	}
	
	public void setMainCateSourceItems(Integer mainCateId) {
		
		// -1 tells getView to skip lock and highlight handling.
		_currentCategoryID = -1;
		
		HashMap<Integer, DATALastsave> cateList = SyvinexData.sharedSyvinexData().getLastsaveMap();

		ArrayList<cellSourceItem> sItems = new ArrayList<cellSourceItem>();

		
		for (Iterator<Integer> it = cateList.keySet().iterator(); it.hasNext();) {
			Integer uId = it.next();
			
			if (uId!=50) {	//Remove skin here
			
				Integer cateTempId = cateList.get(uId).getCateParentId();
				// Categories under parent 4 are listed with main category 2.
				if (cateTempId==4) {
					cateTempId = 2;
				}
				if (mainCateId == cateTempId) {
					// Ids are negated so the activity's click handler treats these cells as
					// categories; the category name is used as the icon's asset path.
					cellSourceItem aItem = new cellSourceItem(-uId, cateList.get(uId).getCateName());
					sItems.add(aItem);
				}
			}
		}

		sourceItems_ = sItems;

	}


}
