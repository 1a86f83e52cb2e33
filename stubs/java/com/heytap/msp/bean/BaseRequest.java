// Stand-in for the account SDK's (msp) base request type (only named as a parameter type).
package com.heytap.msp.bean;

public class BaseRequest {
}
