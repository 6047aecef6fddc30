/*
 * Utility functions for a sticker app. They build sticker packs under the shared folder's
 * "packets" subfolder and move, copy or delete stickers between packs through starter's sticker
 * commander and file provider. Each change to a pack's contents raises that pack's version with
 * _bumppackversion, and most changes then persist all packs. A notification store lives as one
 * JSON array in notis.json in the internal folder: each read parses the whole file, and each write
 * regenerates and rewrites it. The rest are stateless helpers for bitmaps, colours, system bars,
 * strings, files and an HTTP error report.
 */
package stickers.memetflix;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4XCanvas;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.ContentResolverWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

public class utils {
    /**
     * Single instance of this code module; every member used here is static, so this only provides
     * the instance the runtime expects.
     */
    private static utils mostCurrent = new utils();

    /**
     * Created by _process_globals; this file only assigns it and does not read it.
     */
    public static B4XViewWrapper.XUI _xui = null;
    public Common __c = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public pack _pack = null;
    public userpack _userpack = null;
    public fx _fx = null;
    public setup _setup = null;
    public backup _backup = null;
    public backupservice _backupservice = null;
    public search _search = null;
    public starter _starter = null;
    public firebasemessaging _firebasemessaging = null;
    public navi _navi = null;
    public utilservices _utilservices = null;
    public httputils2service _httputils2service = null;
    public b4xcollections _b4xcollections = null;
    public xuiviewsutils _xuiviewsutils = null;

    /**
     * Code modules have no wrapped object, so any caller asking for one gets an exception.
     */
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    /**
     * Reads the existing array, if there is one, appends one new map and rewrites the whole file,
     * so the new entry's index equals the previous entry count (three saved entries put the fourth
     * at index 3). The read flag is stored as the string passed in, while _setnotificationread
     * later stores a boolean.
     */
    public static String _savenotification(BA _ba, String _action, String _title, String _body, String _pic,
            String _type, String _filename, String _animated, String _read) throws Exception {
        List _notis = new List();
        _notis.Initialize();
        Map _noti = new Map();
        _noti.Initialize();
        // The timestamp is in DateTime ticks (milliseconds), taken when the entry is built.
        _noti.Put("timestamp", DateTime.getNow());
        _noti.Put("action", _action);
        _noti.Put("title", _title);
        _noti.Put("body", _body);
        _noti.Put("pic", _pic);
        _noti.Put("type", _type);
        _noti.Put("animated", _animated);
        _noti.Put("filename", _filename);
        _noti.Put("read", _read);
        if (File.Exists(File.getDirInternal(), "notis.json")) {
            JSONParser _parser = new JSONParser();
            _parser.Initialize(File.ReadString(File.getDirInternal(), "notis.json"));
            Common.LogImpl("120709398", BA.ObjectToString(_parser), 0);
            // Keeps the old entries first so that indices already handed out stay valid.
            _notis.AddAll(_parser.NextArray());
        }
        _notis.Add(_noti.getObject());
        JSONParser.JSONGenerator _generator = new JSONParser.JSONGenerator();
        _generator.Initialize2(_notis);
        File.WriteString(File.getDirInternal(), "notis.json", _generator.ToString());
        Common.LogImpl("120709409", "Saved to notis", 0);
        return "";
    }

    /**
     * The sticker gets a fresh random UUID name with a .webp extension, so repeated adds of the
     * same source file never overwrite each other. If the pack id is unknown, the method only logs
     * and nothing is copied.
     */
    public static String _addstickertopack(BA _ba, String _dir, String _filename, String _packid) throws Exception {
        if (starter._stickercommander.StickerPackExists(_ba.processBA == null ? _ba : _ba.processBA, _packid)) {
            String _stickername = _createuuid(_ba) + ".webp";
            Common.LogImpl("118939907", "new stickername: " + _stickername, 0);
            // The file has to be in the pack folder before the commander is handed its provider
            // URI.
            File.Copy(_dir, _filename, starter._fileprovider._sharedfolder + "/packets/" + _packid, _stickername);
            starter._stickercommander.AddStickerToPack(_ba.processBA == null ? _ba : _ba.processBA,
                    (Uri) starter._fileprovider._getfileuri("packets/" + _packid + "/" + _stickername), _packid);
            Common.LogImpl("118939912", "Agregado a " + _packid, 0);
            // A pack's version changes whenever its contents change.
            _bumppackversion(_ba, _packid);
        } else {
            Common.LogImpl("118939916", "Pack not exists..", 0);
        }
        return "";
    }

    /**
     * Example: colour 0xFF336699 gives red 51, green 102, blue 153. Their weighted sum is 15.249 +
     * 59.874 + 17.442 = 92.565, and 92.565 / 255 is about 0.363. One minus that is 0.637, which is
     * not below 0.5, so the result is white.
     */
    public static int _getcontrastcolor(BA _ba, int _color) throws Exception {
        // Only the RGB entries are used; alpha has no effect on the choice.
        int[] _argb = _getargb(_ba, _color);
        double _red = _argb[1];
        double _green = _argb[2];
        double _blue = _argb[3];
        int _value;
        // black on light colours, white on dark ones
        if (1.0 - (_red * 0.299 + _green * 0.587 + _blue * 0.114) / 255.0 < 0.5) {
            _value = 0;
        } else {
            _value = 255;
        }
        return Colors.RGB(_value, _value, _value);
    }

    /**
     * Recursive copy. The target folder is created if absent, subfolders are copied depth-first
     * into matching subfolders, and existing files with the same names are overwritten by
     * File.Copy.
     */
    public static String _copyfolder(BA _ba, String _source, String _target) throws Exception {
        if (!File.Exists(_target, "")) {
            File.MakeDir(_target, "");
        }
        BA.IterableList _files = File.ListFiles(_source);
        int _size = _files.getSize();
        for (int _i = 0; _i < _size; _i++) {
            String _name = BA.ObjectToString(_files.Get(_i));
            Common.LogImpl("121168131", "Copying.." + _name, 0);
            if (File.IsDirectory(_source, _name)) {
                String _subfolder = File.Combine(_source, _name);
                _copyfolder(_ba, _subfolder, File.Combine(_target, _name));
            } else {
                File.Copy(_source, _name, _target, _name);
            }
        }
        return "";
    }

