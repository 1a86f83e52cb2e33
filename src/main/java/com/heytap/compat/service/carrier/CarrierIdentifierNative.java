/*
 * Builds a CarrierIdentifier through a reflected nine-argument constructor on Android Q. The
 * nested holder's static state is set up the first time it is touched, which happens inside
 * newInstance's try block. Any version other than Q, and any failure while calling the
 * constructor, reaches the caller as an UnSupportedApiVersionException.
 */
package com.heytap.compat.service.carrier;

import android.service.carrier.CarrierIdentifier;

import com.heytap.compat.annotation.Grey;
import com.heytap.compat.utils.util.UnSupportedApiVersionException;
import com.heytap.compat.utils.util.VersionUtils;
import com.heytap.reflect.MethodName;
import com.heytap.reflect.RefClass;
import com.heytap.reflect.RefConstructor;

public class CarrierIdentifierNative {

    /**
     * Holder class: TYPE is initialized when the class is first used, that is, on the first read
     * of sConstructor in newInstance.
     */
    private static class ReflectInfo {
        public static Class<?> TYPE = RefClass.load(ReflectInfo.class, CarrierIdentifier.class);

        /**
         * Parameter types in the same order as newInstance's arguments: seven strings, then
         * subType and appId as ints.
         */
        @MethodName(params = {String.class, String.class, String.class, String.class, String.class, String.class, String.class, int.class, int.class})
        public static RefConstructor<CarrierIdentifier> sConstructor;
    }

    private CarrierIdentifierNative() {
    }

    @Grey
    public static CarrierIdentifier newInstance(String mcc,
                                                String mnc,
                                                String spn,
                                                String imsi,
                                                String gid1,
                                                String gid2,
                                                String plmn,
                                                int subType,
                                                int appId) throws UnSupportedApiVersionException {
        if (VersionUtils.isQ()) {
            try {
                return ReflectInfo.sConstructor.newInstance(mcc,
                        mnc,
                        spn,
                        imsi,
                        gid1,
                        gid2,
                        plmn,
                        subType,
                        appId);
            } catch (Throwable throwable) {
                // Catching Throwable also covers errors raised while the holder class initializes,
                // so every failure surfaces as the same checked exception, with the original cause
                // attached.
                throw new UnSupportedApiVersionException(throwable);
            }
        } else {
            throw new UnSupportedApiVersionException("Not supported before Q");
        }
    }
}
