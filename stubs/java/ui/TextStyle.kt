// Stand-in for the UI kit's text-button style helper (the callers name it ui.applyStyle): the text
// takes the kit's medium weight and dims while pressed (effect.ViewTouchEffect).
package ui

import android.graphics.Typeface
import android.widget.TextView
import effect.ViewTouchEffect

fun TextView.applyStyle() {
    typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
    ViewTouchEffect.setEffect(this, 0)
}
