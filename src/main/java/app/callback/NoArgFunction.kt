package app.callback

/**
 * 无参数函数类型
 *
 * 用于表示不需要参数但有返回值的函数
 *
 * @param R 返回值类型
 */
fun interface NoArgFunction<R> : Function<R> {
    /**
     * 调用函数
     *
     * @return 调用结果
     */
    operator fun invoke(): R
}
