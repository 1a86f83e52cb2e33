/*
 * Immutable value holding a title, type code, description and visibility flag.
 */
package model

data class TimeManagerItemBean(
    val title: String,
    val typeCode: Int,
    val describe: String,
    val visable: Boolean
)
