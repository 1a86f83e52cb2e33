// Stand-in for the phone maker's card data coder (the DSL coder of launcher cards): records, per
// view id of the card's layout, the values and click actions that a data pack sets, as the JSON
// that the card host renders.
package coder;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

public class CardDataCoder {
    private final JSONObject views = new JSONObject();

    private JSONObject view(String viewId) {
        JSONObject view = views.optJSONObject(String.valueOf(viewId));
        if (view == null) {
            view = new JSONObject();
            put(views, String.valueOf(viewId), view);
        }
        return view;
    }

    private static void put(JSONObject target, String key, Object value) {
        try {
            target.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The JSON of an action object (its getJson() when it has one, else its text). */
    private static Object actionJson(Object action) {
        if (action == null) {
            return JSONObject.NULL;
        }
        if (action instanceof JSONObject) {
            return action;
        }
        try {
            Method getJson = action.getClass().getMethod("getJson");
            Object json = getJson.invoke(action);
            if (json != null) {
                return json;
            }
        } catch (ReflectiveOperationException ignored) {
            // not a JSON container: fall through to its text
        }
        return action.toString();
    }

    public void setText(String viewId, String text) {
        put(view(viewId), "text", text);
    }

    public void setImage(String viewId, String uri) {
        put(view(viewId), "image", uri);
    }

    public void setImageResource(String viewId, int resId) {
        put(view(viewId), "imageResource", resId);
    }

    public void setBackgroundColor(String viewId, int color) {
        put(view(viewId), "backgroundColor", color);
    }

    public void setVisibility(String viewId, int visibility) {
        put(view(viewId), "visibility", visibility);
    }

    public void setAttribute(String viewId, String name, Object value) {
        JSONObject attributes = view(viewId).optJSONObject("attributes");
        if (attributes == null) {
            attributes = new JSONObject();
            put(view(viewId), "attributes", attributes);
        }
        put(attributes, name, value);
    }

    public void setOnClick(String viewId, Object action) {
        put(view(viewId), "onClick", actionJson(action));
    }

    public void setClick(String viewId, Object action) {
        setOnClick(viewId, action);
    }

    public void setOnClickStartActivity(String viewId, Object activityParams) {
        setOnClick(viewId, activityParams);
    }

    /** Everything set so far, by view id. */
    public JSONObject toJson() {
        return views;
    }
}
