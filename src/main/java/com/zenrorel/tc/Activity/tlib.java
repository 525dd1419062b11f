/*
 * Declares the Java entry points into the native "tlib" library: user accounts, friends and
 * messages, a file store, apps and orders, a server socket, debugging and utilities such as OCR
 * and MD5. All members are native except the public login overload, which packs its strings into
 * fixed buffers before calling the private native login. Results come back as int codes, Strings
 * or byte arrays produced by the library. T_RuntimeManager calls initial() and then
 * SetDebugProjFilePath(); the order of other calls depends on the native side.
 */
package com.zenrorel.tc.Activity;

import android.content.Context;

import java.io.UnsupportedEncodingException;

public class tlib { //此为 libtlib.so 的JNI接口
    static {
        // Runs once when the class is first used; if the library cannot be loaded,
        // System.loadLibrary throws UnsatisfiedLinkError and the class fails to initialize, so no
        // method here can be called.
        System.loadLibrary("tlib");
    }
        	
    //传入启动apk包名
    public static native void InitPackName(String packname);

	/**
	 * The cloudfile* calls take path strings and return int codes from the native side; Java
	 * passes the paths on without checking them.
	 */
	public static native int cloudfileUp(String src, String dst);

	public static native int cloudfileDown(String src, String dst);

	public static native int cloudfileNewfolder(String src);

	public static native int cloudfileDeleteFolderAll(String src);

	public static native int cloudfileDeleteFile(String src);

	public static native int cloudfileDeleteFolder(String src);

	public static native int cloudfileMoveFile(String src, String dst);

	public static native int cloudfileMoveFolder(String src, String dst);

	public static native int cloudfileRenamefolder(String src, String dst);

	public static native int cloudfileRenameFile(String src, String dst);

	public static native String InitDeviceInfo(Context context);

	/**
	 * These two take a single path and return an int from the native side, with no Java-side work.
	 */
	public static native int cloudfileGetDownStep(String src);

	public static native int cloudfileGetUpStep(String src);

	public static native byte[] cloudfileGetfolderinforXml();

	public static native String clouddbsql(String sql);

	public static native byte[] geterr(int errid);
	
	public static native void initial();

	public static native void stop();

	public static native void exit();

	public static native int detectJarServer();

	/**
	 * User ids for the messaging and friend calls are plain ints; Java does not check them.
	 */
	public static native int SendFriendTextMsg(int userid, int friendid, String text);

	public static native int SendFriendPicMsg(int userid, int friendid, String picpath);

	public static native int setreadAllmsg(int otherid, int type);

	public static native int setreadmsg(int otherid, int type);

	/**
	 * Overloaded by parameter type with the public login(String, String); only that wrapper can
	 * call this, so callers always send 32-byte buffers.
	 */
	private native static int login(byte username[], byte password[]);

	/**
	 * Passes the user name and password to the native side as 32-byte UTF-8 buffers, zero-padded
	 * after the text; a longer encoding is cut to its first 32 bytes.
	 */
	public static int login(String uesrname, String pwd) {
		byte[] name = new byte[32];
		byte[] password = new byte[32];
		try {
			// A null user name or password throws NullPointerException here; only
			// UnsupportedEncodingException is caught below.
			byte[] tem_name = uesrname.getBytes("UTF-8");
			byte[] tem_password = pwd.getBytes("UTF-8");
		
			// At most 32 bytes of each UTF-8 encoding are copied. For example, a 10-character ASCII
			// name fills bytes 0–9 and leaves 10–31 zero.
			System.arraycopy(tem_name, 0, name, 0, Math.min(tem_name.length, name.length));
			// Cutting at 32 bytes can split a multi-byte character: 11 characters of 3 bytes each
			// make 33 bytes, so only the first two bytes of the 11th are kept. Text of 32 bytes or
			// more leaves no zero byte after it.
			System.arraycopy(tem_password, 0, password, 0, Math.min(tem_password.length, password.length));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run; if it
			// did, the buffers would be passed on as they stand.
			e.printStackTrace();
		}
		return login(name, password);
	}

	public static native int mobileregister(String phone, String user, String password);

	public static native int mobileregisterValidate(String phone, String user, String validate);

	public static native int mobileverify(int userID, String user, String password);

	public static native int modifyuserinfo(int userID, String userinfo);

	public static native int changepassword(int userID, String newpassword, String oldpassword);

	public static native int logout();

	public static native int getCurrentUserID();

	public static native String getmyuserinfo();

	public static native String getOtherUserInfo(int userid);

	public static native String findtext(String text, String password);

	public static native String getappinfo(int appID);

	public static native String getapplist(String key, int apptype, int source, int page, int order);

	public static native String getapptypes(int id);

	public static native int addfriend(int userID, String msg, String lable);

	public static native int auditfriend(int userID, int type, String msg);

	public static native int deletefriend(int userID);

	public static native int notefriend(int userID, String note);

	public static native int blackfriend(int userID);

	public static native String getmyfriendlist();

	public static native String getfinanceinfo(int type, int page, int startID, int startDate, String endDate, String endStr);

	public static native String contactfindbyAccount(String search);

	public static native int addmyapp(int appID);

	public static native int topmyapp(int appID);

	public static native int deletemyapp(int appID);

	public static native String getmyapplist();

	public static native String getunreadmsg();

	public static native String ocr(String path, String lan);

	public static native int serializeTs(String str, String jsonPath, int type);
	
	public static native int unExtractTapProj(String file, String Password, String tempfolder);

	/**
	 * Takes an error code and returns an int, not a boolean; the meaning of the value is set by
	 * the native side.
	 */
	public static native int isNetWorkError(int errcode);

	public static native int serializeAppcenterTs(String script, String saveFilePath);

	public static native int apprunstart(int appID, String script);

	public static native String scanSrcToFunlist(String script);

	public static native String ordertempadd(int id, int count, int vf);

	public static native String orderpay(int orderID, int payfrom, int vf, String key);

	public static native String FinanceAuthorincomesumMsg(String vfcash, String valuebrecharge);

	public static native String FinanceExpenserechargesumMsg(String vfcash, String valuebrecharge);

	///////////////////网络父协议接口/////
	//连接设置
	public static native int initServerSocket();
	
	//接收数据（socketfd）
    public static native String RecvDataFromServerSocket(int socketfd);
	
	//终止接收
	public static native void  StopConnect();

    /**
     * Takes a string and returns raw bytes, leaving any decoding to the caller.
     */
    public static native byte[] dofun(String s);

	
	///////////////////网络子协议解析类/////
    public static native int MsgAuthentication(String UserID, String Password, String Version, String IMEI, String MAID, String NATAddress, String NATPort);
// 认证信息获取
	public static native String MsgGetAuthenticationInfo();

    /**
     * The Java side only passes the version String through from the native side.
     */
    public static native String getJarVersion();

    public static native void SendDebugEndCmd();


    //////////////////
	public static native String GetDebugHostIpAndPort();

	/**
	 * T_RuntimeManager calls this right after initial(), passing localcache, a folder path that
	 * ends with a separator.
	 */
	public static native void SetDebugProjFilePath(String path);

	/**
	 * Takes a host address, a port and a try count, and returns an int code from the native side.
	 */
	public static native int  SetWindosDebugHost( String HostIp,  int Port,int trycnt);
		
	public static native void screenshot(String s, int dev, int alpha);

	public static native String setIME(String ime);

	public static native String MD5(String plane);
}
