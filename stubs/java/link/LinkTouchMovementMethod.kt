// Stand-in for the UI kit's link movement method (callers name it link.LinkTouchMovementMethod): the
// framework's LinkMovementMethod, which hands taps on a ClickableSpan to its onClick.
package link

import android.text.method.LinkMovementMethod

object LinkTouchMovementMethod : LinkMovementMethod()
