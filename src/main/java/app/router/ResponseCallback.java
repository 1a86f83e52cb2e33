/*
 * Base callback that turns a cursor result into a code-and-message response and hands it to the
 * subclass's abstract onResponse. The cursor form converts the cursor to a map and reads code and
 * msg from it. If the map is null it falls back to code -1 with a fixed failure message.
 */
package app.router;

import android.database.Cursor;

import java.util.Map;

import util.CursorUtils;

public abstract class ResponseCallback {

    public abstract void onResponse(Response2 response);

    public void onResponse(Map<String, Object> headers, Cursor cursor) {
        Map<String, Object> data = CursorUtils.toMap(cursor);
        Response2 response = new Response2();

        String msg;
        if (data != null) {
            // code must be stored as a Long: a missing key fails with NullPointerException and
            // another type with ClassCastException.
            response.setCode(((Long) data.get("code")).intValue());
            msg = (String) data.get("msg");
        } else {
            response.setCode(-1);
            msg = "fail to get response";
        }
        response.setMsg(msg);
        onResponse(response);
    }

    public static class Response2 {
        int code;
        String msg;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        @Override
        public String toString() {
            // Formats as code#msg, for example 1#ok, and a null msg prints as null.
            return "" + code + "#" + msg;
        }

    }

}
