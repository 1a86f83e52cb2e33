/*
 * Fills a member card widget through a CardCoder in one of two layouts. onPack reads the hasMember
 * flag captured at construction. When it is true, the empty layout is shown and tapping it opens
 * the add-member screen for cardCode. When it is false, the member layout is shown, the name and
 * avatar are bound, and three tap targets are wired to open the app with the member's ids. Both
 * branches call showEmptyState first, because it is the only place either layout's visibility is
 * set.
 */
package com.coloros.melrelio.member.card

import android.content.Intent
import android.view.View
import coder.CardDataCoder as CardCoder
import com.coloros.melrelio.common.log.AppLog
import com.oplus.cardwidget.domain.pack.BaseDataPack
import json.intent.ActivityParams

/**
 * Holds the values that onPack reads; spanX and spanY are stored but not read by the shown
 * methods.
 */
class MemberCardDataPack(
    private val cardCode: String,
    private val hasMember: Boolean,
    private val userId: String?,
    private val userName: String?,
    private val avatarUrl: String?,
    private val familyId: String?,
    private val spanX: Int,
    private val spanY: Int
) : BaseDataPack() {

    companion object

    /**
     * Sets the two layouts as opposites so exactly one is visible: show = true makes
     * ly_member_exist GONE and ly_empty VISIBLE.
     */
    private fun CardCoder.showEmptyState(show: Boolean) {
        setViewVisibility(!show, "ly_member_exist")
        setViewVisibility(show, "ly_empty")
    }

    /**
     * All three targets share the same action, package and flags, and differ only in the method
     * extra (profile, dial, assist). A null familyId, userId or userName throws
     * NullPointerException here, so these must be set whenever this path runs.
     */
    private fun CardCoder.bindMemberActions() {
        setClick("ly_member", ActivityParams().apply {
            setAction("com.coloros.melrelio.MEMBER_CARD_CLICK")
            setCategory(Intent.CATEGORY_DEFAULT)
            setPackageName("com.coloros.melrelio")
            addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlag(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putParam("method", "profile")
            putParam("familyId", familyId!!)
            putParam("userId", userId!!)
            putParam("userName", userName!!)
        })
        setClick("ly_call", ActivityParams().apply {
            setAction("com.coloros.melrelio.MEMBER_CARD_CLICK")
            setCategory(Intent.CATEGORY_DEFAULT)
            setPackageName("com.coloros.melrelio")
            addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlag(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putParam("method", "dial")
            putParam("familyId", familyId!!)
            putParam("userId", userId!!)
            putParam("userName", userName!!)
        })
        setClick("ly_share_screen", ActivityParams().apply {
            setAction("com.coloros.melrelio.MEMBER_CARD_CLICK")
            setCategory(Intent.CATEGORY_DEFAULT)
            setPackageName("com.coloros.melrelio")
            addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlag(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            putParam("method", "assist")
            putParam("familyId", familyId!!)
            putParam("userId", userId!!)
            putParam("userName", userName!!)
        })
    }

    /**
     * A null name or avatar is only logged and skipped, so that view keeps whatever the layout
     * already holds.
     */
    private fun CardCoder.bindMemberInfo() {
        if (userName != null) {
            setText("member_name", userName)
        } else {
            AppLog.i(getTAG(), "userName = null")
        }
        if (avatarUrl != null) {
            setImage("member_head", avatarUrl)
        } else {
            AppLog.i(getTAG(), "avatarUrl = null")
        }
    }

    /**
     * widgetCode travels as an extra so the add-member screen knows which card to fill. The
     * success log follows the click binding unconditionally.
     */
    private fun CardCoder.bindAddMemberAction(widgetCode: String) {
        setClick("ly_empty",
            ActivityParams().apply {
                setAction("com.oplus.melrelio.ADD_MEMBER_FROM_CARD")
                setCategory(Intent.CATEGORY_DEFAULT)
                setPackageName("com.coloros.melrelio")
                addFlag(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlag(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putParam("widgetCode", widgetCode)
                putParam("card_type", "97")
                putParam("select_member_from_card", "true")
            })

        AppLog.i(getTAG(), "refresh empty card success. cardCode = $widgetCode")
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden layout takes no space in the card.
     */
    private fun CardCoder.setViewVisibility(open: Boolean, viewId: String?) {
        setVisibility(viewId, if (open) View.VISIBLE else View.GONE)
        AppLog.d("TAG", "card_id == $viewId open = $open")
    }

    /**
     * Always returns true; the branch depends only on hasMember.
     */
    override fun onPack(coder: CardCoder): Boolean {
        AppLog.d(getTAG(), "start packing.")
        if (hasMember) {
            coder.apply {
                showEmptyState(true)
                bindAddMemberAction(cardCode)
            }
        } else {
            coder.apply {
                showEmptyState(false)
                bindMemberInfo()
                bindMemberActions()
            }
        }
        return true
    }
}
