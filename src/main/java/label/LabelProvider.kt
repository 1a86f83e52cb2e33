package label

import android.content.Context
import com.coloros.melrelio.member.R

/**
 * The name of a member-detail data card type (1 location, 2 app usage, 3 security, 6 health), as
 * the sort screen lists it; other types have no name.
 */
class LabelProvider(private val context: Context) {

    fun getLabel(type: Int?): String = when (type) {
        1 -> context.getString(R.string.member_data_type_location)
        2 -> context.getString(R.string.member_data_type_app_usage)
        3 -> context.getString(R.string.member_data_type_security)
        6 -> context.getString(R.string.member_data_type_health)
        else -> ""
    }
}
