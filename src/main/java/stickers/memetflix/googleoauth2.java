/*
 * Runs the OAuth 2.0 authorization-code flow for Google against its authorization and token
 * endpoints, keeping one token in memory and on disk. Initialize loads the saved token;
 * StartAuthorization then picks between the cached access token, a refresh request and the browser
 * consent page, and HandleIntent finishes the browser round trip. Refresh and code exchange both
 * go through RequestToken, a resumable sub that posts a form body with httpjob, waits for JobDone
 * and then parses and saves the answer. Every outcome reaches the caller as a posted event
 * carrying a success flag and the shared token object.
 */
package stickers.memetflix;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Google sign-in for an installed app. StartAuthorization gives a token through the event
 * <EventName>_AccessTokenAvailable(Success As Boolean, Token As TokenInformation): from the stored
 * token while it is valid, else by its stored refresh token (no activity needed, so the backup
 * service connects too), else it opens the consent page in the browser. The browser comes back to
 * the redirect uri "<package>:/oauth2redirect?code=..."; the activity passes that intent to
 * HandleIntent, which exchanges the code at the token endpoint. Tokens are kept in
 * DirInternal/oauth2token.json; deleting that file forgets the account.
 */
public class googleoauth2 extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "stickers.memetflix.googleoauth2");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", stickers.memetflix.googleoauth2.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

/**
 * AccessExpiry is an absolute time in milliseconds on the same clock as DateTime.Now; 0 counts as
 * already expired.
 */
