// Stand-in for the widget kit's Context colour extension: a theme colour attribute resolved to a colour.
package colors

import android.content.Context

fun Context.getAttrColor(attr: Int): Int = color.ColorUtils2.getAttrColor(this, attr)
