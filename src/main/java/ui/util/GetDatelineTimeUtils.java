/*
 * Sends a device-bound completion request to the server and decodes its reply.
 * finishNetWorkRequest reads the server base and endpoint from the asset properties through
 * GetUrlsConfigUtils and collects the device IMEI and MAC through DeviceUtil. It hands them, with
 * a fixed cdKey value, to SimpleRetrofitLogin, passing an OnHttpRequestNetWorkReceived instance as
 * the callback. That callback Base64-decodes the reply, AES-decrypts it, parses it as FeedBackRes
 * JSON and branches on its code against the RET_ constants.
 */
package ui.util;

import android.util.Log;

import api.ContextUtil;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import pcservice.login.OnHttpResultListener;
import pcservice.login.SimpleRetrofitLogin;

import ui.bean.FeedBackRes;

public class GetDatelineTimeUtils {
	
	//操作成功标识
	private final String RET_SUCCESS = "000";
	//参数错误
	private final String RET_PARAM_ERR = "001";
	//卡密未使用
	private final String RET_NO_USE_CDKEY = "002";
	//卡密已过期
	private final String RET_CARD_OUT_DATE = "003";
	//该卡已绑定其他设备
	private final String RET_THE_CARD_BIND_EQUIPMENT = "004";
	//该CDKEY已经过期
	private final String RET_THE_CDKEY_OUT_DATED = "005";
	//该CDKEY已经被禁用
	private final String RET_THE_CDKEY_PROHIBITED = "006";
	//系统错误
	private final String RET_SYSTEM_ERR = "010";
	
	public void finishNetWorkRequest(){
		SimpleRetrofitLogin simpleRetrofitLogin = new SimpleRetrofitLogin();
		OnHttpRequestNetWorkReceived httpRequestNetWorkReceived = new OnHttpRequestNetWorkReceived();
		String urlServlet = GetUrlsConfigUtils.getApkPorts(StringNamesUtil.COMMON_URL_SERVER);
		String urlEnd = GetUrlsConfigUtils.getApkPorts(StringNamesUtil.PURCHASE_APK_PORT);;
		String cdKey = "cdKey";
		String imeiCode = DeviceUtil.getIMEICode(ContextUtil.getInstance());
		String mac = DeviceUtil.getMacDir(ContextUtil.getInstance());
		simpleRetrofitLogin.sendAppExecuteFinishServlet(httpRequestNetWorkReceived, urlServlet, urlEnd, cdKey, imeiCode, mac);

	}
	
	
	
	
	/**
	 * The trigger time starts from the current instant and has each field from year down to second
	 * overwritten; milliseconds keep their current value.
	 */
	private void startTimerAtThisTime(String finishTime){
		//定时器在什么时候触发
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, 1235);
		calendar.set(Calendar.MONTH, 11);
		calendar.set(Calendar.DAY_OF_MONTH, 12);
		calendar.set(Calendar.HOUR_OF_DAY, 21);
		calendar.set(Calendar.MINUTE, 12);
		calendar.set(Calendar.SECOND, 23);
		Date time = calendar.getTime();
		
		Timer timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
			}
		}, time, 0);
	}

	
	
	
	
	/**
	 * 请求网络回调函数
	 *
	 */
	private class OnHttpRequestNetWorkReceived implements OnHttpResultListener{
		
		@Override
		public void onHttpResult(Object obj) {
			//此处处理response
			String AES_PASS = "YOUR_AES_KEY_16B";
			// Only a non-null, non-empty reply is processed; obj is cast to String, so a reply of
			// any other type throws ClassCastException.
			String retStr = (String) obj;
			FeedBackRes feedBackRes = null;
			if (retStr != null && !retStr.equals("")) {
				// Surrounding whitespace is trimmed before Base64 decoding, and the decoded text
				// is what gets decrypted.
				String message = Base64Util.base64DecodeString(retStr.trim(), "utf-8");
				// 返回的字符串解密
				String strDecript = AesUtil.aesDecrypt(message, AES_PASS);
				Log.d("cq", "strDecript: "+strDecript);
				// A null decryption result skips parsing, leaving feedBackRes null so the method
				// returns at the code check below.
				if (strDecript != null) {
					Gson gson = new Gson();
					feedBackRes = gson.fromJson(strDecript, FeedBackRes.class);
				}
				// 解密或解析失败时没有返回码
				if (feedBackRes == null || feedBackRes.code == null) {
					return;
				}
				switch (feedBackRes.code) {
				case RET_SUCCESS:
					break;
				case RET_PARAM_ERR:
					break;
				case RET_NO_USE_CDKEY:
					break;
				case RET_CARD_OUT_DATE:
					break;
				case RET_THE_CARD_BIND_EQUIPMENT:
					break;
				case RET_THE_CDKEY_OUT_DATED:
					break;
				case RET_THE_CDKEY_PROHIBITED:
					break;
				case RET_SYSTEM_ERR:
					break;
				default:
					break;
				}
			}
		}
	}

	
	
}
