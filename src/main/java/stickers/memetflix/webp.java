/*
 * Decodes an image from a byte array into a cross-platform bitmap wrapper. innerInitialize creates
 * the instance's BA on the first _initialize call and then runs class_globals. The sub table is
 * static, so the first instance loads it by reflection and later instances reuse it. callSub
 * records the sender but exposes no subs by name.
 */
package stickers.memetflix;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class webp extends B4AClass.ImplB4AClass  implements BA.SubDelegator{
    private static HashMap<String, Method>htSubs;
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "stickers.memetflix.webp");
            // The first instance fills the shared table; later instances get it through the BA
            // constructor above.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", stickers.memetflix.webp.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public Common __c = null;
public dateutils _dateutils = null;
public stickers.memetflix.main _mainmodule = null;
public stickers.memetflix.pack _packmodule = null;
public stickers.memetflix.userpack _userpackmodule = null;
public stickers.memetflix.fx _fxmodule = null;
public stickers.memetflix.setup _setupmodule = null;
public stickers.memetflix.backup _backupmodule = null;
public stickers.memetflix.backupservice _backupservicemodule = null;
public stickers.memetflix.search _searchmodule = null;
public stickers.memetflix.starter _starter = null;
public stickers.memetflix.utils _utilsmodule = null;
public stickers.memetflix.firebasemessaging _firebasemessagingmodule = null;
public stickers.memetflix.navi _navimodule = null;
public stickers.memetflix.utilservices _utilservicesmodule = null;
public stickers.memetflix.httputils2service _httputils2servicemodule = null;
public stickers.memetflix.b4xcollections _collectionsmodule = null;
public stickers.memetflix.xuiviewsutils _xuiviewsutils = null;
public String  _initialize(BA _ba) throws Exception{
 innerInitialize(_ba);
return "";
}
public String  _class_globals() throws Exception{
return "";
}
public B4XViewWrapper.B4XBitmapWrapper  _bytestobitmap(byte[] _bytes) throws Exception{
File.InputStreamWrapper _in = null;
CanvasWrapper.BitmapWrapper _bmp = null;
_in = new File.InputStreamWrapper();
// The stream covers the whole array from offset 0, so a null array fails here on its length.
_in.InitializeFromBytesArray(_bytes,(int) (0),_bytes.length);
_bmp = new CanvasWrapper.BitmapWrapper();
_bmp.Initialize2(_in.getObject());
// The stream is closed once decoding has produced the bitmap.
_in.Close();
// The same Bitmap object is rewrapped as a B4XBitmapWrapper, not copied.
return (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Bitmap)(_bmp.getObject()));
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Every sub name yields SubNotFound; only the sender is stored for the calling thread.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
