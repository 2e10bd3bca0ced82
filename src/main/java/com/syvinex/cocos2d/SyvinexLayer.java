/*
 * A cocos2d layer for a dress-up screen. It builds a background sprite, a model container holding
 * one sprite per part category, a sliding right-hand button panel, a sound and exit panel, a reset
 * button and a camera panel, then loads the model through the shared SyvinexData singleton.
 * Category and item choices arrive either as menu callbacks, which carry ids in node tags, or as
 * touches whose negative coordinates carry the ids. changeModelDress then swaps the part sprite's
 * image and records the chosen id in the lastsave map, which is keyed by the same category ids as
 * _modelPartsSprites. Screens outside cocos2d, such as the grid view, are driven by posting the
 * activity's runnables to its cwjHandler.
 */
package com.syvinex.cocos2d;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import com.syvinex.data.DATABody;
import com.syvinex.data.DATAInfo;
import com.syvinex.data.DATALastsave;
import com.syvinex.data.SyvinexData;
import com.syvinex.syvinex.Dressupcocos;
import com.sharkmobi.seasonfashion.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

/**
 * Suppresses the lint hint to replace the Integer-keyed HashMap of part sprites with a
 * SparseArray.
 */
@SuppressLint("UseSparseArrays")
public class SyvinexLayer extends CCLayer
{
	/**
	 * Its image is set from the model's default background in initModel, and changed later by
	 * changeModelDress and changeBgClick.
	 */
	private SyvinexSprite _bgSprite = null;
	/**
	 * Keyed by category id. After initModel, every category in the parts order has an entry; empty
	 * categories hold a null.png sprite, so lookups for those ids are not null.
	 */
	private HashMap<Integer, SyvinexSprite> _modelPartsSprites = null;
	/**
	 * Parent of all part sprites. Its content size comes from the model info, and its scale and
	 * position switch between the makeup and dress-up layouts.
	 */
	private SyvinexSprite _modelContainerSprite = null;
	/**
	 * Holds the main category menu, both back buttons and the show button. Show slides it right by
	 * its own width, and replay slides it back to _btnContainerPosition.
	 */
	private SyvinexSprite _btnContainerSprite = null;
	/**
	 * Starts at the button panel's position and is then shifted right by its width, so it sits off
	 * screen until show slides the button panel out.
	 */
	private SyvinexSprite _bgCameraBtnContainer = null;
	
	private CGSize _winSize = null;
	
	// items currently in use
	private CCMenu _mainCateMenu = null;
	/**
	 * Returns from a category's item grid to the main category menu. It shares its spot with
	 * _backBtn, and each sits in its own menu.
	 */
	private CCMenuItemSprite _backToMainCateBtn = null;
	/**
	 * Has a null.png image, is scaled like the button panel, and is hidden while the outfit is
	 * being shown.
	 */
	private CCMenuItemSprite _resetBtn = null;
	private CCMenuItemSprite _backBtn = null;
	/**
	 * _showBtn carries MN_SHOW_TAG_ID and _replayBtn carries MN_REPLAY_TAG_ID. Both call
	 * showAndReplay, which branches on the tag.
	 */
	private CCMenuItemSprite _showBtn = null;
	private CCMenuItemSprite _replayBtn = null;
	/**
	 * Shares its position with _replayBtn. In edit mode exit is visible; in show mode replay
	 * replaces it.
	 */
	private CCMenuItemSprite _exitSyvinexBtn = null;
	
	// sound buttons
	private CCMenuItemSprite _soundOnBtn = null;
	/**
	 * Sits at the same spot as _soundOnBtn; soundCtrl keeps exactly one of the two visible.
	 */
	private CCMenuItemSprite _soundOffBtn = null;
	
	
	/**
	 * The constructor sets _currentMainCateID to MN_CATEGORY_MAKEUP. _currentCateID stays -1 until
	 * a category is chosen, and changeModelDress uses it as the map key.
	 */
	private Integer _currentMainCateID = -1, _currentCateID = -1;
	/**
	 * The on-screen panel position saved by the constructor. Slide targets are computed from it,
	 * so repeated show or replay taps do not drift.
	 */
	private CGPoint _btnContainerPosition = null;
	
	// category ids and the lastsave id of an empty category
	private static final int CATEGORY_BACKGROUND_ID = 0;
	/**
	 * The first item of this category sets the skin-linked part in initModel and resetModelParts.
	 */
	private static final int CATEGORY_SKIN_ID = 50;
	/**
	 * Lastsave id for an empty category. When changeModelDress receives it, the part shows
	 * null.png instead of looking up an item.
	 */
	private static final int PM_INVALID_ID = 354821;
	
