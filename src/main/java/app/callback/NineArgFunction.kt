package app.callback

/**
 * 九参数函数类型
 *
 * @param P1~P9 依次为第1-9个参数类型
 * @param R 返回值类型
 */
interface NineArgFunction<P1, P2, P3, P4, P5, P6, P7, P8, P9, R> : Function<R>
