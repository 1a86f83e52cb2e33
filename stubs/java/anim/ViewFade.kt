// Stand-in for the UI kit's press-fade helper (the callers name it anim.fade): the view dims while
// pressed (effect.ViewTouchEffect), its clicks still reach its own listener.
package anim

import android.view.View
import effect.ViewTouchEffect

fun View.fade() {
    ViewTouchEffect.setEffect(this, 0)
}