	public SyvinexLayer(String modelResName)
	{
		// Enables touches so this layer registers with the touch dispatcher and ccTouchesBegan
		// receives events.
		setIsTouchEnabled(true);
		
		_winSize = CCDirector.sharedDirector().displaySize();
		
		_bgSprite = SyvinexSprite.sprite("bgDefault.jpg");
		_bgSprite.setFillSize(_winSize);
		_bgSprite.setPosition(CGPoint.make(0, _winSize.height));

		_modelContainerSprite = SyvinexSprite.sprite("null.png");
		
		_modelPartsSprites = new HashMap<Integer, SyvinexSprite>();
		
		// configurating main btn container
		_btnContainerSprite = SyvinexSprite.sprite("container.png");
		_btnContainerSprite.setFitHeight(_winSize.height);
		// Sets x so that the width reported by getRealContentWidth ends exactly at the screen's
		// right edge.
		_btnContainerSprite.setPosition(_winSize.width - _btnContainerSprite.getRealContentWidth(), 
				_winSize.height);
		// Saved for showAndReplay, which slides the panel out from and back to this point.
		_btnContainerPosition = _btnContainerSprite.getPosition();
		
		CGSize containerSize = _btnContainerSprite.getContentSize();
		// Buttons sit in a column at 65% of the panel width. The menu is placed at the panel's
		// top, so an offset of -0.26h puts the skin button at 0.74h; the others follow at 0.60h,
		// 0.46h, 0.32h and 0.18h.
		float btnsXOrign = 0.65f*containerSize.width;
		
		// add buttons for {main category,back,show}
		CCMenuItemSprite skinBtn = SyvinexButton.getButtonItem("skinBtn.png", 
				CGPoint.make(btnsXOrign, -0.26f*containerSize.height), 
				this, "mainCateogryClick", MN_CATEGORY_SKIN);
		CCMenuItemSprite makeupBtn = SyvinexButton.getButtonItem("makeupBtn.png", 
				CGPoint.make(btnsXOrign, -0.40f*containerSize.height), 
				this, "mainCateogryClick", MN_CATEGORY_MAKEUP);
		CCMenuItemSprite syvinexBtn = SyvinexButton.getButtonItem("syvinexBtn.png", 
				CGPoint.make(btnsXOrign, -0.54f*containerSize.height), 
				this, "mainCateogryClick", MN_CATEGORY_DRESS);
		CCMenuItemSprite accessoryBtn = SyvinexButton.getButtonItem("accessoryBtn.png", 
				CGPoint.make(btnsXOrign, -0.68f*containerSize.height), 
				this, "mainCateogryClick", MN_CATEGORY_ACCESSORY);
		CCMenuItemSprite backgroundBtn = SyvinexButton.getButtonItem("bgBtn.png", 
				CGPoint.make(btnsXOrign, -0.82f*containerSize.height), 
				this, "mainCateogryClick", MN_CATEGORY_BACKGROUND);
		// Placing the menu at the container height makes every item's negative y count down from
		// the panel's top.
		_mainCateMenu = SyvinexButton.getButtonMenu(CGPoint.make(0, containerSize.height), 
				skinBtn,accessoryBtn,makeupBtn,syvinexBtn,backgroundBtn);
		_btnContainerSprite.addChild(_mainCateMenu);
		// Matches the makeup layout that initModel applies, so replay uses that layout until
		// another main category is picked.
		_currentMainCateID = MN_CATEGORY_MAKEUP;
		
		// Both back buttons start hidden. This one appears when the main menu is hidden, and
		// _backBtn appears once a category is selected.
		_backToMainCateBtn = SyvinexButton.getButtonItem("back.png", 
				CGPoint.make(containerSize.width-276, 0), 
				this, "backToMainCateClick");
		CCMenu backToMainCateBtnMenu = SyvinexButton.getButtonMenu(CGPoint.ccp(0, containerSize.height), _backToMainCateBtn);
		_btnContainerSprite.addChild(backToMainCateBtnMenu);
		_backToMainCateBtn.setVisible(false);
		
		_backBtn = SyvinexButton.getButtonItem("back.png", 
				CGPoint.make(containerSize.width-276, 0), 
				this, "backClick");
		CCMenu backBtnMenu = SyvinexButton.getButtonMenu(CGPoint.ccp(0, containerSize.height), _backBtn);
		_btnContainerSprite.addChild(backBtnMenu);
		_backBtn.setVisible(false);
		
		_showBtn = SyvinexButton.getButtonItem("ok.png", 
				CGPoint.make(0.35f*containerSize.width, -0.9f*containerSize.height), 
				this, "showAndReplay", MN_SHOW_TAG_ID);
		CCMenu showMenu = SyvinexButton.getButtonMenu(CGPoint.make(0, containerSize.height), _showBtn);
		showMenu.setVertexZ(-1);
		_btnContainerSprite.addChild(showMenu);
		
		// add sound,back container at the left top corner
		SyvinexSprite soundContainerSprite = SyvinexSprite.sprite("soundBtnContainer.png");
		// Puts the sound panel 0.171875 of the display width below the top; on a display 1280 wide
		// that is 220.
		soundContainerSprite.setPosition(CGPoint.ccp(0, _winSize.height - 0.171875f*_winSize.width));
		// Uses the button panel's scale so both panels display at the same size.
		soundContainerSprite.setScale(_btnContainerSprite.getScale());
		
		// add exit button
		CGPoint replayBtnPosition = CGPoint.ccp(0, 0);
		// Exit and replay share one point; only one of them is visible at a time.
		_exitSyvinexBtn = SyvinexButton.getButtonItem("backPlay.png", replayBtnPosition, 
				this, "exitSyvinexClick");
		
		// add replay button
		_replayBtn = SyvinexButton.getButtonItem("backPlay.png", replayBtnPosition, 
				this, "showAndReplay", MN_REPLAY_TAG_ID);
		_replayBtn.setVisible(false);
		
		// add sound on & off button
		CGPoint soundBtnPosition = CGPoint.ccp(0, -102);
		// Sits 102 below the exit/replay spot, inside a menu that is placed at y 200.
		_soundOnBtn = SyvinexButton.getButtonItem("soundon.png", soundBtnPosition, 
				this, "soundCtrl", MN_SOUND_ON);
		_soundOffBtn = SyvinexButton.getButtonItem("soundoff.png", soundBtnPosition, 
				this, "soundCtrl", MN_SOUND_OFF);
		// The sound-on button starts visible, matching the toggle that follows the effect preloads
		// below.
		_soundOffBtn.setVisible(false);
		
		// pack everything
		CCMenu soundBtnMenu = SyvinexButton.getButtonMenu(CGPoint.ccp(0, 200), _exitSyvinexBtn, _replayBtn, _soundOnBtn, _soundOffBtn);
		soundContainerSprite.addChild(soundBtnMenu);
		
		// add reset button
		_resetBtn = SyvinexButton.getButtonItem("null.png", 
				CGPoint.ccp(-100, -1000), 
				this, "resetClick");
		_resetBtn.setAnchorPoint(CGPoint.ccp(0, 0));
		_resetBtn.setScale(_btnContainerSprite.getScale());
		CCMenu resetMenu = SyvinexButton.getButtonMenu(CGPoint.make(0, 0), _resetBtn);
		
		// add camera button
		_bgCameraBtnContainer = SyvinexSprite.sprite("null.png", CGRect.make(_btnContainerSprite.getPosition(), _btnContainerSprite.getContentSize()));
		_bgCameraBtnContainer.setPosition(_btnContainerSprite.getPosition());
		_bgCameraBtnContainer.setFitHeight(_winSize.height);
		
		CCMenuItemSprite cameraBtn = SyvinexButton.getButtonItem("camera.png", 
				CGPoint.make(containerSize.width-109, -0.87f*containerSize.height), 
				this, "cameraClick");
		CCMenu bgCameraMenu = SyvinexButton.getButtonMenu(CGPoint.make(0, containerSize.height), cameraBtn);
		_bgCameraBtnContainer.addChild(bgCameraMenu);
		
		// Later children draw over earlier ones at equal z: background, model, camera panel,
		// button panel, sound panel, then the reset menu on top.
		addChild(_bgSprite);
		addChild(_modelContainerSprite);
		addChild(_bgCameraBtnContainer);
		addChild(_btnContainerSprite);
		addChild(soundContainerSprite);
		addChild(resetMenu);
		
		// Pushes the camera panel right by its width so it starts off screen.
		hideBgCameraContainer();
		
		// preload sound effects
		Context ctx = CCDirector.sharedDirector().getActivity();
		// Preloads every effect this layer plays later, so playSoundEffect can use them.
		SoundEngine.sharedEngine().preloadEffect(ctx, R.raw.game);
		SoundEngine.sharedEngine().preloadEffect(ctx, R.raw.btnclick);
		SoundEngine.sharedEngine().preloadEffect(ctx, R.raw.changeitem);
		SoundEngine.sharedEngine().preloadEffect(ctx, R.raw.takepic);
		// Toggled once at start-up. After this, each tap on either sound button toggles it again.
		SyvinexData.sharedSyvinexData().toggleBgMusic();
		
		// Runs last because it needs _bgSprite, _modelContainerSprite and _modelPartsSprites to
		// exist.
		initModel(modelResName);
	}
	
