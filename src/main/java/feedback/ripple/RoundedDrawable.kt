/*
 * A ShapeDrawable mask that rebuilds its shape as a rounded rectangle each time its bounds change.
 * For example, bounds of 200 by 60 give a radius of 30 on every corner, which makes semicircular
 * ends. RoundRectShape takes x and y radii for each of the four corners, and the null inset makes
 * the shape solid.
 */
package feedback.ripple

import android.graphics.Rect
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape

class RoundedDrawable : ShapeDrawable() {
    public override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Radius of half the shorter side gives fully rounded ends
        val corners = Math.min(bounds.right - bounds.left, bounds.bottom - bounds.top) / 2f
        setShape(
            RoundRectShape(
                floatArrayOf(
                    corners,
                    corners,
                    corners,
                    corners,
                    corners,
                    corners,
                    corners,
                    corners
                ), null, null
            )
        )
    }
}
