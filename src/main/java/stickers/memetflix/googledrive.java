/*
 * Wraps calls to the Google Drive v3 REST service for a B4A app: an OAuth2 client obtains tokens,
 * and each public operation runs as a resumable state machine that sends one HTTP job with the
 * stored access token. Each operation then suspends on WaitFor("jobdone") and reports back by
 * calling "<eventname>_Something" subs on the callback module. GetFileInfo and GetMail also hand a
 * value back as their resumable result. _initialize must run first to set the callback module, the
 * event prefix and the OAuth client. _connecttodrive must then succeed, because every later
 * request reads _accesstoken, which stays empty until then.
 */
package stickers.memetflix;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;
import java.util.HashMap;

public class googledrive extends B4AClass.ImplB4AClass implements BA.SubDelegator{
/**
 * Sub lookup table shared by every instance; it is filled by the first instance's innerInitialize
 * and reused by later instances.
 */
private static HashMap<String, Method> htSubs;
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Created in _class_globals but only usable after _initialize, which initializes it with event
 * prefix "oauth2"; that prefix matches the "oauth2_accesstokenavailable" wait in ConnectToDrive.
 */
public stickers.memetflix.googleoauth2 _oauth2client = null;
public String _clientid = "";
public String _clientsecret = "";
/**
 * Empty until ConnectToDrive succeeds. Requests send it either as a Bearer Authorization header or
 * as an access_token query parameter.
 */
public String _accesstoken = "";
/**
 * Stored on a successful connect and forwarded only through SendConnected; nothing in this class
 * uses it to renew the access token.
 */
public String _refreshtoken = "";
/**
 * Prefix for every callback sub name. For example, prefix "gd" makes SearchForFileID call
 * "gd_FileFound" on _callbackmodule.
 */
public String _eventname = "";
public Object _callbackmodule = null;
/**
 * Set in _class_globals to the Drive app-data scope and handed to the OAuth client in _initialize,
 * so it must be set before that call.
 */
public String _scope = "";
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
	 * Creates the BA once per instance and loads the shared sub table on first use, then runs
	 * _class_globals. This is why _initialize must call it before assigning any field:
	 * _class_globals resets those fields.
	 */
	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "stickers.memetflix.googledrive");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
			
		}
		// In shell mode _class_globals is invoked by reflection; otherwise the same sub is raised
		// as the "class_globals" event.
		if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", googledrive.class).invoke(this, new Object[] {null});
		else
			ba.raiseEvent2(null, true, "class_globals", false);
	}
 
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		// Stores the sender so the called sub can read it via Sender.
		BA.senderHolder.set(sender);
		if (BA.fastSubCompare(sub, "SENDCONNECTED"))
			return _sendconnected();
		return BA.SubDelegator.SubNotFound;
	}

/**
 * Lists the files in the app-data folder. The first resume runs synchronously up to its WaitFor,
 * then the wrapper is returned so the caller can Wait For completion.
 */
public Common.ResumableSubWrapper _appdatafilelist() throws Exception{
ResumableSub_AppDataFileList rsub = new ResumableSub_AppDataFileList(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
/**
 * Each resume call continues from `state`. On success it raises _FileListResult with one "name;id"
 * string per file, with no space after the semicolon. On HTTP failure no event is raised; the job
 * is only released.
 */
public static class ResumableSub_AppDataFileList extends BA.ResumableSub {
public ResumableSub_AppDataFileList(stickers.memetflix.googledrive parent) {
this.parent = parent;
}
stickers.memetflix.googledrive parent;
anywheresoftware.b4a.objects.collections.List _filelisteexport = null;
anywheresoftware.b4a.objects.collections.Map _map1 = null;
anywheresoftware.b4a.objects.collections.Map _fileentry = null;
anywheresoftware.b4a.objects.collections.JSONParser _j = null;
anywheresoftware.b4a.objects.collections.List _files = null;
stickers.memetflix.httpjob _h_sfl = null;
int _i = 0;
/**
 * Counters of the For loop, kept as fields so the loop survives across resume calls.
 */
int step18;
int limit18;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state and breaks back into the switch; a return suspends the machine
    // until the awaited event calls resume again.
    while (true) {
        switch (state) {
            case -1:
// Reached only if resume is called after the machine has already finished; it completes with null.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;
case 0:
this.state = 1;
_h_sfl = new stickers.memetflix.httpjob();
_h_sfl._initialize(ba,"",parent);
// Name/value pairs become query parameters: the token, corpora=user and spaces=appDataFolder,
// which limits the listing to the app-data space.
_h_sfl._download2(("https://www.googleapis.com/drive/v3/files"),new String[]{"access_token",parent._accesstoken,"corpora","user","spaces","appDataFolder"});
// When the job's JobDone fires, resume is called with the finished job in result[0], which state
// 14 reads.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _h_sfl);
this.state = 14;
return;
case 14:
this.state = 1;
_h_sfl = (stickers.memetflix.httpjob) result[0];
;
if (true) break;

case 1:
//if
this.state = 13;
// On failure, state 12 leads straight to the release in state 13, so the callback module hears
// nothing.
if (_h_sfl._success) { 
this.state = 3;
}else {
this.state = 12;
}if (true) break;

case 3:
this.state = 4;
_filelisteexport = new anywheresoftware.b4a.objects.collections.List();
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_fileentry = new anywheresoftware.b4a.objects.collections.Map();
_j = new anywheresoftware.b4a.objects.collections.JSONParser();
_files = new anywheresoftware.b4a.objects.collections.List();
// Expects a top-level JSON object whose "files" value is an array of maps, each holding at least
// "name" and "id".
_j.Initialize(_h_sfl._getstring());
_files.Initialize();
_map1 = _j.NextObject();
_files = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List) _map1.Get((Object)("files")));
if (true) break;

case 4:
//if
this.state = 7;
// The list was created just above without Initialize, so this check leads to the initializing
// branch.
if (_filelisteexport.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_filelisteexport.Initialize();
_filelisteexport.Clear();
if (true) break;

case 7:
//for
this.state = 10;
// Loop from 0 to size-1. With 3 files the limit is 2 and i takes 0, 1 and 2; with no files the
// limit is -1, so the body never runs and an empty list is reported.
step18 = 1;
limit18 = (int) (_files.getSize()-1);
_i = (int) (0) ;
this.state = 15;
if (true) break;

case 9:
this.state = 16;
_fileentry = (anywheresoftware.b4a.objects.collections.Map) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _files.Get(_i)));
// A file named "a.json" with id "x1" becomes "a.json;x1".
_filelisteexport.Add((Object)(BA.ObjectToString(_fileentry.Get((Object)(("name"))))+";"+BA.ObjectToString(_fileentry.Get((Object)(("id"))))));
if (true) break;
case 10:
this.state = 13;
// CallSubNew2 runs the callback immediately, before the job is released in state 13.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._callbackmodule,parent._eventname+"_FileListResult",_filelisteexport);
if (true) break;
case 12:
this.state = 13;
;
if (true) break;

case 13:
this.state = -1;
// Release runs on both the success and the failure path, because both lead to state 13.
_h_sfl._release();
;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.Null);
return;
case 15:
this.state = 10;
// Loop test: state 9 runs the body, state 16 adds the step and returns here; when the test fails,
// state 10 reports the list.
if ((step18>0 && _i <= limit18) || (step18<0 && _i >= limit18)) this.state = 9;
if (true) break;
case 16:
this.state = 15;
_i = _i + step18 ;
if (true) break;
            }
        }
    }
}
/**
 * Runs the OAuth authorization and resolves to True or False for a caller that waits on it.
 */
