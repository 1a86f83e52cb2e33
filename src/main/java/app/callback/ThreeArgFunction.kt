package app.callback

/**
 * 三参数函数类型
 *
 * @param P1 第一个参数类型
 * @param P2 第二个参数类型
 * @param P3 第三个参数类型
 * @param R 返回值类型
 */
fun interface ThreeArgFunction<P1, P2, P3, R> : Function<R> {
    /**
     * Declared as operator so callers can write f(a, b, c).
     */
    operator fun invoke(arg1: P1, arg2: P2, arg3: P3): R
}
