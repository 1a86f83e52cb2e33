/*
 * Declares one-way converters from F to T, plus two open factories whose default methods return
 * null, so a subclass overrides only the lookup it can serve and a null result means no converter
 * fits.
 */
package com.heytap.nearx.tangramconfig.api

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.bean.CoreEntity
import java.io.IOException
import java.lang.annotation.Annotation
import java.lang.reflect.Type

interface EntityConverter<F, T> {
    @Throws(IOException::class)
    fun convert(value: F): T

    /**
     * Creates [EntityConverter] instances based on a type and target usage.
     */
    open class Factory {

        /**
         * Default returns null; override it to turn a CoreEntity into T for the given type.
         */
        open fun <T> entityConverter(type: Type, annotations: Array<Annotation>, retrofit: TangramConfigCtrl): EntityConverter<CoreEntity, T>? {
            return null
        }

    }


    open class ConverterFactory {

        /**
         * Default returns null; override it to build a converter between the given input and
         * output types.
         */
        open fun <In, Out> createConverter(retrofit: TangramConfigCtrl, inType: Type, outType: Type): EntityConverter<In, Out>? {
            return null
        }
    }

}
