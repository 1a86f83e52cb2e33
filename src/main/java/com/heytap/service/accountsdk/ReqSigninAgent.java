/*
 * Requests a sign-in token from a separate account-service app over AIDL and delivers the
 * resulting UserEntity to a caller's Handler as Message.obj. The public reqToken uses the app-code
 * binding when the service's version code is at least 230, and otherwise the older binding. Either
 * path checks that the service package exists, claims the single mTokenHandler slot, binds, and
 * starts a worker thread. The worker waits on isLocked until a ServiceConnection stores the binder
 * and notifies, then hashes the password, signs, calls the service, unbinds and posts the result.
 * mTokenHandler doubles as a busy flag, so a second request made while it is set gets an
 * "Occupied" message instead.
 */
package com.heytap.service.accountsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.nearme.aidl.IAskSignin;
import com.nearme.aidl.IAskSigninByAppCode;
import com.nearme.aidl.UserEntity;
import com.platform.usercenter.b.ServiceInfo;

public class ReqSigninAgent {

    private Context mContext = null;

    /**
     * Static, so both binders are shared by every instance of this class; each is set in its
     * connection's onServiceConnected and cleared on disconnect.
     */
    private static IAskSigninByAppCode askSigninByAppCode;		//aidl的介入API
    private static IAskSignin askSignin;		//aidl的介入API
    /**
     * Only the object matters, never its value: it is the monitor the worker threads wait on and
     * the two connections notify.
     */
    private Integer isLocked = 99999;		//连接服务时的同步锁


    private ReqThread reqThread;
    private MyReqThread myReqThread;
    /**
     * Non-null means a request is in flight; every status sender except the occupied one clears it
     * after sending, which frees the slot.
     */
    private Handler	mTokenHandler;		//返回上层APP的Handler

    public ReqSigninAgent(Context context) {
        this.mContext = context;
        initHandler();
    }

    /**
     * 初始化
     */
    public void initHandler() {
        // In the constructor mTokenHandler is still null, so nothing is sent; a later call
        // notifies the pending caller with the cancel status and frees the slot.
        sendCancelStatus();
        mTokenHandler = null;
    }

    /*
     * 已经取消登录的状态通知
     */
    private void sendCancelStatus() {
        // Code 30001005 is shared with the occupied notice, so a receiver can tell the two apart
        // only by the message text.
        UserEntity entity = new UserEntity(30001005, "Already canceled!", "", "");
        Message message = new Message();
        message.obj = entity;
        if (mTokenHandler != null){
            mTokenHandler.sendMessage(message);
        }
        mTokenHandler = null;
    }

    /*
     * 登录操作被占用的状态通知
     */
    private void sendOccupyStatus(Handler mTokenHandler) {
        // The parameter shadows the field: the rejected caller is notified, and the field is left
        // as is, so the request already running keeps its handler.
        UserEntity entity = new UserEntity(30001005, "Occupied error!", "", "");
        Message message = new Message();
        message.obj = entity;
        if (mTokenHandler != null){
            mTokenHandler.sendMessage(message);
        }
    }

    /**
     * 出错的状态通知
     */

    private void sendExceptionStatus() {
        // Code 30001006 is also what reqToken reports when the account is already logged in.
        UserEntity entity = new UserEntity(30001006, "Exception error!", "", "");
        Message message = new Message();
        message.obj = entity;
        if (mTokenHandler != null){
            mTokenHandler.sendMessage(message);
        }
        mTokenHandler = null;
    }

    /**
     * 设备上缺少账号服务APK的状态通知
     */

    private void sendNoAPKStatus() {
        UserEntity entity = new UserEntity(30001007, "No service APK!", "", "");
        Message message = new Message();
        message.obj = entity;
        if (mTokenHandler != null){
            mTokenHandler.sendMessage(message);
        }
        mTokenHandler = null;
    }

