// Stand-in for the B4A runtime's LayoutValues (size and scale a designer script runs for): written from this app's callers.
package anywheresoftware.b4a.keywords;

public class LayoutValues {
    public int Width;
    public int Height;
    public float Scale;
}