public Common.ResumableSubWrapper _connecttodrive() throws Exception{
ResumableSub_ConnectToDrive rsub = new ResumableSub_ConnectToDrive(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ConnectToDrive extends BA.ResumableSub {
public ResumableSub_ConnectToDrive(stickers.memetflix.googledrive parent) {
this.parent = parent;
}
stickers.memetflix.googledrive parent;
boolean _success = false;
stickers.memetflix.googleoauth2._tokeninformation _token = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;
case 0:
this.state = 1;
// Authorization is asynchronous; its outcome arrives as the OAuth client's
// "oauth2_accesstokenavailable" event, which resumes this machine.
parent._oauth2client._startauthorization();
anywheresoftware.b4a.keywords.Common.WaitFor("oauth2_accesstokenavailable", ba, this, null);
this.state = 7;
return;
case 7:
this.state = 1;
// The event supplies the success flag first and the token information second.
_success = (Boolean) result[0];
_token = (stickers.memetflix.googleoauth2._tokeninformation) result[1];
;
if (true) break;

case 1:
//if
this.state = 6;
if (_success==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
// Both tokens are stored before SendConnected is queued, so the map it sends carries the new
// values.
parent._accesstoken = _token.AccessToken;
parent._refreshtoken = _token.RefreshToken;
// Delayed, so the _Connected callback runs after the current code returns; it reaches
// _sendconnected through callSub.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(ba,parent,"SendConnected");
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;
case 5:
this.state = 6;
// On failure the stored tokens are left unchanged and no _Connected event is raised.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.False);
return;

case 6:
this.state = -1;
;
if (true) break;
            }
        }
    }
}
/**
 * Creates a folder by posting JSON metadata with the folder MIME type. _FolderCreated receives the
 * new id, or "" on failure.
 */
public Common.ResumableSubWrapper _createfolder(String _foldername,String _parentfolderid) throws Exception{
ResumableSub_CreateFolder rsub = new ResumableSub_CreateFolder(this,_foldername,_parentfolderid);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_CreateFolder extends BA.ResumableSub {
public ResumableSub_CreateFolder(stickers.memetflix.googledrive parent,String _foldername,String _parentfolderid) {
this.parent = parent;
this._foldername = _foldername;
this._parentfolderid = _parentfolderid;
}
stickers.memetflix.googledrive parent;
String _foldername;
String _parentfolderid;
stickers.memetflix.httpjob _h_cf = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jg = null;
byte[] _data = null;
anywheresoftware.b4a.objects.collections.JSONParser _j = null;
anywheresoftware.b4a.objects.collections.Map _map1 = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;
case 0:
this.state = 1;
_h_cf = new stickers.memetflix.httpjob();
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_jg = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
// Empty placeholder; it is replaced by the encoded JSON in state 6.
_data = new byte[(int) (0)];
_m.Put((Object)("name"),(Object)(_foldername));
_m.Put((Object)("mimeType"),(Object)("application/vnd.google-apps.folder"));
if (true) break;

case 1:
//if
this.state = 6;
// A "parents" key is added only for a non-empty id; otherwise the metadata holds just the name and
// MIME type.
if (_parentfolderid.equals("") == false) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
// Drive expects "parents" as an array, so the single id is wrapped in a one-element array.
_m.Put((Object)("parents"),(Object)(new String[]{_parentfolderid}));
if (true) break;

case 6:
this.state = 7;
// The map is serialized to JSON and encoded as UTF-8 bytes, which become the POST body.
_jg.Initialize(_m);
_data = _jg.ToString().getBytes("UTF-8");
_h_cf._initialize(ba,"",parent);
_h_cf._postbytes(("https://www.googleapis.com/drive/v3/files?UploadType=multipart"),_data);
// Headers are set after _postbytes and before WaitFor, the same order every request in this class
// uses.
_h_cf._getrequest().SetHeader("Authorization",("Bearer "+parent._accesstoken));
_h_cf._getrequest().SetContentType("application/json;charset=UTF-8");
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _h_cf);
this.state = 13;
return;
case 13:
this.state = 7;
_h_cf = (stickers.memetflix.httpjob) result[0];
;
if (true) break;

case 7:
//if
this.state = 12;
if (_h_cf._success) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
_j = new anywheresoftware.b4a.objects.collections.JSONParser();
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_j.Initialize(_h_cf._getstring());
_map1 = _j.NextObject();
// The "id" field of the JSON response is the new folder's id.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._callbackmodule,parent._eventname+"_FolderCreated",_map1.Get((Object)("id")));
if (true) break;
case 11:
this.state = 12;
// The failure path reports an empty id, so callers have to test for "".
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._callbackmodule,parent._eventname+"_FolderCreated","");
if (true) break;

