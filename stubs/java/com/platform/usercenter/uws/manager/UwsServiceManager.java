// Stand-in for the account platform web bridge library (uws): the services each host product supplies, by product id.
package com.platform.usercenter.uws.manager;

import com.platform.usercenter.uws.service.interfaces.IUwsAccountService;
import com.platform.usercenter.uws.service.interfaces.IUwsAndroidBasicService;
import com.platform.usercenter.uws.service.interfaces.IUwsBasicInfoService;
import com.platform.usercenter.uws.service.interfaces.IUwsJumpService;
import com.platform.usercenter.uws.service.interfaces.IUwsStatisticService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UwsServiceManager {
    private static final UwsServiceManager INSTANCE = new UwsServiceManager();

    private final Map<String, IUwsAccountService> accountServices = new ConcurrentHashMap<>();
    private final Map<String, IUwsBasicInfoService> basicInfoServices = new ConcurrentHashMap<>();
    private final Map<String, IUwsJumpService> jumpServices = new ConcurrentHashMap<>();
    private final Map<String, IUwsStatisticService> statisticServices = new ConcurrentHashMap<>();
    private final Map<String, IUwsAndroidBasicService> androidBasicServices = new ConcurrentHashMap<>();
    private final Map<String, IUwsJumpService.IInstantService> instantServices = new ConcurrentHashMap<>();

    private UwsServiceManager() {
    }

    public static UwsServiceManager getInstance() {
        return INSTANCE;
    }

    /** Ready for products to register; registered services stay. */
    public void init() {
    }

    public void setServiceImpl(String productId, IUwsAccountService accountService, IUwsBasicInfoService basicInfoService,
            IUwsJumpService jumpService, IUwsStatisticService statisticService, IUwsAndroidBasicService androidBasicService,
            IUwsJumpService.IInstantService instantService) {
        put(accountServices, productId, accountService);
        put(basicInfoServices, productId, basicInfoService);
        put(jumpServices, productId, jumpService);
        put(statisticServices, productId, statisticService);
        put(androidBasicServices, productId, androidBasicService);
        put(instantServices, productId, instantService);
    }

    private static <T> void put(Map<String, T> map, String productId, T service) {
        if (service == null) {
            map.remove(productId);
        } else {
            map.put(productId, service);
        }
    }

    public IUwsAccountService getAccountServiceFromMap(String productId) {
        return productId == null ? null : accountServices.get(productId);
    }

    public IUwsBasicInfoService getBasicInfoServiceFromMap(String productId) {
        return productId == null ? null : basicInfoServices.get(productId);
    }

    public IUwsStatisticService getStatisticServiceFromMap(String productId) {
        return productId == null ? null : statisticServices.get(productId);
    }

    public IUwsAndroidBasicService getAndroidBasicServiceFromMap(String productId) {
        return productId == null ? null : androidBasicServices.get(productId);
    }
}
