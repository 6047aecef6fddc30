/*
 * Cancels in-flight HTTP work for a URL by reaching through the shared httputils2service client
 * into its underlying OkHttp dispatcher. _initialize must run first, since the request state
 * machine runs against the BA created there. _cancelrequest builds a ResumableSub whose resume
 * method steps through numbered states. It waits for the client, lists the dispatcher's running
 * calls and cancels the first one whose URL string equals the argument. Only if no call matched
 * does it scan the service's task-to-job map and close the stream of the job equal to the given
 * one.
 */
package stickers.memetflix;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class requestsmanager extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by every instance; it is filled from the first instance's class and
     * reused by later ones.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA is built only once per instance, so calling _initialize again does not rebuild
        // it.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "stickers.memetflix.requestsmanager");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode class_globals is invoked by reflection with a null argument; otherwise it
        // is raised as an event on the new BA.
        if (BA.isShellModeRuntimeCheck(ba)) {
            this.getClass().getMethod("_class_globals", stickers.memetflix.requestsmanager.class).invoke(this, new Object[] {null});
		} else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public Common __c = null;
public dateutils _dateutils = null;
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
// Cancels the running call whose URL matches and closes the stream of the matching job.
public void  _cancelrequest(String _url,stickers.memetflix.httpjob _job) throws Exception{
// The state machine starts in state 0 and runs synchronously until it reaches the Sleep or
// finishes.
ResumableSub_CancelRequest rsub = new ResumableSub_CancelRequest(this, _url, _job);
rsub.resume(ba, null);
}
public static class ResumableSub_CancelRequest extends BA.ResumableSub {
public ResumableSub_CancelRequest(stickers.memetflix.requestsmanager parent, String _url, stickers.memetflix.httpjob _job) {
this.parent = parent;
this._url = _url;
this._job = _job;
}
stickers.memetflix.requestsmanager parent;
String _url;
stickers.memetflix.httpjob _job;
JavaObject _jo = null;
JavaObject _okhttpclient = null;
List _runningcalls = null;
JavaObject _call = null;
JavaObject _req = null;
String _s = "";
stickers.memetflix.httpjob _j = null;
BA.IterableList callGroup;
int callIndex;
int callCount;
BA.IterableList jobGroup;
int jobIndex;
int jobCount;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 10;
// The HTTP client may not be ready yet: wait once, then give up if it still is not.
if (parent._httputils2service._httpclient.IsInitialized() == parent.__c.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// Sleep registers this object to resume after 100 ms; it comes back in state 32, which forwards to
// the second check in state 4.
Common.Sleep(parent.getActivityBA(),this,100);
this.state = 32;
return;

case 4:
this.state = 9;
if (parent._httputils2service._httpclient.IsInitialized() == parent.__c.False) { 
this.state = 6;
}if (true) break;

// If the client is still not initialized after the wait, the sub ends here without cancelling
// anything.
case 6:
this.state = 9;
return;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = 11;
_jo = new JavaObject();
_jo = (JavaObject) (AbsObjectWrapper.ConvertToWrapper(new JavaObject(), parent._httputils2service._httpclient));
_okhttpclient = new JavaObject();
// The wrapped object's field named client is read reflectively, and dispatcher().runningCalls() is
// wrapped as a B4A List; its size is read once in state 11, so the loop bound stays fixed.
_okhttpclient = (JavaObject) (AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _jo.GetField("client")));
_runningcalls = new List();
_runningcalls = (List) (AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_okhttpclient.RunMethodJO("dispatcher",(Object[])(Common.Null)).RunMethod("runningCalls",(Object[])(Common.Null)))));
if (true) break;

case 11:
this.state = 18;
_call = new JavaObject();
callGroup = _runningcalls;
callIndex = 0;
callCount = callGroup.getSize();
this.state = 33;
if (true) break;

case 13:
this.state = 14;
_req = new JavaObject();
_req = (JavaObject) (AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _call.RunMethod("request",(Object[])(Common.Null))));
_s = BA.ObjectToString(_req.RunMethod("url",(Object[])(Common.Null)));
if (true) break;

case 14:
this.state = 17;
// Exact string comparison against the text form of the request URL, so two URLs that differ only
// by a trailing slash do not match.
if ((_s).equals(_url)) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 17;
_call.RunMethod("cancel",(Object[])(Common.Null));
// Returning here ends the sub, so the job loop from state 18 on is skipped once a call has been
// cancelled.
return;

case 17:
this.state = 34;
if (true) break;

case 18:
this.state = 31;
// Reached only when no running call matched, including when the list was empty.
jobGroup = parent._httputils2service._tasktojob.Values();
jobIndex = 0;
jobCount = jobGroup.getSize();
this.state = 35;
if (true) break;

case 20:
this.state = 21;
if (true) break;

case 21:
this.state = 30;
if ((_j).equals((Object)(_job))) { 
// Only the first job equal to the argument is handled; state 29 returns after it whether or not
// its stream was open.
this.state = 23;
}if (true) break;

case 23:
this.state = 24;
if (true) break;

case 24:
this.state = 29;
if (_j._stream.IsInitialized()) { 
this.state = 26;
}if (true) break;

case 26:
this.state = 29;
_j._stream.Close();
if (true) break;

case 29:
this.state = 30;
return;

case 30:
this.state = 36;
if (true) break;

case 31:
this.state = -1;
if (true) break;

case 32:
this.state = 4;
if (true) break;

// The call loop's test moves to state 13 for each call and to state 18, the job loop, when the
// calls run out; state 34 is its increment.
case 33:
this.state = 18;
if (callIndex < callCount) {
this.state = 13;
_call = (JavaObject) (AbsObjectWrapper.ConvertToWrapper(new JavaObject(), callGroup.Get(callIndex)));
}
if (true) break;

case 34:
this.state = 33;
callIndex++;
if (true) break;

case 35:
this.state = 31;
if (jobIndex < jobCount) {
this.state = 20;
_j = (stickers.memetflix.httpjob) jobGroup.Get(jobIndex);
}
if (true) break;

case 36:
this.state = 35;
jobIndex++;
if (true) break;
}
        }
    }
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// No sub is dispatched by name; the sender is recorded and the not-found marker is returned for
// every name.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
public String  _class_globals() throws Exception{
return "";
}
}
