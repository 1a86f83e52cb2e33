package com.coloros.melrelio.member.web.js;

import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;

import app.webview.WebViewWrapper;

import com.coloros.melrelio.common.log.AppLog;

import java.lang.reflect.Method;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Register which method can be invoked by java script from web page
 */
public class JsCallDispatcher {
    private static final String SCHEME = "rainbow";

    /**
     * Host name mapped to (method name mapped to Method); filled in the constructor and only read
     * afterwards.
     */
    private ArrayMap<String, ArrayMap<String, Method>> methodMap = new ArrayMap<>();
    private JsCommandRegistry registry;

    public JsCallDispatcher() {
        registry = JsCommandRegistry.getInstance();
        checkMethod();
    }

    /* Check all which methods are needed to caller from js */
    private void checkMethod() {
        // The catch sits outside the loop, so one exception also stops indexing for the remaining
        // hosts, and they then resolve to no methods.
        try {
            ArrayMap<String, Class<?>> classArrayMap = registry.getCommandClasses();
            if (classArrayMap.size() > 0) {
                Iterator<String> it = classArrayMap.keySet().iterator();
                while (it.hasNext()) {
                    String host = it.next();
                    Class<?> target = classArrayMap.get(host);
                    // A host that is already indexed keeps its existing method map.
                    if (!methodMap.containsKey(host)) {
                        methodMap.put(host, collectMethods(target));
                    }
                }
            }
        } catch (Exception e) {
            AppLog.e("JSCallJava", "init js error: " + e.getMessage());
        }
    }

    private ArrayMap<String, Method> collectMethods(Class<?> target) throws Exception {
        ArrayMap<String, Method> methods = new ArrayMap<>();
        if (target == null) {
            return methods;
        }

        for (final Method method : target.getDeclaredMethods()) {
            if (method == null) {
                continue;
            }

            String methodName = method.getName();
            // The modifiers must equal exactly public|static, so a method that is also final or
            // synchronized cannot be called from the page.
            if (method.getModifiers() != (java.lang.reflect.Modifier.STATIC | java.lang.reflect.Modifier.PUBLIC)
                    || methodName == null) {
                continue;
            }

            final Class<?>[] argTypes = method.getParameterTypes();
            if (argTypes != null && argTypes.length == 3) {
                if (argTypes[0] == WebViewWrapper.class && argTypes[1] == JSONObject.class && argTypes[2] == JsCallback.class) {
                    // Overloads share a name, so a later matching overload replaces an earlier
                    // one.
                    methods.put(methodName, method);
                }
            }
        }
        return methods;
    }

    private String parseCallbackId(String url) {
        if (!TextUtils.isEmpty(url)) {
            String[] parts = url.split(":");
            if (parts != null && parts.length >= 3) {
                String[] callPart = parts[2].split("/");
                if (callPart != null && callPart.length > 1) {
                    return callPart[0];
                }
            }
        }
        return null;
    }

    /**
     * null becomes the text "null"; any other value becomes its string form.
     */
    private String formatResult(String url, int code, Object value) {
        String result;
        if (null == value) {
            result = "null";
        } else if (value instanceof String) {
            result = String.valueOf(value);
        } else if (value instanceof Integer || value instanceof Long || value instanceof Boolean || value instanceof Float || value instanceof Double
                || value instanceof JSONObject) {
            result = String.valueOf(value);
        } else {
            result = value.toString();
        }
        AppLog.d("JSCallJava", " call json: " + url + ", result = " + result);
        return result;
    }

    /**
     * Invokes the registered static method named by the host and path of a rainbow call,
     * passing the query as JSON arguments.
     */
    public String dispatch(final WebViewWrapper webView, String url) {
        String value = "";
        Method method = null;
        Object result = null;
        String host = "";
        String methodName = "";
        String callbackId = "";
        String data = "{}";

        // A URL without the rainbow scheme leaves host and method empty, so it falls through to
        // the not-found result below.
        if (!TextUtils.isEmpty(url) && url.startsWith(SCHEME)) {
            Uri uri = Uri.parse(url);

            host = uri.getHost();
            data = uri.getQuery();
            callbackId = parseCallbackId(url);

            String path = uri.getPath();
            if (!TextUtils.isEmpty(path)) {
                // Every slash is removed, so a path /a/b looks up a method named "ab".
                methodName = path.replace("/", "");
            }

            if (TextUtils.isEmpty(data)) {
                data = "{}";
            }
        }

        if (!TextUtils.isEmpty(url)) {
            try {
                ArrayMap<String, Method> methods = methodMap.get(host);
                // A query that is not valid JSON throws here, before any lookup, and dispatch then
                // returns an empty string.
                Object[] params = {webView, new JSONObject(data), new JsCallback(webView, callbackId)};
                if (methods != null && !TextUtils.isEmpty(methodName)) {
                    method = methods.get(methodName);
                }

                if (method == null) {
                    value = formatResult(url, 500, "not found method(" + methodName + ") with valid parameters");
                } else {
                    // Static methods take a null receiver. Every JSCommandMethod handler returns
                    // void, so result is null and the returned text is "null".
                    result = method.invoke(null, params);
                    value = formatResult(url, 200, result);
                }
            } catch (JSONException e) {
                AppLog.e("JSCallJava", "JSONException exception: " + e);
            } catch (Exception e) {
                // A handler that throws arrives here wrapped in InvocationTargetException, and the
                // empty string is returned.
                AppLog.e("JSCallJava", "exception: " + e);
            }
        } else {
            value = formatResult(url, 500, "call data empty");
        }

        return value;
    }
}