	/**
	 * Wraps a new layer for the given model in a new scene that the director can run.
	 */
	public static CCScene scene(String modelResName)
	{
	    CCScene scene = CCScene.node();
	    SyvinexLayer layer = new SyvinexLayer(modelResName);
	    scene.addChild(layer);
	    
	    return scene;
	}
	
	/**
	 * initialize syvinex program based on model given
	 * @param modelName - modelName
	 */
	public void initModel(String modelName)
	{
		// Loads the model data, sets the default background, lays out the model for makeup,
		// rebuilds all part sprites in parts order and records each starting choice in the
		// lastsave map.
		Activity app_ctx = CCDirector.sharedDirector().getActivity();
		// parse info & config files
		try
		{
			SyvinexData.sharedSyvinexData().init(app_ctx, modelName);
		}
		catch(IOException e)
		{
			// On an IOException only this log line is written, and the method carries on with
			// whatever SyvinexData holds.
			Log.e("gson","An error occured on parsing model " + modelName);
		}
		
		DATAInfo info = SyvinexData.sharedSyvinexData().getInfo();
		HashMap<Integer,DATALastsave> lastsaveMap = SyvinexData.sharedSyvinexData().getLastsaveMap();
		
		// set up the default background image & lastsave logs for bg
		_bgSprite.setImage(SyvinexData.sharedSyvinexData().getModelName() 
				+ "/"
				+ SyvinexData.sharedSyvinexData().getDefaultBackgroundImage().getItemName());
		// The background's lastsave starts as the default background item's id.
		lastsaveMap.get(CATEGORY_BACKGROUND_ID)
			.setLastSaveID(SyvinexData.sharedSyvinexData().getDefaultBackgroundImage().getItemId());
		
		// Must be set before setModelMakeupDisplay, because the scale getters divide the window
		// height by this content height.
		_modelContainerSprite.setContentSize(info.getWidth(), info.getHeight());
		_modelContainerSprite.setPosition(CGPoint.zero());
		
		// reposition the model
		
		setModelMakeupDisplay();
		
		/********** Display initial model, and set lastsave ************/
		// remove all existing model parts
		Iterator<Integer> modelPartsIterator = _modelPartsSprites.keySet().iterator();
		// Removing through the iterator avoids a ConcurrentModificationException while clearing
		// the map. Each sprite is also detached from the container.
		while(modelPartsIterator.hasNext())
		{
			Integer cateID = modelPartsIterator.next();
			_modelPartsSprites.get(cateID).removeFromParentAndCleanup(true);
			modelPartsIterator.remove();
		}
		
		List<Integer> modelPartsOrder = SyvinexData.sharedSyvinexData().getPartsOrder();

		// Parts are added in this order, so categories later in the list draw over earlier ones.
		for(Integer cateID : modelPartsOrder)
		{
			System.out.println("init cateID: " + cateID);
			DATALastsave lastsaveItem = lastsaveMap.get(cateID);
			Integer mainCateID = lastsaveItem.getCateParentId();
			
			// parent categories 1 and 5 start with their first item shown
			if(mainCateID.intValue() == MN_CATEGORY_MAKEUP || mainCateID.intValue() == 5)
			{
				DATABody bodyItem = SyvinexData.sharedSyvinexData().get1stImageItemFromCategory(cateID);
				
				// The y origin is flipped against the container height. With a height of 800 and
				// an item y origin of 100, the part is placed at y 700.
				SyvinexSprite modelPart = new SyvinexSprite(SyvinexData.sharedSyvinexData().getModelName() + "/" + bodyItem.getItemName());
				{// reposition the model
					/* 	
					 * 	cocos2d uses opengl's coordinates which is different from android coordinates 
					 * 	one in y axis
					 * 
					 */
					modelPart.setPosition(CGPoint.make(bodyItem.getXOrign(), 
							_modelContainerSprite.getContentSize().height - bodyItem.getYOrign()));
				}
				
				_modelPartsSprites.put(cateID, modelPart);
				lastsaveMap.get(cateID).setLastSaveID(bodyItem.getItemId());
			}
			else
			{// add an invisible sprite to indicate an empty category
				// The category still gets a sprite, so later lookups by its id find something to
				// set an image on.
				SyvinexSprite modelPart = SyvinexSprite.sprite("null.png");				
				_modelPartsSprites.put(cateID, modelPart);
				lastsaveMap.get(cateID)
					.setLastSaveID(PM_INVALID_ID);
			}
			
			// add the bodypart to the model parts container sprite
			_modelContainerSprite.addChild(_modelPartsSprites.get(cateID));
		}
		// check if there is skinlinked sprite
		if(info.getSkinLinkedID() != -1)
		{
			// The linked id is the first skin item's id minus the offset. For example, item 5010
			// with an offset of 10 gives 5000.
			Integer currentSkinLinkedID = SyvinexData.sharedSyvinexData()
					.get1stImageItemFromCategory(CATEGORY_SKIN_ID).getItemId() - info.getSkinLinkedOffset();
			// The linked category must be in the parts order, or this lookup finds no sprite.
			SyvinexSprite newSprite = _modelPartsSprites.get(info.getSkinLinkedID());
			setImageForSprite(currentSkinLinkedID, newSprite);
			lastsaveMap.get(info.getSkinLinkedID())
				.setLastSaveID(currentSkinLinkedID);
		}
	}
	
