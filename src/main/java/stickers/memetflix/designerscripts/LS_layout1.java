/*
 * Scales the views in the given layout map after first setting a fixed scale rate.
 */
package stickers.memetflix.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_layout1 {
    
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
// Set before scaleAll so that call uses this rate.
LayoutBuilder.setScaleRate(0.30);
LayoutBuilder.scaleAll(views);
 
    }
}
