/*
 * Turns a raw response body string into result objects for register and unregister requests using
 * org.json. Both parsers return null for an empty input, and a missing field gets the
 * optInt/optString default instead of making the parse fail.
 */
package com.heytap.ups.model.result;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 根据，引擎返回的 HttpRawResult ,封装处理出的数据
 */
public class HeyTapUPSResultDataUtils {

  /**
   * 解析注册结果；
   * 输入为空或无法解析时返回 null 值
   */
  public static HeyTapUPSRegisterResult parseStringToRegisterResult(String dataStr) {
    if (TextUtils.isEmpty(dataStr)) {
      return null;
    } else {
      HeyTapUPSRegisterResult heyTapUPSRegisterResult = null;
      try {
        JSONObject jsonObject = new JSONObject(dataStr);
        heyTapUPSRegisterResult = new HeyTapUPSRegisterResult();
        heyTapUPSRegisterResult.setCode(jsonObject.optInt("code"));
        heyTapUPSRegisterResult.setMessage(jsonObject.optString("message"));
        // The ups_registrationId sits in a nested object carried under data; optString returns
        // that object as text, which is then parsed a second time.
        String data = jsonObject.optString("data");
        if (!TextUtils.isEmpty(data)) {
          JSONObject js2Need = new JSONObject(data);
          heyTapUPSRegisterResult.setUpsRegisterID(js2Need.optString("ups_registrationId"));
        }
      } catch (JSONException e) {
        // If the outer body is not JSON the result stays null, but if only data fails to parse,
        // the object already holding code and message is returned without an ID.
        e.printStackTrace();
      }
      return heyTapUPSRegisterResult;
    }
  }

  /**
   * 解析反注册结果
   */
  public static HeyTapUPSUnRegisterResult parseStringToUnRegisterResult(String dataStr) {
    if (TextUtils.isEmpty(dataStr)) {
      return null;
    } else {
      try {
        JSONObject jsonObject = new JSONObject(dataStr);
        HeyTapUPSUnRegisterResult heyTapUPSUnRegisterResult = new HeyTapUPSUnRegisterResult();
        heyTapUPSUnRegisterResult.setCode(jsonObject.optInt("code"));
        // Success is true only when message equals "success" ignoring case: "SUCCESS" gives true
        // and "ok" gives false.
        heyTapUPSUnRegisterResult
            .setSuccess("success".equalsIgnoreCase(jsonObject.optString("message"))
        );
        return heyTapUPSUnRegisterResult;
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return null;
    }
  }

}
