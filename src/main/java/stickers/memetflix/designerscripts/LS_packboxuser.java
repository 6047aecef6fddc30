/*
 * Lays out five sticker views, s1 to s5, side by side inside stickercon. Each starts one step
 * further right, and each is as wide as stickercon minus four steps.
 */
package stickers.memetflix.designerscripts;

import anywheresoftware.b4a.BA;

import java.util.Map;

public class LS_packboxuser  {

	public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View v, anywheresoftware.b4a.keywords.LayoutValues LV, Map parsedValues, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> vaa,int width,int height,float scale) throws Exception{

		anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);

		// The step is a fifth of stickercon's width plus one, kept as a string and parsed back
		// with Double.parseDouble at each use.
		String step = BA.NumberToString((vaa.get("stickercon").vw.getWidth()/5d)+1.0d);
		// With stickercon 500 wide the step is 101, so the lefts are 0, 101, 202, 303 and 404 and
		// every width is 500 - 404 = 96. That leaves a 5-pixel gap between neighbours, and s5 ends
		// at 500.
		vaa.get("s1").vw.setLeft((int)(0));		vaa.get("s1").vw.setWidth((int)((vaa.get("stickercon").vw.getWidth()-(Double.parseDouble(step)*4.0d))-(0)));		vaa.get("s2").vw.setLeft((int)(Double.parseDouble(step)));		vaa.get("s2").vw.setWidth((int)((vaa.get("stickercon").vw.getWidth()-(Double.parseDouble(step)*3.0d))-(Double.parseDouble(step))));		vaa.get("s3").vw.setLeft((int)(Double.parseDouble(step)*2.0d));		vaa.get("s3").vw.setWidth((int)((vaa.get("stickercon").vw.getWidth()-(Double.parseDouble(step)*2.0d))-(Double.parseDouble(step)*2.0d)));		vaa.get("s4").vw.setLeft((int)(Double.parseDouble(step)*3.0d));		vaa.get("s4").vw.setWidth((int)((vaa.get("stickercon").vw.getWidth()-(Double.parseDouble(step)*1.0d))-(Double.parseDouble(step)*3.0d)));		vaa.get("s5").vw.setLeft((int)(Double.parseDouble(step)*4.0d));		vaa.get("s5").vw.setWidth((int)((vaa.get("stickercon").vw.getWidth()-(Double.parseDouble(step)*4.0d))));
}
}
