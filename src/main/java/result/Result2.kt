/*
 * Holds either a success value or a failure with optional throwable.
 */
package result

sealed class Result2<out T> {

    data class Success<T>(val value: T): Result2<T>()

    data class Failure(val throwable: Throwable?): Result2<Nothing>()

}
