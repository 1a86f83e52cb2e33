/*
 * Wraps a value with a status code: 1 for success, 2 for error with a message, 3 for loading.
 */
package app.resource

data class Resource<out T>(val status: Int, val data: T?, val message: String?) {
  companion object {
    fun <T> success(data: T?): Resource<T> = Resource(1, data, null)

    fun <T> error(msg: String, data: T?): Resource<T> = Resource(2, data, msg)

    fun <T> loading(data: T?): Resource<T> = Resource(3, data, null)

  }
}
