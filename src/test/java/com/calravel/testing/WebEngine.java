package com.calravel.testing;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.LambdaFunction;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the browser engine that Robolectric's WebView lacks (it loads nothing): a WebView under this shadow
 * loads its pages over HTTP, tells its WebViewClient when a page has loaded, and runs the scripts that the app loads
 * as "javascript:" URLs with Rhino, against the page's elements (document.getElementsByTagName, getAttribute) and the
 * app's JavaScript interfaces (their @JavascriptInterface methods). It renders nothing; the page's title is the
 * WebView's title. {@link #submit} stands for the user who fills in the page's form and sends it.
 */
@Implements(WebView.class)
public class WebEngine extends ShadowWebView {
    @RealObject
    private WebView view;
    private final Map<String, Object> interfaces = new HashMap<>();
    private String url;
    private String page = "";
    private String text;

    @Override
    @Implementation
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        // as on a device, the page loads (or the script runs) after the call
        new Handler(Looper.getMainLooper()).post(() -> {
            // A script runs against the current page and changes neither url nor page.
            if (url.startsWith("javascript:")) {
                run(url.substring("javascript:".length()));
            } else {
                show(url, load(url, null));
            }
        });
    }

    @Override
    @Implementation
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
            String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        // No onPageFinished for data; getUrl() then answers the base URL.
        url = baseUrl;
        page = data;
        // Tags become spaces and runs of whitespace collapse, so "<p>Hi</p>\n<b>you</b>" gives "Hi
        // you".
        text = data.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
    }

    /** @return the text of the page that the app handed over as data, without its markup; null for a loaded URL */
    public String text() {
        return text;
    }

    @Override
    @Implementation
    protected void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        // A later object under the same name replaces the earlier one. Objects are bridged anew at
        // each run, so ones added after a page loads still reach later scripts.
        interfaces.put(name, object);
    }

    @Override
    @Implementation
    protected String getUrl() {
        return url;
    }

    @Override
    @Implementation
    protected String getTitle() {
        return title(page);
    }

    /** The user fills in the page's form with the fields ("name=value&amp;...", URL-encoded) and sends it. */
    public void submit(String fields) {
        // Uses the page's first form only.
        Element form = new Document(page).getElementsByTagName("form")[0];
        // A relative action resolves against the current URL; without an action the form goes to
        // the current URL.
        String action = form.getAttribute("action") == null ? url : URI.create(url).resolve(form.getAttribute("action"))
                .toString();
        // Any method but post, or none, sends the fields as a query after "?".
        if ("post".equalsIgnoreCase(form.getAttribute("method"))) {
            show(action, load(action, fields));
        } else {
            show(action + "?" + fields, load(action + "?" + fields, null));
        }
    }

    /** @return the page at the URL: a GET, or a POST of the form's fields */
    public static String load(String url, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            // HttpURLConnection follows redirects by default, yet show() keeps the requested URL.
            // From 400 up, the error body is read so that the page still comes back.
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
                    : connection.getErrorStream()) {
                // The error stream is null when there is no body.
                return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // Unchecked, because load runs inside a task posted to the looper.
            throw new UncheckedIOException(e);
        }
    }

    public static String title(String html) {
        // The first title only, spanning lines and matched case-sensitively; null when there is
        // none.
        Matcher title = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL).matcher(html);
        return title.find() ? title.group(1) : null;
    }

    private void show(String url, String html) {
        this.url = url;
        // Cleared, so that text() answers null for a loaded URL.
        text = null;
        page = html;
        WebViewClient client = getWebViewClient();
        if (client != null) {
            client.onPageFinished(view, url);
        }
    }

    private void run(String script) {
        Context js = Context.enter();
        try {
            js.setOptimizationLevel(-1); // interpreted: defines no classes
            js.getWrapFactory().setJavaPrimitiveWrap(false); // Java strings are script strings
            // A new scope for each script, so no script variables last from one run to the next.
            Scriptable scope = js.initStandardObjects();
            ScriptableObject.putProperty(scope, "document", Context.javaToJS(new Document(page), scope));
            interfaces.forEach((name, object) -> ScriptableObject.putProperty(scope, name, bridge(object, scope)));
            js.evaluateString(scope, script, url, 1, null);
        } finally {
            Context.exit();
        }
    }

    /** @return the app's object as the scripts see it: its @JavascriptInterface methods */
    private static Scriptable bridge(Object object, Scriptable scope) {
        NativeObject bridge = new NativeObject();
        // Declared methods only: inherited @JavascriptInterface methods are not bridged. Overloads
        // share a name, so only one of them stays.
        for (Method method : object.getClass().getDeclaredMethods()) {
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                method.setAccessible(true);
                bridge.put(method.getName(), bridge, new LambdaFunction(scope, method.getName(),
                        method.getParameterCount(), (js, s, self, args) -> {
                            Object[] params = new Object[method.getParameterCount()];
                            // Missing arguments stay null and extra ones are dropped.
                            for (int i = 0; i < params.length && i < args.length; i++) {
                                params[i] = Context.jsToJava(args[i], method.getParameterTypes()[i]);
                            }
                            try {
                                return Context.javaToJS(method.invoke(object, params), s);
                            } catch (ReflectiveOperationException e) {
                                // An exception thrown by the method reaches the script as a script
                                // error.
                                throw Context.throwAsScriptRuntimeEx(e);
                            }
                        }));
            }
        }
        return bridge;
    }

    /** The loaded page as its scripts see it. */
    public static final class Document {
        private final String html;

        Document(String html) {
            this.html = html;
        }

        public Element[] getElementsByTagName(String tag) {
            List<Element> elements = new ArrayList<>();
            // The tag is used as a regex as is, and \b keeps "form" from matching "<formx". Group
            // 1 holds the attribute text.
            Matcher m = Pattern.compile("<" + tag + "\\b([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(html);
            while (m.find()) {
                elements.add(new Element(m.group(1)));
            }
            return elements.toArray(new Element[0]);
        }
    }

    public static final class Element {
        private final String attributes;

        Element(String attributes) {
            this.attributes = attributes;
        }

        public String getAttribute(String name) {
            // Only double-quoted values match. The name is case-sensitive and entities are not
            // decoded.
            Matcher m = Pattern.compile("(?:^|\\s)" + name + "=\"([^\"]*)\"").matcher(attributes);
            return m.find() ? m.group(1) : null;
        }
    }
}
