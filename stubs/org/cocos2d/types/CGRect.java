// Stand-in for the cocos2d-android engine, which no registry serves: only what this project calls.
package org.cocos2d.types;

public class CGRect {
	public CGPoint origin;
	public CGSize size;

	public static CGRect make(CGPoint origin, CGSize size) {
		CGRect rect = new CGRect();
		rect.origin = origin;
		rect.size = size;
		return rect;
	}
}