case 12:
this.state = -1;
_h_cf._release();
;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.Null);
return;
            }
        }
    }
}
/**
 * Deletes a file by id. _FileDeleted receives "{OK}" or "{ERR}" as text markers.
 */
public Common.ResumableSubWrapper _deletefile(String _fileid) throws Exception{
ResumableSub_DeleteFile rsub = new ResumableSub_DeleteFile(this,_fileid);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_DeleteFile extends BA.ResumableSub {
public ResumableSub_DeleteFile(stickers.memetflix.googledrive parent,String _fileid) {
this.parent = parent;
this._fileid = _fileid;
}
stickers.memetflix.googledrive parent;
String _fileid;
stickers.memetflix.httpjob _h_delete = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;
case 0:
this.state = 1;
_h_delete = new stickers.memetflix.httpjob();
_h_delete._initialize(ba,"",parent);
_h_delete._delete(("https://www.googleapis.com/drive/v3/files/"+_fileid));
_h_delete._getrequest().SetHeader("Authorization",("Bearer "+parent._accesstoken));
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _h_delete);
this.state = 7;
return;
case 7:
this.state = 1;
_h_delete = (stickers.memetflix.httpjob) result[0];
;
if (true) break;

case 1:
//if
this.state = 6;
if (_h_delete._success) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
// CallSubDelayed2 queues the callback rather than running it inline as CallSubNew2 does elsewhere,
// so the job is already released when the callback runs.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent._callbackmodule,parent._eventname+"_FileDeleted","{OK}");
if (true) break;

case 5:
this.state = 6;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent._callbackmodule,parent._eventname+"_FileDeleted","{ERR}");
if (true) break;

case 6:
this.state = -1;
_h_delete._release();
;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.Null);
return;
            }
        }
    }
}
/**
 * Downloads a file's content to local storage, then reports "{OK}" or "{ERR}" through a delayed
 * _FileDownloaded call.
 */
public Common.ResumableSubWrapper _downloadfile(String _fileid,String _localpath,String _localfilename) throws Exception{
ResumableSub_DownloadFile rsub = new ResumableSub_DownloadFile(this,_fileid,_localpath,_localfilename);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_DownloadFile extends BA.ResumableSub {
public ResumableSub_DownloadFile(stickers.memetflix.googledrive parent,String _fileid,String _localpath,String _localfilename) {
this.parent = parent;
this._fileid = _fileid;
this._localpath = _localpath;
this._localfilename = _localfilename;
}
stickers.memetflix.googledrive parent;
String _fileid;
String _localpath;
String _localfilename;
stickers.memetflix.httpjob _h_dl = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _instr = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;
case 0:
this.state = 1;
_h_dl = new stickers.memetflix.httpjob();
_h_dl._initialize(ba,"",parent);
// With alt=media the response body is the file content itself rather than JSON metadata.
_h_dl._download(("https://www.googleapis.com/drive/v3/files/"+_fileid+"?alt=media"));
_h_dl._getrequest().SetHeader("Authorization",("Bearer "+parent._accesstoken));
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _h_dl);
this.state = 19;
return;
case 19:
this.state = 1;
_h_dl = (stickers.memetflix.httpjob) result[0];
;
if (true) break;

case 1:
//if
this.state = 18;
if (_h_dl._success) { 
this.state = 3;
}else {
this.state = 17;
}if (true) break;

case 3:
this.state = 4;
_instr = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
if (true) break;

case 4:
//if
this.state = 9;
// An empty local path defaults to the external storage root.
if (_localpath.equals("") == true) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 9;
_localpath = anywheresoftware.b4a.keywords.Common.File.getDirRootExternal();
if (true) break;

case 9:
this.state = 10;
if (true) break;

case 10:
//if
this.state = 15;
// An empty file name becomes "Download-" plus the current time, formatted by the DateTime time
// format, plus ".x".
if (_localfilename.equals("") == true) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 15;
_localfilename = "Download-"+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+".x";
if (true) break;

case 15:
this.state = 18;
_instr = _h_dl._getinputstream();
// Append is False, so an existing file of that name is overwritten.
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(_localpath,_localfilename,anywheresoftware.b4a.keywords.Common.False);
// Copies the whole response stream into the file; the output is closed before success is reported.
anywheresoftware.b4a.keywords.Common.File.Copy2((java.io.InputStream)(_instr.getObject()),(java.io.OutputStream)(_out.getObject()));
_out.Close();
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent._callbackmodule,parent._eventname+"_FileDownloaded","{OK}");
if (true) break;
case 17:
this.state = 18;
// An HTTP failure reports "{ERR}" and writes no file.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent._callbackmodule,parent._eventname+"_FileDownloaded","{ERR}");
;
if (true) break;

