// Stand-in for the B4A runtime's MediaPlayer wrapper: written from this app's callers.
package anywheresoftware.b4a.objects;

import java.io.IOException;

import android.media.MediaPlayer;

import anywheresoftware.b4a.AbsObjectWrapper;

/** Wraps an android.media.MediaPlayer: load a file, play, stop. */
public class MediaPlayerWrapper extends AbsObjectWrapper<MediaPlayer> {
    private boolean prepared;

    public void Initialize() {
        setObject(new MediaPlayer());
    }

    /** Loads and prepares dir/fileName, dropping whatever was loaded before. */
    public void Load(String dir, String fileName) throws IOException {
        MediaPlayer mp = getObject();
        mp.reset();
        prepared = false;
        mp.setDataSource(new java.io.File(dir, fileName).getAbsolutePath());
        mp.prepare();
        prepared = true;
    }

    public void Play() {
        getObject().start();
    }

    /** Stops playback; nothing happens when nothing is loaded. Load again before the next Play. */
    public void Stop() {
        if (!prepared)
            return;
        getObject().stop();
        prepared = false;
    }
}
