/*
 * Holds helpers for converting between an int and four little-endian bytes, and for running shell
 * commands through su. The adb methods set the property service.adb.tcp.port and restart the adbd
 * service through runRootCommand, and use isProcessRunning, which scans ps output, to tell whether
 * adbd is up. Most of the root helpers report failure by returning false rather than throwing.
 */
package pcservice;

import android.content.Context;
import android.widget.Toast;

import api.ContextUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class MyUtil {

	/**
	 * Reads bytes 0–3 as little-endian, so the array needs at least four bytes. For example {0x78,
	 * 0x56, 0x34, 0x12} gives 0x12345678. The masks drop the sign extension Java adds when a byte
	 * is widened: (byte)0x80 << 8 would otherwise set every higher bit.
	 */
	public static int bytesToInt(byte[] addr) {  
		int addrInt = addr[0] & 0xFF;  
		addrInt |= ((addr[1] << 8) & 0xFF00);  
		addrInt |= ((addr[2] << 16) & 0xFF0000);  
		addrInt |= ((addr[3] << 24) & 0xFF000000);  
		return addrInt;  
	}
	/** 
	 * int到byte[] 由低位到高位 
	 * @param i 需要转换为byte数组的整型值。 
	 * @return byte数组 
	 */  
	public static byte[] intToByte(int i) {  
		byte[] bytes = new byte[4];  
		bytes[0] = (byte) (0xff & i);  
		bytes[1] = (byte) ((0xff00 & i) >> 8);  
		bytes[2] = (byte) ((0xff0000 & i) >> 16);  
		// The >> shift is signed, but the byte cast keeps only the low 8 bits, so the result is
		// still right: for i = -1 all four bytes are 0xFF.
		bytes[3] = (byte) ((0xff000000 & i) >> 24);  
		return bytes;  
	}

	/**
	 * Writes cmd to su's input and closes it without a newline or exit, and never waits for the
	 * process or reads its status.
	 */
	public static void execShell(String cmd){  
		try {  
			 // 获取root权限
			  Process  process = Runtime.getRuntime().exec("su");  
			  OutputStream outputStream = process.getOutputStream();  
			  DataOutputStream dataOutputStream = new DataOutputStream(  
			    outputStream);  
			  dataOutputStream.writeBytes(cmd);  
			  dataOutputStream.flush();  
			  dataOutputStream.close();  
			  outputStream.close();  
		 }  
		 catch(Throwable t)  
		 {  
			 t.printStackTrace();  
		 } 
	}  

	public static boolean adbStart(Context context ){
		// The port is set before adbd restarts because adbd reads the property when it starts.
		setProp("service.adb.tcp.port","5555");
		boolean is_success = false;
		//是否启动成功的标志
		try {
			if (isProcessRunning("adbd")){
				runRootCommand("stop adbd"); //先停止之前已经启动的adbd
			}
		} catch (Exception e) {
			// If running ps fails, this returns false without trying to start adbd.
			return is_success;
		}
		is_success = runRootCommand("start adbd"); //然后再开启adbd
		return is_success;
	}

	/**
	 * 关闭无线调试
	 */
	public static boolean adbStop(Context context ){
		// Setting the port to -1 and restarting adbd turns off TCP listening; only the result of
		// the start command is returned.
		setProp("service.adb.tcp.port", "-1");
		runRootCommand("stop adbd");
		boolean is_success = runRootCommand("start adbd");
		return is_success;
	}

	/**
	 * 判断adb无线调试进程是否开启
	 */
	public static boolean isadbStart(Context context){
		boolean bl = false;
		try{
			bl = isProcessRunning("adbd");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bl;
	}

	/**
	 * 判断指定进程是否为运行状态
	 */
	public static  boolean isProcessRunning(String procName)
			throws Exception
	{
		boolean bl = false;
		Process process = Runtime.getRuntime().exec("ps");
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String line;
		while ((line = reader.readLine()) != null)
			if (line.contains(procName))
			{
				bl = true;
				break;
			}
		reader.close();
		// The output is read to the end before waitFor, so the child cannot block on a full output
		// pipe.
		process.waitFor();
		return bl;
	}

	public static boolean setProp(String name, String value) {
		return runRootCommand("setprop " + name + " " + value);
	}

	public static boolean runRootCommand(String command) {
		Process process = null;
		DataOutputStream os = null;
		try {
			process = Runtime.getRuntime().exec("su");
			os = new DataOutputStream(process.getOutputStream());
			os.writeBytes(command + "\n");
			// exit ends the su shell with the command's status, so waitFor below returns it.
			os.writeBytes("exit\n");
			os.flush();
			// A nonzero exit status from su, or from the command run before exit, counts as
			// failure.
			if (process.waitFor() != 0) {
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (InterruptedException e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (os != null) {
					// os is null only when su could not be started or its stream not opened.
					os.close();
				} else{
					// su 无法启动，说明没有root权限
					Toast.makeText(ContextUtil.getInstance(),"请确定手机已经获取root权限，否则此功能无效",Toast.LENGTH_LONG).show();
					// A return inside finally replaces any earlier return or exception from the
					// try, so this path always yields false.
					return false;
				}
			} catch (IOException e) {
				System.out.println(" #######Close Error#######");
			}
			process.destroy();
		}
		// True means su ran the command and it succeeded.
		return true;
	}

}