    /**
     * 判断是否存在包
     * @param context
     * @return true or false
     */
    private boolean hasServicePackage(Context context) {

        String packageName = ServiceInfo.getPackageName();
        try {
            PackageManager pm = context.getPackageManager();
            // getApplicationInfo throws when the package is absent, and any exception gives false;
            // the flag also matches packages uninstalled with their data kept.
            pm.getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 从服务请求登录令牌Token
     * @param handler 结果返回点, 成功与失败结果都从它返回
     */
    private void reqToken(Handler handler, String accountName, String password, String appKey, String secret) {

        // When already logged in, the handler gets a bare UserEntity with result 30001006 at once,
        // and mTokenHandler is not touched.
        if (AccountService.isLogin(mContext)){		//如果账号服务返回账号已登录, 立即返回结果
            UserEntity entity = new UserEntity();
            entity.setResult(30001006);
            Message message = new Message();
            message.obj = entity;
            handler.sendMessage(message);
        } else {	//如果账号服务返回账号未登录
            if (hasServicePackage(mContext) == false) {		//如果账号服务里没有服务APK
                // The slot is filled only so that sendNoAPKStatus has a target; that method clears
                // it again.
                if (mTokenHandler == null) mTokenHandler = handler;
                sendNoAPKStatus();
                return;
            }
            if (mTokenHandler == null) {		//如果mTokenHandler为空，则代表没有请求过
                mTokenHandler = handler;
                bindNearMeService();	//连接服务
                // A failed bind calls sendExceptionStatus, which clears mTokenHandler, so null
                // here means the caller was already told. A successful bind only schedules
                // onServiceConnected, which is why the thread has to wait.
                if (mTokenHandler == null) return;	//连接失败, 已通知上层
                reqThread = new ReqThread(accountName, password, appKey, secret);
                reqThread.start();
            } else {	//如果mTokenHandler不为空，则代表有请求过
                sendOccupyStatus(handler);
            }
        }
    }

    /**
     * 连接服务
     */
    private void bindNearMeService() {
        Intent i = new Intent("com.nearme.server.nearmeservice");
        i.setPackage((com.platform.usercenter.b.ServiceInfo.getPackageName()));
        try {
            // bindService returns false when no matching service can be bound, and then no
            // connection callback will arrive; on an exception, one unbind and rebind is tried
            // before reporting failure.
            if (!mContext.bindService(i, myConnection, Context.BIND_AUTO_CREATE)) sendExceptionStatus();	//服务不存在, 不会有连接回调
        }catch(Exception e) {
            try {
                unbindNearMeService();
                mContext.bindService(i, myConnection, Context.BIND_AUTO_CREATE);
            }catch(Exception e1) {
                unbindNearMeService();
                sendExceptionStatus();
            }
        }
    }

    private ServiceConnection myConnection =new ServiceConnection(){

        public void onServiceDisconnected(ComponentName name) {
            ReqSigninAgent.askSignin = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized(isLocked) {
                // The binder is stored and notify is called inside the same monitor, so a worker
                // already waiting wakes up and finds it non-null.
                ReqSigninAgent.askSignin = IAskSignin.Stub.asInterface(service);
                isLocked.notify();
            }
        }

    };

    /**
     * 解除服务连接
     */
    protected void unbindNearMeService() {
        // Unbinding happens only while a binder is held; the worker thread is interrupted and
        // dropped, and any exception is swallowed.
        if (askSignin != null){
            try {
                mContext.unbindService(myConnection);
                reqThread.interrupt();
                reqThread = null;
            } catch (Exception e){}
        }
    }

    /**
     * 调用令牌请求
     * @param accountName 第三方应用程序提供的唯一账号名
     * @param password 第三方应用程序提供的密码
     * @return 服务上层请求的登录结果实体
     */
    protected UserEntity callReqSignin(String accountName, String password, String appKey, String secret) {

        UserEntity entity = null;
        try {
            // On a remote or other failure, the exception status is sent, which clears
            // mTokenHandler, and null is returned; the worker treats null as already reported.
            entity = askSignin.reqSignin(mContext.getPackageName(), accountName, password, appKey, secret);
            return entity;
        } catch (Exception e) {
            sendExceptionStatus();
            return null;
        }
    }


    /**
     * 从服务请求登录令牌Token (对外接口)
     * @param handler 结果返回点, 成功与失败结果都从它返回
     */
    public void reqToken(Handler handler, String accountName, String password, String appKey, String secret, String appCode) {
        // Below version code 230, appCode is dropped and the older binding and interface are used.
        if(AccountService.getUCServiceVersionCode(mContext) >= 230) {

            if (hasServicePackage(mContext) == false) { // 如果账号服务里没有服务APK
                if (mTokenHandler == null) mTokenHandler = handler;
                sendNoAPKStatus();
                return;
            }

            if (mTokenHandler == null) { // 如果mTokenHandler为空，则代表没有请求过
                mTokenHandler = handler;
                myBindNearMeService(); // 连接服务
                if (mTokenHandler == null) return; // 连接失败, 已通知上层
                myReqThread = new MyReqThread(accountName, password, appKey, secret, appCode);
                myReqThread.start();
            } else { // 如果mTokenHandler不为空，则代表有请求过
                // Same busy rule as the older path: only the new caller is notified.
                sendOccupyStatus(handler);
            }
        }else{
            reqToken(handler, accountName, password, appKey, secret);
        }
    }

    /**
     * 连接服务
     */
    private void myBindNearMeService() {
        Intent i = new Intent("com.nearme.server.nearmeservicebyappcode");
        i.setPackage((com.platform.usercenter.b.ServiceInfo.getPackageName()));
        try {
            if (!mContext.bindService(i, myNewConnection, Context.BIND_AUTO_CREATE)) sendExceptionStatus();	//服务不存在, 不会有连接回调
        } catch (Exception e) {
            try {
                myUnbindNearMeService();
                mContext.bindService(i, myNewConnection, Context.BIND_AUTO_CREATE);
            } catch (Exception e1) {
                myUnbindNearMeService();
                sendExceptionStatus();
            }
        }
    }

    private ServiceConnection myNewConnection = new ServiceConnection() {

        public void onServiceDisconnected(ComponentName name) {
            ReqSigninAgent.askSigninByAppCode = null;
        }

        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (isLocked) {
                ReqSigninAgent.askSigninByAppCode = IAskSigninByAppCode.Stub.asInterface(service);
                isLocked.notify();
            }
        }

    };

    /**
     * 解除服务连接
     */
    protected void myUnbindNearMeService() {
        if (askSigninByAppCode != null) {
            try {
                mContext.unbindService(myNewConnection);
                myReqThread.interrupt();
                myReqThread = null;
            } catch (Exception e) {
            }
        }
    }


    /**
     * 调用令牌请求
     *
     * @param accountName  第三方应用程序提供的唯一账号名
     * @param password     第三方应用程序提供的密码
     * @param appKey       应用唯一ID
     * @param sign         签名
     * @param appCode      应用编号
     * @return 服务上层请求的登录结果实体
     */
    protected UserEntity callReqSignin(String accountName, String password, String appKey, String sign, String appCode) {

        UserEntity entity = null;
        try {
            // The sign argument is the value MyReqThread computed from the secret, not the secret
            // itself.
            entity = askSigninByAppCode.reqSignin(mContext.getPackageName(), accountName, password, appKey, sign, appCode);
            return entity;
        } catch (Exception e) {
            sendExceptionStatus();
            return null;
        }
    }

    /**
     * 请求获取Token的Thread
     *
     */
    protected class ReqThread extends Thread {

        String accountName;
        String password;

        String appKey;
        String appSecret;

        ReqThread(String accountName, String password, String appKey, String appSecret) {
            this.accountName = accountName;
            this.password = password;
            this.appKey = appKey;
            this.appSecret = appSecret;
        }

        @Override
        public void run() {

            // The binder is checked inside the monitor, so a notify sent between the check and the
            // wait cannot be missed. An interrupt during the wait is printed, and the thread goes
            // on even if the binder is still null.
            synchronized(isLocked) {	//如果服务没连接上, 则等待, 由aidl连接方法触发后继续
                if (askSignin == null)
                    try {
                        isLocked.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
            }

            // run reads the fields, so after this line both the signature and the service call use
            // the MD5 of the password instead of the plaintext. The signature input is appKey +
            // accountName + MD5(password), keyed with appSecret.
            this.password = Utilities.getMD5(Utilities.getUTF8Bytes(password));
            String sign = HmacHelper.signMD5(appKey + accountName + password, appSecret);
            UserEntity entity = callReqSignin(accountName, password, appKey, sign);
            // The service is unbound after the call returns and before the result is posted.
            unbindNearMeService();
            // A null entity means callReqSignin has already sent the exception status.
            if (entity != null && mTokenHandler != null) {
                Message message = new Message();
                message.obj = entity;
                mTokenHandler.sendMessage(message);
            }
            // Clearing the slot lets the next reqToken call start instead of getting the occupied
            // notice.
            mTokenHandler = null;

        }

    }

    protected class MyReqThread extends Thread{

        String accountName;
        String password;

        String appKey;
        String appSecret;
        String appCode;

        MyReqThread(String accountName, String password, String appKey, String appSecret, String appCode) {
            this.accountName = accountName;
            this.password = password;
            this.appKey = appKey;
            this.appSecret = appSecret;
            this.appCode = appCode;
        }

        @Override
        public void run() {

            // Same wait-for-binder rule as ReqThread, but on the app-code binder.
            synchronized(isLocked) {	//如果服务没连接上, 则等待, 由aidl连接方法触发后继续
                if (askSigninByAppCode == null)
                    try {
                        isLocked.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
            }

            // As in ReqThread, the hashed password replaces the field before signing and the call.
            this.password = Utilities.getMD5(Utilities.getUTF8Bytes(password));
            String sign = HmacHelper.signMD5(appKey + accountName + password, appSecret);
            UserEntity entity = callReqSignin(accountName, password, appKey, sign, appCode);
            myUnbindNearMeService();
            if (entity != null && mTokenHandler != null) {
                Message message = new Message();
                message.obj = entity;
                mTokenHandler.sendMessage(message);
            }
            // Frees the slot for the next request, whether or not a result was posted.
            mTokenHandler = null;

        }

    }

}
