/*
 * Header preference that shows a member's photo, user name and account name. Each setter updates
 * its bound view if one exists and always stores the value. onBindViewHolder looks the views up
 * and replays the stored values, so values set before the first bind, or before a rebind into a
 * recycled view, still appear.
 */
package com.coloros.melrelio.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.coloros.melrelio.R
import com.coloros.melrelio.common.loader.ImageLoader

class MemberDetailOwnerInfoPreference : Preference {

    /**
     * The last values passed to the setters, kept so that each bind can apply them again.
     */
    private var photoUrl: String? = null
    private var userName: String? = null
    private var accountName: String? = null
    /**
     * Null until the first bind; setters called before then only store their value.
     */
    private var photoView: ImageView? = null
    private var userNameView: TextView? = null
    private var accountNameView: TextView? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : this(context, attrs, defStyle, 0)

    /**
     * Every shorter constructor passes 0 for the style arguments it lacks and ends up here.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int, defStyleRes: Int)
            : super(context, attrs, defStyle, defStyleRes)

    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)
        if (holder == null) {
            return
        }
        // The views are looked up on every bind because the holder may hold a different, recycled
        // view.
        photoView = holder.itemView.findViewById(R.id.iv_detail_photo)
        userNameView = holder.itemView.findViewById(R.id.tv_detail_user_name)
        accountNameView = holder.itemView.findViewById(R.id.tv_detail_account)
        photoUrl?.let {
            loadPhoto(it)
        }
        userName?.let {
            setUserName(it)
        }
        accountName?.let {
            setAccountName(it)
        }
    }

    /**
     * The URL is stored after loading so that a later bind loads the same photo again.
     */
    fun loadPhoto(photoUrl: String) {
        ImageLoader.loadImage(photoUrl, photoView)
        this.photoUrl = photoUrl
    }

    fun setUserName(userName: String) {
        userNameView?.text = userName
        this.userName = userName
    }

    fun setAccountName(accountName: String) {
        accountNameView?.text = accountName
        this.accountName = accountName
    }
}
