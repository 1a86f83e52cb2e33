/*
 * Interface that decides whether an integer id is accepted.
 */
package app.notification

interface ChannelFilter {
    fun accepts(id: Int): Boolean
}
