package callback3

fun interface Callback2 {
    fun run()
}