    /**
     * Unlike _movesticker, the source pack is left unchanged. The file keeps its name, so copying
     * it into a pack that already has that name overwrites the file there.
     */
    public static String _copystickertopack(BA _ba, int _index, String _frompack, String _topack) throws Exception {
        // The filename is looked up by the sticker's index within the source pack.
        String _filename = starter._stickercommander.GetStickerFilename(_ba.processBA == null ? _ba : _ba.processBA,
                _frompack, _index);
        String _fromdir = starter._fileprovider._sharedfolder + "/packets/" + _frompack;
        File.Copy(_fromdir, _filename, starter._fileprovider._sharedfolder + "/packets/" + _topack, _filename);
        starter._stickercommander.AddStickerToPack(_ba.processBA == null ? _ba : _ba.processBA,
                (Uri) starter._fileprovider._getfileuri("packets/" + _topack + "/" + _filename), _topack);
        _bumppackversion(_ba, _topack);
        starter._stickercommander.SaveAllStickerPacks(_ba.processBA != null ? _ba.processBA : _ba);
        return "";
    }

    /**
     * Builds a backup load result with only success, folder and file name set;
     * _extractinformationfromuri can fill the other fields afterwards.
     */
    public static backup._loadresult _createloadresult(BA _ba, boolean _success, String _dir, String _filename)
            throws Exception {
        backup._loadresult _result = new backup._loadresult();
        _result.Initialize();
        _result.Success = _success;
        _result.Dir = _dir;
        _result.FileName = _filename;
        return _result;
    }

    /**
     * Creates an empty animated pack in a new UUID-named folder and returns that id. The bundled
     * miniicon.png asset is copied in as 1.png and serves as the pack's icon. The final true
     * argument to CreatePack marks the pack as animated, and its version starts at "1.0".
     */
    public static String _createanimatedpack(BA _ba, String _name) throws Exception {
        String _uid = _createuuid(_ba);
        File.MakeDir(starter._fileprovider._sharedfolder + "/packets", _uid);
        String _dirassets = File.getDirAssets();
        File.Copy(_dirassets, "miniicon.png", starter._fileprovider._sharedfolder + "/packets/" + _uid, "1.png");
        starter._stickercommander.CreatePack(_ba.processBA == null ? _ba : _ba.processBA, _name, "Memetflix",
                (Uri) starter._fileprovider._getfileuri("packets/" + _uid + "/1.png"), _uid, true, "1.0",
                "https://play.google.com/store/apps/details?id=stickers.memetflix", true);
        Common.LogImpl("119136518", "NewStickerPack: " + _uid, 0);
        StringBuilder _builder = new StringBuilder().append("StoreLink: ");
        Common.LogImpl("119136519",
                _builder.append(starter._stickercommander.GetPlayStoreLink(_ba.processBA == null ? _ba : _ba.processBA,
                        _uid)).toString(),
                0);
        // The newest pack id is kept in preferences under LastUID, so it can be found again after
        // a restart.
        starter._premanager.SetString("LastUID", _uid);
        starter._stickercommander.SaveAllStickerPacks(_ba.processBA != null ? _ba.processBA : _ba);
        return _uid;
    }

    /**
     * Same steps as _createanimatedpack, except that the last CreatePack argument is false, which
     * makes the pack static. Both methods write the same LastUID key.
     */
    public static String _createstaticpack(BA _ba, String _name) throws Exception {
        String _uid = _createuuid(_ba);
        File.MakeDir(starter._fileprovider._sharedfolder + "/packets", _uid);
        String _dirassets = File.getDirAssets();
        File.Copy(_dirassets, "miniicon.png", starter._fileprovider._sharedfolder + "/packets/" + _uid, "1.png");
        starter._stickercommander.CreatePack(_ba.processBA == null ? _ba : _ba.processBA, _name, "Memetflix",
                (Uri) starter._fileprovider._getfileuri("packets/" + _uid + "/1.png"), _uid, true, "1.0",
                "https://play.google.com/store/apps/details?id=stickers.memetflix", false);
        Common.LogImpl("119070981", "NewStickerPack: " + _uid, 0);
        StringBuilder _builder = new StringBuilder().append("StoreLink: ");
        Common.LogImpl("119070982",
                _builder.append(starter._stickercommander.GetPlayStoreLink(_ba.processBA == null ? _ba : _ba.processBA,
                        _uid)).toString(),
                0);
        starter._premanager.SetString("LastUID", _uid);
        starter._stickercommander.SaveAllStickerPacks(_ba.processBA != null ? _ba.processBA : _ba);
        return _uid;
    }

