// Stand-in for the B4A runtime's Colors keyword: written from this app's callers. Android colour ints (ARGB).
package anywheresoftware.b4a.keywords.constants;

public class Colors {
    public static final int White = android.graphics.Color.WHITE;
    public static final int Transparent = android.graphics.Color.TRANSPARENT;
    public static final int DarkGray = android.graphics.Color.DKGRAY;
    public static final int Gray = android.graphics.Color.GRAY;
    public static final int Green = android.graphics.Color.GREEN;
    public static final int Red = android.graphics.Color.RED;
    public static final int Yellow = android.graphics.Color.YELLOW;
    public static final int Cyan = android.graphics.Color.CYAN;

    public static int RGB(int r, int g, int b) {
        return android.graphics.Color.rgb(r, g, b);
    }
}
