// Stand-in for the account verification SDK's (verifysystembasic) request
// parameters: those of one verification request (the business's app id, business id, key and secret, the user
// token, device id, operation type, request code, and the open/export/brand/region flags), Parcelable so that
// they travel in intents.
package com.platform.usercenter.sdk.verifysystembasic.data;

import android.os.Parcel;
import android.os.Parcelable;

public class VerifyBusinessParamConfig implements Parcelable {
    public String appId;
    public String businessId;
    public String bizk;
    public String bizs;
    public String userToken;
    public String deviceId;
    public String operateType;
    public String requestCode;
    public String curBrand;
    public String curRegion;
    public boolean isOpen;
    public boolean isExp;

    public VerifyBusinessParamConfig() {
    }

    protected VerifyBusinessParamConfig(Parcel in) {
        appId = in.readString();
        businessId = in.readString();
        bizk = in.readString();
        bizs = in.readString();
        userToken = in.readString();
        deviceId = in.readString();
        operateType = in.readString();
        requestCode = in.readString();
        curBrand = in.readString();
        curRegion = in.readString();
        isOpen = in.readInt() != 0;
        isExp = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(businessId);
        dest.writeString(bizk);
        dest.writeString(bizs);
        dest.writeString(userToken);
        dest.writeString(deviceId);
        dest.writeString(operateType);
        dest.writeString(requestCode);
        dest.writeString(curBrand);
        dest.writeString(curRegion);
        dest.writeInt(isOpen ? 1 : 0);
        dest.writeInt(isExp ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VerifyBusinessParamConfig> CREATOR = new Creator<VerifyBusinessParamConfig>() {
        @Override
        public VerifyBusinessParamConfig createFromParcel(Parcel in) {
            return new VerifyBusinessParamConfig(in);
        }

        @Override
        public VerifyBusinessParamConfig[] newArray(int size) {
            return new VerifyBusinessParamConfig[size];
        }
    };

    /** A builder that starts from this config's values. */
    public Builder newBuilder() {
        Builder builder = new Builder();
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            builder.config = new VerifyBusinessParamConfig(parcel);
        } finally {
            parcel.recycle();
        }
        return builder;
    }

    public static class Builder {
        private VerifyBusinessParamConfig config = new VerifyBusinessParamConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder businessId(String businessId) {
            config.businessId = businessId;
            return this;
        }

        public Builder bizk(String bizk) {
            config.bizk = bizk;
            return this;
        }

        public Builder bizs(String bizs) {
            config.bizs = bizs;
            return this;
        }

        public Builder addUserToken(String userToken) {
            config.userToken = userToken;
            return this;
        }

        public Builder deviceId(String deviceId) {
            config.deviceId = deviceId;
            return this;
        }

        public Builder operateType(String operateType) {
            config.operateType = operateType;
            return this;
        }

        public Builder requestCode(String requestCode) {
            config.requestCode = requestCode;
            return this;
        }

        public VerifyBusinessParamConfig create() {
            VerifyBusinessParamConfig built = config;
            config = new VerifyBusinessParamConfig();
            return built;
        }
    }
}
