package com.heytap.nearx.tangramconfig.anotation

import com.heytap.nearx.tangramconfig.TangramConfigCtrl
import com.heytap.nearx.tangramconfig.proxy.ParameterHandler
import java.lang.annotation.Annotation
import java.lang.reflect.Method
import java.lang.reflect.Type

interface AnnotationParser {


    /**
     * Takes java.lang.annotation.Annotation rather than Kotlin's Annotation, so it accepts exactly
     * what reflection on a Method returns. A null handler from the parse method means no handler
     * was produced.
     */
    fun isSupport(annotation: Annotation): Boolean

    /**
     * 解析Parameter 注解 获取参数注解处理器对象
     *
     * @param ctrl
     * @param method              Method对象
     * @param parameterAnnotation 需要进行解析的参数注解
     * @param methodAnnotations   Method对象需要进行解析的方法注解
     * @return 注解处理器对象
     */
    fun <T> parseParamAnnotationHandler(
        ctrl: TangramConfigCtrl,
        method: Method,
        parameterIndex: Int,
        parameterType: Type,
        methodAnnotations: Array<Annotation>?,
        parameterAnnotation: Annotation
    ): ParameterHandler<T>?

}
