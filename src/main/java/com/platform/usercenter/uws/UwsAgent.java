/*
 * Sets up the UWS web module and forwards configuration to its managers. A Builder collects the
 * product id, service implementations, debug flag and gray config value. Its create() method
 * stores the context, runs init on the single process-wide UwsAgent, hands the services to
 * UwsServiceManager and applies the gray value. init registers the generated JS API tables and
 * starts the service manager. After setup, the agent passes domain score data to the score manager
 * and to UwsSpHelper storage, and passes the salt to storage only.
 */
package com.platform.usercenter.uws;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.webview.extension.GeneratedRegister;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.uws.data.entity.UwsDomainScoreEntity;
import com.platform.usercenter.uws.manager.UwsManager;
import com.platform.usercenter.uws.manager.UwsServiceManager;
import com.platform.usercenter.uws.service.interfaces.IUwsAccountService;
import com.platform.usercenter.uws.service.interfaces.IUwsAndroidBasicService;
import com.platform.usercenter.uws.service.interfaces.IUwsBasicInfoService;
import com.platform.usercenter.uws.service.interfaces.IUwsJumpService;
import com.platform.usercenter.uws.service.interfaces.IUwsStatisticService;
import com.platform.usercenter.uws.util.UwsSpHelper;
import com.platform.usercenter.uws.util.UwsUrlUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class UwsAgent {
    /**
     * Set to true at the start of init, before the registrations run, so isInited reports true as
     * soon as init has begun, even if a registration call fails afterwards.
     */
    private AtomicBoolean sInitBoolean = new AtomicBoolean(false);
    /**
     * volatile is required for the double-checked locking in getInstance: without it, another
     * thread could see a non-null reference to a partly constructed agent.
     */
    private volatile static UwsAgent INSTANCE;

    /**
     * The lazy singleton is checked once without the lock and again inside it, so concurrent first
     * callers create exactly one instance.
     */
    public static UwsAgent getInstance() {
        if (INSTANCE == null) {
            synchronized (UwsAgent.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UwsAgent();
                }
            }
        }
        return INSTANCE;
    }

    public void init() {
        sInitBoolean.set(true);
        // Both generated registers are initialised before the service manager, so the JS API
        // tables exist once services start.
        GeneratedRegister.init();
        com.platform.usercenter.UserCenter_uws.GeneratedRegister.init();
        UwsServiceManager.getInstance().init();
    }

    /**
     * 设置json格式分值字符串
     *
     * @param scoreListString json格式的分值字符串
     */
    public void setDomainScoreListString(String scoreListString) {
        // An empty string is only logged; it is still passed to both the in-memory score manager
        // and UwsSpHelper storage.
        if (TextUtils.isEmpty(scoreListString)) {
            UCLogUtil.e("scoreListString is empty");
        }
        UwsManager.getInstance().getScoreManager().setDomainScoreListString(scoreListString);
        UwsSpHelper.getInstance().setDomainScoreListString(scoreListString);
    }

    /**
     * Unlike setDomainScoreListString, these entries go only to the in-memory score manager and
     * are not written through UwsSpHelper.
     */
    public void addDomainScoreList(List<UwsDomainScoreEntity> domainScoreList) {
        UwsManager.getInstance().getScoreManager().addDomainScoreList(domainScoreList);
    }

    /**
     * 是否完成初始化
     *
     * @return true 完成初始化，false 未完成初始化
     */
    public boolean isInited() {
        return sInitBoolean.get();
    }

    /**
     * 设置sha256加盐
     *
     * @param sha256Salt sha256加盐
     */
    public void setSha256Salt(String sha256Salt) {
        UwsSpHelper.getInstance().setSha256Salt(sha256Salt);
    }

    /**
     * Collects configuration; nothing takes effect until create(), except setDebug, which is
     * applied to UwsAppStarter immediately.
     */
    public static class Builder {
        /**
         * Defaults to an empty string, so create() always passes a non-null gray value unless
         * setGrayConfigValue is given null.
         */
        String configGrayValue = "";

        Context context;

        String productId;
        IUwsAccountService accountService;
        IUwsBasicInfoService basicInfoService;
        IUwsJumpService jumpService;
        IUwsStatisticService statisticService;
        IUwsAndroidBasicService androidBasicService;
        IUwsJumpService.IInstantService instantService;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The order matters: the context is stored and init runs before the services are
         * registered, and create() returns the same singleton that getInstance() gives. Any
         * service left unset is passed to setServiceImpl as null.
         */
        public UwsAgent create() {
            // productId is the only required value; without it create() throws before any global
            // state is changed.
            if (TextUtils.isEmpty(productId)) {
                throw new RuntimeException("UwsAgent setProductId should not be empty");
            }
            UwsAppStarter.setContext(context);
            UwsAgent.getInstance().init();
            UwsServiceManager.getInstance().setServiceImpl(productId, accountService,
                    basicInfoService, jumpService, statisticService, androidBasicService, instantService);
            UwsUrlUtil.setGrayConfigValue(configGrayValue);
            return UwsAgent.getInstance();
        }

        public Builder setProductId(String productId) {
            // Empty values are ignored, so a later setProductId("") keeps an earlier "a" rather
            // than clearing it, and create() still succeeds.
            if (!TextUtils.isEmpty(productId)) {
                this.productId = productId;
            }
            return this;
        }

        public Builder setAccountService(IUwsAccountService accountService) {
            this.accountService = accountService;
            return this;
        }

        public Builder setBasicInfoService(IUwsBasicInfoService basicInfoService) {
            this.basicInfoService = basicInfoService;
            return this;
        }

        public Builder setJumpService(IUwsJumpService jumpService) {
            this.jumpService = jumpService;
            return this;
        }

        public Builder setStatisticService(IUwsStatisticService statisticService) {
            this.statisticService = statisticService;
            return this;
        }

        public Builder setAndroidBasicService(IUwsAndroidBasicService androidBasicService) {
            this.androidBasicService = androidBasicService;
            return this;
        }

        public Builder setInstantService(IUwsJumpService.IInstantService instantService) {
            this.instantService = instantService;
            return this;
        }

        public Builder setDebug(boolean isDebug) {
            UwsAppStarter.setDebug(isDebug);
            return this;
        }

        /**
         * Stored on the builder and applied to UwsUrlUtil only inside create(), after the services
         * are set.
         */
        public Builder setGrayConfigValue(String configGrayValue) {
            this.configGrayValue = configGrayValue;
            return this;
        }


    }
}
