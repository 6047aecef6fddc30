package stickers.memetflix;

import android.app.Activity;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import ferdari.stickerComm.StickerCommander;

// Sticker pack screen: loads the pack's files and tray icon, fills the grid with stickers and sets the labels.
public class userpack extends Activity implements B4AActivity {
    /**
     * Selects the animated branch for every sticker when the grid is filled; when false, all
     * stickers are added as static bitmaps.
     */
    public static boolean _animated;
    public static userpack mostCurrent;
    public static BA processBA;
    BA activityBA;
    public ButtonWrapper _addtowhatsapp = null;
    public LabelWrapper _packlblauthor = null;
    public LabelWrapper _packnamelbl = null;
    public PanelWrapper _packcontentpnl = null;
    public ImageViewWrapper _trayimagepreview = null;
    public main mainModule = null;
    public starter starterModule = null;

    /**
     * State machine for the LoadPack sub. Each resume call runs cases until a return. After Sleep
     * it resumes at the state set just after the call. While catchState is nonzero, an exception
     * jumps to that state instead of leaving.
     */
    public static class ResumableSub_LoadPack extends BA.ResumableSub {
        BA.IterableList fileIter;
        BA.IterableList pfileIter;
        int fileCount;
        int pfileCount;
        int fileIndex;
        int pfileIndex;
        List _files = null;
        List _pfiles = null;
        Object _fn = null;
        Object _pfile = null;
        CSBuilder _cs = null;

