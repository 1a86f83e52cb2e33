package com.coloros.ocalendar.edit

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import com.coloros.ocalendar.databinding.ScheduleNewFragmentBinding
import com.coloros.ocalendar.edit.view.ImeOptionsEditText
import java.util.Calendar

class ScheduleNewFragment {
    /**
     * Returns a new Calendar on each call, in the default time zone and locale, so callers never
     * share one mutable instance.
     */
    object CalendarProvider : () -> Calendar {
        override fun invoke(): Calendar {
            return Calendar.getInstance()
        }
    }

    class TitleFocusListener(private val binding: ScheduleNewFragmentBinding) :
        ImeOptionsEditText.OnEnterKeyActionListener {
        /**
         * Enter on the title moves focus to the description. The hasFocus check skips a request
         * for focus the field already holds.
         */
        override fun onEnterKeyAction(view: View?) {
            if (!binding.descriptionEdit.hasFocus()) {
                binding.descriptionEdit.requestFocus()
            }
        }
    }

    class ChipsFocusListener(private val binding: ScheduleNewFragmentBinding) :
        ImeOptionsEditText.OnEnterKeyActionListener {
        override fun onEnterKeyAction(view: View?) {
            if (!binding.titleEdit.editTextView.hasFocus()) {
                binding.titleEdit.editTextView.requestFocus()
            }
        }
    }

    /**
     * Copies this view's height to the header placeholder. It must run after layout, because
     * height is 0 until the view is measured.
     */
    class HeaderPlaceholderResizer(private val view: View, private val binding: ScheduleNewFragmentBinding) : Runnable {
        override fun run() {
            val headPlaceVHeight = view.height
            binding.headerPlaceHolder?.let { placeHolder ->
                val params = placeHolder.layoutParams
                params.height = headPlaceVHeight
                // Reassigning layoutParams is what requests a new layout. Changing height on the
                // existing object alone does not.
                placeHolder.layoutParams = params
            }
        }
    }

    /**
     * These producers scope the ViewModel to the host activity, so sibling fragments share it.
     * requireActivity throws if the fragment is not attached.
     */
    class ActivityStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore {
            return fragment.requireActivity().viewModelStore
        }
    }

    class ActivityExtrasProducer(
        private val extrasProducer: (() -> CreationExtras)?,
        private val fragment: Fragment
    ) : () -> CreationExtras {
        override fun invoke(): CreationExtras {
            // Falls back to the activity's default extras when no producer is given.
            return if (extrasProducer != null) {
                extrasProducer.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
            } else fragment.requireActivity().defaultViewModelCreationExtras
        }
    }

    class ActivityFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
        override fun invoke(): ViewModelProvider.Factory {
            return fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
