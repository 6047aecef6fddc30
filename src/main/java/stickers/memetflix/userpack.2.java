package stickers.memetflix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4j.object.JavaObject;
import com.github.penfeizhou.animation.webp.WebPDrawable;

import ferdari.stickerComm.StickerCommander;

public class userpack extends Activity implements B4AActivity {
    public static Phone.ContentChooser contentChooser;
    public static Object pendingActivityResult;
    public static userpack mostCurrent;
    public static BA processBA;
    ActivityWrapper _activity;
    BA activityBA;
    public B4XViewWrapper.XUI _xui = null;
    public PanelWrapper _panelimgpreview = null;
    public B4XViewWrapper activityView = null;
    public LabelWrapper _addtopacklbl = null;
    public LabelWrapper _sharebtn = null;
    public LabelWrapper _deletebtn = null;
    public ImageViewWrapper _trayimagepreview = null;
    public main _main = null;
    public starter _starter = null;
    public utils _utils = null;

    // Builds the image preview panel with its share/add/delete labels and shows it in the dialog
    public static String _showimagepreviewdialog()
            throws Exception {
        // The dialog is bound to the activity's root view only the first time. Later calls reuse
        // it.
        if (!userpack.mostCurrent._dialog.IsInitialized()) {
            userpack mostCurrent = userpack.mostCurrent;
            mostCurrent._dialog._initialize(mostCurrent.activityBA,
                    (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                    userpack.mostCurrent._activity.getObject()));
        }
        new PanelWrapper();
        PanelWrapper wrapper = new PanelWrapper();
        B4XViewWrapper.XUI xui = userpack.mostCurrent._xui;
        PanelWrapper wrapper1 = (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(wrapper,
                (ViewGroup) B4XViewWrapper.XUI.CreatePanel(processBA, "").getObject());
        // The panel is 300x430 dip. At density 2 that is 600x860 px.
        wrapper1.SetLayoutAnimated(0, 0, 0, Common.DipToCurrent(300), Common.DipToCurrent(430));
        wrapper1.LoadLayout("ImgDialogPreviewUser", userpack.mostCurrent.activityBA);
        CSBuilder builder = new CSBuilder();
        CSBuilder builder1 = new CSBuilder();
        CSBuilder builder2 = new CSBuilder();
        CSBuilder builder3 = builder.Initialize();
        TypefaceWrapper wrapper2 = Common.Typeface;
        builder3.Typeface(TypefaceWrapper.getMATERIALICONS()).Size(18)
                .Append(BA.ObjectToCharSequence(Common.Chr(59405))).Pop().Append(BA.ObjectToCharSequence(" COMPARTIR"))
                .PopAll();
        CSBuilder builder5 = builder1.Initialize();
        TypefaceWrapper wrapper3 = Common.Typeface;
        builder5.Typeface(TypefaceWrapper.getMATERIALICONS()).Pop().Append(BA.ObjectToCharSequence(" AGREGAR A PACK"))
                .PopAll();
        CSBuilder builder7 = builder2.Initialize();
        TypefaceWrapper wrapper4 = Common.Typeface;
        builder7.Typeface(TypefaceWrapper.getMATERIALICONS()).Size(18)
                .Append(BA.ObjectToCharSequence(Common.Chr(59691))).Pop().Append(BA.ObjectToCharSequence(" ELIMINAR"))
                .PopAll();
        userpack.mostCurrent._addtopacklbl.setText(BA.ObjectToCharSequence(builder1.getObject()));
        userpack.mostCurrent._sharebtn.setText(BA.ObjectToCharSequence(builder.getObject()));
        userpack.mostCurrent._deletebtn.setText(BA.ObjectToCharSequence(builder2.getObject()));
        wrapper1.setPadding(new int[]{0, 0, 0, 0});
        userpack.mostCurrent._dialog._putattop = false;
        userpack.mostCurrent._dialog._blurbackground = false;
        b4xdialog b4xdialog1 = userpack.mostCurrent._dialog;
        Colors colors = Common.Colors;
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        b4xdialog1._backgroundcolor = -1;
        b4xdialog b4xdialog2 = userpack.mostCurrent._dialog;
        Colors colors1 = Common.Colors;
        b4xdialog2._buttonscolor = Colors.RGB(166,
                0, 0);
        userpack.mostCurrent._dialog._borderwidth = Common.DipToCurrent(2);
        userpack.mostCurrent._dialog._bordercornersradius = 15;
        // With no title bar and no button row, the custom panel holds every control, including the
        // share, add and delete labels.
        userpack.mostCurrent._dialog._titlebarheight = 0;
        userpack.mostCurrent._dialog._buttonsheight = 0;
        userpack.mostCurrent._dialog._animationduration = 200;
        // The empty button texts match the zero button height, so no dialog buttons are shown.
        userpack.mostCurrent._dialog._showcustom((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                wrapper1.getObject()), "", "", "");
        ((PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(),
                (ViewGroup) userpack.mostCurrent._dialog._base.getParent()
                .getObject())).setElevation(Common.DipToCurrent(100));
        // This leaves a 10 dip margin. At density 2 it gives 600 - 20 = 580 px.
        userpack.mostCurrent._panelimgpreview.setWidth(wrapper1.getWidth() - Common.DipToCurrent(10));
        userpack mostCurrent = userpack.mostCurrent;
        // The dialog is fitted to the activity's current size so it is positioned within the full
        // screen.
        mostCurrent._dialog._resize(mostCurrent._activity.getWidth(),
                userpack.mostCurrent._activity.getHeight());
        return "";
    }

    public static String _startactivityforresult(IntentWrapper wrapper)
            throws Exception {
        new JavaObject();
        JavaObject object = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                _getactivityobject());
        // The event object is kept in pendingActivityResult, and results arrive as events with the
        // "ion" prefix.
        object.RunMethod("startActivityForResult",
                new Object[]{pendingActivityResult = object.CreateEvent(processBA,
                "anywheresoftware.b4a.IOnActivityResult", "ion", Common.Null), wrapper.getObject()});
        return "";
    }