    public static B4XViewWrapper.B4XBitmapWrapper _createroundbitmap(BA _ba, B4XViewWrapper.B4XBitmapWrapper _bmp,
            int _size) throws Exception {
        // crop to a centred square first
        if (_bmp.getWidth() != _bmp.getHeight()) {
            int _side = (int) Common.Min(_bmp.getWidth(), _bmp.getHeight());
            // Example: for a 300x200 bitmap the side is 200 and the half side is 100, so the crop
            // starts at (150-100, 100-100) = (50, 0). That takes a centred 200x200 square.
            double _halfside = _side / 2.0;
            _bmp = _bmp.Crop((int) (_bmp.getWidth() / 2.0 - _halfside), (int) (_bmp.getHeight() / 2.0 - _halfside),
                    _side, _side);
        }
        B4XCanvas _canvas = new B4XCanvas();
        // A throwaway panel of _size by _size gives B4XCanvas a surface to draw on; its target
        // rect is then (0,0,_size,_size).
        B4XViewWrapper _panel = B4XViewWrapper.XUI.CreatePanel(_ba.processBA != null ? _ba.processBA : _ba, "");
        _panel.SetLayoutAnimated(0, 0, 0, _size, _size);
        _canvas.Initialize(_panel);
        B4XCanvas.B4XPath _path = new B4XCanvas.B4XPath();
        // The oval fills the square target, which makes it a circle, so only pixels inside the
        // circle keep the bitmap.
        _path.InitializeOval(_canvas.getTargetRect());
        _canvas.ClipPath(_path);
        // Without the crop above, a non-square source would be stretched here, since Resize is
        // called with keep-ratio false.
        _canvas.DrawBitmap(_bmp.Resize(_size, _size, false).getObject(), _canvas.getTargetRect());
        // The clip is removed before the ring is drawn, so the ring's stroke is not cut by the
        // clip.
        _canvas.RemoveClip();
        float _centerx = _canvas.getTargetRect().getCenterX();
        float _centery = _canvas.getTargetRect().getCenterY();
        double _width = _canvas.getTargetRect().getWidth();
        double _border = Common.DipToCurrent(2);
        // The 5dip ring is drawn at the radius minus 2dip so that it stays inside the oval clip
        // area.
        _canvas.DrawCircle(_centerx, _centery, (float) (_width / 2.0 - _border), Colors.White, false, Common.DipToCurrent(5));
        _canvas.Invalidate();
        B4XViewWrapper.B4XBitmapWrapper _result = _canvas.CreateBitmap();
        // Release frees the canvas once the bitmap has been taken from it.
        _canvas.Release();
        return _result;
    }

    /**
     * Empties the folder depth-first: each subfolder is emptied by the recursive call before
     * File.Delete removes it. The folder passed in is not deleted itself.
     */
    public static String _deletefolder(BA _ba, String _dir) throws Exception {
        BA.IterableList _files = File.ListFiles(_dir);
        int _size = _files.getSize();
        for (int _i = 0; _i < _size; _i++) {
            String _name = BA.ObjectToString(_files.Get(_i));
            if (File.IsDirectory(_dir, _name)) {
                Common.LogImpl("121233667", "Delete Folder: " + _name, 0);
                _deletefolder(_ba, File.Combine(_dir, _name));
            }
            File.Delete(_dir, _name);
        }
        return "";
    }

    /**
     * The index arrives as text and goes through Double.parseDouble, so "3" and "3.0" both resolve
     * to sticker 3. Text that is not a number throws NumberFormatException to the caller.
     */
    public static String _deletesticker(BA _ba, String _stickerindex, String _packid) throws Exception {
        starter._stickercommander.DeleteStickerFromPack(_ba.processBA != null ? _ba.processBA : _ba,
                (int) Double.parseDouble(_stickerindex), _packid);
        return "";
    }

    /**
     * Starts the resumable sub and returns at once; the file cleanup finishes after a later
     * resume.
     */
    public static void _deleteuserpack(BA _ba, String _packid) throws Exception {
        new ResumableSub_DeleteUserPack(null, _ba, _packid).resume(_ba.processBA != null ? _ba.processBA : _ba, null);
    }