	/**
	 * Relative move. Calls must alternate with showBgCameraContainer, or the panel drifts by a
	 * whole width each time.
	 */
	private void hideBgCameraContainer()
	{
		_bgCameraBtnContainer.setPosition(CGPoint.ccpAdd(_bgCameraBtnContainer.getPosition(),
				CGPoint.ccp(_bgCameraBtnContainer.getRealContentWidth(), 0)));
	}
	
	/**
	 * Undoes one hideBgCameraContainer by moving the panel left by its width.
	 */
	private void showBgCameraContainer()
	{
		_bgCameraBtnContainer.setPosition(CGPoint.ccpSub(_bgCameraBtnContainer.getPosition(), 
				CGPoint.ccp(_bgCameraBtnContainer.getRealContentWidth(), 0)));
	}
	
	public void exitSyvinexClick(Object sender)
	{
		// Posts the activity's exitApp runnable to its cwjHandler instead of running it here.
		Dressupcocos app_ctx = (Dressupcocos)CCDirector.sharedDirector().getActivity();
		app_ctx.cwjHandler.post(app_ctx.exitApp);
	}
	
	private static final int MN_SHOW_TAG_ID = 1;
	private static final int MN_REPLAY_TAG_ID = -1;
	/**
	 * The show branch slides the panel out, moves the model to the centre and swaps the buttons.
	 * The replay branch reverses all of this. Any other tag does nothing.
	 */
	public void showAndReplay(Object sender)
	{
		Dressupcocos app_ctx = (Dressupcocos)CCDirector.sharedDirector().getActivity();
		int tag = ((CCNode)sender).getTag();
		
		CCFiniteTimeAction containerAction, modelAction;
		if(tag == MN_SHOW_TAG_ID)
		{
			app_ctx.cwjHandler.post(app_ctx.hideGridView);
			// move the button container out
			containerAction = CCMoveTo.action(0.2f, 
					CGPoint.ccpAdd(_btnContainerPosition, 
							CGPoint.ccp(_btnContainerSprite.getRealContentWidth(), 0)));
			_btnContainerSprite.runAction(containerAction);
			
			setModelSyvinexDisplay();
			// setModelSyvinexDisplay first jumps to the dress-up scale and position, and then only
			// x is animated to the centre. With a width of 1280 and a real model width of 600, x
			// becomes 340.
			modelAction = CCMoveTo.action(0.2f, CGPoint.ccp((_winSize.width - _modelContainerSprite.getRealContentWidth())/2.0f, getModelSyvinexPos().y));
			_modelContainerSprite.runAction(modelAction);
			
			_showBtn.setVisible(false);
			_replayBtn.setVisible(true);
			_resetBtn.setVisible(false);
			_exitSyvinexBtn.setVisible(false);
			
			// Unlike the button panel, the camera panel jumps into place without animation.
			showBgCameraContainer();
		}
		else if(tag == MN_REPLAY_TAG_ID)
		{
			// move the button container back in
			containerAction = CCMoveTo.action(0.2f, _btnContainerPosition);
			_btnContainerSprite.runAction(containerAction);

			if(_currentMainCateID.intValue() == MN_CATEGORY_MAKEUP)
			{
				// Makeup needs its own scale restored. Other main categories keep the dress-up
				// scale already set by show.
				_modelContainerSprite.setScale(getModelMakeupScale());
				modelAction = CCMoveTo.action(0.2f, getModelMakeupPos());
			}
			else
			{
				modelAction = CCMoveTo.action(0.2f, getModelSyvinexPos());
			}
			
			_modelContainerSprite.runAction(CCSequence.actions(modelAction));
			
			_mainCateMenu.setVisible(true);
			
			_backBtn.setVisible(false);
			_backToMainCateBtn.setVisible(false);
			_showBtn.setVisible(true);
			_replayBtn.setVisible(false);
			_resetBtn.setVisible(true);
			_exitSyvinexBtn.setVisible(true);
			
			hideBgCameraContainer();
		}
		
	}
	
