// Stand-in for the B4A runtime's ProgressBar (horizontal, 0..100): written from this app's callers.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.ProgressBar;

public class ProgressBarWrapper extends ViewWrapper<ProgressBar> {
    @Override
    protected ProgressBar createView(Context context) {
        ProgressBar pb = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        pb.setMax(100);
        return pb;
    }

    public void setProgress(int progress) {
        getObject().setProgress(progress);
    }

}
