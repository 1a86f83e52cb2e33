// Stand-in for the account platform's public service interface (found through ARouter at
// "/PublicService/provider"): a product's cloud config by name.
package com.plateform.usercenter.api.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IPublicServiceProvider extends IProvider {
    String getCloudConfig(String name);
}