	/**
	 * Posts showGridView to the activity's handler.
	 */
	public void showScrollview()
	{
		Dressupcocos app_ctx = (Dressupcocos)CCDirector.sharedDirector().getActivity();
		app_ctx.cwjHandler.post(app_ctx.showGridView);
	}
	
	/**
	 * set model position and display scaling under dress-up mode
	 */
	private void setModelSyvinexDisplay()
	{
		// Scale is set before position, because getModelSyvinexPos reads the scaled real width.
		_modelContainerSprite.setScale(getModelSyvinexScale());
		_modelContainerSprite.setPosition(getModelSyvinexPos());
	}
	
	private float getModelSyvinexScale()
	{
		// Example: window height 720, syvinex scale 0.9, content height 800 gives scale 0.81.
		return _winSize.getHeight()*SyvinexData.sharedSyvinexData().getInfo().getSyvinexScale()
				/_modelContainerSprite.getContentSize().height;
	}
	
	private CGPoint getModelSyvinexPos()
	{
		// x = -(real width × x ratio) and y = window height × y ratio; a real width of 600 with a
		// ratio of 0.1 gives x -60.
		return CGPoint.make(-_modelContainerSprite.getRealContentWidth()*SyvinexData.sharedSyvinexData().getInfo().getSyvinexXRatio(),
				_winSize.height*SyvinexData.sharedSyvinexData().getInfo().getSyvinexYRatio());
	}
	
	private void setModelMakeupDisplay()
	{
		_modelContainerSprite.setScale(getModelMakeupScale());
		_modelContainerSprite.setPosition(getModelMakeupPos());
	}
	
	/**
	 * Same formula as getModelSyvinexScale, using the makeup scale from the model info.
	 */
	private float getModelMakeupScale()
	{
		return _winSize.getHeight()*SyvinexData.sharedSyvinexData().getInfo().getMakeupScale()
				/_modelContainerSprite.getContentSize().height;
	}
	
	private CGPoint getModelMakeupPos()
	{
		// Same formula as getModelSyvinexPos, using the makeup ratios.
		return CGPoint.make(-_modelContainerSprite.getRealContentWidth()*SyvinexData.sharedSyvinexData().getInfo().getMakeupXRatio(),
				_winSize.height*SyvinexData.sharedSyvinexData().getInfo().getMakeupYRatio());
	}
	
