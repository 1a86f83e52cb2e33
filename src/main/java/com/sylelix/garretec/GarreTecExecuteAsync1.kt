/*
 * Executes an action request reflectively as an extension of StitchManager, calling its findMethod
 * and invokeWithArgs directly. The finish flag is assigned on every branch of the lookup stage, so
 * it is definitely set before the invocation stage reads it, and true means a result code is
 * already decided. Invocation failures become fixed codes instead of exceptions, and a present
 * callback receives the response last.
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

fun StitchManager.executeAsync1(requestValues: ActionRequest, useCaseCallback: UseCaseCallback?) {
    val responseValue = ActionResponse<Any>()
    val target = ClassResolver.resolve(requestValues.className)
    var actionMethod: Method? = null
    var finish: Boolean
    var instance: Any? = null
    // Interception is checked before method lookup, so an intercepted request never reaches
    // findMethod or the instance provider.
    if (RequestInterceptor.instance.intercept(requestValues, responseValue)) {
        finish = true
    } else {
        val action = requestValues.action
        actionMethod = findMethod(target, action)
        if (actionMethod == null) {
            finish = true
            GarreTecLog.debug("StitchManager", "actionMethod is null " + requestValues.className + ",action = " + requestValues.action)
            responseValue.code = -100
        } else {
            // Static actions are invoked without a target instance
            if (Modifier.isStatic(actionMethod.modifiers).not()) {
                val className = requestValues.className
                instance = InstanceProvider.getInstance(className, target!!)
                if (instance == null) {
                    finish = true
                    responseValue.code = -2
                    GarreTecLog.info("StitchManager", "instance is null execptoin, return")
                } else {
                    finish = false
                }
            } else {
                finish = false
            }
        }
    }
    if (!finish) {
        try {
            if (useCaseCallback == null) {
                val data: Any?
                if (requestValues.args != null) {
                    val args = requestValues.args!!
                    // The no-callback path passes null where the callback path passes the
                    // callback, and keeps the returned value as data.
                    data = invokeWithArgs(actionMethod!!, instance, args, null)
                } else {
                    data = actionMethod!!.invoke(instance)
                }
                if (data is Any) {
                    responseValue.data = data
                    responseValue.code = 0
                } else {
                    responseValue.code = -3
                }
            } else if (requestValues.args != null) {
                invokeWithArgs(actionMethod!!, instance, requestValues.args!!, useCaseCallback)
            } else {
                // With no args the callback is the only argument; Method.invoke ignores the
                // receiver for a static action, where instance stays null.
                actionMethod!!.invoke(instance, useCaseCallback)
            }
        } catch (e: IllegalAccessException) {
            // IllegalAccessException, InvocationTargetException (the action itself threw) and any
            // other Exception, such as an argument mismatch from Method.invoke, map to -101, -102
            // and -999; the general clause must stay last because it also matches the first two.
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

    // No assignment in this function yields -998, so a response is withheld from the callback only
    // when that code arrived another way, for example from intercept, which receives the same
    // response object.
    if (useCaseCallback != null && responseValue.code != -998) {
        useCaseCallback.onResult(responseValue)
    }
}
