/*
 * Builds ViewModels by reflection, filling constructor parameters itself. create picks the first
 * public constructor whose parameters are all Application, Context, or classes that have a
 * no-argument or injectable constructor. createInstance fills each parameter the same way,
 * recursing for nested classes, and then calls the constructor. If no constructor qualifies, the
 * parent factory's create is used.
 */
package com.coloros.familyguard.common.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.coloros.melrelio.common.log.AppLog
import java.lang.reflect.Constructor

/**
 * Leaves the parent factory without an application.
 */
class CommonViewModelFactory protected constructor(application: Application) : ViewModelProvider.AndroidViewModelFactory() {

    private var application : Application? = application
    fun getApplication(): Application? {
        return application
    }

    /**
     * Example: for a model with constructor (Application, Repo), where Repo has a no-argument
     * constructor, that constructor is picked and called with the stored application and a new
     * Repo.
     */
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        val finalConstructor = findInjectableConstructor(modelClass)
        return if (finalConstructor != null) createInstance(finalConstructor) as T else super.create(modelClass)
    }

    private fun createInstance(selectConstructor: Constructor<*>): Any? {
        val args : Array<Any?> = arrayOfNulls(selectConstructor.parameterTypes.size)
        selectConstructor.parameterTypes.forEachIndexed { index, clazz ->
            args[index] = when {
                // Context is tested before Application, so a parameter typed Context or any
                // supertype of it, such as Any, gets the application context. An Application
                // parameter falls to the next branch.
                clazz.isAssignableFrom(Context::class.java) -> getApplication()!!.applicationContext
                clazz.isAssignableFrom(Application::class.java) -> getApplication()
                // A no-argument constructor is tried before recursive injection. A class with
                // neither path makes the whole call throw.
                getNoArgConstructor(clazz) != null -> clazz.newInstance()
                else -> findInjectableConstructor(clazz)?.let {
                    createInstance(it)
                }?: throw IllegalArgumentException("dose not support param out of (Application,Context)")
            }
        }
        return newInstanceWithArgs(selectConstructor, args)
    }

    private fun newInstanceWithArgs(constructor: Constructor<*>, args: Array<Any?>): Any? {
        // Only constructors with up to 11 parameters are supported
        if (args.size > 11) {
            throw IllegalArgumentException("$constructor's param size is too long to automatic create a instance")
        }
        return constructor.newInstance(*args)
    }

    private fun findInjectableConstructor(modelClass: Class<*>): Constructor<*>? {
        val constructors = modelClass.constructors
        return constructors.firstOrNull {
            val types = it.parameterTypes
            // A parameterless constructor always qualifies, and the other tests mirror the
            // branches of createInstance.
            types.isEmpty() || types.all { clazz ->
                clazz.isAssignableFrom(Application::class.java)
                        || clazz.isAssignableFrom(Context::class.java)
                        || getNoArgConstructor(clazz) != null || findInjectableConstructor(clazz) != null
            }
        }
    }

    /**
     * Returns null instead of throwing when there is no declared no-argument constructor or access
     * is refused.
     */
    private fun getNoArgConstructor(clazz: Class<*>): Constructor<*>? {
        try {
            return clazz.getDeclaredConstructor()
        } catch (e: NoSuchMethodException) {
            AppLog.i("CommonViewModelFactory", e.message)
        } catch (e: SecurityException) {
            AppLog.i("CommonViewModelFactory", e.message)
        }
        return null
    }

    companion object {
    }
}
