// Stand-in for the COUI widget kit's panel drag listener: asked whether a drag of the panel while
// its content is being edited should be held back (true) or let through (false).
package com.garberex.appcompat.panel;

public interface COUIPanelDragListener {
    boolean onDragWhileEditing();
}
