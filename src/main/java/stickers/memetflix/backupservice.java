/*
 * Runs a foreground Android service that zips the user's sticker packs, as one archive or as parts
 * of 20000000 bytes, and uploads the result to the Google Drive app data folder. Service_Start
 * shows notification 6, copies packs.json into the shared packets folder and starts compression.
 * The archiver's progress and result events then update that notification and the backup screen,
 * and a good zip leads to CheckZipParts. CheckZipParts deletes each file listed in Drive's app
 * data folder, then uploads the parts one by one through GDriveUpload, which waits on the gd_*
 * events. FinishService ends a run with a result notification and stops the service; static fields
 * such as _splitzip and _totalbackupsize carry state between these steps.
 */
package stickers.memetflix;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;
import b4a.flm.archiverplus.ArchiverPlusZip;

public class backupservice extends Service {
	/**
	 * Relays a broadcast to the service. The received intent is attached as the
	 * "b4a_internal_intent" extra so the service start can still read it.
	 */
	public static class backupservice_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (backupservice) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, backupservice.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
            // The final false argument is passed unchanged to the helper; how the start is
            // performed is left to StarterHelper.
            ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
		}

	}
    /**
     * Points to the live service instance between onCreate and onDestroy. The static methods reach
     * the ServiceHelper through it to stop the foreground state.
     */
    static backupservice mostCurrent;
	/**
	 * Shared by every static sub and resumable sub in this class. It is created once per process
	 * on the first onCreate and is kept after the service is destroyed.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return backupservice.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // One-time process setup. A later re-creation of the service reuses the existing BA and
        // skips global initialization and sub loading.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "stickers.memetflix", "stickers.memetflix.backupservice");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);		    }
            try {
                // Calls the main module's initializeProcessGlobals by reflection, using the
                // application package name. Any failure is rethrown unchecked, so onCreate aborts
                // rather than continuing with uninitialized globals.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
				throw new RuntimeException(e);
			}
            // Fills processBA.htSubs with this class's subs. handleStart later looks up
            // "service_start" there.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // A new ServiceHelper is made on every creation. The foreground calls made through
        // mostCurrent._service depend on it.
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "stickers.memetflix.backupservice", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // When the helper allows it, service_create is raised here at once. Otherwise
        // onStartCommand raises it later, inside the wait-for-layout runnable, so Service_Create
        // still runs before Service_Start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (backupservice) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
	}
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the helper accepts the start, the runnable raises service_start directly. If not, the
    	// else branch queues both service_create and service_start until layout is ready.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (backupservice) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY: if the process is killed mid-backup, the system does not restart the
		// service by itself.
		return Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (backupservice) Start **");
    	// Service_Start is raised only when a sub with that name was loaded. The intent is wrapped
    	// only if that sub declares a parameter, which _service_start does.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
    @Override
	public void onTimeout(int startId) {
		BA.LogInfo("** Service (backupservice) Timeout **");
		anywheresoftware.b4a.objects.collections.Map m = new anywheresoftware.b4a.objects.collections.Map();
		m.Initialize();
		m.Put("StartId", startId);
		processBA.raiseEvent(null, "service_timeout", m);
			}
	@Override
	public void onDestroy() {
        super.onDestroy();
		BA.LogInfo("** Service (backupservice) Destroy **");
		// service_destroy is raised before the references are cleared. After this, mostCurrent is
		// null and the static helpers cannot reach the ServiceHelper.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public Common __c = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public pack _pack = null;
    public userpack _userpack = null;
    public fx _fx = null;
    public setup _setup = null;
    public backup _backup = null;
    public search _search = null;
    public starter _starter = null;
    public utils _utils = null;
    public firebasemessaging _firebasemessaging = null;
    public navi _navi = null;
    public utilservices _utilservices = null;
    public httputils2service _httputils2service = null;
    public b4xcollections _b4xcollections = null;
    public xuiviewsutils _xuiviewsutils = null;
    /**
     * OAuth client credentials passed to each googledrive instance this class creates. They are
     * filled in by _process_globals.
     */
    public static String _clientid = "";
    public static String _clientsecret = "";
    /**
     * Notification builder set up in Service_Create. Its _build output is posted under id 6, so
     * each progress update replaces the earlier one.
     */
    public static nb6 _progressnotification;
    public static NotificationWrapper _notification;
    public static ArchiverPlusZip _zipper;
    public static String _lastuploaderror = "";
    // Size of the last backup; holds bytes while summing and megabytes afterwards
    public static int _totalbackupsize;
    /**
     * Set by _createzip before compression starts. CheckZipParts reads it to choose between
     * uploading every part in the backup folder and uploading only memetflixbackup.zip.
     */
    public static boolean _splitzip;

    /**
     * Archiver progress event. The percent is rounded once and reused for the bar, the text and
     * the screen update; for example, 42.6 gives 43 and "43%". The backup screen is called only
     * while it is not paused.
     */
    public static String _archiver_zipprogression(int _index, String _filename, float _percentdone) throws Exception {
        _progressnotification._setprogress((int) Common.Round(_percentdone), 100, false);
        _progressnotification._setindeterminate(false);
        String _strpercent = BA.NumberToString(Common.Round(_percentdone));
        int _percentcount = (int) Common.Round(_percentdone);
        _notification = _progressnotification._build("Haciendo copia de seguridad", _strpercent + "%", "tag",
                backup.getObject());
        _notification.Notify(6);
        if (Common.Not(Common.IsPaused(processBA, backup.getObject()))) {
            Common.CallSubNew3(processBA, backup.getObject(), "BackupProgressUpdate", _percentcount,
                    "Comprimiendo tus packs de stickers " + _strpercent + "%");
        }
        return "";
    }

    /**
     * Archiver result event for the zip started in _createzip. The temporary "packs" copy of
     * packs.json is deleted first, whatever the outcome. Result codes other than 0 and 2 neither
     * continue the upload nor finish the service.
     */
    public static String _archiver_zipresult(int _result, String _message) throws Exception {
        File.Delete(starter._fileprovider._sharedfolder + "/packets", "packs");
        // 0: zip created
        if (_result == 0) {
            Common.LogImpl("", "Zip OK", Colors.Green);
            // CheckZipParts is delayed through the message queue rather than called directly, so
            // it runs after this event handler returns.
            Common.CallSubDelayed(processBA, backupservice.getObject(), "CheckZipParts");
        }
        // 2: compression failed
        if (_result == 2) {
            Common.LogImpl("", "Error al comprimir" + _message, Colors.Red);
            _finishservice(false);
        }
        return "";
    }

    /**
     * Starts the upload state machine. It runs until its first WaitFor and then continues as
     * events arrive.
     */
    public static void _checkzipparts() throws Exception {
        ResumableSub_CheckZipParts rsub = new ResumableSub_CheckZipParts(null);
        rsub.resume(processBA, null);
    }

    /**
     * Resumable sub as a state machine. A WaitFor stores the next state and returns; a later
     * resume call brings the awaited values in result. Break statements move to the next state in
     * the same loop, and state -1 ends it.
     */
    public static class ResumableSub_CheckZipParts extends BA.ResumableSub {
        public ResumableSub_CheckZipParts(backupservice parent) {
            this.parent = parent;
        }

        backupservice parent;
        boolean _ok = false;
        BA.IterableList group;
        int index;
        int groupLen;
        int _filecount = 0;
        int _filepercentsize = 0;
        int _x = 0;
        Object _f = null;
        int _fsize = 0;
        int _progress = 0;
        boolean _uploadok = false;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        Common.LogImpl("", "CheckZipParts...", 0);
                        // Remove old backups from Drive before uploading the new ones
                        Common.WaitFor("complete", processBA, this, backupservice._cloudcleanoldbackup());
                        this.state = 31;
                        return;
                    case 31:
                        this.state = 1;
                        _ok = (Boolean) result[0];
                        break;
                    case 1:
                        this.state = 30;
                        if (backupservice._splitzip) {
                            this.state = 3;
                        } else {
                            this.state = 21;
                        }
                        break;
                    case 3:
                        this.state = 4;
                        // Counts the entries in the backup cache folder, including any subfolders.
                        // Each part's share of the progress bar is truncated to an int; for
                        // example, 3 files give 100/3 = 33, so the bar shows 33, 66 and 99.
                        _filecount = File.ListFiles(File.getDirInternalCache() + "/backup").getSize();
                        _filepercentsize = (int) ((100 / (double) _filecount));
                        _x = 1;
                        break;
                    case 4:
                        this.state = 19;
                        // Iteration over the folder listing: state 32 checks index against
                        // groupLen and state 33 advances index.
                        group = File.ListFiles(File.getDirInternalCache() + "/backup");
                        index = 0;
                        groupLen = group.getSize();
                        this.state = 32;
                        break;
                    case 6:
                        this.state = 7;
                        break;
                    case 7:
                        this.state = 18;
                        // Directory entries skip the upload, and _x is only advanced for uploaded
                        // files, so the "x de n" text counts files only.
                        if (Common.Not(File.IsDirectory(File.getDirInternalCache() + "/backup", BA.ObjectToString(_f)))) {
                            this.state = 9;
                        }
                        break;
                    case 9:
                        this.state = 10;
                        // _fsize is the part size in whole megabytes and is used only for logging.
                        // The running total keeps adding raw bytes.
                        _fsize = (int) ((int) File.Size(File.getDirInternalCache() + "/backup", BA.ObjectToString(_f))
                                / 1024.0 / 1024.0);
                        Common.LogImpl("", "File: " + BA.ObjectToString(_f) + " size: " + BA.NumberToString(_fsize) + "",
                                0);
                        backupservice._totalbackupsize = (int) (backupservice._totalbackupsize
                                + File.Size(File.getDirInternalCache() + "/backup", BA.ObjectToString(_f)));
                        // Progress is the truncated share times the part number, before _x is
                        // advanced in state 13. For example, with 33 per part, the second part
                        // shows 66.
                        backupservice._progressnotification._setprogress((int) (Common.Round(_filepercentsize) * _x), 100,
                                false);
                        backupservice._notification = backupservice._progressnotification._build(
                                "Cargando copia de seguridad", BA.NumberToString(_x) + " de " + BA.NumberToString(_filecount),
                                "tag", backup.getObject());
                        backupservice._notification.Notify(6);
                        break;
                    case 10:
                        this.state = 13;
                        if (Common.Not(Common.IsPaused(processBA, backup.getObject()))) {
                            this.state = 12;
                        }
                        break;
                    case 12:
                        this.state = 13;
                        // Same value as the notification's progress, sent to the backup screen
                        // with a "Cargando archivo x de n" label.
                        _progress = (int) Common.Round(_filepercentsize) * _x;
                        Common.CallSubNew3(processBA, backup.getObject(), "BackupProgressUpdate", _progress,
                                "Cargando archivo " + BA.NumberToString(_x) + " de " + BA.NumberToString(_filecount));
                        break;
                    case 13:
                        this.state = 14;
                        // _x is advanced before the upload starts, so the next part's notification
                        // shows the next number.
                        _x++;
                        // Uploads one part and waits for GDriveUpload to return; its Boolean
                        // arrives at state 34.
                        Common.WaitFor("complete", processBA, this, backupservice._gdriveupload(BA.ObjectToString(_f)));
                        this.state = 34;
                        return;
                    case 34:
                        this.state = 14;
                        // With an empty listing or only directories, no upload runs and _uploadok
                        // keeps its initial false, so FinishService reports failure.
                        _uploadok = (Boolean) result[0];
                        break;
                    case 14:
                        this.state = 17;
                        if (Common.Not(_uploadok)) {
                            this.state = 16;
                        }
                        break;
                    case 16:
                        this.state = 17;
                        Common.ToastMessageShow(BA.ObjectToCharSequence(
                                "Ocurri\u00f3 un error al cargar la copia de seguridad.\nReporte este error: \n"
                                        + backupservice._lastuploaderror), true);
                        // Stop uploading the remaining parts
                        this.state = 19;
                        break;
                    case 17:
                        this.state = 18;
                        break;
                    case 18:
                        this.state = 33;
                        break;
                    case 19:
                        this.state = 30;
                        // Turns the summed bytes into whole megabytes, truncating. For example,
                        // 52428800 bytes become 50.
                        backupservice._totalbackupsize = (int) (backupservice._totalbackupsize / 1024.0 / 1024.0);
                        Common.LogImpl("", "All zips size " + BA.NumberToString(backupservice._totalbackupsize) + "", 0);
                        break;
                    case 21:
                        this.state = 22;
                        // Single-archive mode: the total is the size of memetflixbackup.zip in
                        // whole megabytes, read before the upload.
                        backupservice._totalbackupsize = (int) (File.Size(File.getDirInternalCache() + "/backup", "memetflixbackup.zip")
                                / 1024.0 / 1024.0);
                        break;
                    case 22:
                        this.state = 25;
                        if (Common.Not(Common.IsPaused(processBA, backup.getObject()))) {
                            this.state = 24;
                        }
                        break;
                    case 24:
                        this.state = 25;
                        // Fixed early progress value, because a single upload reports no
                        // intermediate steps.
                        _progress = 5;
                        Common.CallSubNew3(processBA, backup.getObject(), "BackupProgressUpdate", _progress,
                                "Cargando archivo 1 de 1");
                        break;
                    case 25:
                        this.state = 26;
                        Common.WaitFor("complete", processBA, this, backupservice._gdriveupload("memetflixbackup.zip"));
                        this.state = 35;
                        return;
                    case 35:
                        this.state = 26;
                        _uploadok = (Boolean) result[0];
                        break;
                    case 26:
                        this.state = 29;
                        if (Common.Not(_uploadok)) {
                            this.state = 28;
                        }
                        break;
                    case 28:
                        this.state = 29;
                        Common.ToastMessageShow(BA.ObjectToCharSequence(
                                "Ocurri\u00f3 un error al cargar la copia de seguridad.\nReporte este error: \n"
                                        + backupservice._lastuploaderror), true);
                        break;
                    case 29:
                        this.state = 30;
                        break;
                    case 30:
                        this.state = -1;
                        // Both modes end here. _uploadok holds the last upload's result, which is
                        // false after a failed part because the loop stops at that part.
                        backupservice._finishservice(_uploadok);
                        break;
                    case 32:
                        this.state = 19;
                        if (index < groupLen) {
                            this.state = 6;
                            _f = group.Get(index);
                        }
                        break;
                    case 33:
                        this.state = 32;
                        index++;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Starts the cleanup sub. The wrapper returned lets a caller wait on its "complete" event.
     */
    public static Common.ResumableSubWrapper _cloudcleanoldbackup() throws Exception {
        ResumableSub_CloudCleanOldBackup rsub = new ResumableSub_CloudCleanOldBackup(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Connects to Drive, lists the app data folder and deletes each listed entry in turn, waiting
     * on gd_filedeleted after each. A failed delete is only logged. Once the loop ends it returns
     * true.
     */
    public static class ResumableSub_CloudCleanOldBackup extends BA.ResumableSub {
        public ResumableSub_CloudCleanOldBackup(backupservice parent) {
            this.parent = parent;
        }

        backupservice parent;
        googledrive _gd = null;
        Map _mapret = null;
        List _lstfiles = null;
        int _i = 0;
        String _f = "";
        String _drivefileid = "";
        String _result = "";
        int step;
        int limit;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        _gd = new googledrive();
                        Common.LogImpl("", "Cloud clean..", 0);
                        _gd._initialize(processBA, backupservice.getObject(), "GD", backupservice._clientid,
                                backupservice._clientsecret);
                        _gd._connecttodrive();
                        // Suspends until the googledrive instance raises its connected event under
                        // the "GD" prefix. The map in result[0] is stored but not read afterward.
                        Common.WaitFor("gd_connected", processBA, this, null);
                        this.state = 11;
                        return;
                    case 11:
                        this.state = 1;
                        _mapret = (Map) result[0];
                        _gd._appdatafilelist();
                        Common.WaitFor("gd_filelistresult", processBA, this, null);
                        this.state = 12;
                        return;
                    case 12:
                        this.state = 1;
                        _lstfiles = (List) result[0];
                        break;
                    case 1:
                        this.state = 10;
                        this.step = 1;
                        // The loop runs from 0 to size - 1 with step 1. For an empty list the
                        // limit is -1, state 13 goes straight to state 10, and true is returned
                        // without deleting anything.
                        this.limit = _lstfiles.getSize() - 1;
                        _i = 0;
                        this.state = 13;
                        break;
                    case 13:
                        this.state = 10;
                        // Written for either step sign, although step is always 1 here.
                        if ((step > 0 && _i <= limit) || (step < 0 && _i >= limit)) {
                            this.state = 3;
                        }
                        break;
                    case 14:
                        this.state = 13;
                        _i = _i + 0 + step;
                        break;
                    case 3: {
                        this.state = 4;
                        Common.LogImpl("", BA.NumberToString(_i) + " : " + BA.ObjectToString(_lstfiles.Get(_i)), 0);
                        String entry = BA.ObjectToString(_lstfiles.Get(_i));
                        _f = entry;
                        // The file id follows the ';' in each list entry
                        _drivefileid = entry.substring(entry.indexOf(";"));
                        _drivefileid = _drivefileid.replace(";", "");
                        _gd._deletefile(_drivefileid);
                        Common.WaitFor("gd_filedeleted", processBA, this, null);
                        this.state = 15;
                        return;
                    }
                    case 15:
                        this.state = 4;
                        _result = (String) result[0];
                        break;
                    case 4:
                        this.state = 9;
                        // Only the "{OK}" marker in the delete reply counts as success. Either way
                        // the loop moves on to the next entry.
                        if (_result.contains("{OK}")) {
                            this.state = 6;
                        } else {
                            this.state = 8;
                        }
                        break;
                    case 6:
                        this.state = 9;
                        Common.LogImpl("", "Del Old " + _result + " " + BA.ObjectToString(_lstfiles.Get(_i)), 0);
                        break;
                    case 8:
                        this.state = 9;
                        Common.LogImpl("", "Del ERROR " + _result + " " + BA.ObjectToString(_lstfiles.Get(_i)), 0);
                        break;
                    case 9:
                        this.state = 14;
                        break;
                    case 10:
                        this.state = -1;
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Handler for the "complete" event that CheckZipParts waits on. Its body is empty because the
     * Boolean reaches the waiting sub through WaitFor.
     */
    public static void _complete(boolean _result) throws Exception {
    }

    /**
     * Starts an upload of one file from the backup cache folder and returns a wrapper whose
     * "complete" event delivers true or false.
     */
    public static Common.ResumableSubWrapper _gdriveupload(String _filename) throws Exception {
        ResumableSub_GDriveUpload rsub = new ResumableSub_GDriveUpload(null, _filename);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Connects with a fresh googledrive instance, uploads the named file under the same name into
     * "appDataFolder", then waits for gd_fileuploaddone. The reply string is both the file id and
     * the error carrier.
     */
    public static class ResumableSub_GDriveUpload extends BA.ResumableSub {
        public ResumableSub_GDriveUpload(backupservice parent, String _filename) {
            this.parent = parent;
            this._filename = _filename;
        }

        backupservice parent;
        String _filename;
        String _strfolderparentid = "";
        String _strfilenameingdrive = "";
        String _strfiletoupload = "";
        googledrive _gd = null;
        Map _mapret = null;
        String _strfileid = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        _strfolderparentid = "appDataFolder";
                        _strfilenameingdrive = _filename;
                        _strfiletoupload = _strfilenameingdrive;
                        _gd = new googledrive();
                        Common.LogImpl("", "(Trying to connect to Google Drive...)", 0);
                        _gd._initialize(processBA, backupservice.getObject(), "GD", backupservice._clientid,
                                backupservice._clientsecret);
                        _gd._connecttodrive();
                        Common.WaitFor("gd_connected", processBA, this, null);
                        this.state = 13;
                        return;
                    case 13:
                        this.state = 1;
                        _mapret = (Map) result[0];
                        Common.LogImpl("", "Uploading.." + _filename, 0);
                        break;
                    case 1:
                        this.state = 6;
                        // Both branches make the same upload call, so the path and name do not
                        // depend on _splitzip.
                        if (backupservice._splitzip) {
                            this.state = 3;
                        } else {
                            this.state = 5;
                        }
                        break;
                    case 3:
                        this.state = 6;
                        _gd._uploadfile("", File.getDirInternalCache() + "/backup", _strfiletoupload, _strfolderparentid,
                                _strfilenameingdrive);
                        break;
                    case 5:
                        this.state = 6;
                        _gd._uploadfile("", File.getDirInternalCache() + "/backup", _strfiletoupload, _strfolderparentid,
                                _strfilenameingdrive);
                        break;
                    case 6:
                        this.state = 7;
                        Common.WaitFor("gd_fileuploaddone", processBA, this, null);
                        this.state = 14;
                        return;
                    case 14:
                        this.state = 7;
                        _strfileid = (String) result[0];
                        Common.LogImpl("", "#-  x130, strFileId=" + _strfileid, 0);
                        Common.LogImpl("", "Subido", 0);
                        // The reply is written to the "DriveFileId" preference as soon as it
                        // arrives, before the error check below.
                        starter._premanager.SetString("DriveFileId", _strfileid);
                        Common.LogImpl("", "Fileid " + _strfileid, 0);
                        break;
                    case 7:
                        this.state = 12;
                        // A reply containing "ERR" is a failure. Its text is kept in
                        // _lastuploaderror for the toast shown by CheckZipParts.
                        if (Common.Not(_strfileid.contains("ERR"))) {
                            this.state = 9;
                        } else {
                            this.state = 11;
                        }
                        break;
                    case 9:
                        this.state = 12;
                        Common.LogImpl("", "Backup file Ok " + _filename, Colors.Green);
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    case 11:
                        this.state = 12;
                        Common.LogImpl("", "Backup file Error " + _filename, Colors.Red);
                        backupservice._lastuploaderror = _strfileid;
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 12:
                        this.state = -1;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Starts compression asynchronously. Completion comes back as the Archiver_ZipProgression and
     * Archiver_ZipResult events, named from the "Archiver" prefix. Old files in the backup cache
     * folder are removed first, so CheckZipParts lists only this run's parts.
     */
    public static String _createzip() throws Exception {
        _cleanoldbackupfiles();
        if (File.Exists(File.getDirInternal(), "packs.json")) {
            File.Copy(File.getDirInternal(), "packs.json", starter._fileprovider._sharedfolder + "/packets", "packs");
            _zipper.setZipCompression(false);
            _zipper.setZipExecutionMode((byte) 1);
            File.MakeDir(File.getDirInternalCache(), "backup");
            // Packs larger than 20000000 bytes are split into several zip parts
            if (utils._foldersize(processBA, starter._fileprovider._sharedfolder + "/packets", true) > 20000000) {
                _splitzip = true;
                Common.LogImpl("", "Compressing split zip", 0);
                _zipper.CreateSplitZip(processBA, starter._fileprovider._sharedfolder + "/packets",
                        File.getDirInternalCache() + "/backup/memetflixbackup.zip", 20000000, "Archiver");
            } else {
                _splitzip = false;
                Common.LogImpl("", "Compressing zip", 0);
                _zipper.AddFolderToZip(processBA, starter._fileprovider._sharedfolder + "/packets",
                        File.getDirInternalCache() + "/backup/memetflixbackup.zip", "Archiver");
            }
        } else {
            // No packs.json means nothing to back up. The service undoes its own start here, and
            // no archiver event and no FinishService follow.
            Common.ProgressDialogHide();
            Common.ToastMessageShow(BA.ObjectToCharSequence("A\u00fan no tienes packs de stickers, descarga algunos primero."),
                    false);
            Common.CallSubDelayed(processBA, backup.getObject(), "EnableBackupBtns");
            _notification.Cancel(6);
            mostCurrent._service.StopForeground(6);
            mostCurrent._service.StopAutomaticForeground();
            Common.StopService(processBA, backupservice.getObject());
        }
        return "";
    }

    /**
     * Deletes every entry in the backup cache folder. A failure, such as a missing folder, is
     * logged and not rethrown, so callers continue.
     */
    public static String _cleanoldbackupfiles() throws Exception {
        try {
            BA.IterableList files = File.ListFiles(File.getDirInternalCache() + "/backup");
            int count = files.getSize();
            for (int i = 0; i < count; i++) {
                Object _f = files.Get(i);
                Common.LogImpl("", "Clean old " + BA.ObjectToString(_f), 0);
                File.Delete(File.getDirInternalCache() + "/backup", BA.ObjectToString(_f));
            }
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("", BA.ObjectToString(Common.LastException(processBA)), 0);
        }
        return "";
    }

    /**
     * Ends a backup run. The screen is updated only if it is visible. Progress notification 6 is
     * cancelled and foreground is stopped, and a separate notification with id 1 reports the
     * outcome. Then the service stops.
     */
    public static String _finishservice(boolean _uploadok) throws Exception {
        if (Common.Not(Common.IsPaused(processBA, backup.getObject()))) {
            Common.CallSubDelayed(processBA, backup.getObject(), "EnableBackupBtns");
            Common.CallSubNew(processBA, backup.getObject(), "GDriveCheckBackup");
        }
        Common.LogImpl("", "FinishService..", 0);
        _notification.Cancel(6);
        mostCurrent._service.StopForeground(6);
        nb6 _bn = new nb6();
        CanvasWrapper.BitmapWrapper _bmini = Common.LoadBitmapResize(File.getDirAssets(), "miniicon.png",
                Common.DipToCurrent(24), Common.DipToCurrent(24), false);
        // Only a successful upload records the time and size. A failed run keeps the earlier
        // values, which the backup screen can still read.
        if (_uploadok) {
            java.text.SimpleDateFormat _iso = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US);
            _iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            // Timestamp stored as an ISO-8601 UTC string in the US locale, so the digits are the
            // same on every device.
            starter._premanager.SetString("LastGDriveBackup", _iso.format(new java.util.Date(DateTime.getNow())));
            // Turns the whole-megabyte total back into bytes for storage. For example, 45 gives
            // 47185920; a backup of 45.9 MB was already truncated to 45.
            starter._premanager.SetString("DriveFilesize", BA.NumberToString(_totalbackupsize * 1024 * 1024));
            Common.LogImpl("", "LastBackupSize: " + BA.NumberToString(_totalbackupsize), 0);
            // Local parts are deleted only after a successful upload. After a failure they stay
            // until the next _createzip cleans them.
            _cleanoldbackupfiles();
            _bn._initialize(processBA, "backup", "Copia de seguridad", "DEFAULT")._smallicon(_bmini)._setongoing(true);
            // Reads back the stored byte count and shows it in MB with one decimal. For example,
            // 47185920 / 1048576 shows as "45.0 MB".
            double driveSize = (float) Double.parseDouble(starter._premanager.GetString("DriveFilesize"));
            String sizeText = "Tama\u00f1o en la nube: " + Common.NumberFormat((float) (driveSize / 1024.0 / 1024.0), 1, 1)
                    + " MB";
            _bn._build("Copia completada correctamente!", sizeText, "tag", backup.getObject()).Notify(1);
        } else {
            _bn._initialize(processBA, "backup", "Copia de seguridad", "DEFAULT")._smallicon(_bmini)._setongoing(true);
            _bn._build("Error al subir la copia!",
                    "Verif\u00edca que tu cuenta tenga espacio suficiente para la cop\u00eca.", "tag",
                    backup.getObject()).Notify(1);
        }
        mostCurrent._service.StopAutomaticForeground();
        Common.StopService(processBA, backupservice.getObject());
        return "";
    }

    /**
     * Event subs for the googledrive instances created with the "GD" prefix. Their bodies are
     * empty; the waiting resumable subs receive the event values through WaitFor.
     */
    public static void _gd_connected(Map _input) throws Exception {
    }

    public static void _gd_filedeleted(String _result) throws Exception {
    }

    public static void _gd_filelistresult(List _returnlist) throws Exception {
    }

    public static void _gd_fileuploaddone(String _fileidresult) throws Exception {
    }

    /**
     * Resets the shared state, including the notification builder, the zipper, the split flag, the
     * size total and the last error, and fills the Drive credentials.
     */
    public static String _process_globals() throws Exception {
        _progressnotification = new nb6();
        _notification = new NotificationWrapper();
        _zipper = new ArchiverPlusZip();
        _lastuploaderror = "";
        _totalbackupsize = 0;
        _splitzip = false;
        _clientid = main._decodebillingkey(new byte[]{}, 827988);
        _clientsecret = main._decodebillingkey(new byte[]{}, 652160);
        return "";
    }

    /**
     * Sets up the progress notification builder on the "backup" channel with a 24dip icon. This
     * must run before Service_Start or any progress event builds a notification from it.
     */
    public static String _service_create() throws Exception {
        CanvasWrapper.BitmapWrapper _b = Common.LoadBitmapResize(File.getDirAssets(), "miniicon.png",
                Common.DipToCurrent(24), Common.DipToCurrent(24), false);
        _progressnotification._initialize(processBA, "backup", "Copia de seguridad", "DEFAULT")._smallicon(_b);
        return "";
    }

    public static String _service_destroy() throws Exception {
        return "";
    }

    /**
     * Enters foreground with notification id 6 before compression starts. The progress events
     * reuse that id so they replace this notification. If zip setup throws, the run is ended as a
     * failure through FinishService.
     */
    public static String _service_start(IntentWrapper _startingintent) throws Exception {
        Common.CallSubNew(processBA, backup.getObject(), "ShowBackupProgressbar");
        _notification = _progressnotification._build("Copia de seguridad", "Copia de seguridad en curso..",
                "tag", backup.getObject());
        mostCurrent._service.StartForeground(6, (Notification) _notification.getObject());
        try {
            _createzip();
        } catch (Exception e) {
            processBA.setLastException(e);
            Common.LogImpl("", BA.ObjectToString(Common.LastException(processBA)), 0);
            _finishservice(false);
        }
        return "";
    }
}
