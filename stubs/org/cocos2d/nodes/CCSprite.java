// Stand-in for the cocos2d-android engine, which no registry serves: a sprite keeps the asset path
// of its image and that image's size, and draws nothing.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCSprite extends CCNode {
	private String image_;

	public CCSprite(String path) {
		setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		setImage(path);
	}

	public CCSprite(String path, CGRect rect) {
		this(path);
		setContentSize(rect.size.width, rect.size.height);
	}

	/** Replaces the image; the content size becomes the new image's size. */
	public void setImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(path);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (IOException e) {
			throw new IllegalArgumentException("no image " + path, e);
		}
		image_ = path;
		setContentSize(options.outWidth, options.outHeight);
	}

	public String getImage() {
		return image_;
	}
}
