/*
 * Exercises app modules under Robolectric through the same generated entry points the app's
 * activities call: the user pack grid, the shadow class, WebP detection and decoding, the
 * xuiviewsutils helpers and cancellation in requestsmanager. Each test starts main through mainBA
 * and uses its activity BA, so views land in main's activity and calls see the app's started
 * state. webpBytes, chunk and concat build real WebP files so the grid and the WebP code decode
 * actual bytes. cancelRequests points the app at holdingServer through a system property and must
 * clear it again in its finally block.
 */
package stickers.memetflix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example3.customlistview;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/** The grid, shadow, webp, xuiviewsutils and requestsmanager as the app's modules call them. */
public class ClassesTest extends AppTest {

    /** A lossless WebP of w x h in one colour (ARGB), or an animated one of two such frames. */
    static byte[] webpBytes(int w, int h, int argb, boolean animated) {
        // The VP8L payload collects in vp8l: one leading byte, then a bit stream written from the
        // value and bit-count pairs in f.
        ByteArrayOutputStream vp8l = new ByteArrayOutputStream();
        vp8l.write(0x2f);
        // Each pair is a value and the number of bits it takes; the list must be mutable because
        // the loop below appends four more pairs per channel.
        java.util.List<int[]> f = new java.util.ArrayList<>(Arrays.asList(
            new int[] {w - 1, 14}, new int[] {h - 1, 14}, new int[] {1, 1}, new int[] {0, 3}, // size, alpha, version
            new int[] {0, 1}, new int[] {0, 1}, new int[] {0, 1})); // no transform, colour cache or meta codes
        // five one-symbol prefix codes (green, red, blue, alpha, distance): every pixel takes 0 bits
        for (int s : new int[] {(argb >> 8) & 255, (argb >> 16) & 255, argb & 255, argb >>> 24, 0})
            f.addAll(Arrays.asList(new int[] {1, 1}, new int[] {0, 1}, new int[] {1, 1}, new int[] {s, 8}));
        // Packs the pairs least significant bit first: bits holds the pending bits and n counts
        // them, and after each pair every full byte is written and shifted out. With w = 64 the
        // first pair puts 63 in 14 bits, so n becomes 14, byte 63 is written and 6 zero bits stay
        // pending.
        long bits = 0;
        int n = 0;
        for (int[] x : f) {
            bits |= ((long) x[0]) << n;
            for (n += x[1]; n >= 8; n -= 8, bits >>>= 8)
                vp8l.write((int) (bits & 255));
        }
        // The fields add up to 35 + 5 × 11 = 90 bits, so two bits are left after the loop; this
        // write flushes that last partial byte.
        vp8l.write((int) bits);
        byte[] frame = chunk("VP8L", vp8l.toByteArray());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.writeBytes("WEBP".getBytes());
        // Width and height minus one as 24-bit little-endian values; 64 x 64 gives 63, 0, 0, 63,
        // 0, 0.
        byte[] size = {(byte) (w - 1), (byte) ((w - 1) >> 8), 0, (byte) (h - 1), (byte) ((h - 1) >> 8), 0};
        // An animated file wraps the same still frame twice, each in its own frame chunk after the
        // extended header and animation chunks, so both frames show the one colour; a still file
        // holds only the bare frame chunk.
        if (animated) {
            body.writeBytes(chunk("VP8X", concat(new byte[] {0x12, 0, 0, 0}, size)));
            body.writeBytes(chunk("ANIM", new byte[6]));
            for (int i = 0; i < 2; i++)
                body.writeBytes(chunk("ANMF", concat(new byte[6], size, new byte[] {100, 0, 0, 0}, frame)));
        } else
            body.writeBytes(frame);
        // The outer chunk's length covers "WEBP" and every chunk after it.
        return chunk("RIFF", body.toByteArray());
    }

    /**
     * A chunk is its four-letter id, the data length as four little-endian bytes, the data, and
     * one zero pad byte when the length is odd: 13 data bytes give 4 + 4 + 13 + 1 = 22 bytes.
     */
    private static byte[] chunk(String id, byte[] data) {
        int len = data.length;
        return concat(id.getBytes(), new byte[] {(byte) len, (byte) (len >> 8), (byte) (len >> 16), (byte) (len >> 24)},
            data, new byte[len % 2]);
    }

