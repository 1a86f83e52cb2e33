// Stand-in for the phone maker's cloud config library (com.heytap.nearx.cloudconfig): ties an
// entity field to its position in a config record.
package com.heytap.nearx.cloudconfig.anotation

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class FieldIndex(val index: Int = 0)
