// Stand-in for the account platform web bridge library (uws): the host's page-jump services (named by UwsAgent's
// builder only; nothing calls them).
package com.platform.usercenter.uws.service.interfaces;

public interface IUwsJumpService {
    interface IInstantService {
    }
}
