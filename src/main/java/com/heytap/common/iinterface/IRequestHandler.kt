/*
 * Executes one request and returns its response; @Throws declares IOException, so Java callers
 * must handle it.
 */
package com.heytap.common.iinterface

import com.heytap.nearx.net.IRequest
import com.heytap.nearx.net.IResponse
import java.io.IOException

interface IRequestHandler {

    @Throws(IOException::class)
    fun doRequest(request: IRequest): IResponse

}
