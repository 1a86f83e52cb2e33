/*
 * Receives an unexpected Throwable together with a string tag.
 */
package com.heytap.common.iinterface

interface IUnexpectedCallback {

    fun onUnexpectedException(tag: String, throwable: Throwable)

}
