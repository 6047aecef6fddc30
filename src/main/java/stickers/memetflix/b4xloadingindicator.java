package stickers.memetflix;

import anywheresoftware.b4a.B4AClass;

/**
 * A turning spinner. userpack declares one, but no layout holds it, so nothing more runs.
 */
public class b4xloadingindicator extends B4AClass.ImplB4AClass{
}