case 18:
this.state = -1;
_h_dl._release();
;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.Null);
return;
            }
        }
    }
}
/**
 * Fetches selected metadata for one file. Unlike the other operations, the result comes back only
 * as the resumable's return value, a map or Null, with no callback.
 */
public Common.ResumableSubWrapper _getfileinfo(String _fileid) throws Exception{
ResumableSub_GetFileInfo rsub = new ResumableSub_GetFileInfo(this,_fileid);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_GetFileInfo extends BA.ResumableSub {
public ResumableSub_GetFileInfo(stickers.memetflix.googledrive parent,String _fileid) {
this.parent = parent;
this._fileid = _fileid;
}
stickers.memetflix.googledrive parent;
String _fileid;
stickers.memetflix.httpjob _j = null;
anywheresoftware.b4a.objects.collections.Map _fileinfo = null;
anywheresoftware.b4a.objects.collections.JSONParser _json = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;
case 0:
this.state = 1;
anywheresoftware.b4a.keywords.Common.LogImpl("121889025","Get file info for: "+_fileid,0);
_j = new stickers.memetflix.httpjob();
_j._initialize(ba,"",parent);
// The fields parameter limits the response to name, createdTime, modifiedTime and size.
_j._download(("https://www.googleapis.com/drive/v3/files/"+_fileid+"?fields=name,createdTime,modifiedTime,size"));
_j._getrequest().SetHeader("Authorization",("Bearer "+parent._accesstoken));
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _j);
this.state = 7;
return;
case 7:
this.state = 1;
_j = (stickers.memetflix.httpjob) result[0];
;
if (true) break;

case 1:
//if
this.state = 6;
if (_j._success) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
_fileinfo = new anywheresoftware.b4a.objects.collections.Map();
_json = new anywheresoftware.b4a.objects.collections.JSONParser();
_json.Initialize(_j._getstring());
_fileinfo = _json.NextObject();
// Returning here completes the machine with the parsed map, so a caller using Wait For receives it
// directly.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_fileinfo);
return;
case 5:
this.state = 6;
anywheresoftware.b4a.keywords.Common.LogImpl("121889039","NULL",0);
// Failure completes with Null after logging, so callers must check for it before reading keys.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,(Object)(anywheresoftware.b4a.keywords.Common.Null));
return;
case 6:
this.state = -1;
;
if (true) break;
            }
        }
    }
}
/**
 * Reads the signed-in user's details from the about endpoint. It raises _getMail with the parsed
 * map on success and also returns that map as the resumable result.
 */
public Common.ResumableSubWrapper _getmail() throws Exception{
ResumableSub_GetMail rsub = new ResumableSub_GetMail(this);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_GetMail extends BA.ResumableSub {
public ResumableSub_GetMail(stickers.memetflix.googledrive parent) {
this.parent = parent;
}
stickers.memetflix.googledrive parent;
anywheresoftware.b4a.objects.collections.Map _mp = null;
stickers.memetflix.httpjob _j = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;
case 0:
this.state = 1;
// Created without Initialize; on failure this uninitialized map is what the machine returns.
_mp = new anywheresoftware.b4a.objects.collections.Map();
_j = new stickers.memetflix.httpjob();
_j._initialize(ba,"",parent);
// The token goes in the query string here, so no extra parameters are passed.
_j._download2(("https://www.googleapis.com/drive/v3/about?fields=user&access_token="+parent._accesstoken),new String[0]);
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _j);
this.state = 7;
return;
case 7:
this.state = 1;
_j = (stickers.memetflix.httpjob) result[0];
;
if (true) break;

case 1:
//if
this.state = 6;
if (_j._success) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
// Reduces the about response to a flat map of user fields.
_mp = parent._parseusermap(_j._getstring());
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._callbackmodule,parent._eventname+"_getMail",(Object)(_mp));
if (true) break;
case 5:
this.state = 6;
// On failure the OAuth client's progress dialog is hidden and a long toast is shown; no _getMail
// callback is made.
parent._oauth2client._hideprogressdialog();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Online data not available."),anywheresoftware.b4a.keywords.Common.True);
if (true) break;

case 6:
this.state = -1;
_j._release();
;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_mp);
return;
            }
        }
    }
}
// Flattens the "user" object of the about response into a single map
public Map  _parseusermap(String _json) throws Exception{
JSONParser _jjp = null;
Map _map = null;
BA.IterableList _ml = null;
String _jsonuser = "";
// Drops the first character (the outer "{"), removes the exact text "\"user\": {" and every "}".
// For example, {"user": {"a": "b"}} becomes "a": "b".
_jsonuser = _json.substring(1).replace("\"user\": {","").replace("}","");
// Wraps the remaining fields as a one-element JSON array, giving [{"a": "b"}].
_jsonuser = "[{"+_jsonuser+"}]";
_jsonuser = _jsonuser.replace(anywheresoftware.b4a.keywords.Common.CRLF,"");
// Removes every space, inside values too, so a value "a b" becomes "ab".
_jsonuser = _jsonuser.replace(" ","");
_jjp = new JSONParser();
_jjp.Initialize(_jsonuser);
_ml = new List();
_ml = _jjp.NextArray();
_map = new Map();
// The array holds one element, so the loop leaves _map pointing to that map. An empty array would
// return the uninitialized Map created just above.
final int count = _ml.getSize();
for (int index = 0; index < count; index++){
_map = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _ml.Get(index));
}
return _map;
}
/**
 * Finds a non-folder, non-trashed file by exact name, optionally only inside one parent folder.
 * _FileFound receives the first matching id, "" when nothing matches, or "{ERR}" on HTTP failure.
 */
