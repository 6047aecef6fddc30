/*
 * Describes one HTTP request and carries its result back. A setup method fills the OkHttp request
 * and calls Submit, which posts the job to httputils2service; the service assigns a task id, runs
 * the request, sets _success and _errormessage and calls Complete. Complete raises JobDone on the
 * target, and the body readers then open the file that the service wrote under the task id, so
 * they are valid only after JobDone and until Release.
 */
package stickers.memetflix;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;

/**
 * One HTTP request. Set it up with one of Download, Download2, PostBytes, PutBytes, Delete or
 * PostMultipart; the request is handed to httputils2service on the next message, so headers and
 * timeout set through GetRequest right after still apply. When it ends, JobDone(job) is raised on
 * the target (Wait For (j) JobDone(j As HttpJob)). The body is read with GetString, GetBitmap or
 * GetInputStream; Release deletes it.
 */
public class httpjob extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "stickers.memetflix.httpjob");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", stickers.memetflix.httpjob.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public boolean _success = false;
public String _errormessage = "";
/**
 * The module that receives JobDone.
 */
public Object _target = null;
/**
 * 0 until Complete sets it; the body file is named by this number.
 */
public int _taskid = 0;
public OkHttpClientWrapper.OkHttpRequest _req = null;
/**
 * Filled by httputils2service when the response arrives, together with _stream.
 */
public OkHttpClientWrapper.OkHttpResponse _response = null;
public anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _stream = null;
public String  _class_globals() throws Exception{
_success = false;
_errormessage = "";
_target = new Object();
_taskid = 0;
_req = new OkHttpClientWrapper.OkHttpRequest();
_response = new OkHttpClientWrapper.OkHttpResponse();
_stream = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,String _name,Object _targetmodule) throws Exception{
innerInitialize(_ba);
_target = _targetmodule;
return "";
}
/**
 * GET of the link.
 */
public String  _download(String _link) throws Exception{
_req.InitializeGet(_link);
_submit();
return "";
}
/**
 * GET of the link with the parameters (key, value, key, value...) escaped into its query.
 */
public String  _download2(String _link,String[] _parameters) throws Exception{
StringBuilder _sb = new StringBuilder();
int _i = 0;
_sb.append(_link);
{
final int step3 = 2;
// The loop steps by two over key/value pairs; with link "s" and parameters {"q", "a b", "n", "1"}
// it builds "s?q=a+b&n=1".
final int limit3 = (int) (_parameters.length-1);
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
if (_i==0) { 
// The first pair is joined with '?' unless the link already has a query, in which case '&' is
// used.
_sb.append(_link.contains("?") ? "&" : "?");
 }else {
_sb.append("&");
 };
_sb.append(java.net.URLEncoder.encode(_parameters[_i],"UTF8")).append("=").append(java.net.URLEncoder.encode(_parameters[(int) (_i+1)],"UTF8"));
 }
};
_req.InitializeGet(_sb.toString());
_submit();
return "";
}
/**
 * POST of the bytes, as application/octet-stream unless GetRequest.SetContentType says otherwise.
 */
public String  _postbytes(String _link,byte[] _data) throws Exception{
_req.InitializePost2(_link,_data);
_submit();
return "";
}
/**
 * PUT of the bytes, as application/octet-stream unless GetRequest.SetContentType says otherwise.
 */
public String  _putbytes(String _link,byte[] _data) throws Exception{
_req.InitializePut2(_link,_data);
_submit();
return "";
}
public String  _delete(String _link) throws Exception{
_req.InitializeDelete(_link);
_submit();
return "";
}
/**
 * POST of a multipart/form-data body with one part per entry of the map. No caller sends files,
 * so the files list is not read.
 */
public String  _postmultipart(String _link,anywheresoftware.b4a.objects.collections.Map _namevalues,anywheresoftware.b4a.objects.collections.List _files) throws Exception{
String _boundary = "";
String _eol = "";
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _stream2 = null;
byte[] _b = null;
String _s = "";
_boundary = "memetflixformpart";
_eol = "\r\n";
_stream2 = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// The body is built in memory and handed over as one byte array.
_stream2.InitializeToBytesArray((int) (0));
// An uninitialized map gives a body holding only the closing boundary line.
if (_namevalues.IsInitialized()) { 
final BA.IterableList group6 = _namevalues.Keys();
final int groupLen6 = group6.getSize();
for (int index6 = 0;index6 < groupLen6 ;index6++ ){
_s = BA.ObjectToString(group6.Get(index6));
// Each part is the boundary line, a Content-Disposition header naming the key, a blank line, then
// the value and CRLF.
_b = ("--"+_boundary+_eol+"Content-Disposition: form-data; name=\""+_s+"\""+_eol+_eol+BA.ObjectToString(_namevalues.Get((Object)(_s)))+_eol).getBytes("UTF8");
_stream2.WriteBytes(_b,(int) (0),_b.length);
 }
};
// The closing line adds "--" after the boundary to end the body.
_b = ("--"+_boundary+"--"+_eol).getBytes("UTF8");
_stream2.WriteBytes(_b,(int) (0),_b.length);
_req.InitializePost2(_link,_stream2.ToBytesArray());
_req.SetContentType("multipart/form-data; boundary="+_boundary);
_submit();
return "";
}
private void _submit() throws Exception{
// The receiver is brought up here when no module has started it yet, as starter's TriggerReceiver
// does.
if ((httputils2service._receiverstate).equals("")) { 
new httputils2service().onReceive(BA.applicationContext,null);};
// The job passes itself; httputils2service reads the request through GetRequest when SubmitJob
// runs.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,(Object)(httputils2service.getObject()),"SubmitJob",(Object)(this));
}
/**
 * The request, to set headers, content type and timeout before it is sent.
 */
public OkHttpClientWrapper.OkHttpRequest  _getrequest() throws Exception{
return _req;
}
/**
 * Called by httputils2service when the job ends: raises JobDone(job) on the target, with this job
 * as sender.
 */
public String  _complete(int _id) throws Exception{
_taskid = _id;
// JobDone is posted rather than called, so it runs after the service's CompleteJob has returned.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_target,"JobDone",(Object)(this));
return "";
}
/**
 * The body as text (UTF-8).
 */
public String  _getstring() throws Exception{
// The file lives in httputils2service's download folder and exists only until Release.
return anywheresoftware.b4a.keywords.Common.File.ReadString(httputils2service._downloaddir,BA.NumberToString(_taskid));
}
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _getbitmap() throws Exception{
return anywheresoftware.b4a.keywords.Common.LoadBitmap(httputils2service._downloaddir,BA.NumberToString(_taskid));
}
public anywheresoftware.b4a.objects.streams.File.InputStreamWrapper  _getinputstream() throws Exception{
return anywheresoftware.b4a.keywords.Common.File.OpenInput(httputils2service._downloaddir,BA.NumberToString(_taskid));
}
/**
 * Deletes the body file.
 */
public String  _release() throws Exception{
// After Release the body getters have no file left to read.
anywheresoftware.b4a.keywords.Common.File.Delete(httputils2service._downloaddir,BA.NumberToString(_taskid));
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
