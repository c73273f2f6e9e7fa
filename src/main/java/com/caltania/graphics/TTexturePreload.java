/*
 * Calls the preloadTextures hook of CtrlMainMenuBtn, DTScene and UIBase, in that order.
 */
package com.caltania.graphics;

import com.caltania.windows.DTScene;
import com.caltania.windows.UIBase;
import com.caltania.windows.controls.CtrlMainMenuBtn;

public class TTexturePreload {
	public static void preload() {
		CtrlMainMenuBtn.preloadTextures();
		DTScene.preloadTextures();
		UIBase.preloadTextures();
	}
}
