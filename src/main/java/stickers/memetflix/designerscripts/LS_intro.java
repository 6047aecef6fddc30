/*
 * Centres the view named "logo" within width and height after scaling all views at rate 0.3, then
 * sets its left edge to the mirror of that position.
 */
package stickers.memetflix.designerscripts;

import java.util.Map;

public class LS_intro  {

	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View v, anywheresoftware.b4a.keywords.LayoutValues LV, Map parsedValues, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> vaa,int width,int height,float scale) throws Exception{
			anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(vaa);

		// The last setLeft mirrors the left edge against the right side: with width 1000 and a
		// 200-pixel logo, centring gives left 400, and 1000 - 400 - 200 keeps it at 400.
		vaa.get("logo").vw.setTop((int)((height*1d/2d)-(vaa.get("logo").vw.getHeight()/2)));		vaa.get("logo").vw.setLeft((int)((width*0.5d)-(vaa.get("logo").vw.getWidth()/2d)));		vaa.get("logo").vw.setLeft((int)((width*1d)-(vaa.get("logo").vw.getLeft())-(vaa.get("logo").vw.getWidth())));
}
}
