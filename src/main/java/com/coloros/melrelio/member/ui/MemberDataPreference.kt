/*
 * Shows a member row with an avatar and a name. Each setter stores its value and pushes it to the
 * view if the view is already bound. onBindViewHolder finds the views and replays the stored
 * values through the same setters, so values set before binding, or before a view is reused, still
 * appear.
 */
package com.coloros.melrelio.member.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.coloros.melrelio.common.loader.CommonImageLoader
import com.coloros.melrelio.member.MemberViewIds

class MemberDataPreference : Preference {
    private var avatarView: ImageView? = null
    private var nameView: TextView? = null
    private var photoUrl: String? = null
    private var userName: String? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Before the first bind, avatarView is null while the image call is made. The URL is still
     * stored so the next bind loads it again.
     */
    fun setPhotoUrl(photoUrl: String) {
        CommonImageLoader.loadImageWithType(photoUrl, avatarView, CommonImageLoader.ImageType.AVATAR)
        this.photoUrl = photoUrl
    }

    fun setUserName(userName: String) {
        nameView?.text = userName
        this.userName = userName
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)
        // Stored values are applied only after the new views are found; a null holder leaves the
        // old view references in place.
        if (holder != null) {
            avatarView = holder.itemView.findViewById(MemberViewIds.avatar)
            nameView = holder.itemView.findViewById(MemberViewIds.userName)
            photoUrl?.let { setPhotoUrl(it) }
            userName?.let { setUserName(it) }
        }
    }

    companion object
}