public Common.ResumableSubWrapper _searchforfileid(String _searchfile,String _parentfolderid) throws Exception{
ResumableSub_SearchForFileID rsub = new ResumableSub_SearchForFileID(this,_searchfile,_parentfolderid);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_SearchForFileID extends BA.ResumableSub {
public ResumableSub_SearchForFileID(stickers.memetflix.googledrive parent,String _searchfile,String _parentfolderid) {
this.parent = parent;
this._searchfile = _searchfile;
this._parentfolderid = _parentfolderid;
}
stickers.memetflix.googledrive parent;
String _searchfile;
String _parentfolderid;
stickers.memetflix.httpjob _h_sfi = null;
anywheresoftware.b4a.objects.collections.JSONParser _j = null;
anywheresoftware.b4a.objects.collections.Map _map1 = null;
anywheresoftware.b4a.objects.collections.Map _fileentry = null;
anywheresoftware.b4a.objects.collections.List _files = null;
int _i = 0;
int step18;
int limit18;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;
case 0:
this.state = 1;
_h_sfi = new stickers.memetflix.httpjob();
_h_sfi._initialize(ba,"",parent);
if (true) break;

case 1:
//if
this.state = 6;
// An empty parent id searches the whole user corpus; otherwise the query adds "'<parent>' in
// parents".
if (_parentfolderid.equals("")) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
// The name is placed between single quotes inside the Drive query. SmartStringFormatter with an
// empty format only converts the value to text.
_h_sfi._download2(("https://www.googleapis.com/drive/v3/files"),new String[]{"access_token",parent._accesstoken,"corpora","user","q","mimeType!='application/vnd.google-apps.folder' and name='"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_searchfile)+"' and trashed=false"});
if (true) break;

case 5:
this.state = 6;
_h_sfi._download2(("https://www.googleapis.com/drive/v3/files"),new String[]{"access_token",parent._accesstoken,"corpora","user","q","mimeType!='application/vnd.google-apps.folder' and name='"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_searchfile)+"' and '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_parentfolderid)+"' in parents and trashed=false"});
if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _h_sfi);
this.state = 21;
return;
case 21:
this.state = 7;
_h_sfi = (stickers.memetflix.httpjob) result[0];
;
if (true) break;

case 7:
//if
this.state = 20;
if (_h_sfi._success) { 
this.state = 9;
}else {
this.state = 19;
}if (true) break;

case 9:
this.state = 10;
_j = new anywheresoftware.b4a.objects.collections.JSONParser();
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_fileentry = new anywheresoftware.b4a.objects.collections.Map();
_files = new anywheresoftware.b4a.objects.collections.List();
_j.Initialize(_h_sfi._getstring());
_files.Initialize();
_map1 = _j.NextObject();
_files = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List) _map1.Get((Object)("files")));
// Released here because the found path in state 15 returns without passing through state 20.
_h_sfi._release();
if (true) break;

case 10:
//for
this.state = 17;
step18 = 1;
limit18 = (int) (_files.getSize()-1);
_i = (int) (0) ;
this.state = 22;
if (true) break;

case 12:
this.state = 13;
_fileentry = (anywheresoftware.b4a.objects.collections.Map) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _files.Get(_i)));
if (true) break;

case 13:
//if
this.state = 16;
// Re-checks the name with String.equals, so the match is exact and case-sensitive.
if (_fileentry.Get((Object)(("name"))).equals((Object)(_searchfile))) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
// The first matching entry wins; returning ends the machine, so later entries are not examined.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._callbackmodule,parent._eventname+"_FileFound",_fileentry.Get((Object)(("id"))));
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.Null);
return;
case 16:
this.state = 23;
;
if (true) break;
case 17:
this.state = 20;
// Reached when the loop ends without a match, including when the list is empty.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._callbackmodule,parent._eventname+"_FileFound","");
if (true) break;
case 19:
this.state = 20;
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._callbackmodule,parent._eventname+"_FileFound","{ERR}");
;
if (true) break;

case 20:
this.state = -1;
_h_sfi._release();
;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.Null);
return;
case 22:
this.state = 17;
if ((step18>0 && _i <= limit18) || (step18<0 && _i >= limit18)) this.state = 12;
if (true) break;
case 23:
this.state = 22;
_i = _i + step18 ;
if (true) break;
            }
        }
    }
}
/**
 * Finds a non-trashed folder by exact name, optionally inside a parent folder. _FolderFound
 * receives the first matching id, "", or "{ERR}".
 */
