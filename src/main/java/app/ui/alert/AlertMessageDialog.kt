/*
 * Shows a modal dialog whose body is a RecyclerView of alert rows, first closing the dialog this
 * instance showed before, if it is still showing. show inflates the panel, builds the dialog with
 * a title and a cancel button, and attaches an adapter over the given triples. It then shows the
 * dialog and adjusts layout weights inside its window. Each row shows either only a time or a
 * title, message and icon, depending on whether the triple's second value is null.
 */
package app.ui.alert

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloros.melrelio.common.widget.attachWindowListener
import com.coloros.melrelio.health.databinding.HealthAlertPanelBinding
import com.coloros.melrelio.health.databinding.ListitemAlertMessageBinding
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder
import uikit.DialogThemeRes
import uikit.ViewIds
import strings.AppStrings

/**
 * 警告消息对话框
 */
class AlertMessageDialog {
    
    /**
     * Last dialog shown by this instance; it is null before the first show and after dismissDialog
     * closes it.
     */
    private var dialog: AlertDialog? = null
    
    /**
     * 显示警告消息对话框
     * @param context 上下文
     * @param title 标题
     * @param items 警告项列表，每项为 (标题, 内容, 图标)；内容为空时只把第一项作为时间显示
     */
    fun show(
        context: Context,
        title: String,
        items: List<Triple<android.text.SpannableStringBuilder, android.text.SpannableStringBuilder?, Int>>
    ) {
        // Runs before the new dialog is built, so a repeated show call does not leave the earlier
        // dialog on screen.
        dismissDialog()
        
        val binding = HealthAlertPanelBinding.inflate(LayoutInflater.from(context))
        val builder = COUIAlertDialogBuilder(context, DialogThemeRes.ALERT_DIALOG).apply {
            setView(binding.root)
            setTitle(title)
        }
        
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = AlertMessageAdapter(items)
        }
        
        builder.setNegativeButton(AppStrings.cancel, null)
        
        // The lookups below need the dialog's window views, which exist only once show has built
        // the dialog; a missing id skips its step. Weight 1 on the message container and 0 on the
        // button panel gives leftover height to the list, while the buttons keep their size.
        dialog = builder.show()
        dialog?.apply {
            attachWindowListener()
            
            // 消息容器权重设为1
            findViewById<View>(ViewIds.messageContainer)?.let { messageContainer ->
                setViewWeight(messageContainer, 1f)
            }
            
            // 按钮面板权重设为0
            findViewById<View>(ViewIds.buttonPanel)?.let { buttonPanel ->
                setViewWeight(buttonPanel, 0f)
            }
        }
    }
    
    /**
     * Sets the weight only when the params are one of the two linear layout types and leaves any
     * other type unchanged; reassigning the params makes the view lay out again.
     */
    private fun setViewWeight(view: View, weight: Float) {
        view.layoutParams = view.layoutParams.apply {
            (this as? LinearLayout.LayoutParams)?.weight = weight
            (this as? LinearLayoutCompat.LayoutParams)?.weight = weight
        }
    }
    
    private fun dismissDialog() {
        // Only a dialog that is still showing is dismissed and forgotten.
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
                dialog = null
            }
        }
    }
    
    /**
     * 警告消息适配器
     */
    private class AlertMessageAdapter(
        private val items: List<Triple<android.text.SpannableStringBuilder, android.text.SpannableStringBuilder?, Int>>
    ) : RecyclerView.Adapter<AlertMessageViewHolder>() {
        
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertMessageViewHolder {
            // attachToRoot is false: the parent supplies the layout params, while the RecyclerView
            // adds the row itself.
            val binding = ListitemAlertMessageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return AlertMessageViewHolder(binding)
        }
        
        override fun onBindViewHolder(holder: AlertMessageViewHolder, position: Int) {
            holder.bind(items[position])
        }
        
        /**
         * An empty list gives no rows; the dialog still shows its title and cancel button.
         */
        override fun getItemCount() = items.size
    }
    
    /**
     * 警告消息ViewHolder
     */
    private class AlertMessageViewHolder(
        private val binding: ListitemAlertMessageBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        
        fun bind(item: Triple<android.text.SpannableStringBuilder, android.text.SpannableStringBuilder?, Int>) {
            // Both branches set all four visibilities, because a recycled holder may still carry
            // the other layout. For example, (time, null, 0) shows only the time text and ignores
            // the icon id.
            if (item.second == null) {
                // 单时间显示：隐藏标题、内容、图标，显示并设置时间
                binding.timeText.visibility = View.VISIBLE
                binding.titleText.visibility = View.GONE
                binding.messageText.visibility = View.GONE
                binding.iconImage.visibility = View.GONE
                binding.timeText.text = item.first
            } else {
                // 正常显示：隐藏时间，显示标题、内容、图标
                binding.timeText.visibility = View.GONE
                binding.titleText.visibility = View.VISIBLE
                binding.messageText.visibility = View.VISIBLE
                binding.iconImage.visibility = View.VISIBLE
                
                binding.titleText.text = item.first
                binding.messageText.text = item.second
                binding.iconImage.setImageResource(item.third)
            }
        }
    }
}
