/*
 * Request body pairing a client id with a new and an old DisabledTimeSettings. The constructor
 * fills both settings with fresh objects, and each getter falls back to a new empty object if a
 * setter stored null.
 */
package com.coloros.familyguard.settings.data;

import com.coloros.melrelio.network.mode.bean.DisabledTimeSettings;

public class DisableTimeClientRequestModify {
    private String clientVaId = "";
    private DisabledTimeSettings disableTimeSetting;
    private DisabledTimeSettings oldDisableTimeSetting;

    /**
     * Both settings start non-null, so the getters return the stored instances unless a setter
     * later passes null.
     */
    public DisableTimeClientRequestModify() {
        this.clientVaId = "";
        this.disableTimeSetting = new DisabledTimeSettings();
        this.oldDisableTimeSetting = new DisabledTimeSettings();
    }

    public String getClientVaId() {
        return this.clientVaId;
    }

    public void setClientVaId(String clientVaId) {
        this.clientVaId = clientVaId;
    }

    public DisabledTimeSettings getDisableTimeSetting() {
        // The fallback object is created on each call and is never stored, so changes made to it
        // are lost.
        if (this.disableTimeSetting == null) {
            return new DisabledTimeSettings();
        }
        return this.disableTimeSetting;
    }

    public void setDisableTimeSetting(DisabledTimeSettings disabledTimeSettings) {
        this.disableTimeSetting = disabledTimeSettings;
    }

    public DisabledTimeSettings getOldDisableTimeSetting() {
        if (this.oldDisableTimeSetting == null) {
            return new DisabledTimeSettings();
        }
        return this.oldDisableTimeSetting;
    }

    public void setOldDisableTimeSetting(DisabledTimeSettings disabledTimeSettings) {
        this.oldDisableTimeSetting = disabledTimeSettings;
    }
}
