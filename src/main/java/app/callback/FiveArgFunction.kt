package app.callback

/**
 * 五参数函数类型
 *
 * @param P1~P5 依次为第1-5个参数类型
 * @param R 返回值类型
 */
fun interface FiveArgFunction<P1, P2, P3, P4, P5, R> : Function<R> {
    /**
     * Operator invoke makes the call syntax match ordinary function types.
     */
    operator fun invoke(arg1: P1, arg2: P2, arg3: P3, arg4: P4, arg5: P5): R
}