    /**
     * Joins the arrays in the given order into one new array.
     */
    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] p : parts)
            o.writeBytes(p);
        return o.toByteArray();
    }

    /**
     * Launches main through Host and returns the BA of its current instance; panel and add then
     * put their views into that same activity.
     */
    private static BA mainBA() {
        Host.launch(main.class);
        return main.mostCurrent.activityBA;
    }

    /**
     * An empty panel at the activity's top left corner, w x h, used as the parent of the views
     * under test.
     */
    private static PanelWrapper panel(BA ba, int w, int h) {
        PanelWrapper p = new PanelWrapper();
        p.Initialize(ba, "");
        main.mostCurrent._activity.AddView(p.getObject(), 0, 0, w, h);
        return p;
    }

    /**
     * Adds v to parent at the given box, then wraps that same view so the code under test receives
     * it as a view wrapper.
     */
    private static ConcreteViewWrapper add(PanelWrapper parent, View v, int l, int t, int w, int h) {
        parent.AddView(v, l, t, w, h);
        return AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), v);
    }

    /**
     * Four copies of a still sticker must lay out in a three-column grid, and one animated cell
     * added afterwards must take the fifth position with an animated drawable.
     */
    @Test
    public void gridOfUserPack() throws Exception {
        BA ba = mainBA();
        String id = utils._createstaticpack(ba, "Grid");
        java.io.File in = new java.io.File(Host.app().getCacheDir(), "s.webp");
        Files.write(in.toPath(), webpBytes(64, 64, 0xff00ff00, false));
        for (int i = 0; i < 4; i++)
            utils._addstickertopack(ba, in.getParent(), "s.webp", id);
        // userpack takes the pack to open from main._packname, so it is set before the launch.
        main._packname = id;
        Host.launch(userpack.class);
        ViewGroup content = userpack.mostCurrent._packcontentpnl.getObject();
        // The grid fills in after launch, so the test waits for the single container whose first
        // child holds all four cells.
        assertTrue(Host.await(() -> content.getChildCount() == 1 && ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildCount() == 4, 3000));
        ViewGroup cells = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // Cells are a third of the panel width; with a 300 px panel the cell is 100, the fourth
        // cell (index 3) sits at row 1, column 0, so left 0 and top 100, the grid is 200 tall and
        // the image inside is (int) (100 / 1.3) = 76 wide.
        int cell = userpack.mostCurrent._packcontentpnl.getWidth() / 3;
        View fourth = cells.getChildAt(3);
        assertEquals(3, fourth.getTag());
        assertEquals(0, lp(fourth).left);
        assertEquals(cell, lp(fourth).top);
        assertEquals(cell, lp(fourth).width);
        assertEquals(2 * cell, cells.getLayoutParams().height);
        assertEquals((int) (cell / 1.3), lp(((ViewGroup) fourth).getChildAt(0)).width);
        // an animated cell, as LoadPack adds it for an animated pack: the activity's WebP loader fills it
        Files.write(in.toPath(), webpBytes(64, 64, 0xff00ff00, true));
        // Index 4 is the fifth cell: row 1, column 1, so its left and top both equal one cell.
        userpack.mostCurrent._gridview._addwebpitem(4, "", "", in.getParent(), "s.webp");
        View fifth = cells.getChildAt(4);
        assertEquals(cell, lp(fifth).left);
        assertEquals(cell, lp(fifth).top);
        assertTrue(((ImageView) ((ViewGroup) fifth).getChildAt(0)).getDrawable() instanceof com.github.penfeizhou.animation.webp.WebPDrawable);
    }

    /**
     * Cells are placed by BALayout, so their position and size are read from its layout params.
     */
    private static BALayout.LayoutParams lp(View v) {
        return (BALayout.LayoutParams) v.getLayoutParams();
    }

    /**
     * Shadow placement for a solid colour, a changed angle with rotation, a gradient, and a shaped
     * bitmap shadow, all on one 400 x 400 panel.
     */
    @Test
    public void shadowColourGradientShapedAndAngle() throws Exception {
        BA ba = mainBA();
        PanelWrapper parent = panel(ba, 400, 400);
        ConcreteViewWrapper label = add(parent, new TextView(Host.app()), 100, 100, 80, 40);
        shadow s = new shadow();
        s._initialize(ba);
        // colour, 45 degrees at distance 10: 7 px left and 7 px down, the target's size, the target above it
        s._showcolorshadow(parent, label, 0x80000000, 45, 10, 5);
        PanelWrapper sp = s._shadowpanel;
        assertEquals(Arrays.asList(93, 107, 80, 40), Arrays.asList(sp.getLeft(), sp.getTop(), sp.getWidth(), sp.getHeight()));
        assertEquals(0x80000000, ((GradientDrawable) sp.getObject().getBackground()).getColor().getDefaultColor());
        // The target is moved to the top of the parent's children, so it draws over its shadow.
        assertEquals(label.getObject(), parent.getObject().getChildAt(parent.getObject().getChildCount() - 1));
        // angle: 135 degrees at the same distance, 7 px left and 7 px up, then both views turned
        s._setshadowangle(135);
        assertEquals(93, sp.getLeft());
        assertEquals(93, sp.getTop());
        // Changing the angle moves the existing shadow panel; the parent still holds only the
        // label and that one panel.
        assertEquals(2, parent.getObject().getChildCount());
        s._rotateviews(30);
        assertEquals(30f, sp.getObject().getRotation(), 0);
        assertEquals(30f, label.getObject().getRotation(), 0);
        // gradient under a button: the shadow covers its visible part (8 and 12 dip less), 180 degrees is up
        ConcreteViewWrapper button = add(parent, new Button(Host.app()), 200, 200, 100, 60);
        shadow g = new shadow();
        g._initialize(ba);
        g._showgradientshadow(parent, button, new int[] {0xff000000, 0}, "TOP_BOTTOM", 180, 6, 4);
        // The expected box is the button's 200, 200, 100 x 60 with 4 px off the left, 8 off the
        // width and 12 off the height, and a top of 200 under the 180 degree offset.
        assertEquals(Arrays.asList(204, 200, 92, 48), Arrays.asList(g._shadowpanel.getLeft(), g._shadowpanel.getTop(), g._shadowpanel.getWidth(), g._shadowpanel.getHeight()));
        GradientDrawable gd = (GradientDrawable) g._shadowpanel.getObject().getBackground();
        assertEquals(GradientDrawable.Orientation.TOP_BOTTOM, gd.getOrientation());
        assertEquals(0xff000000, gd.getColors()[0]);
        // shaped (negative corners): a bitmap of the button's full size, 270 degrees is right
        shadow b = new shadow();
        b._initialize(ba);
        // With a corner value of -1 the background is a bitmap as large as the whole button, while
        // the left, 209, is 204 plus the 5 px offset to the right.
        b._showcolorshadow(parent, button, 0xff000000, 270, 5, -1);
        Bitmap bmp = ((BitmapDrawable) b._shadowpanel.getObject().getBackground()).getBitmap();
        assertEquals(100, bmp.getWidth());
        assertEquals(60, bmp.getHeight());
        assertEquals(209, b._shadowpanel.getLeft());
    }

    /**
     * utils tells still files from animated ones and counts a missing file as not animated; webp
     * decodes both kinds to a bitmap.
     */
    @Test
    public void webpStaticAndAnimatedToldApart() throws Exception {
        BA ba = mainBA();
        String dir = Host.app().getCacheDir().getPath();
        byte[] still = webpBytes(40, 30, 0xffff0000, false), moving = webpBytes(40, 30, 0xff0000ff, true);
        Files.write(new java.io.File(dir, "still.webp").toPath(), still);
        Files.write(new java.io.File(dir, "moving.webp").toPath(), moving);
        assertFalse(utils._isanimatedwebp(ba, dir, "still.webp"));
        assertTrue(utils._isanimatedwebp(ba, dir, "moving.webp"));
        assertFalse(utils._isanimatedwebp(ba, dir, "missing.webp"));
        webp w = new webp();
        w._initialize(ba);
        assertTrue(w._bytestobitmap(still).IsInitialized());
        assertTrue(w._bytestobitmap(moving).IsInitialized());
    }

    /**
     * Label, image view and list helpers of xuiviewsutils, each checked on the Android view it
     * changes.
     */
    @Test
    public void xuiViewsUtilsHelpers() throws Exception {
        BA ba = mainBA();
        B4XViewWrapper lbl = xuiviewsutils._createlabel(ba);
        xuiviewsutils._setviewtext(ba, lbl, 12.5);
        assertEquals("12.5", ((TextView) lbl.getObject()).getText().toString());
        xuiviewsutils._setviewalpha(ba, lbl, 0.25f);
        assertEquals(0.25f, ((View) lbl.getObject()).getAlpha(), 0);
        xuiviewsutils._performhapticfeedback(ba, lbl);
        // The shadow records the last haptic constant the view performed, so this checks that the
        // helper asked the view for feedback with constant 1.
        assertEquals(1, shadowOf((View) lbl.getObject()).lastHapticFeedbackPerformed());
        // The module reports itself initialized after these calls.
        assertTrue(xuiviewsutils._isinitialized);
        // image view: a 100 dip panel holding the ImageView; a bitmap set on it fills it
        b4ximageview iv = xuiviewsutils._createimageview(ba);
        assertEquals(100, iv._mbase.getWidth());
        B4XViewWrapper.B4XBitmapWrapper bmp = new B4XViewWrapper.B4XBitmapWrapper();
        bmp.setObject(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // The helper takes a B4XViewWrapper, so the ImageView inside the b4ximageview is wrapped
        // directly.
        B4XViewWrapper ivv = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), iv._iv.getObject());
        xuiviewsutils._setviewbitmap(ba, ivv, bmp);
        assertEquals(bmp.getObject(), ((BitmapDrawable) iv._iv.getObject().getDrawable()).getBitmap());
        assertEquals(ImageView.ScaleType.FIT_XY, iv._iv.getObject().getScaleType());
        // bottom filler: fills a list of 800 px below two 200 px items (2 px dividers), less 3 dip
        PanelWrapper base = panel(ba, 300, 800);
        customlistview clv = new customlistview();
        clv._initialize(ba, main.getObject(), "clv");
        Map props = new Map();
        props.Initialize();
        // The designer call builds the list inside base, so the list is 800 px tall before any
        // item is added.
        clv._designercreateview(base, new LabelWrapper(), props);
        for (int i = 0; i < 2; i++) {
            B4XViewWrapper item = B4XViewWrapper.XUI.CreatePanel(ba, "");
            item.SetLayoutAnimated(0, 0, 0, 300, 200);
            clv._add(item, i);
        }
        // Item offsets are 0 and 202, so the filler starts at 2 × (200 + 2) = 404 and takes the
        // 800 − 202 − 200 − 3 = 395 px left; the content then ends at 404 + 395 = 799.
        xuiviewsutils._addbottomfiller(ba, clv, 0xff123456);
        assertEquals(3, clv._getsize());
        customlistview._clvitem filler = clv._getrawlistitem(2);
        assertEquals(404, filler.Offset);
        assertEquals(800 - 202 - 200 - 3, filler.Size);
        assertEquals(0xff123456, ((android.graphics.drawable.ColorDrawable)
            ((ViewGroup) filler.Panel.getObject()).getChildAt(0).getBackground()).getColor());
        assertEquals(404 + 395, clv._sv.getScrollViewContentHeight());
    }

    /**
     * Counts the requests holdingServer has read, over every connection it took during the test.
     */
    private final AtomicInteger taken = new AtomicInteger();

    /** A server that holds its connections: /slow is never answered, /part sends the start of a long body. */
    private ServerSocket holdingServer() throws Exception {
        // Port 0 lets the system pick a free port, which the property set below carries.
        ServerSocket ss = new ServerSocket(0);
        Thread t = new Thread(() -> {
            // Accepted sockets are kept open in held so that /slow never gets a reply and /part
            // never sees the end of its body.
            java.util.List<Socket> held = new java.util.ArrayList<>();
            try {
                while (true) {
                    Socket c = ss.accept();
                    held.add(c);
                    byte[] buf = new byte[4096];
                    // Reads only the first packet of the request, enough to tell the path from the
                    // request line.
                    String req = new String(buf, 0, c.getInputStream().read(buf));
                    taken.incrementAndGet();
                    OutputStream o = c.getOutputStream();
                    // /part promises 100000 bytes but sends five, so the client stays in the body;
                    // /done is complete; any other path gets nothing at all.
                    if (req.startsWith("GET /part"))
                        o.write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\nstart".getBytes());
                    else if (req.startsWith("GET /done"))
                        o.write("HTTP/1.1 200 OK\r\nContent-Length: 4\r\n\r\ndone".getBytes());
                    o.flush();
                }
            } catch (Exception e) {
                // Closing the server socket makes accept throw, which ends the loop; the held
                // connections are closed then.
                held.forEach(c -> {
                    try {
                        c.close();
                    } catch (Exception ignored) {
                    }
                });
            }
        });
        // A daemon thread cannot keep the JVM running if a test ends before the socket is closed.
        t.setDaemon(true);
        t.start();
        // Set while the server runs; cancelRequests clears it in its finally block.
        System.setProperty("memetflix.server", "http://127.0.0.1:" + ss.getLocalPort());
        return ss;
    }

    /**
     * A job named "Job" with main as its target, already downloading url when it is returned.
     */
    private static httpjob get(BA ba, String url) throws Exception {
        httpjob j = new httpjob();
        j._initialize(ba, "Job", main.getObject());
        j._download(url);
        return j;
    }

    /**
     * Three cases for cancelling by URL in requestsmanager: a call still waiting for its response,
     * a job reading a body that never ends, and a job already finished.
     */
    @Test
    public void cancelRequests() throws Exception {
        BA ba = mainBA();
        // main's own start-up requests end first: the dispatcher then runs only this test's calls
        assertTrue(Host.await(() -> httputils2service._httpclient.client.dispatcher().runningCallsCount() == 0, 10000));
        ServerSocket ss = holdingServer();
        try {
            requestsmanager rm = new requestsmanager();
            rm._initialize(ba);
            // The app's shared OkHttp dispatcher: its running calls show whether a request is
            // still in flight.
            okhttp3.Dispatcher d = httputils2service._httpclient.client.dispatcher();
            // a running call is cancelled by its URL
            httpjob slow = get(ba, "http://mailer.example/slow?a=1");
            // Once the server has read the request, the slow call is the only running one, so
            // index 0 is that call.
            assertTrue(Host.await(() -> taken.get() == 1, 3000));
            okhttp3.Call call = d.runningCalls().get(0);
            rm._cancelrequest("http://mailer.example/slow?a=1", slow);
            assertTrue(call.isCanceled());
            // A nonzero task id is what the test waits on for a job to have ended, here with
            // failure.
            assertTrue(Host.await(() -> d.runningCallsCount() == 0 && slow._taskid != 0, 3000));
            assertFalse(slow._success);
            // a job whose body is being read: its stream is closed and the job ends unsuccessfully
            httpjob part = get(ba, "http://mailer.example/part");
            // The headers have arrived and the dispatcher no longer counts the call, yet the body
            // stream is open; only the stream is left to cancel.
            assertTrue(Host.await(() -> part._stream.IsInitialized() && d.runningCallsCount() == 0, 3000));
            rm._cancelrequest("http://mailer.example/part", part);
            assertTrue(Host.await(() -> part._taskid != 0, 3000));
            assertFalse(part._success);
            // a finished request: nothing left to cancel, the job keeps its result
            httpjob done = get(ba, "http://mailer.example/done");
            assertTrue(Host.await(() -> done._taskid != 0, 3000));
            rm._cancelrequest("http://mailer.example/done", done);
            // Settling lets anything the cancel posted run before the result is checked.
            Host.settle();
            assertTrue(done._success);
            assertEquals("done", done._getstring());
        } finally {
            ss.close();
            System.clearProperty("memetflix.server");
        }
    }
}
