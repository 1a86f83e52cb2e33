package app.callback

/**
 * 四参数函数类型
 *
 * @param P1~P4 依次为第1-4个参数类型
 * @param R 返回值类型
 */
fun interface FourArgFunction<P1, P2, P3, P4, R> : Function<R> {
    /**
     * Sole abstract member, which allows SAM conversion from a lambda.
     */
    operator fun invoke(arg1: P1, arg2: P2, arg3: P3, arg4: P4): R
}
