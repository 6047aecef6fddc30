/*
 * Splits the full width into four equal columns for panel1 to panel4 and makes each image view 10
 * pixels narrower than its panel, without calling scaleAll.
 */
package stickers.memetflix.designerscripts;

import java.util.Map;

public class LS_item  {

	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View v, anywheresoftware.b4a.keywords.LayoutValues LV, Map parsedValues, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> vaa,int width,int height,float scale) throws Exception{
			anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);

		// Lefts and widths come from quarter boundaries, so with width 1001 the lefts are 0, 250,
		// 500 and 750 and every width truncates to 250. Image widths read the panel widths already
		// set, so the panels must be sized first.
		vaa.get("panel1").vw.setLeft((int)(0));		vaa.get("panel1").vw.setWidth((int)((width*0.25d)-(0)));		vaa.get("panel2").vw.setLeft((int)(width*0.25d));		vaa.get("panel2").vw.setWidth((int)((width*0.5d)-(width*0.25d)));		vaa.get("panel3").vw.setLeft((int)(width*0.5d));		vaa.get("panel3").vw.setWidth((int)((width*0.75d)-(width*0.5d)));		vaa.get("panel4").vw.setLeft((int)(width*0.75d));		vaa.get("panel4").vw.setWidth((int)((width*1d)-(width*0.75d)));		vaa.get("imageview1").vw.setWidth((int)((vaa.get("panel1").vw.getWidth()-10.0d)));		vaa.get("imageview2").vw.setWidth((int)((vaa.get("panel2").vw.getWidth()-10.0d)));		vaa.get("imageview3").vw.setWidth((int)((vaa.get("panel3").vw.getWidth()-10.0d)));		vaa.get("imageview4").vw.setWidth((int)((vaa.get("panel4").vw.getWidth()-10.0d)));
}
}
