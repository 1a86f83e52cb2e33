/*
 * A SearchView subclass that finds the parts of its inflated layout once in init and exposes them
 * to callers. It also routes clicks on the query field to an extra search-view listener: the query
 * field is an InnerSearchAutoComplete, whose setOnClickListener wraps any listener so that the
 * custom callback runs after it.
 */
package com.heytap.nearx.uikit.internal.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.ImageView

import androidx.annotation.RestrictTo
import androidx.appcompat.widget.SearchView

import com.heytap.nearx.uikit.R
import com.heytap.nearx.uikit.widget.NearSearchView

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class InnerSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.searchViewStyle) : SearchView(context, attrs, defStyleAttr) {

  /**
   * Same object as searchSrcTextView, typed as the platform class for callers.
   */
  val searchAutoComplete: AutoCompleteTextView
    get() = searchSrcTextView

  private val searchSrcTextView: InnerSearchAutoComplete
  val container: ViewGroup
  val navButton: ImageView
  val closeButton: ImageView
  val moreButton: ImageView

  init {
    // The layout must provide each of these ids with a matching view type; the container result is
    // cast to ViewGroup.
    this.searchSrcTextView = findViewById(R.id.search_src_text)
    this.container = findViewById<View>(R.id.container) as ViewGroup
    this.navButton = findViewById(R.id.animated_cancel)
    this.closeButton = findViewById(R.id.search_close_btn)
    this.moreButton = findViewById(R.id.more_button)
  }

  fun setOnSearchViewClickListener(listener: NearSearchView.OnSearchViewClickListener) {
    searchSrcTextView.onSearchViewClickListener = listener
  }

  class InnerSearchAutoComplete : SearchAutoComplete {
    var onSearchViewClickListener: NearSearchView.OnSearchViewClickListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Bypasses the superclass's pre-IME key handling; returning false leaves each such key to
     * normal dispatch.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
      return false
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
      // Every listener is wrapped, null included, so onSearchViewClick fires on a click even when
      // no plain listener is set.
      super.setOnClickListener(WrapperListener(l))
    }

    internal inner class WrapperListener(private val listener: View.OnClickListener?) : View.OnClickListener {

      override fun onClick(view: View?) {
        // The plain listener runs first and the search-view callback second; either may be absent.
        listener?.onClick(view)
        onSearchViewClickListener?.onSearchViewClick()
      }
    }

  }
}