	/**
	 * Tags of the main category buttons
	 */
	private static final int MN_CATEGORY_ACCESSORY = 2;
	/**
	 * MN_CATEGORY_BACKGROUND equals CATEGORY_BACKGROUND_ID. MN_CATEGORY_MAKEUP is also compared
	 * against lastsave parent ids in initModel and resetModelParts.
	 */
	private static final int MN_CATEGORY_BACKGROUND = 0;
	private static final int MN_CATEGORY_MAKEUP = 1;
	private static final int MN_CATEGORY_DRESS = 3;
	private static final int MN_CATEGORY_SKIN = -1;
	
	public void backToMainCateClick(Object sender)
	{
		showMainCategoryMenu();
	}
	
	/**
	 * Shows the main category menu, hides its back button and asks the activity to hide the grid
	 * view. hideMainCategoryMenu does the reverse.
	 */
	public void showMainCategoryMenu()
	{
		_mainCateMenu.setVisible(true);
		_backToMainCateBtn.setVisible(false);
		
		Dressupcocos app_ctx = (Dressupcocos)CCDirector.sharedDirector().getActivity();
		app_ctx.cwjHandler.post(app_ctx.hideGridView);
	}
	
	public void hideMainCategoryMenu()
	{
		_mainCateMenu.setVisible(false);
		_backToMainCateBtn.setVisible(true);
		
		Dressupcocos app_ctx = (Dressupcocos)CCDirector.sharedDirector().getActivity();
		app_ctx.cwjHandler.post(app_ctx.showGridView);
	}
	
	/**
	 * Re-posts the current main category's runnable, which also hides _backBtn again.
	 */
	public void backClick(Object sender)
	{
		showMainCategory(_currentMainCateID);
	}
	
	public void mainCateogryClick(Object sender)
	{
		CCNode node = (CCNode)sender;
		int mainCateID = node.getTag();
		
		hideMainCategoryMenu();
		
		showMainCategory(mainCateID);
		
		// Background and skin picks play no click sound here.
		if(mainCateID != MN_CATEGORY_BACKGROUND && mainCateID != MN_CATEGORY_SKIN)
			SyvinexData.sharedSyvinexData().playSoundEffect(R.raw.btnclick);
	}
	
	private void showMainCategory(Integer mainCateID)
	{
		Dressupcocos app_ctx = (Dressupcocos)CCDirector.sharedDirector().getActivity();
		// Accessory and dress switch the model to the dress-up layout, and makeup to the makeup
		// layout. Background and skin leave the model as it is. An unknown id matches no case but
		// is still stored below.
		switch(mainCateID)
		{
			case MN_CATEGORY_BACKGROUND:
				app_ctx.cwjHandler.post(app_ctx.showMainCateBackground);
				break;
			case MN_CATEGORY_ACCESSORY:
				// set the relative positions of model in different caterogies
				setModelSyvinexDisplay();
				app_ctx.cwjHandler.post(app_ctx.showMainCateAccessory);
				break;
			case MN_CATEGORY_MAKEUP:
				// set the relative positions of model in different caterogies
				setModelMakeupDisplay();
				app_ctx.cwjHandler.post(app_ctx.showMainCateMakeup);
				break;
			case MN_CATEGORY_DRESS:
				// set the relative positions of model in different caterogies
				setModelSyvinexDisplay();
				app_ctx.cwjHandler.post(app_ctx.showMainCateSyvinex);
				break;
			case MN_CATEGORY_SKIN:
				app_ctx.cwjHandler.post(app_ctx.showMainCateSkin);
				break;
		}
		
		_currentMainCateID = mainCateID;
		_backBtn.setVisible(false);
	}
	
