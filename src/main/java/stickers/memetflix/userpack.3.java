package stickers.memetflix;

import android.app.Activity;
import android.graphics.Bitmap;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;

public class userpack extends Activity implements B4AActivity {
	public static userpack mostCurrent;
	public static BA processBA;
	BA activityBA;
	public RuntimePermissions _runtimepermissions = null;
	public ImageViewWrapper _trayimagepreview = null;
	public main _main = null;
	public starter _starter = null;
	public utils _utils = null;

	/**
	 * Resumable state machine: each case sets the next state first, and a return suspends it until
	 * WaitFor or Sleep calls resume again with result.
	 */
	public static class ResumableSub_ShareBtn_Click extends BA.ResumableSub {
		boolean _success = false;
		Phone _phone = null;
		String _permission = "";
		boolean _result2 = false;
		String _path = "";
		CanvasWrapper.BitmapWrapper _bitmap = null;
		File.OutputStreamWrapper _out = null;
		IntentWrapper _intent = null;
		userpack parent;

		public ResumableSub_ShareBtn_Click(userpack parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						break;
					case 0:
						state = 1;
						userpack._busy = true;
						// Show the rewarded video and wait until it completes
						Common.WaitFor("complete", userpack.processBA, this, userpack._chartboostshowrewarded());
						// The break reaches the return below; the rewarded-video result comes back
						// in case 22 as result[0].
						state = 22;
						break;
					case 1:
						state = 6;
						// Storage permission is only requested below API 24; from 24 on, case 5
						// treats it as granted.
						if (Phone.getSdkVersion() < 24) {
							state = 3;
							continue;
						}
						state = 5;
						continue;
					case 3:
						state = 6;
						userpack.mostCurrent._runtimepermissions.CheckAndRequest(userpack.processBA, "android.permission.WRITE_EXTERNAL_STORAGE");
						Common.WaitFor("activity_permissionresult", userpack.processBA, this, null);
						// On resume, case 24 reads the permission name from result[0] and the
						// grant flag from result[1].
						state = 24;
						return;
					case 5:
						state = 6;
						_result2 = true;
						continue;
					case 6:
						// If the permission was refused, this jumps to the end and nothing is
						// written or shared.
						state = 21;
						if (_result2) {
							state = 8;
						}
						continue;
					case 8:
						state = 9;
						_path = "";
						continue;
					case 9:
						state = 14;
						// Use the downloaded pack folder when the sticker is already there
						if (File.Exists(starter._paths._rootdir + "/packets/" + main._packfilename,
								BA.ObjectToString(userpack.mostCurrent._texts.Get(userpack._textkey)))) {
							state = 11;
							continue;
						}
						state = 13;
						continue;
					case 11:
						state = 14;
						_path = starter._paths._rootdir + "/packets/" + main._packfilename;
						continue;
					case 13:
						state = 14;
						_path = main._basedir + main._packfilename;
						continue;
					case 14:
						{
							state = 15;
							_bitmap = new CanvasWrapper.BitmapWrapper();
							_bitmap = utils._compositewithoverlay(userpack.mostCurrent.activityBA,
									Common.LoadBitmap(_path,
									BA.ObjectToString(userpack.mostCurrent._texts.Get(userpack._textkey))),
									512, 512);
							_out = new File.OutputStreamWrapper();
							File.OutputStreamWrapper wrapper = _out = File.OpenOutput(starter._paths._rootdir,
									"share.png", false);
							// PNG is lossless, so the quality value 90 has no effect here.
							_bitmap.WriteToStream(wrapper.getObject(), 90,
									BA.getEnumFromString(Bitmap.CompressFormat.class, "PNG"));
							_out.Close();
							continue;
						}
					case 15:
						state = 20;
						// Checks that share.png exists after writing and shows the error toast
						// instead of sharing when it doesn't.
						if (File.Exists(starter._paths._rootdir, "share.png")) {
							state = 17;
							continue;
						}
						state = 19;
						continue;
					case 17:
						state = 20;
						(_intent = new IntentWrapper()).Initialize("android.intent.action.SEND", "");
						_intent.SetType("image/*");
						_intent.PutExtra("android.intent.extra.STREAM",
								starter._paths._geturi("share.png"));
						// FLAG_GRANT_READ_URI_PERMISSION
						_intent.setFlags(1);
						Common.StartActivity(userpack.processBA, _intent.getObject());
						continue;
					case 19:
						state = 20;
						Common.ToastMessageShow(BA.ObjectToCharSequence("No es posible compartir el sticker, por favor comun\u00edcanos este error indicando el modelo y versi\u00f3n de Android."),
								true);
						continue;
					case 20:
						state = 21;
						continue;
					case 21:
						state = -1;
						continue;
					case 22:
						state = 1;
						_success = (Boolean) result[0];
						// Waits 300 ms after the video completes before showing the ad and
						// continuing at case 1.
						Common.Sleep(userpack.mostCurrent.activityBA, this, 300);
						state = 23;
						return;
					case 23:
						state = 1;
						userpack._showad();
						Common.LogImpl("110158087", "COMPARTIENDO.. ", 0);
						_phone = new Phone();
						continue;
					case 24:
						state = 6;
						_permission = (String) result[0];
						_result2 = (Boolean) result[1];
						continue;
					default:
						continue;
				}
				return;
			}
		}
	}

	public static class ResumableSub_SetAsTrayBtn_Click extends BA.ResumableSub {
		String _path = "";
		CanvasWrapper.BitmapWrapper _bitmap = null;
		File.OutputStreamWrapper _out = null;
		int _result = 0;
		userpack parent;

		public ResumableSub_SetAsTrayBtn_Click(userpack parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
					case -1:
						return;
					case 0:
						state = 1;
						// Closes the dialog and hides the preview while the tray image is
						// rewritten; case 7 shows it again.
						userpack.mostCurrent._dialog._close(DialogResponse.CANCEL);
						userpack.mostCurrent._trayimagepreview.SetVisibleAnimated(300, false);
						_path = "";
						continue;
					case 1:
						state = 6;
						// Use the downloaded pack folder when the sticker is already there
						if (File.Exists(starter._paths._rootdir + "/packets/" + main._packfilename,
								BA.ObjectToString(userpack.mostCurrent._texts.Get(userpack._textkey)))) {
							state = 3;
							continue;
						}
						state = 5;
						continue;
					case 3:
						state = 6;
						_path = starter._paths._rootdir + "/packets/" + main._packfilename;
						continue;
					case 5:
						state = 6;
						_path = main._basedir + main._packfilename;
						continue;
					case 6:
						{
							state = -1;
							_bitmap = new CanvasWrapper.BitmapWrapper();
							// Scales to fit 96x96, and the final true keeps the aspect ratio.
							_bitmap = Common.LoadBitmapResize(_path,
									BA.ObjectToString(userpack.mostCurrent._texts.Get(userpack._textkey)),
									96, 96, true);
							_out = new File.OutputStreamWrapper();
							// Overwrite the pack's tray image file with the resized sticker
							File.OutputStreamWrapper wrapper = _out = File.OpenOutput(starter._paths._rootdir + "/packets/" + main._packfilename,
									starter._stickercommander.GetStickerPackTray(userpack.processBA, main._packfilename)
									.substring(starter._stickercommander.GetStickerPackTray(userpack.processBA, main._packfilename)
									.lastIndexOf("/") + 1), false);
							_bitmap.WriteToStream(wrapper.getObject(), 90,
									BA.getEnumFromString(Bitmap.CompressFormat.class, "PNG"));
							_out.Close();
							// The version bump and save come only after the new tray image is
							// written to disk.
							utils._incrementpackversion(userpack.mostCurrent.activityBA, main._packfilename);
							starter._stickercommander.SaveAllStickerPacks(userpack.processBA);
							Common.MsgboxAsync(BA.ObjectToCharSequence("Se cambi\u00f3 el \u00edcono del pack de stickers, pero es probable que tengas que eliminar y agregar nuevamente el pack en WhatsApp para que el cambio se apl\u00edque."),
									BA.ObjectToCharSequence("Guardado!"), userpack.processBA);
							// Execution resumes in case 7 once the message box is dismissed, with
							// the button code in result[0].
							Common.WaitFor("msgbox_result", userpack.processBA, this, null);
							state = 7;
							return;
						}
					case 7:
						state = -1;
						_result = (Integer) result[0];
						userpack.mostCurrent._trayimagepreview.setBitmap(Common.LoadBitmap(_path,
								starter._stickercommander.GetStickerPackTray(userpack.processBA, main._packfilename)
								.substring(starter._stickercommander.GetStickerPackTray(userpack.processBA, main._packfilename)
								.lastIndexOf("/") + 1)).getObject());
						userpack.mostCurrent._trayimagepreview.SetVisibleAnimated(300, true);
						continue;
					default:
						continue;
				}
			}
		}
	}
}