    public static void _trayimagepreview_click() throws Exception {
        new ResumableSub_TrayImagePreview_Click(null).resume(processBA, null);
    }

    public void zoom(WebView view) {
        // The wide viewport together with a scale of 1 percent makes the page open fully zoomed
        // out to fit the view width.
        view.getSettings().setUseWideViewPort(true);
        view.setInitialScale(1);
    }

    public void loadAnimatedWebp(ImageView view, String s) {
        // WebPDrawable plays animated WebP frames, which a plain bitmap cannot do.
        view.setImageDrawable(WebPDrawable.fromFile(s));
    }

    public static String _activity_pause(boolean z) throws Exception {
        return "";
    }

    public static void _activity_permissionresult(String s, boolean z) throws Exception {}

    public static String _activity_resume() throws Exception {
        return "";
    }

    public static String _animpacklbl_click() throws Exception {
        return "";
    }

    public static void _cc_result(boolean z, String s, String s1) throws Exception {}

    public static void _complete(boolean z) throws Exception {}

    public static String _iad_adopened() throws Exception {
        return "";
    }

    public static void _msgbox_result(int i) throws Exception {}

    public static String _placeholder()
            throws Exception {
        return "";
    }

    // Lets the user pick a new tray icon, saves it as a 96x96 PNG and refreshes the pack
    public static class ResumableSub_TrayImagePreview_Click extends BA.ResumableSub {
        boolean _success = false;
        String _dir = "";
        String _filename = "";
        CanvasWrapper.BitmapWrapper _b = null;
        File.OutputStreamWrapper _out = null;
        int _result = 0;
        userpack parent;

