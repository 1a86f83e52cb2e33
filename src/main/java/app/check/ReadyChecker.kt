/*
 * Single-method interface that reports whether something is ready.
 */
package app.check

interface ReadyChecker {
    fun isReady(): Boolean
}
