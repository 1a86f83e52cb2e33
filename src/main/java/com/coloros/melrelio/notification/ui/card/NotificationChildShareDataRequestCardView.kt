/*
 * Shows a notification card for a request to share data, and the sender data chooses between two
 * modes. On a first share, bind fills three switches and a fitness layout from a bit-flag value.
 * The user can change them and pick fitness items through a dialog, and the primary button is
 * enabled only while at least one flag is set. Otherwise the controls are hidden and the subtitle
 * names what changed between the old and new flags. getSubscribeContent and getFitnessSubscribe
 * read the current choice, and saveInstanceState stores it under keys that bindSubscribeView reads
 * back from the fragment's saved state.
 */
package com.coloros.melrelio.notification.ui.card

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import app.resources.ResourceIds
import com.coloros.familyguard.common.extension.getFamilyAppString
import com.coloros.melrelio.common.log.AppLog
import com.coloros.melrelio.common.widget.DividerPreferenceLayout
import com.coloros.melrelio.common.widget.SwitchPreferenceLayout
import com.coloros.melrelio.health.HealthStrings
import com.coloros.melrelio.member.MemberResourceIds
import com.coloros.melrelio.member.utils.SubscribeDialog
import com.coloros.melrelio.notification.bean.InstructionAnotherSubscribeForAnotherBean
import com.coloros.melrelio.notification.bean.NotificationDetail
import com.coloros.melrelio.notification.databinding.NotificationDetailRequestDataContentBinding
import com.coloros.familyguard.notification.ui.NotificationDetailFragment
import com.coloros.melrelio.notification.utils.NotificationGsonUtils
import com.coloros.melrelio.notification.utils.NotificationStringUtils

open class NotificationChildShareDataRequestCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NotificationCommonCardView(context, attrs, defStyleAttr) {
    lateinit var activity: Activity
    /**
     * Source of the savedState that a first-share bind reads; when null, no saved flags are
     * restored.
     */
    var notificationDetailFragment: NotificationDetailFragment? = null
    private lateinit var contentBinding: NotificationDetailRequestDataContentBinding
    private var subscribeSwitch: SwitchPreferenceLayout? = null
    private var healthSwitch: SwitchPreferenceLayout? = null
    private var bodySwitch: SwitchPreferenceLayout? = null
    private var fitnessLayout: DividerPreferenceLayout? = null
    private var subscribeDialog: SubscribeDialog? = null
    private val selectListener = ShareSelectListener()
    /**
     * Starts as true but bindSubscribeView overwrites it from the parsed sender data; it decides
     * whether getSubscribeContent reads the controls or returns newSubscribeContent, and whether
     * saveInstanceState writes anything.
     */
    private var firstShare: Boolean = true
    /**
     * Flags the request held before the change, copied from the sender data on bind.
     */
    var oldSubscribeContent: Int = 0
    var oldFitnessSubscribe: Int = 0

    var newSubscribeContent: Int = 0
    /**
     * Fitness item bits, 0x1 to 0x20, that healDataShare turns into the summary and the dialog
     * starts from; a dialog selection replaces the value.
     */
    var newFitnessSubscribe: Int = 0

    var saveSubscribeContent:Int = -1
    var saveFitnessSubscribe:Int = -1

    /**
     * The health switch is primary, subscribe is secondary, body is tertiary and fitness is the
     * divider, matching bits 0x2, 0x1, 0x4 and 0x8 in getSubscribeContent and applyShareFlag.
     */
    override fun createContentView(inflater: LayoutInflater): View {
        contentBinding = NotificationDetailRequestDataContentBinding.inflate(inflater)
        subscribeSwitch = contentBinding.secondarySwitch
        healthSwitch = contentBinding.primarySwitch
        healthSwitch?.run {
            setSummary(getFamilyAppString(context, ResourceIds.healthDataSummary , ResourceIds.healthDataSummaryVariant))
            setTitle(getFamilyAppString(context, MemberResourceIds.healthDataTitle , MemberResourceIds.healthDataTitleVariant))
        }
        bodySwitch = contentBinding.tertiarySwitch
        fitnessLayout = contentBinding.divider
        return contentBinding.root
    }

