/*
 * Supplies the config update URL for a region and is attached to a TangramConfigCtrl before use.
 */
package com.heytap.nearx.tangramconfig.api

import com.heytap.nearx.tangramconfig.TangramConfigCtrl

/*
 * 区域host
 */
interface AreaHost {
    
    fun getConfigUpdateUrl():String
    
    fun onAttach(ctrl:TangramConfigCtrl)
    
}
