/*
 * Part of the game page's stand-in: Robolectric's WebView runs no JavaScript, so this shadow keeps each
 * script the activity evaluates (its hostCallback(...) calls), in order.
 */
package host;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class PageWebView extends ShadowWebView {
    public static final List<String> evaluated = new CopyOnWriteArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        evaluated.add(script);
        super.evaluateJavascript(script, callback);
    }
}
