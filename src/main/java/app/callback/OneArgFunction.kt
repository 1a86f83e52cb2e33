package app.callback

/**
 * 单参数函数类型
 *
 * @param P1 参数类型
 * @param R 返回值类型
 */
fun interface OneArgFunction<P1, R> : Function<R> {
    /**
     * Operator invoke lets instances be called like a plain function.
     */
    operator fun invoke(arg1: P1): R
}
