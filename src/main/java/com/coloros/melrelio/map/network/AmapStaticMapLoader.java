/*
 * Fetches a static map image and saves it as a PNG in the app's private files directory, then
 * reports the saved path or a failure message to a ResultCallback. The request runs through
 * AmapStaticMapService on the RxJava IO scheduler, and a flatMap step turns the response body into
 * a file path, where an empty string stands for failure. Results then move to the Android main
 * thread, where one consumer handles paths and another handles errors raised anywhere in the
 * chain. Each subscription is kept in the protected disposables container that the constructor
 * creates.
 */
package com.coloros.melrelio.map.network;

import android.content.Context;

import com.coloros.melrelio.common.log.AppLog;
import com.coloros.familyguard.common.network.ApiService;

import callback.ResultCallback;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.ResponseBody;

import res.AppStrings;

public class AmapStaticMapLoader {

    /**
     * The service proxy is built from the shared Retrofit instance as soon as the loader is
     * constructed.
     */
    private final AmapStaticMapService mapApi = ApiService.Companion.instance().retrofit.create(AmapStaticMapService.class);
    private Context context;
    protected io.reactivex.rxjava3.disposables.CompositeDisposable disposables;
    /**
     * Compared with exact string equality, so a body typed as plain "image/png" takes the failure
     * path.
     */
    private String imageContentType = "image/png;charset=UTF-8";
    public AmapStaticMapLoader(Context context) {
        this.context = context;
        disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();
    }

    /**
     * fileName is a bare name that gets ".png" appended, and queries go out as already-encoded
     * query parameters.
     */
    public void loadStaticMap(ResultCallback callback,String fileName, Map<String, Object> queries) {
        // The endpoint URL is fixed here, and the service's @Url parameter lets it replace the
        // Retrofit base URL.
        disposables.add(mapApi.queryStaticMap("https://restapi.amap.com/v3/staticmap", queries)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .flatMap(new Function<ResponseBody, io.reactivex.rxjava3.core.ObservableSource<String>>() {
                    @Override
                    public io.reactivex.rxjava3.core.ObservableSource<String> apply(ResponseBody body) throws Exception {
                        if (body != null && body.contentType() != null){
                            String contentType = body.contentType().toString();
                            if (imageContentType.equals(contentType)){
                                // Ends with a separator so the file name can be appended directly.
                                String filePath = context.getFilesDir() + File.separator + "MelreLio" + File.separator + "map" + File.separator;
                                InputStream is = body.byteStream();
                                File fileDir = new File(filePath);//通过路径实例化文件
                                if (!fileDir.exists()){// 判断文件目录是否存在
                                    // The result of mkdirs is not checked; if the directory cannot
                                    // be made, opening the stream throws an IOException that is
                                    // caught below and reported as an empty path.
                                    fileDir.mkdirs();
                                }
                                FileOutputStream fos = null;
                                // For fileName "home" this gives
                                // <filesDir>/MelreLio/map/home.png.
                                filePath += fileName + ".png";
                                try {
                                    // An existing file with the same name is overwritten.
                                    fos = new FileOutputStream(filePath);
                                    // Copies the body in 1024-byte chunks until read returns -1 at
                                    // end of stream.
                                    byte[] buf = new byte[1024];
                                    int length = 0;
                                    while ((length = is.read(buf)) != -1) {
                                        fos.write(buf, 0, length);
                                    }
                                } catch (IOException e) {
                                    AppLog.d("NetAmapApi","queryLocMap IOException: " + e.getMessage());
                                    // The finally block still runs after this return, so both
                                    // streams are closed on the failure path too.
                                    return Observable.just("");
                                }finally {
                                    try {
                                        is.close();
                                        if (fos != null) {
                                            fos.close();
                                        }
                                    } catch (IOException e) {
                                        AppLog.d("NetAmapApi","queryLocMap fos.close: "+e.getMessage());
                                    }
                                }
                                return Observable.just(filePath);
                            }
                            // Reads the remaining non-image body into the log, then reports
                            // failure as an empty path.
                            AppLog.d("NetAmapApi", "queryLocMap fail: " + body.string());
                            return Observable.just("");
                        }else {
                            // A null body or a body with no content type is treated as a failed
                            // load rather than an error.
                            return Observable.just("");
                        }
                    }
                })
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<String>() {
                            @Override
                            public void accept(String filePath) throws Exception {
                                if (callback != null) {
                                    // An empty path means no image was saved and is reported as
                                    // LOAD_FAILED; errors raised in the chain reach the second
                                    // consumer and are reported as REQUEST_ERROR.
                                    if (filePath != null && !filePath.isEmpty()) {
                                        callback.onSuccess(filePath);
                                    }else {
                                        // Failures are always reported with code -1; only the
                                        // message resource differs from the error path below.
                                        callback.onError(-1, context.getString(AppStrings.LOAD_FAILED));
                                    }
                                }else {
                                    AppLog.d("NetAmapApi", "iResultCallback is null ");
                                }

                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Reached for network failures and for exceptions thrown inside
                                // the flatMap, such as body.string() failing.
                                AppLog.e("NetAmapApi", "queryLocMap error: " + throwable.toString());
                                if (callback != null) {
                                    callback.onError(-1, context.getString(AppStrings.REQUEST_ERROR));
                                }
                            }
                        }
                ));

    }
}
