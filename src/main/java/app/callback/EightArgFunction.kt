package app.callback

/**
 * 八参数函数类型
 *
 * @param P1~P8 依次为第1-8个参数类型
 * @param R 返回值类型
 */
interface EightArgFunction<P1, P2, P3, P4, P5, P6, P7, P8, R> : Function<R>
