/*
 * Hosts a note list inside a bounce layout: onCreateView inflates the binding, then onViewCreated
 * runs initViews before the subclass's initData. initViews sets up the bounce layout's footer and
 * drag limits and wires the adapter with this fragment as its click and select listener. It also
 * installs an insets listener that moves the list's padding and margin as the navigation bar
 * height changes. Edit mode toggles the adapter, raises the list's bottom margin by the edit bar
 * height and posts paging flags to an activity-scoped view model, and note actions are forwarded
 * to an outside listener.
 */
package com.coloros.melrelio.leavemessage.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import baseres.DimenIds
import com.coloros.melrelio.common.base.ui.refresh.DefaultFooter
import com.coloros.melrelio.common.base.ui.refresh.DefaultScrollChecker
import com.coloros.melrelio.common.base.ui.refresh.DragCallback
import com.coloros.melrelio.common.base.ui.refresh.RefreshListener
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.leavemessage.databinding.FragmentLeaveMessageBinding
import com.coloros.melrelio.leavemessage.model.DeleteSendNotesViewModel
import com.coloros.melrelio.leavemessage.model.LeaveMessageViewModel
import com.coloros.melrelio.leavemessage.model.QuerySendNotesViewModel
import com.coloros.melrelio.leavemessage.network.bean.NoteInfoVO
import com.coloros.melrelio.leavemessage.ui.adapter.LeaveMessageBaseAdapter
import leavemessageres.LeaveMessageDimens
import app.leavemessage.NoteOperator
import app.leavemessage.NoteStatusListener

