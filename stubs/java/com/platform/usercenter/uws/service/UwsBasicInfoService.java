// Stand-in for the account platform web bridge library (uws): the default basic info service (no extra headers).
package com.platform.usercenter.uws.service;

import com.platform.usercenter.uws.service.interfaces.IUwsBasicInfoService;

import org.json.JSONObject;

public class UwsBasicInfoService implements IUwsBasicInfoService {
    @Override
    public JSONObject getH5HeaderInfo() {
        return new JSONObject();
    }
}