public static class _tokeninformation{
public boolean IsInitialized;
public String AccessToken;
public String RefreshToken;
public long AccessExpiry;
public void Initialize() {
IsInitialized = true;
AccessToken = "";
RefreshToken = "";
AccessExpiry = 0L;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
 public anywheresoftware.b4a.keywords.Common __c = null;
public Object _mcallback = null;
public String _meventname = "";
public String _clientid = "";
public String _scope = "";
public String _redirecturi = "";
public String _authurl = "";
public String _tokenurl = "";
public String _tokenfile = "";
/**
 * The single token object handed to every event; ParseToken updates it in place, while LoadToken
 * replaces it with a new one.
 */
public _tokeninformation _token = null;
/**
 * The last authorization code taken from a redirect. The redirect stays the activity's intent, so
 * HandleIntent sees it again on every resume, and a new instance may be made meanwhile.
 */
public static String _lastcode = "";
public String  _class_globals() throws Exception{
_mcallback = new Object();
_meventname = "";
_clientid = "";
_scope = "";
_redirecturi = "";
_authurl = "https://accounts.google.com/o/oauth2/v2/auth";
_tokenurl = "https://oauth2.googleapis.com/token";
_tokenfile = "oauth2token.json";
_token = new _tokeninformation();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback,String _eventname,String _clientid1,String _scope1) throws Exception{
innerInitialize(_ba);
_mcallback = _callback;
_meventname = _eventname;
_clientid = _clientid1;
_scope = _scope1;
// HandleIntent and RedirectCode match intents against this value by prefix, so it must equal the
// redirect uri sent to the consent page.
_redirecturi = BA.applicationContext.getPackageName()+":/oauth2redirect";
_loadtoken();
return "";
}
public String  _startauthorization() throws Exception{
// The cached token is used only if it outlives now by more than 60000 ms; with Now = 1,000,000 an
// expiry of 1,050,000 fails the test and a refresh is tried instead.
if (_token.IsInitialized && (_token.AccessToken).equals("") == false && _token.AccessExpiry>anywheresoftware.b4a.keywords.Common.DateTime.getNow()+60000) { 
_raiseevent(anywheresoftware.b4a.keywords.Common.True);
 }else if(_token.IsInitialized && (_token.RefreshToken).equals("") == false) { 
// Values are URL-encoded because the body is sent as application/x-www-form-urlencoded.
_requesttoken("refresh_token="+_escape(_token.RefreshToken)+"&client_id="+_escape(_clientid)+"&grant_type=refresh_token");
 }else if(_redirectcode(_currentintent()).equals("") == false) { 
// The redirect is already the activity's intent: HandleIntent exchanges its code.
 }else {
_openconsentpage();
 };
return "";
}
private void _openconsentpage() throws Exception{
String _url = "";
android.content.Intent _in = null;
// Each value is URL-encoded, so a scope list separated by spaces goes out joined by '+'.
_url = _authurl+"?client_id="+_escape(_clientid)+"&redirect_uri="+_escape(_redirecturi)+"&response_type=code&scope="+_escape(_scope);
_in = new android.content.Intent(android.content.Intent.ACTION_VIEW,android.net.Uri.parse(_url));
// Starting an activity from the application context, outside any activity, needs
// FLAG_ACTIVITY_NEW_TASK.
_in.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
BA.applicationContext.startActivity(_in);
}
/**
 * Takes the redirect intent: exchanges its code for a token. Any other intent is ignored.
 */
public String  _handleintent(anywheresoftware.b4a.objects.IntentWrapper _intent) throws Exception{
android.net.Uri _data = null;
String _code = "";
if (_intent.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
return "";};
_data = _intent.getObject().getData();
// Only intents whose data starts with the redirect uri go on; all others return without raising
// any event.
if (_data== null || _data.toString().startsWith(_redirecturi)==anywheresoftware.b4a.keywords.Common.False) { 
return "";};
_code = _redirectcode(_intent.getObject());
if ((_code).equals("")) { 
// Consent refused: the page comes back with ?error=...
if (_data.getQueryParameter("error")!= null && (_data.toString()).equals(_lastcode) == false) { 
_lastcode = _data.toString();
_raiseevent(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
 };
// The code is recorded before the request, so a resume during the exchange does not send it a
// second time.
_lastcode = _code;
// The dialog cannot be cancelled by the user; RequestToken hides it when the answer arrives, on
// success or failure.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(ba,BA.ObjectToCharSequence("Conectando.."),anywheresoftware.b4a.keywords.Common.False);
_requesttoken("code="+_escape(_code)+"&client_id="+_escape(_clientid)+"&redirect_uri="+_escape(_redirecturi)+"&grant_type=authorization_code");
return "";
}
/**
 * The code of a redirect intent not taken yet, else "".
 */
private String _redirectcode(android.content.Intent _in) throws Exception{
String _code = null;
if (_in== null || _in.getData()== null || _in.getData().toString().startsWith(_redirecturi)==anywheresoftware.b4a.keywords.Common.False) { 
return "";};
_code = _in.getData().getQueryParameter("code");
// Returning "" for the last code taken makes a redirect still left in the activity's intent count
// as already handled.
if (_code== null || (_code).equals(_lastcode)) { 
return "";};
return _code;
}
private android.content.Intent _currentintent() throws Exception{
// With no activity BA or no activity there is no intent to inspect, and StartAuthorization falls
// through to the consent page.
BA _activityba = getActivityBA();
if (_activityba== null || _activityba.activity== null) { 
return null;};
return _activityba.activity.getIntent();
}
public String  _hideprogressdialog() throws Exception{
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
return "";
}
private String _escape(String _s) throws Exception{
// Java accepts "UTF8" as an alias of UTF-8.
return java.net.URLEncoder.encode(_s,"UTF8");
}
public void  _requesttoken(String _body) throws Exception{
// The resumable sub runs synchronously up to its first Wait For and then returns, so RequestToken
// returns before the token arrives.
ResumableSub_RequestToken rsub = new ResumableSub_RequestToken(this,_body);
rsub.resume(ba, null);
}
/**
 * States: 0 sends the request and suspends, 5 takes the job back from JobDone, 1 handles the
 * answer, and -1 ends.
 */
public static class ResumableSub_RequestToken extends BA.ResumableSub {
public ResumableSub_RequestToken(stickers.memetflix.googleoauth2 parent,String _body) {
this.parent = parent;
this._body = _body;
}
stickers.memetflix.googleoauth2 parent;
String _body;
stickers.memetflix.httpjob _j = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_j = new stickers.memetflix.httpjob();
_j._initialize(ba,"",parent);
_j._postbytes(parent._tokenurl,_body.getBytes("UTF8"));
// The content type is set after PostBytes because httpjob submits on the next message, so the
// change still reaches the request.
_j._getrequest().SetContentType("application/x-www-form-urlencoded");
// The wait is filtered by sender _j, so only this job's JobDone resumes this sub.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _j);
this.state = 5;
return;
case 5:
this.state = 1;
_j = (stickers.memetflix.httpjob) result[0];
break;

case 1:
this.state = -1;
parent._hideprogressdialog();
// A body that cannot be parsed is logged and reported as failure rather than thrown.
if (_j._success) { 
try {parent._parsetoken(_j._getstring());
parent._raiseevent(anywheresoftware.b4a.keywords.Common.True);}
catch (Exception e) {
ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("","OAuth2 token: "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
parent._raiseevent(anywheresoftware.b4a.keywords.Common.False);};
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("","OAuth2 token: "+_j._errormessage,0);
parent._raiseevent(anywheresoftware.b4a.keywords.Common.False);
 };
// Release deletes the response file on both paths, after the body has been read.
_j._release();
break;
            }
        }
    }
}
/**
 * Reads the token endpoint's answer ({"access_token", "expires_in", "refresh_token"?}) and stores
 * it; a refresh answer has no refresh token, so the stored one is kept.
 */
public String  _parsetoken(String _json) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parser = new anywheresoftware.b4a.objects.collections.JSONParser();
anywheresoftware.b4a.objects.collections.Map _m = null;
_parser.Initialize(_json);
_m = _parser.NextObject();
// An uninitialized token is initialized first, so a first sign-in starts from empty strings.
if (_token.IsInitialized==anywheresoftware.b4a.keywords.Common.False) { 
_token.Initialize();};
_token.AccessToken = BA.ObjectToString(_m.Get((Object)("access_token")));
if (_m.ContainsKey((Object)("refresh_token"))) { 
_token.RefreshToken = BA.ObjectToString(_m.Get((Object)("refresh_token")));};
// expires_in is in seconds and defaults to 3600; expires_in 3599 at Now = 1,000,000 ms gives an
// expiry of 1,000,000 + 3,599,000 = 4,599,000.
_token.AccessExpiry = (long) (anywheresoftware.b4a.keywords.Common.DateTime.getNow()+BA.ObjectToNumber(_m.GetDefault((Object)("expires_in"),(Object)(3600)))*1000);
_savetoken();
return "";
}
/**
 * All three fields are written each time, replacing the whole file.
 */
public String  _savetoken() throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = new anywheresoftware.b4a.objects.collections.Map();
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jg = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_m.Initialize();
_m.Put((Object)("access_token"),(Object)(_token.AccessToken));
_m.Put((Object)("refresh_token"),(Object)(_token.RefreshToken));
_m.Put((Object)("access_expiry"),(Object)(_token.AccessExpiry));
_jg.Initialize(_m);
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_tokenfile,_jg.ToString());
return "";
}
public String  _loadtoken() throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parser = new anywheresoftware.b4a.objects.collections.JSONParser();
anywheresoftware.b4a.objects.collections.Map _m = null;
// The token is replaced before reading, so a missing or unreadable file leaves it uninitialized
// and StartAuthorization goes on to the redirect check and the consent page.
_token = new _tokeninformation();
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_tokenfile)==anywheresoftware.b4a.keywords.Common.False) { 
return "";};
try {_parser.Initialize(anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),_tokenfile));
_m = _parser.NextObject();
_token.Initialize();
_token.AccessToken = BA.ObjectToString(_m.GetDefault((Object)("access_token"),(Object)("")));
_token.RefreshToken = BA.ObjectToString(_m.GetDefault((Object)("refresh_token"),(Object)("")));
// The stored expiry is read as a number and cast to long.
_token.AccessExpiry = (long) (BA.ObjectToNumber(_m.GetDefault((Object)("access_expiry"),(Object)(0))));}
catch (Exception e) {
ba.setLastException(e);
_token = new _tokeninformation();};
return "";
}
private void _raiseevent(boolean _success) throws Exception{
// The event is posted, so it never runs inside the caller's own call, even when the cached token
// is returned at once.
anywheresoftware.b4a.keywords.Common.CallSubDelayed3(ba,_mcallback,_meventname+"_AccessTokenAvailable",(Object)(_success),(Object)(_token));
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
