/*
 * Applies a scale rate of 0.3 and scales all views held in vaa. Nothing else is positioned or
 * sized by name in this layout.
 */
package stickers.memetflix.designerscripts;

import java.util.Map;

public class LS_navi  {

	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View v, anywheresoftware.b4a.keywords.LayoutValues LV, Map parsedValues, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> vaa,int width,int height,float scale) throws Exception{

		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(vaa);

		
}
}
