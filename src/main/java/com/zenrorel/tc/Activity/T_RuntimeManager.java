/*
 * Builds a cache folder on external storage, stores its path in the shared static localcache, then
 * starts the native library and passes it that folder as the debug project path. Both overloads
 * follow the same order: set localcache, create the folder, call tlib.initial(), then
 * tlib.SetDebugProjFilePath(localcache). Each path ends with a separator.
 */
package com.zenrorel.tc.Activity;

import android.util.Log;

import api.tcapi;

import java.io.File;

public class T_RuntimeManager {
	public static String localcache;
	public static boolean isUserActivityLoad = false;
	
    public static void commoninitial() {
        localcache = tcapi.getsdcardpath() + File.separator + "ais_script" + File.separator + tcapi.getMyPackName() + File.separator;
        Log.e("tapplog", localcache);
        File m_localcache = new File(localcache);
        if (!m_localcache.exists()) {
        	m_localcache.mkdirs();
        }


        tlib.initial();
        Log.e("T_Lib_JNI", "tlib.initial() end");
        tlib.SetDebugProjFilePath(localcache);

    }
    
    public static void commoninitial(String scitptName, String scriptFileName) {
        localcache = tcapi.getsdcardpath() + File.separator + "AisDownloaded" + File.separator + scitptName + File.separator;
        Log.e("tapplog", localcache);
        File m_localcache = new File(localcache);
        if (!m_localcache.exists()) {
        	// Unlike the other overload, mkdir creates only the last folder, so the parent under
        	// the storage path must already exist for this folder to be made.
        	m_localcache.mkdir();
        }

        tlib.initial();
        Log.e("T_Lib_JNI", "tlib.initial() end");
        tlib.SetDebugProjFilePath(localcache);
        Log.e("T_Lib_JNI", "commoninitial end");
    }
}
