// Stand-in for the account service's AIDL user entity: result code, message, user name and token.
package com.nearme.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class UserEntity implements Parcelable {
    public static final int RESULT_SUCCESS = 30001001;

    private int result;
    private String resultMsg;
    private String username;
    private String authToken;

    public UserEntity() {
    }

    public UserEntity(int result, String resultMsg, String username, String authToken) {
        this.result = result;
        this.resultMsg = resultMsg;
        this.username = username;
        this.authToken = authToken;
    }

    protected UserEntity(Parcel in) {
        result = in.readInt();
        resultMsg = in.readString();
        username = in.readString();
        authToken = in.readString();
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        dest.writeString(resultMsg);
        dest.writeString(username);
        dest.writeString(authToken);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel in) {
            return new UserEntity(in);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };
}
