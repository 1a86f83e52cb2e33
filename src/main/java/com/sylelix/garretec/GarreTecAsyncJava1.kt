/*
 * Runs one reflective action request for a GarreTec receiver in order: resolve the class, let the
 * interceptor claim the request, look up the action method, obtain an instance for non-static
 * methods, then invoke it. A single ActionResponse and the needReturn flag carry state through
 * these stages, and any stage that raises the flag skips the rest and keeps its own code. Without
 * a callback the method's return value becomes the response data; with one, the callback is handed
 * to the action and also receives the response at the end.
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

fun GarreTec.asyncJava1(requestValues: ActionRequest, useCaseCallback: UseCaseCallback?) {
    var needReturn: Boolean
    val responseValue = ActionResponse<Any>()
    val target = ClassResolver.resolve(requestValues.className)
    // A true result from intercept stops all further work, and the interceptor may already have
    // filled the response it is given.
    needReturn = RequestInterceptor.instance.intercept(requestValues, responseValue)
    var actionMethod: Method? = null
    var instance: Any? = null
    if (!needReturn) {
        val action = requestValues.action
        actionMethod = StitchManager.findMethod(target, action)

        if (actionMethod == null) {
            needReturn = true
            GarreTecLog.debug("StitchManager", "actionMethod is null " + requestValues.className + ",action = " + requestValues.action)
            responseValue.code = -100
        } else {
            // Static actions are invoked without a target instance
            if (Modifier.isStatic(actionMethod.modifiers).not()) {
                val className = requestValues.className
                // target!! sits outside the try, so a null resolved class here throws to the
                // caller instead of producing a result code.
                instance = InstanceProvider.getInstance(className, target!!)
                if (instance == null) {
                    needReturn = true
                    responseValue.code = -2
                    GarreTecLog.info("StitchManager", "instance is null execptoin, return")
                }
            }
        }
    }
    if (!needReturn) {
        try {
            if (useCaseCallback == null) {
                val data: Any?
                if (requestValues.args != null) {
                    val args = requestValues.args!!
                    data = StitchManager.invokeWithArgs(actionMethod!!, instance, args, null)
                } else {
                    data = actionMethod!!.invoke(instance)
                }
                // Any non-null return value counts as success with code 0; a null return, such as
                // from a void action invoked through reflection, gives -3.
                if (data is Any) {
                    responseValue.data = data
                    responseValue.code = 0
                } else {
                    responseValue.code = -3
                }
            } else {
                if (requestValues.args != null) {
                    StitchManager.invokeWithArgs(actionMethod!!, instance, requestValues.args!!, useCaseCallback)
                } else {
                    actionMethod!!.invoke(instance, useCaseCallback)
                }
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
