package app.callback

/**
 * 七参数函数类型
 *
 * @param P1~P7 依次为第1-7个参数类型
 * @param R 返回值类型
 */
fun interface SevenArgFunction<P1, P2, P3, P4, P5, P6, P7, R> : Function<R> {
    /**
     * Declared as operator, so instances are called like plain functions.
     */
    operator fun invoke(arg1: P1, arg2: P2, arg3: P3, arg4: P4, arg5: P5, arg6: P6, arg7: P7): R
}