public Common.ResumableSubWrapper _searchforfolderid(String _searchfolder,String _parentfolderid) throws Exception{
ResumableSub_SearchForFolderID rsub = new ResumableSub_SearchForFolderID(this,_searchfolder,_parentfolderid);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_SearchForFolderID extends BA.ResumableSub {
public ResumableSub_SearchForFolderID(stickers.memetflix.googledrive parent,String _searchfolder,String _parentfolderid) {
this.parent = parent;
this._searchfolder = _searchfolder;
this._parentfolderid = _parentfolderid;
}
stickers.memetflix.googledrive parent;
String _searchfolder;
String _parentfolderid;
stickers.memetflix.httpjob _h_sfo = null;
anywheresoftware.b4a.objects.collections.JSONParser _j = null;
anywheresoftware.b4a.objects.collections.Map _map1 = null;
anywheresoftware.b4a.objects.collections.Map _fileentry = null;
anywheresoftware.b4a.objects.collections.List _files = null;
int _i = 0;
int step18;
int limit18;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;
case 0:
this.state = 1;
_h_sfo = new stickers.memetflix.httpjob();
_h_sfo._initialize(ba,"",parent);
if (true) break;

case 1:
//if
this.state = 6;
if (_parentfolderid.equals("")) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
_h_sfo._download2(("https://www.googleapis.com/drive/v3/files"),new String[]{"access_token",parent._accesstoken,"corpora","user","q","mimeType='application/vnd.google-apps.folder' and name='"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_searchfolder)+"' and trashed=false"});
if (true) break;

case 5:
this.state = 6;
_h_sfo._download2(("https://www.googleapis.com/drive/v3/files"),new String[]{"access_token",parent._accesstoken,"corpora","user","q","mimeType='application/vnd.google-apps.folder' and name='"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_searchfolder)+"' and '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_parentfolderid)+"' in parents and trashed=false"});
if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _h_sfo);
this.state = 21;
return;
case 21:
this.state = 7;
_h_sfo = (stickers.memetflix.httpjob) result[0];
;
if (true) break;

case 7:
//if
this.state = 20;
if (_h_sfo._success) { 
this.state = 9;
}else {
this.state = 19;
}if (true) break;

case 9:
this.state = 10;
_j = new anywheresoftware.b4a.objects.collections.JSONParser();
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_fileentry = new anywheresoftware.b4a.objects.collections.Map();
_files = new anywheresoftware.b4a.objects.collections.List();
_j.Initialize(_h_sfo._getstring());
_files.Initialize();
_map1 = _j.NextObject();
_files = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List) _map1.Get((Object)("files")));
// Released early for the same reason as in SearchForFileID: the found path returns from state 15.
_h_sfo._release();
if (true) break;

case 10:
//for
this.state = 17;
step18 = 1;
limit18 = (int) (_files.getSize()-1);
_i = (int) (0) ;
this.state = 22;
if (true) break;

case 12:
this.state = 13;
_fileentry = (anywheresoftware.b4a.objects.collections.Map) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _files.Get(_i)));
if (true) break;

case 13:
//if
this.state = 16;
// Both the name and the folder MIME type must match before an id is reported.
if (_fileentry.Get((Object)(("name"))).equals((Object)(_searchfolder)) && _fileentry.Get((Object)(("mimeType"))).equals((Object)(("application/vnd.google-apps.folder")))) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._callbackmodule,parent._eventname+"_FolderFound",_fileentry.Get((Object)(("id"))));
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.Null);
return;
case 16:
this.state = 23;
;
if (true) break;
case 17:
this.state = 20;
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._callbackmodule,parent._eventname+"_FolderFound","");
if (true) break;
case 19:
this.state = 20;
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._callbackmodule,parent._eventname+"_FolderFound","{ERR}");
;
if (true) break;

case 20:
this.state = -1;
_h_sfo._release();
;
// After releasing, the loop goes to state -1, which completes the resumable with null.
if (true) break;
case 22:
this.state = 17;
if ((step18>0 && _i <= limit18) || (step18<0 && _i >= limit18)) this.state = 12;
if (true) break;
case 23:
this.state = 22;
_i = _i + step18 ;
if (true) break;
            }
        }
    }
}
/**
 * Lists non-folder, non-trashed files across the user corpus or in one parent. _FileListResult
 * receives "name; id" strings, with a space after the semicolon, unlike AppDataFileList.
 */
public Common.ResumableSubWrapper _showfilelist(String _parentfolderid) throws Exception{
ResumableSub_ShowFileList rsub = new ResumableSub_ShowFileList(this,_parentfolderid);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_ShowFileList extends BA.ResumableSub {
public ResumableSub_ShowFileList(stickers.memetflix.googledrive parent,String _parentfolderid) {
this.parent = parent;
this._parentfolderid = _parentfolderid;
}
stickers.memetflix.googledrive parent;
String _parentfolderid;
anywheresoftware.b4a.objects.collections.List _filelisteexport = null;
anywheresoftware.b4a.objects.collections.Map _map1 = null;
anywheresoftware.b4a.objects.collections.Map _fileentry = null;
anywheresoftware.b4a.objects.collections.JSONParser _j = null;
anywheresoftware.b4a.objects.collections.List _files = null;
stickers.memetflix.httpjob _h_sfl = null;
int _i = 0;
int step22;
int limit22;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;
case 0:
this.state = 1;
_h_sfl = new stickers.memetflix.httpjob();
_h_sfl._initialize(ba,"",parent);
if (true) break;

case 1:
//if
this.state = 6;
if (_parentfolderid.equals("")) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
// With no parent id, only the MIME type and trashed filters apply.
_h_sfl._download2(("https://www.googleapis.com/drive/v3/files"),new String[]{"access_token",parent._accesstoken,"corpora","user","q","mimeType!='application/vnd.google-apps.folder' and trashed=false"});
if (true) break;

case 5:
this.state = 6;
_h_sfl._download2(("https://www.googleapis.com/drive/v3/files"),new String[]{"access_token",parent._accesstoken,"corpora","user","q","mimeType!='application/vnd.google-apps.folder' and '"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_parentfolderid)+"' in parents and trashed=false"});
if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _h_sfl);
this.state = 20;
return;
case 20:
this.state = 7;
_h_sfl = (stickers.memetflix.httpjob) result[0];
;
if (true) break;

case 7:
//if
this.state = 19;
if (_h_sfl._success) { 
this.state = 9;
}else {
this.state = 18;
}if (true) break;

