// Stand-in for the COUI widget kit's panel fragment under its older package (dialog.panel): the
// same panel as com.garberex.appcompat.panel.COUIPanelFragment.
package com.garberex.appcompat.dialog.panel;

public class COUIPanelFragment extends com.garberex.appcompat.panel.COUIPanelFragment {
}
