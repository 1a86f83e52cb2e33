/*
 * Is a callback with one method, taking no arguments and returning nothing; as a fun interface,
 * Kotlin code can supply it as a lambda.
 */
package callback3

fun interface InstallSuccessListener {
    fun run()
}
