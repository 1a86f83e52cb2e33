package app.callback

/**
 * 双参数函数类型
 *
 * @param P1 第一个参数类型
 * @param P2 第二个参数类型
 * @param R 返回值类型
 */
fun interface TwoArgFunction<P1, P2, R> : Function<R> {
    /**
     * Single abstract method, so a Kotlin lambda can implement it directly.
     */
    operator fun invoke(arg1: P1, arg2: P2): R
}