    /**
     * Fills _result in place from the content provider row for the URI and always returns an empty
     * string. Any failure is only logged, and the fields that were not read keep their previous
     * values.
     */
    public static String _extractinformationfromuri(BA _ba, String _uri, backup._loadresult _result) throws Exception {
        try {
            ContentResolverWrapper _resolver = new ContentResolverWrapper();
            _resolver.Initialize("");
            ContentResolverWrapper.UriWrapper _uriwrapper = new ContentResolverWrapper.UriWrapper();
            _uriwrapper.Parse(_uri);
            // A null projection asks for every column, and the empty selection and sort order
            // apply no filter.
            SQL.ResultSetWrapper _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                    (Cursor) _resolver.Query(_uriwrapper, (String[]) Common.Null, "", (String[]) Common.Null, "")
                            .getObject());
            if (_rs.NextRow()) {
                // The column names go into a set, so that only the columns this provider actually
                // returns are read. Asking GetString for a missing column would throw.
                b4xset _columns = b4xcollections._createset(_ba);
                int _last = _rs.getColumnCount() - 1;
                for (int _i = 0; _i <= _last; _i++) {
                    _columns._add(_rs.GetColumnName(_i));
                }
                if (_columns._contains("_display_name")) {
                    _result.RealName = _rs.GetString("_display_name");
                }
                if (_columns._contains("_size")) {
                    _result.Size = _rs.GetLong("_size");
                }
                if (_columns._contains("last_modified")) {
                    _result.Modified = _rs.GetLong("last_modified");
                }
                if (_columns._contains("mime_type")) {
                    _result.MimeType = _rs.GetString("mime_type");
                }
            }
            _rs.Close();
        } catch (Exception e) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            Common.LogImpl("121299221", "error extracting information from file provider", 0);
            Common.LogImpl("121299222", BA.ObjectToString(Common.LastException(_ba)), 0);
        }
        return "";
    }

    /**
     * java.io.File.renameTo reports failure through a false return rather than an exception, and
     * that boolean is returned as is.
     */
    public static boolean _renamefile(BA _ba, String _dir, String _filename, String _newdir, String _newfilename)
            throws Exception {
        JavaObject _source = new JavaObject();
        JavaObject _target = new JavaObject();
        _source.InitializeNewInstance("java.io.File", new Object[]{_dir, _filename});
        _target.InitializeNewInstance("java.io.File", new Object[]{_newdir, _newfilename});
        return BA.ObjectToBoolean(_source.RunMethod("renameTo", new Object[]{_target.getObject()}));
    }

    /**
     * Sums the byte sizes of the entries in the folder. With _recursive true, a subfolder adds its
     * contents' total through the recursive call, and File.Size of the subfolder entry itself is
     * added as well.
     */
    public static long _foldersize(BA _ba, String _dir, boolean _recursive) throws Exception {
        BA.IterableList _files = File.ListFiles(_dir);
        int _size = _files.getSize();
        long _total = 0L;
        for (int _i = 0; _i < _size; _i++) {
            String _name = BA.ObjectToString(_files.Get(_i));
            if (_recursive) {
                if (File.IsDirectory(_dir, _name)) {
                    _total += _foldersize(_ba, File.Combine(_dir, _name), _recursive);
                }
            }
            _total += File.Size(_dir, _name);
        }
        return _total;
    }

    // alpha, red, green, blue
    public static int[] _getargb(BA _ba, int _color) throws Exception {
        int[] _argb = new int[4];
        // Masks the top byte and shifts it down without sign extension; a plain shift would turn
        // alpha 255 into -1. Example: 0xFF336699 gives [255, 51, 102, 153].
        _argb[0] = Bit.UnsignedShiftRight(Bit.And(_color, -16777216), 24);
        _argb[1] = Bit.UnsignedShiftRight(Bit.And(_color, 16711680), 16);
        _argb[2] = Bit.UnsignedShiftRight(Bit.And(_color, 65280), 8);
        _argb[3] = Bit.And(_color, 255);
        return _argb;
    }

    /**
     * Returns the extension with its leading dot, for example ".webp" for "a.b.webp", because
     * lastIndexOf finds the last dot.
     */
    public static String _getextension(BA _ba, String _filename) throws Exception {
        String _extension;
        try {
            // If there is no dot, lastIndexOf gives -1 and substring throws, so the catch below
            // returns "".
            _extension = _filename.substring(_filename.lastIndexOf("."), _filename.length());
        } catch (Exception e) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            Common.LogImpl("119988485", BA.ObjectToString(Common.LastException(_ba)), 0);
            _extension = "";
        }
        return _extension;
    }

    /**
     * Returns 0 both when there are no notifications and when there is exactly one; callers need
     * _hasnotifications to tell these apart.
     */
    public static int _getlastnotificationindex(BA _ba) throws Exception {
        if (_hasnotifications(_ba)) {
            JSONParser _parser = new JSONParser();
            _parser.Initialize(File.ReadString(File.getDirInternal(), "notis.json"));
            return _parser.NextArray().getSize() - 1;
        }
        return 0;
    }

    /**
     * There are three possible outcomes. Read or parse errors, including an index out of range,
     * return a plain null. A missing or empty store returns a Map wrapper around null. Otherwise
     * the stored entry at _index is returned wrapped.
     */
    public static Map _getnotification(BA _ba, int _index) throws Exception {
        if (_hasnotifications(_ba)) {
            try {
                JSONParser _parser = new JSONParser();
                _parser.Initialize(File.ReadString(File.getDirInternal(), "notis.json"));
                List _notis = _parser.NextArray();
                Common.LogImpl("120512776", BA.ObjectToString(_notis), 0);
                // Each call parses the whole file again; nothing is cached between calls.
                return (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _notis.Get(_index));
            } catch (Exception e) {
                (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
                Common.LogImpl("120512779", BA.ObjectToString(Common.LastException(_ba)), 0);
                return null;
            }
        }
        return (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) Common.Null);
    }

    /**
     * A missing file and an empty array both count as having no notifications. Invalid JSON in the
     * file throws to the caller.
     */
    public static boolean _hasnotifications(BA _ba) throws Exception {
        if (File.Exists(File.getDirInternal(), "notis.json")) {
            JSONParser _parser = new JSONParser();
            _parser.Initialize(File.ReadString(File.getDirInternal(), "notis.json"));
            // true when the stored array holds at least one entry
            if (_parser.NextArray().getSize() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: "1.0" parses to 1.0, becomes 1.01 as a float, and is stored as its NumberToString
     * text. The stored version must parse as a number, or parseDouble throws.
     */
    public static String _bumppackversion(BA _ba, String _packid) throws Exception {
        double _version = (float) Double.parseDouble(starter._stickercommander.GetStickerPackVersion(_packid));
        float _newversion = (float) (_version + 0.01);
        starter._stickercommander.SetStickerPackVersion(_packid, BA.NumberToString(_newversion));
        Common.LogImpl("119595268", "Newversion: " + BA.NumberToString(_newversion), 0);
        return "";
    }

    /**
     * Returns false when the store is empty and when any exception occurs, such as an index out of
     * range; the error is logged.
     */
    public static boolean _isnotificationread(BA _ba, int _index) throws Exception {
        boolean _read = false;
        try {
            if (_hasnotifications(_ba)) {
                List _notis = new List();
                _notis.Initialize();
                JSONParser _parser = new JSONParser();
                _parser.Initialize(File.ReadString(File.getDirInternal(), "notis.json"));
                _notis.AddAll(_parser.NextArray());
                _read = BA.ObjectToBoolean(
                        ((Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _notis.Get(_index)))
                                .Get("read"));
            }
        } catch (Exception e) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            Common.LogImpl("120774936", BA.ObjectToString(Common.LastException(_ba)), 0);
        }
        return _read;
    }

    // animated WebP files contain ANMF frame chunks
    public static boolean _isanimatedwebp(BA _ba, String _dir, String _filename) throws Exception {
        // The whole file is read as a string and searched for the chunk tag. A missing file, or
        // any read error, gives false.
        try {
            if (File.Exists(_dir, _filename)) {
                if (File.ReadString(_dir, _filename).contains("ANMF")) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            Common.LogImpl("119922957", BA.ObjectToString(Common.LastException(_ba)), 0);
            return false;
        }
    }

    /**
     * Returns the ids of animated packs that still hold fewer than 30 stickers, so a pack with 30
     * or more is never offered as a target.
     */
    public static List _getanimatedpacks(BA _ba) throws Exception {
        BA.IterableList _allpacks = starter._stickercommander
                .getAllStickerPacks(_ba.processBA == null ? _ba : _ba.processBA);
        List _packs = new List();
        _packs.Initialize();
        int _size = _allpacks.getSize();
        for (int _i = 0; _i < _size; _i++) {
            Object _packid = _allpacks.Get(_i);
            if (starter._stickercommander.isAnimated(_ba.processBA == null ? _ba : _ba.processBA,
                    BA.ObjectToString(_packid))) {
                if (starter._stickercommander.getAllStickers(_ba.processBA == null ? _ba : _ba.processBA,
                        BA.ObjectToString(_packid)).getSize() < 30) {
                    _packs.Add(_packid);
                }
            }
        }
        return _packs;
    }

    /**
     * Applies the same filter as _getanimatedpacks and returns the pack names in the same order.
     * Index i in both lists therefore refers to the same pack, as long as no pack changes between
     * the two calls.
     */
    public static List _getanimatedpacknames(BA _ba) throws Exception {
        BA.IterableList _allpacks = starter._stickercommander
                .getAllStickerPacks(_ba.processBA == null ? _ba : _ba.processBA);
        List _names = new List();
        _names.Initialize();
        int _size = _allpacks.getSize();
        for (int _i = 0; _i < _size; _i++) {
            Object _packid = _allpacks.Get(_i);
            if (starter._stickercommander.isAnimated(_ba.processBA == null ? _ba : _ba.processBA,
                    BA.ObjectToString(_packid))) {
                if (starter._stickercommander.getAllStickers(_ba.processBA == null ? _ba : _ba.processBA,
                        BA.ObjectToString(_packid)).getSize() < 30) {
                    StringBuilder _builder = new StringBuilder().append("Disponible:");
                    Common.LogImpl("119398663",
                            _builder.append(starter._stickercommander.GetStickerPackName(
                                    _ba.processBA == null ? _ba : _ba.processBA, BA.ObjectToString(_packid)))
                                    .toString(),
                            0);
                    _names.Add(starter._stickercommander.GetStickerPackName(_ba.processBA == null ? _ba : _ba.processBA,
                            BA.ObjectToString(_packid)));
                }
            }
        }
        return _names;
    }

    /**
     * The static counterpart of _getanimatedpacks: non-animated packs with fewer than 30 stickers.
     */
    public static List _getstaticpacks(BA _ba) throws Exception {
        BA.IterableList _allpacks = starter._stickercommander
                .getAllStickerPacks(_ba.processBA == null ? _ba : _ba.processBA);
        List _packs = new List();
        _packs.Initialize();
        int _size = _allpacks.getSize();
        for (int _i = 0; _i < _size; _i++) {
            Object _packid = _allpacks.Get(_i);
            if (!starter._stickercommander.isAnimated(_ba.processBA == null ? _ba : _ba.processBA,
                    BA.ObjectToString(_packid))) {
                if (starter._stickercommander.getAllStickers(_ba.processBA == null ? _ba : _ba.processBA,
                        BA.ObjectToString(_packid)).getSize() < 30) {
                    _packs.Add(_packid);
                }
            }
        }
        return _packs;
    }

    /**
     * Names in the same order as _getstaticpacks, so the two lists line up by index.
     */
    public static List _getstaticpacknames(BA _ba) throws Exception {
        BA.IterableList _allpacks = starter._stickercommander
                .getAllStickerPacks(_ba.processBA == null ? _ba : _ba.processBA);
        List _names = new List();
        _names.Initialize();
        int _size = _allpacks.getSize();
        for (int _i = 0; _i < _size; _i++) {
            Object _packid = _allpacks.Get(_i);
            if (!starter._stickercommander.isAnimated(_ba.processBA == null ? _ba : _ba.processBA,
                    BA.ObjectToString(_packid))) {
                if (starter._stickercommander.getAllStickers(_ba.processBA == null ? _ba : _ba.processBA,
                        BA.ObjectToString(_packid)).getSize() < 30) {
                    StringBuilder _builder = new StringBuilder().append("Disponible:");
                    Common.LogImpl("119267592",
                            _builder.append(starter._stickercommander.GetStickerPackName(
                                    _ba.processBA == null ? _ba : _ba.processBA, BA.ObjectToString(_packid)))
                                    .toString(),
                            0);
                    _names.Add(starter._stickercommander.GetStickerPackName(_ba.processBA == null ? _ba : _ba.processBA,
                            BA.ObjectToString(_packid)));
                }
            }
        }
        return _names;
    }

    /**
     * Moves one sticker file between packs, then updates both packs' registrations and versions
     * and saves all packs.
     */
    public static String _movesticker(BA _ba, int _index, String _frompack, String _topack) throws Exception {
        // The filename must be read while the index is still valid; after DeleteStickerFromPack
        // that index no longer names this sticker.
        String _filename = starter._stickercommander.GetStickerFilename(_ba.processBA == null ? _ba : _ba.processBA,
                _frompack, _index);
        String _fromdir = starter._fileprovider._sharedfolder + "/packets/" + _frompack;
        File.Copy(_fromdir, _filename, starter._fileprovider._sharedfolder + "/packets/" + _topack, _filename);
        // The source file is removed only after the copy, so the sticker is never left only in
        // memory.
        File.Delete(starter._fileprovider._sharedfolder + "/packets/" + _frompack, _filename);
        // Only the log depends on the return value; the move continues even if the commander
        // reports that nothing was deleted.
        if (starter._stickercommander.DeleteStickerFromPack(_ba.processBA == null ? _ba : _ba.processBA, _index,
                _frompack)) {
            Common.LogImpl("119464197", "Eliminado correctamente StickerID: " + BA.NumberToString(_index), 0);
        }
        starter._stickercommander.AddStickerToPack(_ba.processBA == null ? _ba : _ba.processBA,
                (Uri) starter._fileprovider._getfileuri("packets/" + _topack + "/" + _filename), _topack);
        // Both packs changed, so both versions are raised.
        _bumppackversion(_ba, _topack);
        _bumppackversion(_ba, _frompack);
        starter._stickercommander.SaveAllStickerPacks(_ba.processBA != null ? _ba.processBA : _ba);
        return "";
    }

    public static String _process_globals() throws Exception {
        _xui = new B4XViewWrapper.XUI();
        return "";
    }

    /**
     * Builds a pool from the chosen character classes plus _additional, then draws _len characters
     * uniformly from it with repetition. A character present twice in the pool, for example one
     * passed again in _additional, is twice as likely to be picked.
     */
    public static String _randomstring(BA _ba, int _len, boolean _lower, boolean _upper, boolean _digit,
            String _additional) throws Exception {
        String _str = "";
        StringBuilderWrapper _sb = null;
        int _i = 0;
        int _num = 0;
        if (_lower) {
            _str = _str + "abcdefghijklmnopqrstuvwxyz";
        }
        if (_upper) {
            _str = _str + "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        }
        if (_digit) {
            _str = _str + "0123456789";
        }
        if (_additional.length() > 0) {
            _str = _str + _additional;
        }
        _sb = new StringBuilderWrapper();
        _sb.Initialize();
        {
            final int step10 = 1;
            final int limit10 = _len;
            _i = (int) (1);
            // Counts from 1 to _len inclusive, so _len picks; zero or a negative _len gives "".
            for (; (step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10); _i = ((int) (0 + _i + step10))) {
                // Rnd excludes its upper bound, so _num runs from 0 to length-1 and the
                // one-character substring is always in range.
                _num = Common.Rnd((int) (0), _str.length());
                _sb.Append(_str.substring(_num, (int) (_num + 1)));
            }
        }
        return _sb.ToString();
    }

    /**
     * Example: "café" is decomposed by NFD into "cafe" followed by a combining acute accent. The
     * loop drops that mark and returns "cafe".
     */
    public static String _removeaccents(BA _ba, String _text) throws Exception {
        JavaObject _normalizer = null;
        String _text2 = "";
        StringBuilderWrapper _sb = null;
        int _i = 0;
        _normalizer = new JavaObject();
        _normalizer.InitializeStatic("java.text.Normalizer");
        _text2 = BA.ObjectToString(_normalizer.RunMethod("normalize", new Object[]{_text, "NFD"}));
        _sb = new StringBuilderWrapper();
        _sb.Initialize();
        {
            final int step12 = 1;
            final int limit12 = (int) (_text2.length() - 1);
            _i = (int) (0);
            for (; (step12 > 0 && _i <= limit12) || (step12 < 0 && _i >= limit12); _i = ((int) (0 + _i + step12))) {
                // Each character is tested on its own, so only combining marks are removed; base
                // letters and all other characters stay.
                if (Regex.IsMatch("\\p{InCombiningDiacriticalMarks}", BA.ObjectToString(_text2.charAt(_i))) == false) {
                    _sb.Append(BA.ObjectToString(_text2.charAt(_i)));
                }
            }
        }
        return _sb.ToString();
    }

    /**
     * State list animators only exist from API 21. Setting null removes the button's press
     * animation, including its elevation change.
     */
    public static String _disablestatelistanimator(BA _ba, ButtonWrapper _button) throws Exception {
        Phone _ph = null;
        JavaObject _jo = null;
        _ph = new Phone();
        if (_ph.getSdkVersion() < 21) {
            return "";
        }
        _jo = new JavaObject();
        _jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _button.getObject());
        _jo.RunMethod("setStateListAnimator", new Object[]{Common.Null});
        return "";
    }

    /**
     * Returns a _targetw by _targeth bitmap: a white background, the source stretched over it, and
     * the mred.png asset drawn on top at 128 by 128 pixels in the bottom-right corner. Example:
     * for 512 by 512 the overlay rect is (384,384,512,512). Any failure returns a wrapper around a
     * null bitmap.
     */
    public static CanvasWrapper.BitmapWrapper _compositewithoverlay(BA _ba, CanvasWrapper.BitmapWrapper _source,
            int _targetw, int _targeth) throws Exception {
        CanvasWrapper.BitmapWrapper _result = null;
        CanvasWrapper.RectWrapper _ovr = null;
        CanvasWrapper _canvas = null;
        int _overlaysize = 0;
        CanvasWrapper.BitmapWrapper _ovbmp = null;
        CanvasWrapper.RectWrapper _dest = null;
        try {
            _result = new CanvasWrapper.BitmapWrapper();
            _ovr = new CanvasWrapper.RectWrapper();
            _result.InitializeMutable(_targetw, _targeth);
            _canvas = new CanvasWrapper();
            _canvas.Initialize2(_result.getObject());
            // The white fill shows through wherever the source has transparent pixels.
            _canvas.DrawColor(Colors.White);
            _overlaysize = (int) (128);
            _ovbmp = Common.LoadBitmapResize(File.getDirAssets(), "mred.png", _overlaysize, _overlaysize, true);
            _dest = new CanvasWrapper.RectWrapper();
            _dest.Initialize((int) (0), (int) (0), _targetw, _targeth);
            _ovr.Initialize((int) (_targetw - _overlaysize), (int) (_targeth - _overlaysize), _targetw, _targeth);
            // A null source rect draws the whole bitmap, scaled to the destination without keeping
            // its aspect ratio.
            _canvas.DrawBitmap(_source.getObject(), (Rect) Common.Null, _dest.getObject());
            _canvas.DrawBitmap(_ovbmp.getObject(), (Rect) Common.Null, _ovr.getObject());
            return _result;
        } catch (Exception e32) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e32);
            Common.LogImpl("119857427", BA.ObjectToString(Common.LastException(_ba)), 0);
            return (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                    (Bitmap) Common.Null);
        }
    }

    /**
     * Sends the error text and a list of backup files as HTTP parameters; the reply goes to main
     * as a job named "Error". Failures are logged and not thrown.
     */
    public static String _senderrorreport(BA _ba, String _errortext, List _files) throws Exception {
        try {
            httpjob _job = new httpjob();
            _job._initialize(_ba.processBA == null ? _ba : _ba.processBA, "Error", main.getObject());
            int _size = _files.getSize();
            String _filelist = "";
            for (int _i = 0; _i < _size; _i++) {
                // Each name is prefixed with <br>, so the list renders one file per line in the
                // HTML body.
                _filelist = _filelist + "<br>" + BA.ObjectToString(_files.Get(_i));
            }
            // Parameters are stored as name, value pairs at even and odd positions: 11 pairs in 22
            // slots.
            String[] _params = new String[22];
            _params[0] = "time";
            _params[1] = DateTime.Date(DateTime.getNow());
            _params[2] = "app";
            _params[3] = "Error copia de seguridad Memetflix";
            _params[4] = "errortxt";
            _params[5] = _errortext + "<br><br><h2>Backup files list<h2>" + _filelist;
            _params[6] = "PID";
            _params[7] = main._pid;
            _params[8] = "pbuyed";
            _params[9] = "";
            _params[10] = "phone";
            _params[11] = Phone.getManufacturer();
            _params[12] = "model";
            _params[13] = Phone.getModel();
            _params[14] = "Product";
            _params[15] = Phone.getProduct();
            _params[16] = "op";
            _params[17] = Phone.GetSimOperator();
            _params[18] = "build";
            _params[19] = BA.NumberToString(Phone.getSdkVersion());
            _params[20] = "handler";
            _params[21] = "";
            // Download2 escapes each value and appends the pairs to the URL as a query string.
            _job._download2("https://mailer.example/mailer/sendmail.php", _params);
        } catch (Exception e) {
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
            Common.LogImpl("120054030", BA.ObjectToString(Common.LastException(_ba)), 0);
        }
        return "";
    }

    public static String _setnavigationbarcolor(BA _ba, int _color) throws Exception {
        Phone _ph = null;
        JavaObject _jo = null;
        _ph = new Phone();
        // The navigation bar colour is set from API 21, the same check the status bar helper
        // applies.
        if (_ph.getSdkVersion() >= 21) {
            _jo = new JavaObject();
            _jo.InitializeContext(_ba.processBA == null ? _ba : _ba.processBA);
            _jo.RunMethodJO("getWindow", (Object[]) Common.Null).RunMethod("setNavigationBarColor",
                    new Object[]{(Object) (_color)});
        }
        // Called outside the API check, so the status bar gets the same colour; that method runs
        // its own version check.
        _setstatusbarcolor(_ba, _color);
        return "";
    }

    /**
     * If the file is missing nothing happens. An index out of range throws to the caller, because
     * there is no catch here.
     */
    public static String _setnotificationread(BA _ba, int _index) throws Exception {
        if (File.Exists(File.getDirInternal(), "notis.json")) {
            List _notis = new List();
            _notis.Initialize();
            JSONParser _parser = new JSONParser();
            _parser.Initialize(File.ReadString(File.getDirInternal(), "notis.json"));
            _notis.AddAll(_parser.NextArray());
            Map _noti = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _notis.Get(_index));
            // Stores a boolean, whereas _savenotification stores the read flag as whatever string
            // it was given.
            _noti.Put("read", true);
            // The updated entry is put back at its own index, so indices held by callers still
            // point at the same notifications.
            _notis.RemoveAt(_index);
            _notis.InsertAt(_index, _noti.getObject());
            JSONParser.JSONGenerator _generator = new JSONParser.JSONGenerator();
            _generator.Initialize2(_notis);
            File.WriteString(File.getDirInternal(), "notis.json", _generator.ToString());
            Common.LogImpl("120578328", "Set Noti as Read " + BA.NumberToString(_index), 0);
        }
        return "";
    }

    /**
     * Below API 21 this does nothing.
     */
    public static String _setstatusbarcolor(BA _ba, int _color) throws Exception {
        Phone _ph = null;
        JavaObject _jo = null;
        JavaObject _window = null;
        _ph = new Phone();
        if (_ph.getSdkVersion() >= 21) {
            _jo = new JavaObject();
            _jo.InitializeContext(_ba.processBA != null ? _ba.processBA : _ba);
            _window = new JavaObject();
            _window = _jo.RunMethodJO("getWindow", (Object[]) Common.Null);
            // Bit 31 is the window flag that lets the window draw the system bar backgrounds;
            // setStatusBarColor has no effect without it.
            _window.RunMethod("addFlags", new Object[]{(Object) (Bit.ShiftLeft((int) (1), 31))});
            // Bit 26 is the translucent-status flag; it is cleared because a translucent status
            // bar would ignore the colour.
            _window.RunMethod("clearFlags", new Object[]{(Object) (Bit.ShiftLeft((int) (1), 26))});
            _window.RunMethod("setStatusBarColor", new Object[]{(Object) (_color)});
        }
        return "";
    }

    /**
     * The view's object must have setShadowLayer(float, float, float, int), as Android
     * TextView-based views do. Otherwise Reflection fails and the exception reaches the caller.
     */
    public static String _setshadow(BA _ba, ConcreteViewWrapper _view, float _radius, float _dx, float _dy,
            int _color) throws Exception {
        Reflection _reflection = new Reflection();
        _reflection.Target = _view.getObject();
        _reflection.RunMethod4("setShadowLayer", new Object[]{_radius, _dx, _dy, _color},
                new String[]{"java.lang.float", "java.lang.float", "java.lang.float", "java.lang.int"});
        return "";
    }

    /**
     * Draws one FontAwesome glyph in a fixed colour, centred on a 32dip by 32dip bitmap, at text
     * size _sz. The label only supplies the typeface and is never shown.
     */
    public static CanvasWrapper.BitmapWrapper _createiconbitmap(BA _ba, String _icon, float _sz) throws Exception {
        LabelWrapper _fl = null;
        CanvasWrapper.BitmapWrapper _result = null;
        CanvasWrapper _c = null;
        double _txtheight = 0;
        _fl = new LabelWrapper();
        _fl.Initialize(_ba, "");
        _fl.setTypeface(TypefaceWrapper.getFONTAWESOME());
        _result = new CanvasWrapper.BitmapWrapper();
        _result.InitializeMutable(Common.DipToCurrent((int) (32)), Common.DipToCurrent((int) (32)));
        _c = new CanvasWrapper();
        _c.Initialize2(_result.getObject());
        _txtheight = _c.MeasureStringHeight(_icon, _fl.getTypeface(), _sz);
        // Drawing aligns text on its baseline, so adding half the measured height to the vertical
        // centre moves the glyph to the middle. CENTER alignment centres it horizontally on the x
        // coordinate.
        _c.DrawText(_ba, _icon, (float) (_result.getWidth() / (double) 2),
                (float) (_result.getHeight() / (double) 2 + _txtheight / (double) 2), _fl.getTypeface(), _sz, -12288,
                BA.getEnumFromString(Paint.Align.class, "CENTER"));
        return _result;
    }

    // random identifier in the 8-4-4-4-12 UUID layout, version 4
    public static String _createuuid(BA _ba) throws Exception {
        StringBuilderWrapper _sb = new StringBuilderWrapper();
        _sb.Initialize();
        // Group lengths; the dash before every group except the first gives 36 characters in
        // total.
        Object[] _groups = new Object[]{8, 4, 4, 4, 12};
        for (int _i = 0; _i < 5; _i++) {
            int _length = (int) BA.ObjectToNumber(_groups[_i]);
            if (_sb.getLength() > 0) {
                _sb.Append("-");
            }
            for (int _j = 1; _j <= _length; _j++) {
                // Rnd(0,16) gives 0 to 15. Adding 48 maps 0 to 9 onto '0' to '9', and adding 55
                // maps 10 to 15 onto 'A' to 'F'; the text is lowercased at the end.
                int _char = Common.Rnd(0, 16);
                if (_char < 10) {
                    _char += 48;
                } else {
                    _char += 55;
                }
                // Length 19 is the first character of the fourth group ("xxxxxxxx-xxxx-xxxx-" is
                // 19 characters). It is fixed to '8', a valid variant digit.
                if (_sb.getLength() == 19) {
                    _char = Common.Asc(BA.ObjectToChar("8"));
                }
                // Length 14 is the first character of the third group, fixed to '4', the version
                // digit.
                if (_sb.getLength() == 14) {
                    _char = Common.Asc(BA.ObjectToChar("4"));
                }
                _sb.Append(BA.ObjectToString(Common.Chr(_char)));
            }
        }
        return _sb.ToString().toLowerCase();
    }

    /**
     * Deletes a user pack in two phases. First it removes the pack from the commander and saves;
     * an exception there is logged and the sub goes on. Then it waits 200 ms, deletes each file in
     * the pack folder, and finally deletes the folder itself. Fields keep the loop position across
     * the Sleep, because resume returns during the wait and is called again afterwards.
     */
    public static class ResumableSub_DeleteUserPack extends BA.ResumableSub {
        BA.IterableList group8;
        int groupLen8;
        int index8;
        Object _f = null;
        utils parent;
        BA _ba;
        String _packid;

        public ResumableSub_DeleteUserPack(utils parent, BA _ba, String _packid) {
            this.parent = parent;
            this._ba = _ba;
            this._packid = _packid;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                continue;
                            case 1:
                                state = 6;
                                // catchState 5 means an exception in state 3 leads to the logging
                                // state instead of ending the sub.
                                catchState = 5;
                                state = 3;
                                continue;
                            case 3:
                                state = 6;
                                catchState = 5;
                                starter._stickercommander.DeletePack(_ba.processBA == null ? _ba : _ba.processBA,
                                        _packid);
                                starter._stickercommander.SaveAllStickerPacks(
                                        _ba.processBA == null ? _ba : _ba.processBA);
                                continue;
                            case 5:
                                state = 6;
                                // From here on catchState is 0, so an exception during the file
                                // cleanup is rethrown out of resume.
                                catchState = 0;
                                Common.LogImpl("119660806", BA.ObjectToString(Common.LastException(_ba)), 0);
                                continue;
                            case 6:
                                state = 7;
                                catchState = 0;
                                // Sleep schedules a later call to resume, so the method returns
                                // here. State 18 is where that call continues.
                                Common.Sleep(_ba, this, 200);
                                state = 18;
                                return;
                            case 7: {
                                state = 14;
                                // The folder is listed once; the index and length fields carry the
                                // loop through states 19, 9, 10, 12, 13 and 20.
                                group8 = File.ListFiles(starter._fileprovider._sharedfolder
                                        + "/packets/" + _packid);
                                index8 = 0;
                                groupLen8 = group8.getSize();
                                state = 19;
                                continue;
                            }
                            case 9:
                                state = 10;
                                Common.LogImpl("119660811", "Deleted: " + BA.ObjectToString(_f), 0);
                                continue;
                            case 10:
                                state = 13;
                                // Checks for the file again before deleting it; the log in state 9
                                // runs whether or not the file is still there.
                                if (File.Exists(starter._fileprovider._sharedfolder + "/packets/" + _packid,
                                        BA.ObjectToString(_f))) {
                                    state = 12;
                                }
                                continue;
                            case 12:
                                state = 13;
                                File.Delete(starter._fileprovider._sharedfolder + "/packets/" + _packid,
                                        BA.ObjectToString(_f));
                                continue;
                            case 13:
                                state = 20;
                                continue;
                            case 14:
                                state = 17;
                                // The folder is deleted last, after its files, because File.Delete
                                // does not remove a folder that still has entries.
                                if (File.Exists(starter._fileprovider._sharedfolder + "/packets/", _packid)) {
                                    state = 16;
                                }
                                continue;
                            case 16:
                                state = 17;
                                File.Delete(starter._fileprovider._sharedfolder + "/packets/", _packid);
                                continue;
                            case 17:
                                state = -1;
                                continue;
                            case 18:
                                state = 7;
                                continue;
                            case 19:
                                state = 14;
                                // When the index reaches the length, state stays 14 and the loop
                                // ends with deleting the folder.
                                if (index8 < groupLen8) {
                                    state = 9;
                                    _f = group8.Get(index8);
                                }
                                continue;
                            case 20:
                                state = 19;
                                index8++;
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    // Resumes at the recorded catch state and stores the exception, so the logging
                    // state can read it through LastException.
                    state = catchState;
                    (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
                }
            }
        }
    }
}
