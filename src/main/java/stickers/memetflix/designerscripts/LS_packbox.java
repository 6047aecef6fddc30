/*
 * Sets the scale rate to 0.3 and calls getScreenSize, ignoring its result. No view in vaa is
 * scaled, moved or resized here.
 */
package stickers.memetflix.designerscripts;

import java.util.Map;

public class LS_packbox  {

	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View v, anywheresoftware.b4a.keywords.LayoutValues LV, Map parsedValues, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> vaa,int width,int height,float scale) throws Exception{

		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.getScreenSize();

		
}
}
