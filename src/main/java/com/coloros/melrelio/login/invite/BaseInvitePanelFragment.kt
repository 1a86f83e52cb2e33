package com.coloros.melrelio.login.invite

import com.garberex.appcompat.panel.COUIPanelFragment

/**
 * Base of the sign-in screen's invitation panels: a page of the bottom-sheet panel (toolbar,
 * content view and drag bar come from the panel page).
 */
abstract class BaseInvitePanelFragment : COUIPanelFragment()
