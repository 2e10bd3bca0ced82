// Stand-in for the cocos2d-android engine, which no registry serves: the director keeps the GL
// view, its activity and the running scene, and renders nothing.
package org.cocos2d.nodes;

import android.app.Activity;
import android.view.Display;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGSize;

public class CCDirector {
	/** The GL the engine draws with; no call on it changes anything, so pixels read back are blank. */
	public static GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) {
					return null;
				}
			});

	private static final CCDirector sharedDirector_ = new CCDirector();
	private CCGLSurfaceView openGLView_;
	private CCScene runningScene_;
	private boolean isPaused_;

	public static CCDirector sharedDirector() {
		return sharedDirector_;
	}

	public void attachInView(CCGLSurfaceView view) {
		openGLView_ = view;
	}

	public CCGLSurfaceView getOpenGLView() {
		return openGLView_;
	}

	public Activity getActivity() {
		return (Activity) openGLView_.getContext();
	}

	public CGSize displaySize() {
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		return CGSize.make(display.getWidth(), display.getHeight());
	}

	public void setDeviceOrientation(int orientation) {
	}

	public void setDisplayFPS(boolean displayFPS) {
	}

	public void setAnimationInterval(double interval) {
	}

	public void runWithScene(CCScene scene) {
		// One scene runs at a time: the layers of the one before get no more touches.
		end();
		runningScene_ = scene;
		scene.onEnter();
	}

	public CCScene getRunningScene() {
		return runningScene_;
	}

	public void pause() {
		isPaused_ = true;
	}

	public void resume() {
		isPaused_ = false;
	}

	public boolean getIsPaused() {
		return isPaused_;
	}

	public void end() {
		runningScene_ = null;
		CCTouchDispatcher.sharedDispatcher().removeAllDelegates();
	}
}
