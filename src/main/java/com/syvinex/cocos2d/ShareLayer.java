package com.syvinex.cocos2d;

import android.graphics.Bitmap;
import android.os.Environment;

import com.syvinex.syvinex.Dressupcocos;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGSize;

/**
 * Takes a picture of the bottom-left area of the screen of the given size, saves it as a PNG in
 * the Pictures folder and tells the player.
 */
public class ShareLayer extends CCLayer {
	public static ShareLayer layer(CGSize size) {
		ShareLayer layer = new ShareLayer();
		layer.savePicture((int) size.width, (int) size.height);
		return layer;
	}

	private void savePicture(int width, int height) {
		IntBuffer buffer = IntBuffer.allocate(width * height);
		CCDirector.gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
		int[] glPixels = buffer.array();
		int[] pixels = new int[width * height];
		// GL rows run bottom-up in RGBA byte order; the bitmap's run top-down as ARGB.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int pixel = glPixels[y * width + x];
				pixels[(height - 1 - y) * width + x] = (pixel & 0xff00ff00) | ((pixel << 16) & 0xff0000)
						| ((pixel >> 16) & 0xff);
			}
		}
		Bitmap picture = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);

		Dressupcocos app_ctx = (Dressupcocos) CCDirector.sharedDirector().getActivity();
		File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		folder.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(folder, "syvinex" + System.currentTimeMillis() + ".png"));
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			app_ctx.cwjHandler.post(app_ctx.popupSavedToast);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
