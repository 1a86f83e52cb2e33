package com.heytap.ups.model.result;

/**
 * 请求引擎返回的 HTTP结果。
 * 包含结果码，以及 HTTP 返回的 String 类型的 响应体
 */
public class HeyTapUPSEnginRawResult {

  /**
   * Http返回的状态码。
   */
  private int statusCode;

  /**
   * Http返回的响应体 String
   */
  private String rawResponseResult;


  public String getRawResponseResult() {
    return rawResponseResult;
  }

  /**
   * Stays 0 until setStatusCode is called, because the int field has no initializer.
   */
  public int getStatusCode() {
    return statusCode;
  }

  /**
   * Kept as the raw string; parsing happens later in HeyTapUPSResultDataUtils.
   */
  public void setRawResponseResult(String rawResponseResult) {
    this.rawResponseResult = rawResponseResult;
  }

  public void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }
}