abstract class LeaveMessageBaseFragment : Fragment(), NoteOperator,
    NoteStatusListener, RefreshListener {
    protected lateinit var viewBinding: FragmentLeaveMessageBinding
    /**
     * Bottom margin read on entering edit mode; the raised margin is computed from it.
     */
    private var savedBottomMargin = 0
    /**
     * Set at the end of initViews; added to the list's bottom margin on entering edit mode and
     * subtracted on exit.
     */
    private var editBarHeight = 0

    var adapter: LeaveMessageBaseAdapter? = null
        private set

    /**
     * Guard that makes enterEditMode and exitEditMode no-ops when repeated, so each margin
     * increase is paired with exactly one decrease.
     */
    private var editMode = false
    /**
     * Returned by the drag callback in initViews to decide whether a drag is handled; written only
     * by setPullDownUpSupported.
     */
    private var pullDownUpEnabled = true

    private var selectListener: NoteStatusListener? = null
    private var clickListener: NoteOperator? = null

    /**
     * Activity-scoped, so these view models are shared with the host activity and its other
     * fragments rather than owned by this fragment.
     */
    val querySendNotesViewModel: QuerySendNotesViewModel by activityViewModels()
    val leaveMessageViewModel: LeaveMessageViewModel by activityViewModels()
    val deleteSendNotesViewModel: DeleteSendNotesViewModel by activityViewModels()

    fun isPullDownUpEnabled(): Boolean = pullDownUpEnabled

    fun setMOnClickListener(listener: NoteOperator?) {
        clickListener = listener
    }

    fun setOnSelectListener(listener: NoteStatusListener?) {
        selectListener = listener
    }

    /**
     * Entering adds editBarHeight to the current margin and exiting subtracts it, e.g. 16 + 48 =
     * 64, then 64 - 48 = 16; the editMode guard keeps the calls paired.
     */
    private fun applyEditModeMargin(enter: Boolean) {
        if (enter) {
            val params =
                viewBinding.recyclerView.layoutParams as FrameLayout.LayoutParams
            savedBottomMargin = params.bottomMargin
            params.bottomMargin = savedBottomMargin + editBarHeight
            viewBinding.recyclerView.layoutParams = params
        } else {
            val params =
                viewBinding.recyclerView.layoutParams as FrameLayout.LayoutParams
            params.bottomMargin -= editBarHeight
            viewBinding.recyclerView.layoutParams = params
        }
    }

    private fun initViews() {
        requireContext().apply {
            val footer = DefaultFooter(this)
            viewBinding.bounceLayout.run {
                // The scroll checker inspects the bounce layout's first child, which is expected
                // to be the list.
                setScrollChecker(DefaultScrollChecker(), viewBinding.bounceLayout.getChildAt(0))
                setFooterView(footer, viewBinding.bounceLayout)
                setEventForwardingHelper(object : DragCallback {
                    override fun onDrag(px: Float, py: Float, x: Float, y: Float): Boolean {
                        return isPullDownUpEnabled()
                    }
                })
                // This fragment receives bounce events; its onReset and onRefreshComplete do
                // nothing here.
                setBounceCallBack(this@LeaveMessageBaseFragment)
            }
            ViewCompat.setNestedScrollingEnabled(viewBinding.recyclerView, true)
            val layoutManager = LinearLayoutManager(this)
            // Item actions pass through this fragment's saveNote, removeNote and updateNoteStatus
            // before reaching the outer listeners.
            adapter = LeaveMessageBaseAdapter(this).apply {
                setMOnClickListener(this@LeaveMessageBaseFragment)
            }
            adapter?.setOnSelectListener(this@LeaveMessageBaseFragment)
            viewBinding.recyclerView?.run {
                val headFooterHeight =
                    resources.getDimensionPixelSize(DimenIds.footer_or_header_height)
                val paddingTopWithoutBackground =
                    resources.getDimensionPixelOffset(DimenIds.recyclerview_padding_top_without_background)
                val paddingBottomWithBackground =
                    resources.getDimensionPixelOffset(DimenIds.recyclerview_padding_bottom_with_background)
                val paddingBottomWithoutBackground =
                    resources.getDimensionPixelOffset(DimenIds.recyclerview_padding_bottom_without_background)
                val paddingSpaceMultiplier =
                    resources.getDimensionPixelSize(DimenIds.high_contrast_font_300)
                // Example: 40 + 8 + 4 = 52 gives the footer a bottom margin of -52, placing it
                // below the visible edge.
                val scrollPaddingBottom =
                    headFooterHeight + paddingTopWithoutBackground + paddingSpaceMultiplier
                val mdp = footer.layoutParams as ViewGroup.MarginLayoutParams
                mdp.bottomMargin = -scrollPaddingBottom
                footer.layoutParams = mdp

                viewBinding.bounceLayout.mDragDistanceThreshold =
                    headFooterHeight + paddingBottomWithBackground + paddingTopWithoutBackground
                viewBinding.bounceLayout.mMaxDragDistance = paddingBottomWithoutBackground
                // Inside run this assigns RecyclerView.adapter from the fragment's field.
                adapter = this@LeaveMessageBaseFragment.adapter
                this.layoutManager = layoutManager
                // The layout's own bottom padding is kept so each inset change is added to this
                // base instead of piling up.
                recyclerPaddingBottom = paddingBottom
                ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { _, insets ->
                    val navBarInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                    val bottomInset = navBarInset.bottom
                    // Runs only when the inset changes; lastNavBarInset starts at 0. Example:
                    // inset 48 gives padding base + 48 and margin reduced by 48; a later inset of
                    // 0 restores padding to base and adds 48 back to the margin.
                    if (lastNavBarInset != bottomInset) {
                        // 动态设置本身的 padding
                        setPadding(
                            paddingLeft,
                            paddingTop,
                            paddingRight,
                            recyclerPaddingBottom + bottomInset
                        )
                        // 按导航栏高度的变化调整底部外边距
                        val lp = layoutParams as ViewGroup.MarginLayoutParams
                        lp.bottomMargin -= (bottomInset - lastNavBarInset)
                        layoutParams = lp

                        viewBinding.bounceLayout.run {
                            setPadding(
                                paddingLeft,
                                paddingTop,
                                paddingRight,
                                bottomInset
                            )
                        }
                        lastNavBarInset = bottomInset
                    }
                    // The insets are returned unconsumed, so other views still receive them.
                    insets
                }
            }
        }
        // The dimension is truncated to whole pixels.
        editBarHeight = resources.getDimension(LeaveMessageDimens.note_edit_bar_height).toInt()
    }

    abstract fun onExitEditMode()

    private var lastNavBarInset: Int = 0
    private var recyclerPaddingBottom: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container; the fragment manager attaches the returned root.
        viewBinding = FragmentLeaveMessageBinding.inflate(layoutInflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews runs first so the adapter and binding exist when the subclass loads data.
        initViews()
        initData()
    }

    abstract fun initData()


    /**
     * Completes any refresh in progress and passes the flag to the bounce layout; the drag
     * callback then reads the stored pullDownUpEnabled.
     */
    fun setPullDownUpSupported(supported: Boolean) {
        pullDownUpEnabled = !supported
        viewBinding.bounceLayout.run {
            setRefreshCompleted()
            setmDisallowBounce(supported)
        }
        AppLog.d("LeaveMessageBaseFragment", "supportPullDownUp:$pullDownUpEnabled")
    }


    /**
     * Forwarded only when a click listener is set; otherwise nothing happens.
     */
    override fun saveNote(noteInfoVO: NoteInfoVO) {
        clickListener?.saveNote(noteInfoVO)

    }


    protected fun resetBounce() {
        viewBinding.run {
            bounceLayout?.setRefreshCompleted()
        }
    }

    override fun updateNoteStatus(noteInfoVO: NoteInfoVO, status: Int) {

    }

    /**
     * The removal is forwarded only while the bounce layout is at scrollY 0, not mid-bounce; the
     * result is false whether or not it was forwarded.
     */
    override fun removeNote(noteInfoVO: NoteInfoVO): Boolean {
        viewBinding.run {
            val offset = bounceLayout.scrollY
            if (offset == 0) {
                clickListener?.removeNote(noteInfoVO)
            }
        }
        return false
    }

    /**
     * postValue delivers noMore asynchronously on the main thread, so observers see it after this
     * call returns.
     */
    open fun enterEditMode() {
        AppLog.i2("LeaveMessageBaseFragment", "enterEditMode " + this)
        if (editMode) return
        adapter?.setEditMode(true)
        editMode = true

        applyEditModeMargin(true)
        querySendNotesViewModel.noMore.postValue(true)
    }

    /**
     * Resets both paging flags before calling the subclass hook onExitEditMode, which runs only on
     * a real transition out of edit mode.
     */
    open fun exitEditMode() {
        AppLog.i2("LeaveMessageBaseFragment", "exitEditMode " + this)
        if (!editMode) return
        adapter?.setEditMode(false)
        editMode = false
        applyEditModeMargin(false)

        querySendNotesViewModel.noMore.postValue(false)
        querySendNotesViewModel.loading.postValue(false)
        onExitEditMode()
    }

    override fun onReset() {
    }

    override fun onRefreshComplete() {
    }

    companion object

}
