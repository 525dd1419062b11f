/*
 * Declares the Retrofit endpoints of the remote service. Each method names a path that Retrofit
 * resolves against the base URL of the builder that creates it, and returns an unexecuted Call
 * whose raw ResponseBody the caller reads itself. Most methods POST a url-encoded form built from
 * a map, so the keys callers put into the map become the field names sent.
 */
package pcservice.login;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface LoginService {

    /**
     * The field and map overloads of login both post to LoginServlet, and callers give them the
     * same three field names, so both send the same content.
     */
    @FormUrlEncoded
    @POST("LoginServlet")
    Call<ResponseBody> login(@Field("name") String username, @Field("pwd") String pwd, @Field("loginMethod") String loginMethod);

    @FormUrlEncoded
    @POST("LoginServlet")
    Call<ResponseBody> login(@FieldMap Map<String, String> paramsMap);

    /**
     * The GET variants carry the same credentials in the query string instead of a form body.
     */
    @GET("LoginServlet")
    Call<ResponseBody> loginGet(@Query("name") String username, @Query("pwd") String pwd, @Query("loginMethod") String loginMethod);

    @GET("LoginServlet")
    Call<ResponseBody> loginGet(@QueryMap Map<String, String> paramsMap);

    @FormUrlEncoded
    @POST("RegistServlet")
    Call<ResponseBody> Regist(@FieldMap Map<String, String> paramsMap);

    @FormUrlEncoded
    @POST("RegistInfoServlet")
    Call<ResponseBody> RegistInfo(@FieldMap Map<String, String> paramsMap);

    @FormUrlEncoded
    @POST("ModifyPwdCodeServlet")
    Call<ResponseBody> modifyLoginPwdCodeServlet(@FieldMap Map<String, String> paramsMap);

    @FormUrlEncoded
    @POST("ModifyPwdServlet")
    Call<ResponseBody> modifyLoginPwdServlet(@FieldMap Map<String, String> paramsMap);

    /**
     * Has no parameters and no form encoding, so this POST carries no fields.
     */
    @POST("RotationImgServlet")
    Call<ResponseBody> rotationImgServlet();

    @FormUrlEncoded
    @POST("ScriptServlet")
    Call<ResponseBody> scriptServlet(@FieldMap Map<String, String> paramsMap);

    /**
     * Shares the ScriptServlet path with scriptServlet; only the map contents tell the two
     * requests apart.
     */
    @FormUrlEncoded
    @POST("ScriptServlet")
    Call<ResponseBody> searchScriptServlet(@FieldMap Map<String, String> paramsMap);

    @FormUrlEncoded
    @POST("ScriptDetailServlet")
    Call<ResponseBody> downloadDetailDataServlet(@FieldMap Map<String, String> paramsMap);

    @FormUrlEncoded
    @POST("LogsServlet")
    Call<ResponseBody> sendLogsServlet(@FieldMap Map<String, String> paramsMap);

    @FormUrlEncoded
    @POST("DownScriptServlet")
    Call<ResponseBody> sendDownScriptsServlet(@FieldMap Map<String, String> paramsMap);

    @FormUrlEncoded
    @POST("AisApkServlet")
    Call<ResponseBody> sendGetLatestVersion(@FieldMap Map<String, String> paramsMap);

    @FormUrlEncoded
    @POST("OpinionServlet")
    Call<ResponseBody> sendFeedBackServlet(@FieldMap Map<String, String> paramsMap);
    @FormUrlEncoded
    @POST("UpgradeScriptServlet")
    Call<ResponseBody> sendGetScriptAPPLatestVersion(@FieldMap Map<String, String> paramsMap);

    @FormUrlEncoded
    @POST("ApkAmountServlet")
    Call<ResponseBody> sendApkAmountServlet(@FieldMap Map<String, String> paramsMap);
    @FormUrlEncoded
    @POST("CdkeyActivationServlet")
    Call<ResponseBody> sendfinishTimeServlet(@FieldMap Map<String, String> paramsMap);
}
