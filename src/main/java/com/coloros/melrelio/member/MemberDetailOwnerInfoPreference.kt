/*
 * A preference row that shows an avatar, a user name and an account name. Each setter stores its
 * value in a field and also writes it to the view when one is already bound. Before the first bind
 * the views are null, so onBindViewHolder looks up the views and replays the stored values. This
 * way values set before binding, or before the row's view is reused, still appear.
 */
package com.coloros.melrelio.member

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.coloros.melrelio.common.loader.CommonImageLoader

/**
 * 本人详情信息
 */
class MemberDetailOwnerInfoPreference : Preference {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, @androidx.annotation.AttrRes defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        @androidx.annotation.AttrRes defStyleAttr: Int,
        @androidx.annotation.StyleRes defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * 用户名
     */
    private var nameView: TextView? = null

    /**
     * 用户账号名
     */
    private var accountView: TextView? = null

    /**
     * 用户头像
     */
    private var avatarView: ImageView? = null

    /**
     * 用户头像
     */
    private var photoUrl: String? = null

    /**
     * 用户名字
     */
    private var userName: String? = null

    /**
     * 账号名称
     */
    private var accountName: String? = null

    /**
     * accountView is null until the first bind, but the stored value is applied then.
     */
    fun setAccountName(accountName: String) {
        accountView?.text = accountName
        this.accountName = accountName
    }

    /**
     * The load is attempted even when avatarView is still null; the stored URL is loaded again on
     * the next bind.
     */
    fun setPhotoUrl(photoUrl: String) {
        CommonImageLoader.loadImageWithType(photoUrl, avatarView, CommonImageLoader.ImageType.AVATAR)
        this.photoUrl = photoUrl
    }

    fun setUserName(userName: String) {
        nameView?.text = userName
        this.userName = userName
    }

    /**
     * The lookups are repeated on every bind because the list may hand over a different item view.
     * Only stored values that are not null are reapplied to it.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)
        holder?.also {
            avatarView = it.itemView.findViewById(MemberViewIds.memberAvatar)
            nameView = it.itemView.findViewById(MemberViewIds.memberUserName)
            accountView = it.itemView.findViewById(MemberViewIds.memberAccountName)

            photoUrl?.also { photo ->
                setPhotoUrl(photo)
            }
            userName?.also { name ->
                setUserName(name)
            }
            accountName?.also { account ->
                setAccountName(account)
            }
        }
    }
}