case 9:
this.state = 10;
_filelisteexport = new anywheresoftware.b4a.objects.collections.List();
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_fileentry = new anywheresoftware.b4a.objects.collections.Map();
_j = new anywheresoftware.b4a.objects.collections.JSONParser();
_files = new anywheresoftware.b4a.objects.collections.List();
_j.Initialize(_h_sfl._getstring());
_files.Initialize();
_map1 = _j.NextObject();
_files = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List) _map1.Get((Object)("files")));
if (true) break;

case 10:
//if
this.state = 13;
// As in AppDataFileList, the freshly created list is uninitialized, so it is initialized here
// before entries are added.
if (_filelisteexport.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
_filelisteexport.Initialize();
_filelisteexport.Clear();
if (true) break;

case 13:
//for
this.state = 16;
step22 = 1;
limit22 = (int) (_files.getSize()-1);
_i = (int) (0) ;
this.state = 21;
if (true) break;

case 15:
this.state = 22;
_fileentry = (anywheresoftware.b4a.objects.collections.Map) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map) _files.Get(_i)));
// A file named "a.json" with id "x1" becomes "a.json; x1".
_filelisteexport.Add((Object)(BA.ObjectToString(_fileentry.Get((Object)(("name"))))+"; "+BA.ObjectToString(_fileentry.Get((Object)(("id"))))));
if (true) break;
case 16:
this.state = 19;
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._callbackmodule,parent._eventname+"_FileListResult",_filelisteexport);
if (true) break;
case 18:
this.state = 19;
;
// On HTTP failure no event is raised; state 19 only releases the job.
if (true) break;

case 19:
this.state = -1;
_h_sfl._release();
;
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.Null);
return;
case 21:
this.state = 16;
if ((step22>0 && _i <= limit22) || (step22<0 && _i >= limit22)) this.state = 15;
if (true) break;
case 22:
this.state = 21;
_i = _i + step22 ;
if (true) break;
            }
        }
    }
}
/**
 * An empty _fileid creates a new file by multipart upload of metadata plus content. Otherwise only
 * the content of the existing file with that id is replaced. _FileUploadDone receives the id,
 * "{ERR1}" on HTTP failure, or "{ERR2} " plus the exception message.
 */
public Common.ResumableSubWrapper _uploadfile(String _fileid,String _localpath,String _localfilename,String _parentfolderid,String _name) throws Exception{
ResumableSub_UploadFile rsub = new ResumableSub_UploadFile(this,_fileid,_localpath,_localfilename,_parentfolderid,_name);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
public static class ResumableSub_UploadFile extends BA.ResumableSub {
public ResumableSub_UploadFile(stickers.memetflix.googledrive parent,String _fileid,String _localpath,String _localfilename,String _parentfolderid,String _name) {
this.parent = parent;
this._fileid = _fileid;
this._localpath = _localpath;
this._localfilename = _localfilename;
this._parentfolderid = _parentfolderid;
this._name = _name;
}
stickers.memetflix.googledrive parent;
String _fileid;
String _localpath;
String _localfilename;
String _parentfolderid;
String _name;
stickers.memetflix.httpjob _h_ul = null;
String _boundary = "";
String _contenttype = "";
String _eol = "";
byte[] _data = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out2 = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jg = null;
String _rr = "";
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _outupdate = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _inupate = null;
anywheresoftware.b4a.objects.collections.JSONParser _j = null;
anywheresoftware.b4a.objects.collections.Map _map1 = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {

        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);
return;
case 0:
this.state = 1;
_data = new byte[(int) (0)];
if (true) break;

case 1:
//if
this.state = 6;
// An empty Drive name falls back to the local file name.
if (_name.equals("")) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
_name = _localfilename;
if (true) break;

case 6:
this.state = 7;
;
if (true) break;

case 7:
//try
this.state = 30;
// From here, an exception thrown in any state is caught below and sends the machine to state 29.
this.catchState = 29;
this.state = 9;
if (true) break;

case 9:
this.state = 10;
this.catchState = 29;
_h_ul = new stickers.memetflix.httpjob();
_h_ul._initialize(ba,"",parent);
if (true) break;

case 10:
//if
this.state = 21;
if (_fileid.equals("")) { 
this.state = 12;
}else {
this.state = 20;
}if (true) break;

case 12:
this.state = 13;
_boundary = "foo_bar_baz";
_contenttype = "application/octet-stream";
// EOL is CR followed by LF, the line ending required between multipart headers and parts.
_eol = BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)));
_in = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_in = anywheresoftware.b4a.keywords.Common.File.OpenInput(_localpath,_localfilename);
_out2 = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// In-memory output; 1000 is only the starting buffer size, and it grows as the file is copied in.
_out2.InitializeToBytesArray((int) (1000));
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
_m.Put((Object)("name"),(Object)(_name));
if (true) break;

case 13:
//if
this.state = 18;
if (_parentfolderid.equals("") == false) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 18;
_m.Put((Object)("parents"),(Object)(new String[]{_parentfolderid}));
if (true) break;

