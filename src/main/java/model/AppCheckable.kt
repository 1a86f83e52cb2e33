/*
 * Contract for items identified by a package name whose checked state can be set.
 */
package model

interface AppCheckable {
    val packageName: String

    fun setChecked(checked: Boolean)
}
