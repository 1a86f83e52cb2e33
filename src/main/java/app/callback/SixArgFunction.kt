package app.callback

/**
 * 六参数函数类型
 *
 * @param P1~P6 依次为第1-6个参数类型
 * @param R 返回值类型
 */
fun interface SixArgFunction<P1, P2, P3, P4, P5, P6, R> : Function<R> {
    /**
     * The only abstract method, so a lambda can stand in for it.
     */
    operator fun invoke(arg1: P1, arg2: P2, arg3: P3, arg4: P4, arg5: P5, arg6: P6): R
}