case 18:
this.state = 21;
_jg = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jg.Initialize(_m);
// Layout: "--foo_bar_baz", the JSON part header, a blank line, the metadata, a blank line, then
// the second boundary, the octet-stream header and a blank line. The file bytes follow directly.
_rr = "--" + _boundary + _eol + "Content-Type: application/json; charset=UTF-8" + _eol + _eol + _jg.ToString() + _eol + _eol + "--" + _boundary + _eol + "Content-Type: " + _contenttype + _eol + _eol;
_data = _rr.getBytes("UTF-8");
_out2.WriteBytes(_data,(int) (0),_data.length);
// The file content is copied between the metadata part and the closing boundary written next.
anywheresoftware.b4a.keywords.Common.File.Copy2((java.io.InputStream)(_in.getObject()),(java.io.OutputStream)(_out2.getObject()));
// The closing delimiter is the boundary with a trailing "--", which ends the multipart body.
_data = (_eol + _eol + "--" + _boundary + "--").getBytes("UTF-8");
_out2.WriteBytes(_data,(int) (0),_data.length);
_data = _out2.ToBytesArray();
_h_ul._postbytes(("https://www.googleapis.com/upload/drive/v3/files?uploadType=multipart"),_data);
// The boundary in the Content-Type must equal the one used in the body, or the parts cannot be
// split.
_h_ul._getrequest().SetContentType("multipart/related; boundary="+_boundary);
_h_ul._getrequest().SetHeader("Authorization",("Bearer "+parent._accesstoken));
if (true) break;
case 20:
this.state = 21;
_outupdate = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_inupate = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
// The update path reads the whole file into memory and sends it as raw media, so _name and
// _parentfolderid have no effect here.
_inupate = anywheresoftware.b4a.keywords.Common.File.OpenInput(_localpath,_localfilename);
_outupdate.InitializeToBytesArray((int) (1000));
anywheresoftware.b4a.keywords.Common.File.Copy2((java.io.InputStream)(_inupate.getObject()),(java.io.OutputStream)(_outupdate.getObject()));
_data = _outupdate.ToBytesArray();
// PUT to the file's id with uploadType=media replaces only its content.
_h_ul._putbytes(("https://www.googleapis.com/upload/drive/v3/files/"+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_fileid)+"?uploadType=media"),_data);
_h_ul._getrequest().SetHeader("Authorization",("Bearer "+parent._accesstoken));
if (true) break;

case 21:
this.state = 22;
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _h_ul);
this.state = 31;
return;
case 31:
this.state = 22;
_h_ul = (stickers.memetflix.httpjob) result[0];
;
if (true) break;

case 22:
//if
this.state = 27;
if (_h_ul._success) { 
this.state = 24;
}else {
this.state = 26;
}if (true) break;

case 24:
this.state = 27;
_j = new anywheresoftware.b4a.objects.collections.JSONParser();
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_j.Initialize(_h_ul._getstring());
_map1 = _j.NextObject();
// The response's "id" is the created or updated file's id.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._callbackmodule,parent._eventname+"_FileUploadDone",_map1.Get((Object)("id")));
if (true) break;
case 26:
this.state = 27;
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._callbackmodule,parent._eventname+"_FileUploadDone","{ERR1}");
;
if (true) break;

case 27:
this.state = 30;
;
if (true) break;

case 29:
this.state = 30;
this.catchState = 0;
// Reached through catchState 29. It reports "{ERR2} " followed by the exception's message, for
// example from a local file that cannot be opened.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._callbackmodule,parent._eventname+"_FileUploadDone","{ERR2} "+anywheresoftware.b4a.keywords.Common.LastException(parent.getActivityBA()).getMessage());
if (true) break;

case 30:
this.state = -1;
this.catchState = 0;
;
// Reached from both the normal path (state 27) and the catch path (state 29), so the job is
// released either way.
_h_ul._release();
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.Null);
return;
            }
        }
        catch (Exception e) {
            // catchState 0 means the exception happened outside the try region, so it propagates;
            // otherwise the machine jumps to the catch state with the exception recorded.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
/**
 * Resets every field to its default; it runs inside innerInitialize, before _initialize assigns
 * real values.
 */
public String  _class_globals() throws Exception{
_oauth2client = new stickers.memetflix.googleoauth2();
_clientid = "";
_clientsecret = "";
_accesstoken = "";
_refreshtoken = "";
_eventname = "";
// Placeholder until _initialize stores the real callback module.
_callbackmodule = new Object();
_scope = "https://www.googleapis.com/auth/drive.appdata";
return "";
}
/**
 * Empty; job completions resume the waiting state machines through WaitFor("jobdone"), so nothing
 * is done here.
 */
public void  _jobdone(stickers.memetflix.httpjob _job) throws Exception{
}
/**
 * Order matters: innerInitialize runs _class_globals and clears fields, then the arguments are
 * stored, and the OAuth client is initialized last with the stored client id and the scope.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _module,String _eventname1,String _clientid1,String _clientsecret1) throws Exception{
innerInitialize(_ba);
_clientid = _clientid1;
_clientsecret = _clientsecret1;
_callbackmodule = _module;
_eventname = _eventname1;
_oauth2client._initialize(ba,this,"oauth2",_clientid,_scope);
return "";
}
/**
 * Empty; the event's values reach ConnectToDrive through its WaitFor.
 */
public void  _oauth2_accesstokenavailable(boolean _success,stickers.memetflix.googleoauth2._tokeninformation _token) throws Exception{
}
/**
 * Sends both tokens and the client credentials to the callback module as a map, through a delayed
 * "<eventname>_Connected" call.
 */
public String  _sendconnected() throws Exception{
anywheresoftware.b4a.objects.collections.Map _mp = null;
_mp = new anywheresoftware.b4a.objects.collections.Map();
_mp.Initialize();
_mp.Put((Object)("access_token"),(Object)(_accesstoken));
_mp.Put((Object)("refresh_token"),(Object)(_refreshtoken));
_mp.Put((Object)("clientid"),(Object)(_clientid));
_mp.Put((Object)("client_secret"),(Object)(_clientsecret));
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_callbackmodule,_eventname+"_Connected",(Object)(_mp));
return "";
}
}
