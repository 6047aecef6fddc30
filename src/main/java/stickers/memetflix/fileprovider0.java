/*
 * Keeps one folder under the app's internal files directory and turns paths inside it into content
 * uris that other apps can be granted. Initialize must run first: it creates the folder and stores
 * its path, which GetFileUri combines with a relative name before asking FileProvider for the uri.
 */
package stickers.memetflix;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * The folder the app shares with other apps (sticker packs, sounds, images to share), and the
 * content uris of its files, served by androidx FileProvider under the authority
 * "<package>.provider".
 */
public class fileprovider0 extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "stickers.memetflix.fileprovider0");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", stickers.memetflix.fileprovider0.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The shared folder: DirInternal/shared (under files-path "files", path ".", in
 * res/xml/provider_paths.xml, so its uris read content://<package>.provider/files/shared/...).
 */
public String _sharedfolder = "";
public String  _class_globals() throws Exception{
_sharedfolder = "";
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// The folder is created before its path is stored, so a file written right after Initialize
// already has a place to go.
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"shared");
_sharedfolder = anywheresoftware.b4a.keywords.Common.File.Combine(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"shared");
return "";
}
/**
 * The content uri (android.net.Uri) of a file given by its path inside the shared folder, e.g.
 * "packets/<pack>/1.png".
 */
public Object  _getfileuri(String _filename) throws Exception{
java.io.File _f = new java.io.File(_sharedfolder,_filename);
// The authority is built from the package name at run time, so it must match the provider declared
// for this package; a file outside the configured paths makes getUriForFile throw
// IllegalArgumentException.
return androidx.core.content.FileProvider.getUriForFile(BA.applicationContext,BA.applicationContext.getPackageName()+".provider",_f);
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