    @Override
    protected void registerWithTouchDispatcher()
    {
    	// Registers at priority 0 without swallowing touches, so other handlers still receive each
    	// touch.
    	CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, false);
    }
    
    // negative touch coordinates carry a category id (x) or an item id (y)
    @Override
    public boolean ccTouchesBegan(MotionEvent event)
    {
    	// A negative x carries a category id and a negative y an item id; x = -12 selects category
    	// 12. The int cast truncates, so -12.7 also gives 12, and 0 selects id 0.
    	float xPos = event.getX(), yPos = event.getY();
    	if(xPos <= 0)
    	{// a category is selected
    		SyvinexData.sharedSyvinexData().playSoundEffect(R.raw.btnclick);
    		Integer cateID = -(int)xPos;
    		_currentCateID = cateID;
    		// Skin and background categories do not show the back button.
    		if(cateID != CATEGORY_SKIN_ID && cateID != CATEGORY_BACKGROUND_ID)
    			_backBtn.setVisible(true);
    	}
    	
    	// Checked after x, so an event carrying both ids sets the category before the item is
    	// applied.
    	if(yPos <= 0)
    	{
    		SyvinexData.sharedSyvinexData().playSoundEffect(R.raw.changeitem);
    		// item in scrollview is clicked on
    		Integer itemID = -(int)yPos;
    		changeModelDress(itemID);
    	}
    	
    	return super.ccTouchesBegan(event);
    }
    
    public void scrollItemClick(Object sender)
    {
    	// refresh the model
    	CCNode node = (CCNode)sender;
		
		Integer nodeTAG = node.getTag();
				
    	// A negative tag is a category id (-7 shows category 7). Zero or a positive tag is an item
    	// id.
    	if(nodeTAG < 0)
    	{// nodeTAG points to the cateID
    		showCategoryItems(-nodeTAG);
    	}
    	else
    	{// nodeTAG points to the ItemID
    		changeModelDress(nodeTAG);
    	}
    }
    
    private void showCategoryItems(Integer cateID)
    {
		// Changes only the current category id and shows the back button.
		_currentCateID = cateID;
		Integer mainCateID = SyvinexData.sharedSyvinexData().getLastsaveMap()
				.get(cateID)
				.getCateParentId();
		if(mainCateID.intValue()==MN_CATEGORY_MAKEUP)
		{
		}
		_backBtn.setVisible(true);
    }
    
    /**
     * change the dress of the model
     * @param itemID - itemID given
     */
    public void changeModelDress(Integer itemID)
    {	
    	// The background is handled apart from the parts: the item is looked up in the background
    	// category and the background sprite is changed.
    	if(_currentCateID.intValue() == CATEGORY_BACKGROUND_ID)
		{// sprite_bg is clicked on, set background
    		DATABody bgItem = SyvinexData.sharedSyvinexData().getImageFromCategory(CATEGORY_BACKGROUND_ID).get(itemID);
			_bgSprite.setImage(SyvinexData.sharedSyvinexData().getModelName() 
					+ "/"
					+ bgItem.getItemName());
			SyvinexData.sharedSyvinexData().getLastsaveMap()
				.get(CATEGORY_BACKGROUND_ID)
				.setLastSaveID(bgItem.getItemId());
		}
    	else
    	{
    		// change lastsave to the input
    		SyvinexData.sharedSyvinexData().getLastsaveMap().get(_currentCateID)
    		.setLastSaveID(itemID);
    		// The lastsave id was already updated above, even when this category has no sprite.
    		SyvinexSprite sprite = _modelPartsSprites.get(_currentCateID);
    		DATAInfo info = SyvinexData.sharedSyvinexData().getInfo();
			// the category may have no sprite
			if(sprite != null)
			{
				// reset image for modelPart of given cate id
				if(itemID.intValue() == PM_INVALID_ID)
				{// display an empty sprite
					// Only the image is replaced; the sprite's position stays as it was.
					sprite.setImage("null.png");
				}
				else
				{
					setImageForSprite(itemID, sprite);
				}
			}
    		
    		// a workaround to handle multiItems situation
    		if(_currentCateID.intValue() == info.getDressID())
			{
				// if it's dress
				if(info.getBottomID() != -1 && info.getTopID() != -1)
				{
					// Picking the dress category, even with PM_INVALID_ID, blanks both top and
					// bottom when both are defined, and records them as empty.
					_modelPartsSprites.get(info.getTopID())
						.setImage("null.png");
					SyvinexData.sharedSyvinexData().getLastsaveMap()
						.get(info.getTopID())
						.setLastSaveID(PM_INVALID_ID);
					_modelPartsSprites.get(info.getBottomID())
						.setImage("null.png");
					SyvinexData.sharedSyvinexData().getLastsaveMap()
						.get(info.getBottomID())
						.setLastSaveID(PM_INVALID_ID);
				}
			}
			else if(_currentCateID.intValue() == info.getBottomID() || _currentCateID.intValue() == info.getTopID())
			{
				// if top || bottom is clicked on
				if(info.getDressID() != -1)
				{
					// Picking a top or bottom blanks the dress and records it as empty. A dress id
					// of -1 means the model has none.
					_modelPartsSprites.get(info.getDressID())
						.setImage("null.png");
					SyvinexData.sharedSyvinexData().getLastsaveMap()
						.get(info.getDressID())
						.setLastSaveID(PM_INVALID_ID);
				}
			}
			
			if(_currentCateID.intValue() == info.getSkinID() && info.getSkinLinkedID() != -1)
			{
				// a workaround for cloning skin tone to some other body parts
				Integer currentSkinLinkedID = itemID-info.getSkinLinkedOffset();
				SyvinexSprite newSprite = _modelPartsSprites.get(info.getSkinLinkedID());
				setImageForSprite(currentSkinLinkedID, newSprite);
				SyvinexData.sharedSyvinexData().getLastsaveMap()
					.get(info.getSkinLinkedID())
					.setLastSaveID(currentSkinLinkedID);
			}
    	}
    }
    
    /**
     * Looks the item up by id, sets the image at modelName/itemName, then places it with its y
     * origin flipped against the container height.
     */
    private void setImageForSprite(Integer itemID, SyvinexSprite sprite)
    {
		// display image first
		DATABody itemBody = SyvinexData.sharedSyvinexData().getImageInfoByID(itemID);
		String itemPath = SyvinexData.sharedSyvinexData().getModelName()
				+ "/"
				+ itemBody.getItemName();
		
		sprite.setImage(itemPath);
		// then reset its origin position
		sprite.setPosition(CGPoint.ccp(itemBody.getXOrign(),
				_modelContainerSprite.getContentSize().getHeight()-itemBody.getYOrign()));
    }
    
    private static final int MN_SOUND_ON = 1;
    private static final int MN_SOUND_OFF = -1;
    /**
     * The tag is that of the button shown before the tap. Either branch swaps visibility and
     * toggles the music once.
     */
    public void soundCtrl(Object sender)
    {
    	CCNode clickBtn = (CCNode) sender;
    	if(clickBtn.getTag() == MN_SOUND_ON)
    	{// back ground music is currently playing
    		_soundOnBtn.setVisible(false);
    		_soundOffBtn.setVisible(true);
    		SyvinexData.sharedSyvinexData().toggleBgMusic();
    	}
    	else if(clickBtn.getTag() == MN_SOUND_OFF)
    	{// background music is currently mute
    		_soundOffBtn.setVisible(false);
    		_soundOnBtn.setVisible(true);
    		SyvinexData.sharedSyvinexData().toggleBgMusic();
    	}
    }
    
    
    /**
     * Restores the starting outfit, then plays the click sound.
     */
    public void resetClick(Object sender)
    {
    	resetModelParts();
    	SyvinexData.sharedSyvinexData().playSoundEffect(R.raw.btnclick);
    }
    
    private void resetModelParts()
    {
    	// Only categories that have a part sprite are reset; the background sprite and its
    	// lastsave are left unchanged.
    	for(Integer cateID : _modelPartsSprites.keySet())
		{
    		Integer mainCateID = SyvinexData.sharedSyvinexData().getLastsaveMap()
    				.get(cateID)
    				.getCateParentId();
    		// Uses the same rule as initModel: parents 1 and 5 go back to their first item, and
    		// all others are emptied.
    		if(mainCateID.intValue() == MN_CATEGORY_MAKEUP || mainCateID.intValue() == 5)
    		{
    			// reset to initial value
				DATABody bodyItem = SyvinexData.sharedSyvinexData()
						.get1stImageItemFromCategory(cateID);
				
				_modelPartsSprites.get(cateID)
					.setImage(SyvinexData.sharedSyvinexData().getModelName() 
							+ "/"
							+ bodyItem.getItemName());
				_modelPartsSprites.get(cateID)
					.setPosition(CGPoint.make(bodyItem.getXOrign(), 
							_modelContainerSprite.getContentSize().height - bodyItem.getYOrign()));
				
				SyvinexData.sharedSyvinexData().getLastsaveMap()
					.get(cateID)
					.setLastSaveID(bodyItem.getItemId());
    		}
    		else
    		{
    			_modelPartsSprites.get(cateID)
    				.setImage("null.png");
    			
    			SyvinexData.sharedSyvinexData().getLastsaveMap()
					.get(cateID)
					.setLastSaveID(PM_INVALID_ID);
		
    		}
		}
    	
    	// Repeats the skin-linked step from initModel, because the loop above may have changed the
    	// linked part.
    	DATAInfo info = SyvinexData.sharedSyvinexData().getInfo();
    	// check if there is skinlinked sprite
		if(info.getSkinLinkedID() != -1)
		{
			Integer currentSkinLinkedID = SyvinexData.sharedSyvinexData()
					.get1stImageItemFromCategory(CATEGORY_SKIN_ID).getItemId() - info.getSkinLinkedOffset();
			SyvinexSprite newSprite = _modelPartsSprites.get(info.getSkinLinkedID());
			setImageForSprite(currentSkinLinkedID, newSprite);
			SyvinexData.sharedSyvinexData().getLastsaveMap()
				.get(info.getSkinLinkedID())
				.setLastSaveID(currentSkinLinkedID);
		}
		
		Dressupcocos app_ctx = (Dressupcocos)CCDirector.sharedDirector().getActivity();
		// Posted after all lastsave ids are reset, so the grid view can redraw from the reset
		// choices.
		app_ctx.cwjHandler.post(app_ctx.refreshGridView);
    }

    public void changeBgClick(Object sender)
    {
    	SyvinexData.sharedSyvinexData().playSoundEffect(R.raw.btnclick);
    	// Takes the next background from SyvinexData's circular sequence and records its id as the
    	// background's lastsave.
    	DATABody bgItem = SyvinexData.sharedSyvinexData().getBgItemCircularly();
		_bgSprite.setImage(SyvinexData.sharedSyvinexData().getModelName() 
				+ "/"
				+ bgItem.getItemName());
		SyvinexData.sharedSyvinexData().getLastsaveMap()
			.get(CATEGORY_BACKGROUND_ID)
			.setLastSaveID(bgItem.getItemId());
    }
    
    public void cameraClick(Object sender)
    {
    	SyvinexData.sharedSyvinexData().playSoundEffect(R.raw.takepic);
    	// The share layer's height is the window height minus 0.15625 of the width; 1280×720 gives
    	// 520. It is added as the topmost child.
    	ShareLayer layer = ShareLayer.layer(CGSize.make(_winSize.width, _winSize.height - 0.15625f*_winSize.width));
    	addChild(layer);
    }
    
    @Override
    public void onEnter()
    {
    	System.out.println("layer enters");
    	
    	// super.onEnter must still run; for a touch-enabled cocos2d layer it triggers
    	// registerWithTouchDispatcher.
    	super.onEnter();
    }

}
