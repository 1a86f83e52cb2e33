/*
 * Supplies an SSO identifier on request; its type allows a null return.
 */
package com.heytap.common.iinterface

interface IAccountCallback {

    fun getSsoId(): String?

}
