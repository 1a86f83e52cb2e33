/*
 * Supplies the content of a bottom sheet where the user types an album name, either to create an
 * album in a family or to rename an existing album. onCreate reads the mode, ids and initial text
 * from the arguments. The save button sends the name to the view model, and a LiveData observer
 * handles each result: it posts a fragment result to the parent, marks the input as an error,
 * shows a toast or dismisses the parent sheet. Two text watchers give a length warning and enable
 * save only for a changed, non-empty name. Keyboard focus waits in hasPendingFocus until the
 * fragment is resumed.
 */
package com.coloros.melrelio.album

import android.content.Context.INPUT_METHOD_SERVICE
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.annotation.StringRes
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.coloros.melrelio.album.R
import com.coloros.familyguard.album.databinding.DialogAlbumNameFragmentBinding
import com.coloros.familyguard.album.viewmodel.AlbumNameDialogFragmentViewModel
import com.coloros.familyguard.common.extension.checkNetworkAndToastRes
import com.coloros.melrelio.common.widget.CancelPrevToast
import com.garberex.appcompat.dialog.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.widget.COUIPanelContentLayout
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AlbumNameDialogFragment: Hilt_AlbumNameDialogFragment() {

    companion object {
        const val ARG_ALBUM_ID = "ALBUM_ID"
        const val ARG_FAMILY_ID = "FAMILY_ID"
        const val CREATE_REQUEST_CODE = "CREATE_ALBUM"
        const val RENAME_REQUEST_CODE = "CREATE_ALBUM"

        const val ARG_ACTION_TYPE = "ARG_ACTION_TYPE"
        const val ACTION_TYPE_CREATE = 0
        const val ACTION_TYPE_RENAME = 1

        const val ARG_INIT_TEXT = "INIT_TEXT"

        private const val SHOW_INPUT_METHOD_DELAY = 265L
        /**
         * Save clicks that come no more than this many milliseconds after the last accepted click
         * are dropped.
         */
        private const val SAVE_ENABLE_INTERVAL = 300L
        /**
         * Read with a default of true, so a bundle without this key still counts as the keyboard
         * showing.
         */
        private const val SAVE_STATE_IME_SHOWING = "SAVE_STATE_IME_SHOWING"
    }

    private var familyId: String? = null
    private var albumId: String? = null
    private var initText: String? = null
    private var action: Int = ACTION_TYPE_CREATE
    /**
     * Holds 15 only until onCreate replaces it with the resource value.
     */
    private var inputLimit: Int = 15
    /**
     * Starts at 0, so the first save click always passes the interval check.
     */
    private var prevClickTime: Long = 0

    private val viewModel : AlbumNameDialogFragmentViewModel by viewModels()
    private lateinit var binding : DialogAlbumNameFragmentBinding

    private val inputManager: InputMethodManager? by lazy {
        requireContext().getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
    }

    /**
     * Set when focus is asked for before RESUMED, and used once in onResume.
     */
    private var hasPendingFocus = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            initText = it.getString(ARG_INIT_TEXT)
            action = it.getInt(ARG_ACTION_TYPE, ACTION_TYPE_CREATE)
            albumId = it.getString(ARG_ALBUM_ID)
            familyId = it.getString(ARG_FAMILY_ID)
        }
        inputLimit = resources.getInteger(R.integer.album_name_length_limit)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = DialogAlbumNameFragmentBinding.inflate(layoutInflater, contentView as ViewGroup, true)
        with(binding) {
            title.setText(if(action == ACTION_TYPE_RENAME) R.string.album_rename_album else R.string.album_create_new_album)
        }

        viewModel.getResult().observe(viewLifecycleOwner) { result ->
            when (result.code) {
                // On success in create mode, the owner id and album id go to the parent under
                // CREATE_REQUEST_CODE. The sheet is dismissed in both modes.
                0 -> {
                    if (action == ACTION_TYPE_CREATE) {
                        parentFragment?.let {
                            val bundle = Bundle()
                            bundle.putString("EXTRA_ALBUM_OWNER_ID",result.ownerID)
                            bundle.putString("EXTRA_ALBUM_ID",result.AlbumId)
                            it.setFragmentResult(CREATE_REQUEST_CODE, bundle)
                        }
                    }
                    (parentFragment as COUIBottomSheetDialogFragment?)?.dismiss()
                }
                // Code 2 only marks the field as an error, and the sheet stays open for another
                // try.
                2 -> {
                    binding.nameInputView.getEditTextView().setErrorState(true)
                }
                // This code is posted as the value under the CREATE_REQUEST_CODE key, and the
                // sheet is then dismissed in either mode.
                8002002 -> {
                    parentFragment?.let {
                        val bundle = Bundle()
                        bundle.putInt(CREATE_REQUEST_CODE,result.code)
                        it.setFragmentResult(CREATE_REQUEST_CODE, bundle)
                    }
                    (parentFragment as COUIBottomSheetDialogFragment?)?.dismiss()
                }
                -1 -> {
                    // ignore
                }
                else -> {
                    // Every code other than 0, 2, 8002002 and -1 ends up here.
                    toast(R.string.album_create_timeout)
                }
            }
        }

        val editText = binding.nameInputView.getEditTextView()
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Works out the length after the edit. With 14 characters and one typed with none
                // replaced, 14 + 1 - 0 = 15 >= 15, so the toast shows. The edit is not blocked.
                if ((s?.length ?: 0) + after - count >= inputLimit) {
                    toast(R.string.album_name_exceed_limit)
                }
            }
        })

        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The Elvis operator binds tighter than &&. A null or empty text disables save,
                // and so does text equal to initText. With initText "Trip", typing "Trip2" enables
                // save.
                getRightButton()?.isEnabled = s?.length?.equals(0)?.not()?:false
                            && s?.toString()?.equals(initText)?.not()?:true
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        })

        // setText fires the watcher above at once. The posted check runs again after onViewCreated
        // has returned, which is after setBottomButtonBar has run.
        editText.setText(initText)
        editText.post {
            getRightButton()?.isEnabled = editText.text?.length?.equals(0)?.not()?:false
                        && editText.text?.toString()?.equals(initText)?.not()?:true
        }

        setBottomButtonBar(
            getString(R.string.album_cancel),
            View.OnClickListener { (parentFragment as COUIBottomSheetDialogFragment?)?.dismiss() },
            null,
            null,
            getString(R.string.album_save),
            View.OnClickListener{
                val curTime = System.currentTimeMillis()
                // prevClickTime moves only after the network check passes, so a failed check does
                // not start the interval.
                if (curTime - prevClickTime > SAVE_ENABLE_INTERVAL) {
                    if (requireContext().checkNetworkAndToastRes(R.string.album_no_network)) {
                        if (action == ACTION_TYPE_CREATE) {
                            // A missing familyId (or albumId below) skips the request with no
                            // feedback.
                            familyId?.let {
                                viewModel.createAlbum(requireContext(), it, binding.nameInputView.getInputText() )
                            }
                        } else {
                            albumId?.let {
                                viewModel.renameAlbum(requireContext(), it, binding.nameInputView.getInputText() )
                            }
                        }
                        prevClickTime = curTime
                    }
                }
            }
        )
    }

    override fun onResume() {
        super.onResume()
        if (hasPendingFocus) {
            // The flag is cleared before showing the keyboard, so each pending request leads to
            // one focus.
            hasPendingFocus = false
            focusAndShowIme()
        }
    }

    private fun focusAndShowIme() {
        val editText = binding.nameInputView.getEditTextView()
        // Focus and the soft keyboard wait SHOW_INPUT_METHOD_DELAY, which is 265 ms.
        editText.postDelayed({
            editText.requestFocus()
            inputManager?.showSoftInput(editText, 0)
        }, SHOW_INPUT_METHOD_DELAY)
    }

    override fun initView(view: View?) {
        super.initView(view)
        (view as COUIPanelContentLayout?)?.setDividerVisibility(false)
        // INVISIBLE hides the drag handle but keeps its layout space.
        dragView.visibility = View.INVISIBLE
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Focus unless the saved state says the IME was not showing
        if (savedInstanceState?.getBoolean(SAVE_STATE_IME_SHOWING, true) != false) {
            requestFocus()
        }
    }

    private fun toast(@StringRes stringRes: Int){
        CancelPrevToast.showToastRes(requireContext(), stringRes, 0)
    }

    fun requestFocus() {
        // Before RESUMED the request is only recorded, and onResume carries it out later.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            focusAndShowIme()
        } else {
            hasPendingFocus = true
        }
    }
}
