/*
 * Lets the app read and write files in a folder the user grants through the Android storage access
 * framework. SelectDir launches the tree picker; its answer comes back through FolderPicked and
 * SetRoot, which store the tree uri and the root entry and then post the event to the caller.
 * Every later call (ListFiles, FindFile, CreateNewFile, the stream openers) builds document uris
 * from that stored tree uri, so none of them work until a folder has been picked. Entries are read
 * from the content resolver through a three-column cursor and turned into _externalfile values by
 * FromCursor.
 */
package stickers.memetflix;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Files in a folder the user picks with the system folder picker (storage access framework).
 * SelectDir raises <EventName>_ExternalFolderAvailable once a folder is picked; Root is then that
 * folder.
 */
public class externalstorage extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances: the first instance fills it by reflection and later ones reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "stickers.memetflix.externalstorage");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", stickers.memetflix.externalstorage.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

/**
 * One document entry; IsInitialized false marks the "nothing found" results of FindFile, QueryFile
 * and CreateNewFile.
 */
public static class _externalfile{
public boolean IsInitialized;
public String Name;
public boolean IsFolder;
/**
 * The document uri (android.net.Uri).
 */
public Object Native;
public void Initialize() {
IsInitialized = true;
Name = "";
IsFolder = false;
Native = null;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
 public anywheresoftware.b4a.keywords.Common __c = null;
public Object _mcallback = null;
public String _meventname = "";
public _externalfile _root = null;
/**
 * Null until a folder is picked; ListFiles and FromCursor build every child and document uri from
 * it.
 */
public android.net.Uri _treeuri = null;
public String  _class_globals() throws Exception{
_mcallback = new Object();
_meventname = "";
_root = new _externalfile();
_treeuri = null;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
_mcallback = _callback;
_meventname = _eventname;
return "";
}
/**
 * Opens the folder picker.
 */
public String  _selectdir(boolean _usepreviouslyselected) throws Exception{
android.content.Intent _in = null;
BA _pba = null;
_in = new android.content.Intent(android.content.Intent.ACTION_OPEN_DOCUMENT_TREE);
// Both read and write grants are asked for because the class opens input streams and also creates
// and writes documents.
_in.addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION|android.content.Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
_pba = (ba.processBA== null ? ba : ba.processBA);
// The activity's onActivityResult hands the picker's answer to its process BA, which calls
// ResultArrived.
_pba.startActivityForResult(new anywheresoftware.b4a.IOnActivityResult() {
@Override
public void ResultArrived(int _resultcode, android.content.Intent _result) {
try {
_folderpicked(_resultcode,_result);
} catch (Exception e) {
ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("","ExternalStorage: "+String.valueOf(e),0);
}
}
},_in);
return "";
}
/**
 * A cancelled picker raises nothing.
 */
public String  _folderpicked(int _resultcode,android.content.Intent _result) throws Exception{
android.net.Uri _uri = null;
// RESULT_CANCELED, a null intent or an intent without data all return early, leaving Root and the
// tree uri as they were.
if (_resultcode!=android.app.Activity.RESULT_OK || _result== null || _result.getData()== null) { 
return "";};
_uri = _result.getData();
_setroot(_uri);
return "";
}
private void _setroot(android.net.Uri _tree) throws Exception{
android.net.Uri _doc = null;
_treeuri = _tree;
// The tree uri names the grant rather than a document; combining it with the tree's own document
// id gives the picked folder as a document uri that can be queried.
_doc = android.provider.DocumentsContract.buildDocumentUriUsingTree(_tree,android.provider.DocumentsContract.getTreeDocumentId(_tree));
_root = _queryfile(_doc);
// When the query finds nothing, Root is still made a usable folder pointing at that document uri,
// with an empty name, so ListFiles can run on it.
if (_root.IsInitialized==anywheresoftware.b4a.keywords.Common.False) { 
_root.Initialize();
_root.IsFolder = anywheresoftware.b4a.keywords.Common.True;
_root.Native = _doc;
 };
// The event is posted rather than called, so the caller's handler runs after the picker's result
// handling has returned.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(ba,_mcallback,_meventname+"_ExternalFolderAvailable");
}
/**
 * The files and folders inside a folder.
 */
public anywheresoftware.b4a.objects.collections.List  _listfiles(_externalfile _folder) throws Exception{
anywheresoftware.b4a.objects.collections.List _res = new anywheresoftware.b4a.objects.collections.List();
android.net.Uri _children = null;
_res.Initialize();
// An uninitialized folder, such as a failed FindFile result, yields an empty list rather than an
// error.
if (_folder.IsInitialized==anywheresoftware.b4a.keywords.Common.False) { 
return _res;};
// The children uri joins the stored tree uri with the folder's own document id, read back from its
// Native uri.
_children = android.provider.DocumentsContract.buildChildDocumentsUriUsingTree(_treeuri,android.provider.DocumentsContract.getDocumentId((android.net.Uri) _folder.Native));
android.database.Cursor _c = _resolver().query(_children,_columns(),null,null,null);
// A null cursor also yields an empty list.
if (_c== null) { 
return _res;};
try {
while (_c.moveToNext()) {
_res.Add((Object)(_fromcursor(_c)));
 }
} finally {
_c.close();
}
return _res;
}
/**
 * The file of that name in the folder; an uninitialized ExternalFile when there is none.
 */
public _externalfile  _findfile(_externalfile _parent,String _name) throws Exception{
anywheresoftware.b4a.objects.collections.List _files = _listfiles(_parent);
_externalfile _f = null;
// Each call queries the provider again and scans the fresh listing; the first exact,
// case-sensitive name match wins, so later duplicates are never reached.
for (int _i = 0;_i < _files.getSize();_i++) {
_f = (_externalfile) _files.Get(_i);
if ((_f.Name).equals(_name)) { 
return _f;};
 }
return new _externalfile();
}
/**
 * A file of that name in the folder; an existing one is reused (OpenOutputStream overwrites it).
 */
public _externalfile  _createnewfile(_externalfile _parent,String _name) throws Exception{
_externalfile _f = _findfile(_parent,_name);
android.net.Uri _doc = null;
// Only an existing file is reused; when the match is a folder, a new document of that name is
// requested instead.
if (_f.IsInitialized && _f.IsFolder==anywheresoftware.b4a.keywords.Common.False) { 
return _f;};
// Every created file is given the MIME type application/octet-stream.
_doc = android.provider.DocumentsContract.createDocument(_resolver(),(android.net.Uri) _parent.Native,"application/octet-stream",_name);
if (_doc== null) { 
anywheresoftware.b4a.keywords.Common.LogImpl("","ExternalStorage: cannot create "+_name,0);
return new _externalfile();};
// The new entry is read back from the provider so Name and IsFolder reflect what was stored; a
// failed query returns an uninitialized entry.
_f = _queryfile(_doc);
return _f;
}
public anywheresoftware.b4a.objects.streams.File.InputStreamWrapper  _openinputstream(_externalfile _file) throws Exception{
return (anywheresoftware.b4a.objects.streams.File.InputStreamWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper(), _resolver().openInputStream((android.net.Uri) _file.Native));
}
public anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper  _openoutputstream(_externalfile _file) throws Exception{
// Mode "wt" opens for writing and truncates, so old content is replaced rather than appended to.
return (anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper(), _resolver().openOutputStream((android.net.Uri) _file.Native,"wt"));
}
private _externalfile _queryfile(android.net.Uri _doc) throws Exception{
android.database.Cursor _c = _resolver().query(_doc,_columns(),null,null,null);
if (_c== null) { 
return new _externalfile();};
try {
if (_c.moveToFirst()) { 
return _fromcursor(_c);};
} finally {
_c.close();
}
return new _externalfile();
}
/**
 * The order here is the index order FromCursor reads: 0 document id, 1 display name, 2 MIME type.
 */
private String[] _columns() {
return new String[]{android.provider.DocumentsContract.Document.COLUMN_DOCUMENT_ID,android.provider.DocumentsContract.Document.COLUMN_DISPLAY_NAME,android.provider.DocumentsContract.Document.COLUMN_MIME_TYPE};
}
private _externalfile _fromcursor(android.database.Cursor _c) throws Exception{
_externalfile _f = new _externalfile();
_f.Initialize();
_f.Native = android.provider.DocumentsContract.buildDocumentUriUsingTree(_treeuri,_c.getString(0));
_f.Name = _c.getString(1);
// Only the directory MIME type marks a folder; since equals is called on the constant, a null MIME
// type is simply read as a file.
_f.IsFolder = android.provider.DocumentsContract.Document.MIME_TYPE_DIR.equals(_c.getString(2));
return _f;
}
private android.content.ContentResolver _resolver() {
return BA.applicationContext.getContentResolver();
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
