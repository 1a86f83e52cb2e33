/*
 * Performs the same reflective action execution as the other StitchManager extension, but starts
 * needReturn at false and raises it only when interception, method lookup or instance creation
 * ends the request. Because of that default, a static action found by findMethod goes straight to
 * invocation with a null instance. The response object is shared by the interceptor, the
 * invocation stage and the final callback, which receives it unless its code is -998.
 */
package com.sylelix.garretec

import com.sylelix.garretec.manager.StitchManager
import ia.ClassResolver
import ia.InstanceProvider
import ja.RequestInterceptor
import ka.ActionRequest
import ka.ActionResponse
import ka.UseCaseCallback
import app.garretec.log.GarreTecLog
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier

fun StitchManager.executeAsync2(requestValues: ActionRequest, useCaseCallback: UseCaseCallback?) {
    val responseValue = ActionResponse<Any>()
    val target = ClassResolver.resolve(requestValues.className)
    var actionMethod: Method? = null
    var instance: Any? = null
    var needReturn = false

    if (RequestInterceptor.instance.intercept(requestValues, responseValue)) {
        needReturn = true
    } else {
        val action = requestValues.action
        actionMethod = findMethod(target, action)
        if (actionMethod == null) {
            needReturn = true
            GarreTecLog.debug("StitchManager", "actionMethod is null " + requestValues.className + ",action = " + requestValues.action)
            // Code -100 is set after logging, and the request stops before any instance is
            // requested.
            responseValue.code = -100
        } else if (Modifier.isStatic(actionMethod.modifiers).not()) {
            // Instance actions need a target object to invoke on
            val className = requestValues.className
            instance = InstanceProvider.getInstance(className, target!!)
            if (instance == null) {
                needReturn = true
                responseValue.code = -2
                GarreTecLog.info("StitchManager", "instance is null execptoin, return")
            }
        }
    }

    if (!needReturn) {
        try {
            if (useCaseCallback == null) {
                val data: Any?
                if (requestValues.args != null) {
                    val args = requestValues.args!!
                    data = invokeWithArgs(actionMethod!!, instance, args, null)
                } else {
                    data = actionMethod!!.invoke(instance)
                }
                // Example: an action returning a String stores it as data with code 0, while one
                // returning null leaves data unset and sets code -3.
                if (data is Any) {
                    responseValue.data = data
                    responseValue.code = 0
                } else {
                    responseValue.code = -3
                }
            } else if (requestValues.args != null) {
                // In callback mode the return value is ignored and no success code is set, so the
                // callback later receives whatever code the response already held.
                invokeWithArgs(actionMethod!!, instance, requestValues.args!!, useCaseCallback)
            } else {
                actionMethod!!.invoke(instance, useCaseCallback)
            }
        } catch (e: IllegalAccessException) {
            responseValue.code = -101
            GarreTecLog.logException("StitchManager", "execute", e)
        } catch (e: InvocationTargetException) {
            responseValue.code = -102
            GarreTecLog.logException("StitchManager", "execute", e)
        } catch (e: Exception) {
            responseValue.code = -999
            GarreTecLog.logException("StitchManager", "execute", e)
        }

    }

    if (useCaseCallback != null && responseValue.code != -998) {
        useCaseCallback.onResult(responseValue)
    }
}
