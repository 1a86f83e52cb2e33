package datatype

import android.content.Context
import label.LabelProvider

/**
 * The name of a member-detail data type, as the hidden-data card names it (the sort screen's
 * labels).
 */
class DataTypeName(private val context: Context) {

    fun getName(type: Int?): String = LabelProvider(context).getLabel(type)
}