        public ResumableSub_TrayImagePreview_Click(userpack parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            // The loop runs until state -1. A wait returns from resume, and the next call
            // continues from the stored state.
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 4;
                        // The chooser is static and shared by all instances of this activity, so
                        // it is initialized once, on first use.
                        if (!userpack.contentChooser.IsInitialized()) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        userpack.contentChooser.Initialize("CC");
                        continue;
                    case 4:
                        state = 5;
                        // The preview stays hidden while the chooser is open. It is shown again
                        // only in state 12, after the save message closes.
                        userpack.mostCurrent._trayimagepreview.SetVisibleAnimated(300, false);
                        userpack.contentChooser.Show(userpack.processBA, "image/*", "Choose image");
                        // The next resume carries the chooser results, so state 11 must run first
                        // to unpack them before state 5 tests _success.
                        Common.WaitFor("cc_result", userpack.processBA, this, null);
                        state = 11;
                        return;
                    case 5:
                        state = 10;
                        if (_success) {
                            state = 7;
                            continue;
                        }
                        state = 9;
                        continue;
                    case 7:
                        {
                            state = 10;
                            _b = new CanvasWrapper.BitmapWrapper();
                            utils utils1 = userpack.mostCurrent._utils;
                            // The tray icon is always written at 96x96, whatever size the chosen
                            // image has.
                            _b = utils._resizebitmap(userpack.mostCurrent.activityBA, Common.LoadBitmap(_dir, _filename),
                                    96, 96);
                            _out = new File.OutputStreamWrapper();
                            File file = Common.File;
                            starter starter1 = userpack.mostCurrent._starter;
                            String s = starter._storage._rootdir;
                            main main1 = userpack.mostCurrent._main;
                            String s1 = s + "/packets/" + main._selectedpack;
                            starter starter2 = userpack.mostCurrent._starter;
                            StickerCommander commander = starter._stickercommander;
                            BA processBA = userpack.processBA;
                            main main2 = userpack.mostCurrent._main;
                            String s2 = commander.GetStickerPackTray(processBA, main._selectedpack);
                            starter starter3 = userpack.mostCurrent._starter;
                            StickerCommander commander1 = starter._stickercommander;
                            BA processBA1 = userpack.processBA;
                            main main3 = userpack.mostCurrent._main;
                            // The tray file name is whatever follows the last "/" in the pack's
                            // tray path, e.g. "x/packets/p1/tray.png" gives "tray.png". With no
                            // "/", lastIndexOf gives -1, so the whole path is used as the name.
                            File.OutputStreamWrapper wrapper = _out = File.OpenOutput(s1,
                                    s2.substring(commander1.GetStickerPackTray(processBA1, main._selectedpack)
                                    .lastIndexOf("/") + 1), false);
                            // Android ignores the quality value of 90 for PNG, since PNG is
                            // lossless.
                            _b.WriteToStream(wrapper.getObject(), 90,
                                    BA.getEnumFromString(Bitmap.CompressFormat.class, "PNG"));
                            _out.Close();
                            utils utils2 = userpack.mostCurrent._utils;
                            BA activityBA = userpack.mostCurrent.activityBA;
                            main main4 = userpack.mostCurrent._main;
                            // The pack is refreshed before all packs are saved, so the saved data
                            // already includes the new tray.
                            utils._refreshpack(activityBA, main._selectedpack);
                            starter starter4 = userpack.mostCurrent._starter;
                            starter._stickercommander.SaveAllStickerPacks(userpack.processBA);
                            Common.MsgboxAsync(BA.ObjectToCharSequence("Se cambi\u00f3 el \u00edcono del pack de stickers, pero es probable que tengas que eliminar y agregar nuevamente el pack en WhatsApp para que el cambio se apl\u00edque."),
                                    BA.ObjectToCharSequence("Guardado!"), userpack.processBA);
                            Common.WaitFor("msgbox_result", userpack.processBA, this, null);
                            state = 12;
                            return;
                        }
                    case 9:
                        state = 10;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Ocurri\u00f3 un problema cambiando el icono del pack."),
                                true);
                        continue;
                    case 10:
                        state = -1;
                        continue;
                    case 11:
                        state = 5;
                        // The order matches the cc_result event (success, folder, file name), the
                        // same order _cc_result declares.
                        _success = (Boolean) os[0];
                        _dir = (String) os[1];
                        _filename = (String) os[2];
                        continue;
                    case 12:
                        state = 10;
                        _result = (Integer) os[0];
                        // The preview is reloaded from the chosen file, not from the resized copy
                        // that was written.
                        userpack.mostCurrent._trayimagepreview.setBitmap(Common.LoadBitmap(_dir, _filename).getObject());
                        userpack.mostCurrent._trayimagepreview.SetVisibleAnimated(300, true);
                        continue;
                    default:
                        continue;
                }
            }
        }
    }
}
