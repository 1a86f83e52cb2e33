package app.callback

/**
 * 十二参数函数类型
 *
 * @param P1~P12 依次为第1-12个参数类型
 * @param R 返回值类型
 */
interface TwelveArgFunction<P1, P2, P3, P4, P5, P6, P7, P8, P9, P10, P11, P12, R> : Function<R>
