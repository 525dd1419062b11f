package ui.util;

import api.ContextUtil;

import pcservice.login.SimpleRetrofitLogin;

import ui.fragment.MeFragment;

/** Reports a click to the server's LogsServlet, with the signed-in user ("" when none) and this device. */
public class SendUserClickLogsUtil {

    public static void sendUserClickLogs(String scriptId, String mark, String markInfo) {
        new SimpleRetrofitLogin().sendLogsToServlet(StringNamesUtil.REGIST_SERVER_URL_FRONT, "LogsServlet",
                MeFragment.mUserId == null ? "" : MeFragment.mUserId, scriptId, mark, markInfo,
                DeviceUtil.getIMEICode(ContextUtil.getInstance()), DeviceUtil.getMacDir(ContextUtil.getInstance()));
    }
}
