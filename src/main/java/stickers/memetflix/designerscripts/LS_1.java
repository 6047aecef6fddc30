/*
 * Centres the view named "b4xloadingindicator1" inside the given width and height, after setting
 * the scale rate to 0.3 and scaling every view in vaa.
 */
package stickers.memetflix.designerscripts;

import java.util.Map;

public class LS_1  {

	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View v, anywheresoftware.b4a.keywords.LayoutValues LV, Map parsedValues, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> vaa,int width,int height,float scale) throws Exception{
			anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(vaa);

		// Top is half the height minus half the view's height, and getHeight()/2 is integer
		// division, so with height 800 and a 101-pixel view the top becomes 400 - 50 = 350.
		vaa.get("b4xloadingindicator1").vw.setTop((int)((height*0.5d)-(vaa.get("b4xloadingindicator1").vw.getHeight()/2)));		vaa.get("b4xloadingindicator1").vw.setLeft((int)((width*0.5d)-(vaa.get("b4xloadingindicator1").vw.getWidth()/2)));
}
}