        @Override
        public void resume(BA ba, Object[] os) throws Exception {
            while (true) {
                try {
                    switch (state) {
                        case -1:
                            Common.ReturnFromResumableSub(this, null);
                            return;

                        case 0:
                            this.state = 1;
                            mostCurrent.packList.Initialize();
                            mostCurrent.stickerGrid._initialize(mostCurrent.activityBA, userpack.getObject(),
                                    mostCurrent._packcontentpnl, 3, Common.DipToCurrent(10), 14,
                                    Colors.RGB(90, 90, 90), Colors.RGB(235, 235, 235), Common.DipToCurrent(0), false);
                            // Static and reset on every load. It gives each grid item its index
                            // and is incremented once per file name, so it tracks the position in
                            // _pfiles.
                            userpack._itemindex = 0;
                            _files = new List();
                            _files = starter._commander.getAllStickers(processBA, main._packname);
                            starter._commander.SetPlayStoreLink(processBA, main._packname,
                                    "https://play.google.com/store/apps/details?id=stickers.memetflix");
                            break;

                        case 1:
                            this.state = 4;
                            // A version is only filled in when the pack has none, so an existing
                            // version is never overwritten with "1.0".
                            if (starter._commander.GetStickerPackVersion(main._packname) == null) {
                                this.state = 3;
                            }
                            break;

                        case 3:
                            this.state = 4;
                            starter._commander.SetStickerPackVersion(main._packname, "1.0");
                            break;

                        case 4:
                            this.state = 5;
                            // Saving comes after the store link and any default version are set,
                            // so one save persists both.
                            starter._commander.SaveAllStickerPacks(processBA);
                            Common.LogImpl("18781842",
                                    "StoreLink: " + starter._commander.GetPlayStoreLink(processBA, main._packname), 0);
                            Common.LogImpl("18781843",
                                    "PackVersion: " + starter._commander.GetStickerPackVersion(main._packname), 0);
                            break;

                        case 5:
                            // Opens a try region over states 7 to 13 with handler 15. A failure to
                            // find, copy or load the tray image is logged, and loading still goes
                            // on to the sticker grid.
                            this.state = 16;
                            this.catchState = 15;
                            this.state = 7;
                            break;

                        case 7:
                            this.state = 8;
                            this.catchState = 15;
                            break;

                        case 8:
                            // the tray file name is the part of the tray path after the last "/"
                            this.state = 13;
                            // If the tray path has no "/", lastIndexOf gives -1 and the whole path
                            // is used as the file name.
                            if (File.Exists(starter.paths.packsDir + "/packets/" + main._packname,
                                    starter._commander.GetStickerPackTray(processBA, main._packname).substring(
                                            starter._commander.GetStickerPackTray(processBA, main._packname).lastIndexOf("/") + 1))) {
                                this.state = 10;
                            } else {
                                this.state = 12;
                            }
                            break;

                        case 10:
                            this.state = 13;
                            Common.LogImpl("18781849",
                                    "Tray: " + starter._commander.GetStickerPackTray(processBA, main._packname).substring(
                                            starter._commander.GetStickerPackTray(processBA, main._packname).lastIndexOf("/") + 1), 0);
                            break;

                        case 12:
                            // no tray image yet: use the bundled icon
                            this.state = 13;
                            File.Copy(File.getDirAssets(), "miniicon.png",
                                    starter.paths.packsDir + "/packets/" + main._packname, "1.png");
                            Common.LogImpl("18781852", "no hay Tray", 0);
                            break;

                        case 13:
                            this.state = 16;
                            mostCurrent._trayimagepreview.setBitmap(Common.LoadBitmapResize(
                                    starter.paths.packsDir + "/packets/" + main._packname,
                                    starter._commander.GetStickerPackTray(processBA, main._packname).substring(
                                            starter._commander.GetStickerPackTray(processBA, main._packname).lastIndexOf("/") + 1),
                                    mostCurrent._trayimagepreview.getWidth(), mostCurrent._trayimagepreview.getHeight(),
                                    true).getObject());
                            break;

                        case 15:
                            this.state = 16;
                            this.catchState = 0;
                            Common.LogImpl("18781857",
                                    BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                            break;

                        case 16:
                            this.state = 17;
                            this.catchState = 0;
                            // Pauses 200 ms. The sub then resumes at state 49, which creates
                            // _pfiles before the first loop reads it.
                            Common.Sleep(mostCurrent.activityBA, this, 200);
                            this.state = 49;
                            return;

                        case 17:
                            this.state = 20;
                            // Index loop over _files: 50 tests the bound, 19 is the body and 51
                            // advances. An empty list goes straight to 20.
                            fileIter = _files;
                            fileIndex = 0;
                            fileCount = fileIter.getSize();
                            this.state = 50;
                            break;

                        case 19:
                            this.state = 51;
                            // Each entry is taken as a sticker number and mapped to its file name.
                            // catchState is 0 here, so an exception from this lookup is rethrown
                            // out of the sub.
                            Common.LogImpl("18781867", "Adding " + starter._commander.GetStickerFilename(processBA,
                                    main._packname, (int) BA.ObjectToNumber(_fn)), 0);
                            _pfiles.Add(starter._commander.GetStickerFilename(processBA, main._packname,
                                    (int) BA.ObjectToNumber(_fn)));
                            break;

                        case 20:
                            this.state = 21;
                            Common.LogImpl("18781871", "add to grid", 0);
                            break;

                        case 21:
                            this.state = 48;
                            // Second index loop, over the resolved file names: 52 tests, 23 to 47
                            // is the body, 53 advances, and 48 runs once the loop ends.
                            pfileIter = _pfiles;
                            pfileIndex = 0;
                            pfileCount = pfileIter.getSize();
                            this.state = 52;
                            break;

                        case 23:
                            this.state = 24;
                            // Every file name is added, including ones whose bitmap later fails to
                            // load.
                            mostCurrent.packList.Add(_pfile);
                            break;

                        case 24:
                            this.state = 47;
                            if (userpack._animated) {
                                this.state = 26;
                            } else {
                                this.state = 40;
                            }
                            break;

                        case 26:
                            this.state = 27;
                            break;

                        case 27:
                            this.state = 38;
                            // The saved setting decides between a GIF view and a static
                            // first-frame bitmap for animated packs.
                            if (starter.settings.GetBoolean("AnimatedViewBoolean")) {
                                this.state = 29;
                            } else {
                                this.state = 31;
                            }
                            break;

                        case 29:
                            this.state = 38;
                            mostCurrent.stickerGrid._addgifview(userpack._itemindex, "", "",
                                    starter.paths.packsDir + "/packets/" + main._packname, BA.ObjectToString(_pfile));
                            // Yields for 5 ms after each GIF view. The sub resumes at 54, which
                            // rejoins at 38.
                            Common.Sleep(mostCurrent.activityBA, this, 5);
                            this.state = 54;
                            return;

                        case 31:
                            this.state = 32;
                            break;

                        case 32:
                            this.state = 37;
                            // Try region for one static sticker. A load failure is logged in state
                            // 36 and the loop continues with the next file.
                            this.catchState = 36;
                            this.state = 34;
                            break;

                        case 34:
                            this.state = 37;
                            this.catchState = 36;
                            mostCurrent.stickerGrid._addtextitem(userpack._itemindex, "", "",
                                    Common.LoadBitmapResize(starter.paths.packsDir + "/packets/" + main._packname,
                                            BA.ObjectToString(_pfile), Common.DipToCurrent(64), Common.DipToCurrent(64), true));
                            break;

                        case 36:
                            this.state = 37;
                            this.catchState = 0;
                            Common.LogImpl("18781886",
                                    BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                            break;

                        case 37:
                            this.state = 38;
                            this.catchState = 0;
                            break;

                        case 38:
                            this.state = 47;
                            break;

                        case 40:
                            this.state = 41;
                            break;

                        case 41:
                            this.state = 46;
                            // Same per-item try region as the animated static path, with handler
                            // 45.
                            this.catchState = 45;
                            this.state = 43;
                            break;

                        case 43:
                            this.state = 46;
                            this.catchState = 45;
                            mostCurrent.stickerGrid._addtextitem(userpack._itemindex, "", "",
                                    Common.LoadBitmapResize(starter.paths.packsDir + "/packets/" + main._packname,
                                            BA.ObjectToString(_pfile), Common.DipToCurrent(64), Common.DipToCurrent(64), true));
                            break;

                        case 45:
                            this.state = 46;
                            this.catchState = 0;
                            Common.LogImpl("18781893",
                                    BA.ObjectToString(Common.LastException(mostCurrent.activityBA)), 0);
                            break;

                        case 46:
                            this.state = 47;
                            this.catchState = 0;
                            break;

                        case 47:
                            this.state = 53;
                            // Runs after both success and a caught failure, so indices are never
                            // reused or skipped.
                            userpack._itemindex++;
                            break;

                        case 48:
                            this.state = -1;
                            _cs = new CSBuilder();
                            // Set before the labels are filled. Code that checks it may run before
                            // the text and button are ready.
                            userpack._loaded = true;
                            // Size 16 and the icon typeface apply only to the icon character. The
                            // two Pop calls close them, so the pack name that follows uses the
                            // label's own style.
                            _cs.Initialize().Size(16).Typeface(TypefaceWrapper.getMATERIALICONS())
                                    .Append(BA.ObjectToCharSequence(Common.Chr(58313))).Pop().Pop()
                                    .Append(BA.ObjectToCharSequence(starter._commander.GetStickerPackName(processBA,
                                            main._packname))).PopAll();
                            mostCurrent._packlblauthor.setText(BA.ObjectToCharSequence(
                                    starter._commander.GetStickerPackAuthor(processBA, main._packname).replace("Memetflix: ", "")));
                            mostCurrent._packnamelbl.setText(BA.ObjectToCharSequence(_cs.getObject()));
                            mostCurrent._addtowhatsapp.setEnabled(true);
                            mostCurrent._addtowhatsapp.setVisible(true);
                            // The sub completes with true. State -1 would complete with null.
                            Common.ReturnFromResumableSub(this, true);
                            return;

                        case 49:
                            this.state = 17;
                            _pfiles = new List();
                            _pfiles.Initialize();
                            break;

                        case 50:
                            this.state = 20;
                            if (fileIndex < fileCount) {
                                this.state = 19;
                                _fn = fileIter.Get(fileIndex);
                            }
                            break;

                        case 51:
                            this.state = 50;
                            fileIndex++;
                            break;

                        case 52:
                            this.state = 48;
                            if (pfileIndex < pfileCount) {
                                this.state = 23;
                                _pfile = pfileIter.Get(pfileIndex);
                            }
                            break;

                        case 53:
                            this.state = 52;
                            pfileIndex++;
                            break;

                        case 54:
                            this.state = 38;
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    // With no handler set, the exception leaves resume. Otherwise it is stored for
                    // LastException and execution continues at the handler state.
                    if (this.catchState == 0) {
                        throw e;
                    }
                    this.state = this.catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }
}
