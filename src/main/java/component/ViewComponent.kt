package component

import com.oplus.questionnaire.data.entity.SpaceDataEntity
import banner.CardPresenter

/** A view that renders one space's data (the questionnaire card, the banner). */
interface ViewComponent<T> {
    val view: T

    fun initView(presenter: CardPresenter?)

    fun bindData(data: SpaceDataEntity?)

    /** Re-applies colours and images after a day/night change. */
    fun refreshTheme()
}