    /**
     * bindSubscribeView overwrites this from the sender data, so a value set here lasts only until
     * the next bind.
     */
    fun setFirstShareData(firstShare: Boolean) {
        this.firstShare = firstShare
    }

    /**
     * Does nothing when the sender data does not parse to a bean, and leaves the controls and
     * subtitle as they were.
     */
    private fun bindSubscribeView(notificationDetail: NotificationDetail) {
        val bean: InstructionAnotherSubscribeForAnotherBean? =
            NotificationGsonUtils.parseAnotherSubscribeForAnother(notificationDetail.senderData)
        bean?.run {
            this@NotificationChildShareDataRequestCardView.firstShare = this.firstShare
            this@NotificationChildShareDataRequestCardView.oldSubscribeContent = this.oldSubscribeContent
            this@NotificationChildShareDataRequestCardView.oldFitnessSubscribe = this.oldFitnessSubscribe
            newSubscribeContent = this.subscribeContent
            if (this.firstShare) {
		var subscribeFlag:Int = subscribeContent
                newFitnessSubscribe = this.fitnessSubscribe
		// Saved flags from a recreated fragment take priority over the sender data, and -1 means a
		// key is absent, so any saved value of 0 or more wins; for example, a saved 0x9 checks the
		// subscribe switch and the fitness layout.
		notificationDetailFragment?.savedState?.apply{
		    val savedSubscribe = getInt("save_subscribe_flag" , -1)
                    if(savedSubscribe >= 0)
			subscribeFlag = savedSubscribe
		    val savedFitness = getInt("save_fitness_flag" , -1)
                    if(savedFitness >= 0)
			newFitnessSubscribe = savedFitness
		}
                // Checks the controls before this bind attaches its listeners, which is why the
                // button state is also set explicitly at the end of this branch.
                applyShareFlag(subscribeFlag)
                binding.subtitleView.text =
                    context.resources.getString(ResourceIds.childShareRequestTitle, childUsername, notificationDetail.userName)
                subscribeSwitch?.visibility = View.VISIBLE
                healthSwitch?.visibility = View.VISIBLE
                bodySwitch?.visibility = View.VISIBLE
                fitnessLayout?.visibility = View.VISIBLE
                fitnessLayout?.setSummary(healDataShare)
                fitnessLayout?.setOnMainLayoutListener(object : DividerPreferenceLayout.OnMainLayoutClickListener{
                    override fun onMainLayoutClick(){
                                showSubscribeDialog()
                    }
                })
                // Blocks turning the fitness layout on while no fitness item is chosen: when
                // newFitnessSubscribe is 0 it opens the dialog and returns false, and the dialog's
                // listener then checks the layout itself.
                fitnessLayout?.setOnPreferenceChangeListener(object : DividerPreferenceLayout.OnPreferenceChangeListener{
                    override fun onPreferenceChange(isChecked: Boolean): Boolean {
                        var result:Boolean = true
                        if(this@NotificationChildShareDataRequestCardView.getFitnessSubscribe() > 0){
                            result = true
                        } else {
                            showSubscribeDialog()
                            result = false
                        }
                        return result
                    }
                })
                // Every control change recomputes the flags from the controls, so the button stays
                // enabled only while at least one control is checked; this listener does not check
                // the instruction status again.
                val checkedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                    binding.primaryButton.isEnabled = (this@NotificationChildShareDataRequestCardView.getSubscribeContent() > 0)
                }
                subscribeSwitch?.setOnCheckedChangeListener(checkedChangeListener)
                healthSwitch?.setOnCheckedChangeListener(checkedChangeListener)
                bodySwitch?.setOnCheckedChangeListener(checkedChangeListener)
                fitnessLayout?.setOnCheckedChangeListener(checkedChangeListener)

                // The first state also needs a status outside 5 to 8, so status 6 keeps the button
                // disabled even when flags are set.
                binding.primaryButton.isEnabled = (this@NotificationChildShareDataRequestCardView.getSubscribeContent() > 0) && isShareStateEnabled(notificationDetail.instructionStatus)
            } else {
                subscribeSwitch?.visibility = View.GONE
                healthSwitch?.visibility = View.GONE
                bodySwitch?.visibility = View.GONE
                fitnessLayout?.visibility = View.GONE
                // Keeps only the bits that differ; for example, old 0x7 and new 0x3 give 0x4.
                val change = oldSubscribeContent xor subscribeContent
                binding.subtitleView.text =
                    NotificationStringUtils.getContext().resources.getString(
                        ResourceIds.childShareChangeTitle, childUsername, notificationDetail.userName,
                        NotificationStringUtils.getContentNameOrFlags(
                            change,
                            this.oldFitnessSubscribe, this.fitnessSubscribe
                        )
                    )
            }
        }
    }

    /**
     * Adds one label per set bit, in order from 0x1 to 0x20. For example, 0x5 gives the first and
     * third labels and a two-item summary, while 0 gives the default summary.
     */
    private val healDataShare: String
        get() {
            val array: ArrayList<String> = ArrayList()

            if (newFitnessSubscribe and 0x1 == 0x1) {
                array.add(context.getString(HealthStrings.shareItem1))
            }
            if (newFitnessSubscribe and 0x2 == 0x2) {
                array.add(context.getString(HealthStrings.shareItem2))
            }
            if (newFitnessSubscribe and 0x4 == 0x4) {
                array.add(context.getString(HealthStrings.shareItem3))
            }
            if (newFitnessSubscribe and 0x8 == 0x8) {
                array.add(context.getString(HealthStrings.shareItem4))
            }
            if (newFitnessSubscribe and 0x10 == 0x10) {
                array.add(context.getString(HealthStrings.shareItem5))
            }
            if (newFitnessSubscribe and 0x20 == 0x20) {
                array.add(context.getString(HealthStrings.shareItem6))
            }
            return buildShareSummary(array)
        }

    // Bit flags: 0x1, 0x2 and 0x4 for the switches, 0x8 for the fitness data layout
    fun getSubscribeContent():Int {
        var result:Int = 0
        // When this is not a first share, the controls are hidden, so the request's own flags are
        // returned. A null control does not compare equal to true, so it adds no bit.
        if (!firstShare) {
            result = newSubscribeContent
        } else {
            val enabled = true
            var flags:Int = 0
            if (subscribeSwitch?.isChecked() == enabled) {
                flags = flags or 0x1
            }
            if (healthSwitch?.isChecked() == enabled) {
                flags = flags or 0x2
            }
            if (bodySwitch?.isChecked() == enabled) {
                flags = flags or 0x4
            }
            if(fitnessLayout?.isChecked == enabled){
                flags = flags or 0x8
            }
            result = flags
        }
        return result
    }

    /**
     * Chooses a format by item count, and because items[size - n] is items[0], the labels keep
     * their order. A count of 0 uses the default text, and healDataShare never produces more than
     * six items.
     */
    private fun buildShareSummary(items: ArrayList<String>) : String{
        return when (items.size) {
            1 -> {
                context.getString(
                    MemberResourceIds.shareSummaryOfOne,
                    items[items.size - 1]
                )
            }
            2 -> {
                context.getString(
                    MemberResourceIds.shareSummaryOfTwo,
                    items[items.size - 2],
                    items[items.size - 1]
                )
            }
            3 -> {
                context.getString(
                    MemberResourceIds.shareSummaryOfThree,
                    items[items.size - 3],
                    items[items.size - 2],
                    items[items.size - 1]
                )
            }
            4 -> {
                context.getString(
                    MemberResourceIds.shareSummaryOfFour,
                    items[items.size - 4],
                    items[items.size - 3],
                    items[items.size - 2],
                    items[items.size - 1]
                )
            }
            5 -> {
                context.getString(
                    MemberResourceIds.shareSummaryOfFive,
                    items[items.size - 5],
                    items[items.size - 4],
                    items[items.size - 3],
                    items[items.size - 2],
                    items[items.size - 1]
                )
            }
            6 -> {
                context.getString(
                    MemberResourceIds.shareSummaryOfSix,
                    items[items.size - 6],
                    items[items.size - 5],
                    items[items.size - 4],
                    items[items.size - 3],
                    items[items.size - 2],
                    items[items.size - 1]
                )
            }
            else -> {
                context.getString(ResourceIds.defaultHealthSummary)
            }
        }
    }

    /**
     * Both handled states pass a locked status (5 or 6) to setSwitchesEnabled, so they disable
     * every control; any other state only reaches the superclass call.
     */
    override fun onContentUpdated(state: Int, status: Int) {
        super.onContentStateChanged(state)
        when (state) {
            0 -> {
                applyState(0)
                setSwitchesEnabled(5)
            }
            1 -> {
                applyState(1)
                setSwitchesEnabled(6)
            }
        }
    }

    // Statuses 5, 6, 7 and 8 lock the switches
    private fun isShareStateEnabled(state: Int) : Boolean {
        return (state != 6 &&
                state != 5 &&
                state != 7 &&
                state != 8)
    }

    /**
     * Takes an instruction status, not a flag value, and gives all four controls the same enabled
     * state.
     */
    private fun setSwitchesEnabled(state: Int) {
        val enabled = isShareStateEnabled(state)
        subscribeSwitch?.setEnabled(enabled)
        healthSwitch?.setEnabled(enabled)
        bodySwitch?.setEnabled(enabled)
        fitnessLayout?.setEnabled(enabled)
    }

    override fun hasInstructionStatus(): Boolean {
        return true
    }

    /**
     * The status lock runs after bindSubscribeView, so the instruction status decides whether the
     * freshly bound controls can be edited.
     */
    override fun bind(notificationDetail: NotificationDetail) {
        super.bind(notificationDetail)
        bindSubscribeView(notificationDetail)
        setSwitchesEnabled(notificationDetail.instructionStatus)
    }

    /**
     * Only a first share has editable controls, so flags are saved only then, under the keys that
     * bindSubscribeView reads from the fragment's saved state.
     */
    override fun saveInstanceState(outState: Bundle){
        super.saveInstanceState(outState)
        if(firstShare) {
            outState.putInt("save_subscribe_flag" , getSubscribeContent())
            outState.putInt("save_fitness_flag" , getFitnessSubscribe())
        }
    }

    /**
     * Sets each control from its own bit; for example, 0x6 checks health and body and unchecks
     * subscribe and fitness.
     */
    fun applyShareFlag(flag:Int){
        AppLog.d("NotificationCommonCardView", "parseShareFlag  flag $flag")
        subscribeSwitch?.setChecked((flag and 0x1) == 0x1)
        healthSwitch?.setChecked((flag and 0x2) == 0x2)
        bodySwitch?.setChecked((flag and 0x4) == 0x4)
        fitnessLayout?.setChecked((flag and 0x8) == 0x8)
    }

    /**
     * Creates the dialog once and reuses it, and each show passes whether the fitness layout is
     * checked plus the current item bits. Nothing happens when context is null.
     */
    fun showSubscribeDialog(){
        val curContext = context
        if(curContext != null){
            if (subscribeDialog != null) {
                subscribeDialog?.show(curContext , fitnessLayout?.isChecked == true ,newFitnessSubscribe)
            } else {
                subscribeDialog = SubscribeDialog()
                subscribeDialog?.setSelectedListener(selectListener)
                subscribeDialog?.show(curContext , fitnessLayout?.isChecked == true ,newFitnessSubscribe)
            }
        }
    }

    /**
     * Stores the selected item bits, refreshes the fitness summary and checks the layout directly,
     * because the preference-change check keeps users from switching it on while the bits are 0.
     */
    inner class ShareSelectListener : SubscribeDialog.SelectedListener{
        override fun onFitnessSelected(selected: Int) {
            newFitnessSubscribe = selected
            var layout = fitnessLayout
            layout?.setSummary(healDataShare)
            layout = fitnessLayout
            layout?.setChecked(true)
        }
    }

    /**
     * Returns item bits from the sender data, saved state or dialog; a value above 0 lets the
     * fitness layout be switched on.
     */
    fun getFitnessSubscribe():Int{
        return newFitnessSubscribe
    }
}
