// Stand-in for the B4A runtime's WebView: written from this app's callers.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.webkit.WebView;

public class WebViewWrapper extends ViewWrapper<WebView> {
    @Override
    protected WebView createView(Context context) {
        // JavaScript stays off in this plain WebView, unlike B4A's WebView, where it is on by
        // default.
        return new WebView(context);
    }

    public void LoadUrl(String url) {
        getObject().loadUrl(url);
    }
}
