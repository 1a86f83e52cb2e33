/*
 * Internal hook that receives an Event for a call, together with any number of nullable extra
 * arguments.
 */
package com.heytap.common.iinterface

import com.heytap.common.Event

internal interface INetworkEvent {

    fun onEvent(event: Event, call: ICall, vararg args: Any?)

}
