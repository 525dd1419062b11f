/*
 * Builds one lazily created Retrofit client on StringNamesUtil.REGIST_SERVER_URL_FRONT that
 * returns replies as raw strings in RxJava 2 Observables; callers take the instance, then its
 * ApiService, and subscribe to a call to send it.
 */
package ui.util.retrofits;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import ui.util.StringNamesUtil;

/** One Retrofit on the app's server, answering as RxJava observables of plain text. */
public class RetrofitApiManager {

    /**
     * Each method posts its map as form fields to the named servlet, resolved against the base
     * URL; nothing is sent until the Observable is subscribed.
     */
    public interface ApiService {
        @FormUrlEncoded
        @POST("TapRcServlet")
        Observable<String> sendGetTapRcUrlServlet(@FieldMap Map<String, String> paramsMap);

        @FormUrlEncoded
        @POST("AisApkServlet")
        Observable<String> sendGetAisAppUrlServlet(@FieldMap Map<String, String> paramsMap);
    }

    private static RetrofitApiManager sInstance;

    private final ApiService mApiService;

    private RetrofitApiManager() {
        // The scalars converter turns each body into the String that the Observable return types
        // need.
        mApiService = new Retrofit.Builder()
                .baseUrl(StringNamesUtil.REGIST_SERVER_URL_FRONT)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Synchronized so two threads calling at once cannot each build a client.
     */
    public static synchronized RetrofitApiManager getInstance() {
        if (sInstance == null) {
            sInstance = new RetrofitApiManager();
        }
        return sInstance;
    }

    public ApiService getApiService() {
        return mApiService;
    }
}
