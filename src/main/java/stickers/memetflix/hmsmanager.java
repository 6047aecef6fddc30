/*
 * Registers a class with the runtime and carries no state or logic. _initialize only builds the
 * context and runs _class_globals, which is empty. The module fields are declared but never
 * assigned in this class.
 */
package stickers.memetflix;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class hmsmanager extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates ba only on the first call. The static sub table is reflected once for the class and
     * then reused by later instances. The empty _class_globals runs either through reflection or
     * as a raised event.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "stickers.memetflix.hmsmanager");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", stickers.memetflix.hmsmanager.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example.dateutils _dateutils = null;
public stickers.memetflix.main _main = null;
public stickers.memetflix.pack _pack = null;
public stickers.memetflix.userpack _userpack = null;
public stickers.memetflix.fx _fx = null;
public stickers.memetflix.setup _setup = null;
public stickers.memetflix.backup _backup = null;
public stickers.memetflix.backupservice _backupservice = null;
public stickers.memetflix.search _search = null;
public stickers.memetflix.starter _starter = null;
public stickers.memetflix.utils _utils = null;
public stickers.memetflix.firebasemessaging _firebasemessaging = null;
public stickers.memetflix.navi _navi = null;
public stickers.memetflix.utilservices _utilservices = null;
public stickers.memetflix.httputils2service _httputils2service = null;
public stickers.memetflix.b4xcollections _b4xcollections = null;
public stickers.memetflix.xuiviewsutils _xuiviewsutils = null;
/**
 * Must be called before anything else, since ba stays null until innerInitialize runs.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
public String  _class_globals() throws Exception{
return "";
}
}
