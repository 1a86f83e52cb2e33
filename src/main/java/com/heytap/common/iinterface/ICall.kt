/*
 * Lets a call expose a tag that is looked up by class and may be null.
 */
package com.heytap.common.iinterface

interface ICall {

    fun <T> tag(type: Class<out T>): T?

}
