// Stand-in for the account platform web bridge library (uws): the host's basic info for pages (extra H5 headers).
package com.platform.usercenter.uws.service.interfaces;

import org.json.JSONObject;

public interface IUwsBasicInfoService {
    JSONObject getH5HeaderInfo();
}
