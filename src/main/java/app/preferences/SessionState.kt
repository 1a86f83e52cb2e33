/*
 * Keeps mutable session values in memory only, starting as an empty token and zeroes.
 */
package app.preferences

object SessionState {
	var storedToken: String = ""
	var storedVersion: Int = 0
	var childMode: Int = 0
}
