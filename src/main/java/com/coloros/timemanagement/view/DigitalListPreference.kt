package com.coloros.timemanagement.view

import android.content.Context
import android.util.AttributeSet
import androidx.preference.PreferenceViewHolder
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.timemanagement.R
import com.garberex.appcompat.preference.COUIPreference

class DigitalListPreference @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : COUIPreference(context, attrs, defStyleAttr, defStyleRes) {

    private var recyclerView: RecyclerView? = null
    private var adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>? = null
    private var itemDecoration: RecyclerView.ItemDecoration? = null

    init {
        setLayoutResource(R.layout.digital_detox_preference)
    }

    /**
     * Sets the adapter to the RecyclerView. If the RecyclerView is currently initialized,
     * it applies the adapter immediately. Otherwise, it stores the adapter for later binding.
     *
     * @param adapter The RecyclerView adapter to be set.
     * @param itemDecoration The RecyclerView item decoration to be set.
     */
    fun setAdapterAndDecoration(
        adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>,
        itemDecoration: RecyclerView.ItemDecoration? = null
    ) {
        // The adapter is kept so every later bind can attach it to the newly bound RecyclerView.
        this.adapter = adapter
        this.itemDecoration = itemDecoration
        recyclerView?.apply {
            setAdapter(adapter)
            // Before the first bind the decoration stays pending for onBindViewHolder; once added
            // it is cleared so it is not added a second time.
            this@DigitalListPreference.itemDecoration?.let {
                addItemDecoration(it)
                this@DigitalListPreference.itemDecoration = null
            }
        }
    }

    /**
     * Called when the view holder is being bound to the RecyclerView. This method initializes
     * the RecyclerView's layout manager, item decoration, and sets the adapter if available.
     *
     * @param holder The PreferenceViewHolder associated with this view.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)
        // Views exist only here; a holder whose itemView is not a COUIRecyclerView leaves
        // recyclerView null, and the setter then only stores its values.
        recyclerView = (holder?.itemView as? COUIRecyclerView)?.apply {
            layoutManager = LinearLayoutManager(context)
            itemDecoration?.let {
                addItemDecoration(it)
                itemDecoration = null
            }
            this@DigitalListPreference.adapter?.let { setAdapter(it) }
            addItemDecoration(COUIRecyclerView.COUIRecyclerViewItemDecoration(context))
        }
    }
}
