/*
 * Base for card actions: subclasses implement execute for a CardEvent and may be given a result
 * callback.
 */
package app.cardwidget

import cardevent.CardEvent
import com.oplus.cardwidget.domain.IExecuteResult

abstract class CardAction {
    private var callback: IExecuteResult? = null

    /**
     * 抽象方法，需要子类进行具体的实现
     */
    abstract fun execute(event: CardEvent): Boolean

    fun setCallback(callback: IExecuteResult){
        this.callback = callback
    }
}
