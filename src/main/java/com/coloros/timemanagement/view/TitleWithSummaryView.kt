/*
 * Vertical layout holding a title and summary pair. Initial text comes from XML attributes, and
 * later text from setTitleAndSummary or setContent. All constructors delegate to the four-argument
 * one, which inflates before reading attributes so the lazy view lookups find their targets.
 */
package com.coloros.timemanagement.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.coloros.timemanagement.R

/**
 * TitleWithSummaryView 是自定义组合控件，由 title + summary 两个 TextView 组成
 */
class TitleWithSummaryView : LinearLayout {

    private val titleLazy: Lazy<TextView> = lazy {
        findViewById(R.id.tv_title)
    }
    private val summaryLazy: Lazy<TextView> = lazy {
        findViewById(R.id.tv_summary)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context, attrs, defStyleAttr, 0
    )

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.digital_detox_title_with_summary, this, true)
        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.TitleWithSummaryView, defStyleAttr, defStyleRes
        )

        // A missing attribute yields null and keeps the text the inflated layout already has.
        typedArray.getString(R.styleable.TitleWithSummaryView_title_text)?.let {
            getTitle().text = it
        }
        typedArray.getString(R.styleable.TitleWithSummaryView_summary_text)?.let {
            getSummary().text = it
        }

        // Recycled once both attributes are read, so the array must not be used after this.
        typedArray.recycle()
    }

    /**
     * Null arguments keep the current text instead of clearing it, so either part can be changed
     * alone.
     */
    fun setTitleAndSummary(title: String? = null, summary: String? = null) {
        title?.let {
            getTitle().text = it
        }
        summary?.let {
            getSummary().text = it
        }
    }

    /**
     * Changes only the title; the summary keeps its text.
     */
    fun setContent(content: String?) {
        setTitleAndSummary(content, null)
    }

    private fun getSummary(): TextView {
        return summaryLazy.value
    }

    private fun getTitle(): TextView {
        return titleLazy.value
    }
}
