package stickers.memetflix;

import anywheresoftware.b4a.B4AClass;

/**
 * A drop-down list. userpack declares one, but no layout holds it, so nothing more runs.
 */
public class b4xcombobox extends B4AClass.ImplB4AClass{
}
