// Stand-in for the COUI widget kit's animation listener adapter (widget.a, obfuscated): an
// Animation.AnimationListener whose callbacks do nothing unless overridden; the same as animation.a_2.
package com.garberex.appcompat.widget;

public abstract class a_2 extends com.garberex.appcompat.animation.a_2 {
}
