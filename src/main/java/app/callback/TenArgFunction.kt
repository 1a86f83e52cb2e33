package app.callback

/**
 * 十参数函数类型
 *
 * @param P1~P10 依次为第1-10个参数类型
 * @param R 返回值类型
 */
interface TenArgFunction<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, R> : Function<R>
