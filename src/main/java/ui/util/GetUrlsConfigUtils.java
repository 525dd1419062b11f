/*
 * Looks up a server URL part in the PortConfig.properties asset, reloading the file on every call;
 * an unknown type, a missing property or an unreadable file gives null.
 */
package ui.util;

import api.ContextUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class GetUrlsConfigUtils {
	
	public static String getApkPorts(String portType){
		String urlEnd = null;
		Properties properties = new Properties();
		try {
			InputStream is = ContextUtil.getInstance().getAssets().open(StringNamesUtil.PORT_CONFIG_PROPERTIES);
			properties.load(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// COMMON_URL_SERVER maps to REGIST_SERVER_URL_FRONT and PURCHASE_APK_PORT to
		// FINISH_EXECUTE_URL_END; a null portType throws NullPointerException at this switch.
		switch (portType) {
		case StringNamesUtil.COMMON_URL_SERVER:
			urlEnd=properties.getProperty("REGIST_SERVER_URL_FRONT");
			break;
		case StringNamesUtil.PURCHASE_APK_PORT:
			urlEnd=properties.getProperty("FINISH_EXECUTE_URL_END");
			break;
		default:
			break;
		}

		return urlEnd;
	}

}
