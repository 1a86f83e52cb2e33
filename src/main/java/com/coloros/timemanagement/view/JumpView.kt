/*
 * Composite control that inflates its own layout and fills its title and summary text views
 * through setTitleAndSummary. Both views are found lazily on first use, after the constructor has
 * inflated them, and are cached after that.
 */
package com.coloros.timemanagement.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.coloros.timemanagement.R

/**
 * JumpView 是自定义组合控件，由 title + summary 两个 TextView 组成
 */
class JumpView : ConstraintLayout {

    /**
     * The lookup runs only on first access. Inflation happens in the three-argument constructor,
     * which the other two constructors delegate to.
     */
    private val titleLazy: Lazy<TextView> = lazy {
        findViewById(R.id.title)
    }
    private val summaryLazy: Lazy<TextView> = lazy {
        findViewById(R.id.summary)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.digital_detox_jump_view, this, true)
    }

    fun setTitleAndSummary(title: String, summary: String) {
        getTitleView().text = title
        getSummaryView().text = summary
    }

    private fun getSummaryView(): TextView {
        return summaryLazy.value
    }

    private fun getTitleView(): TextView {
        return titleLazy.value
    }
}
