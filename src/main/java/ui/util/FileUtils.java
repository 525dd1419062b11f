/*
 * Static helpers for files under external storage: recursive deletion, writing and reading a
 * script's XML configuration at <sdcard>/AisDownloaded/<scriptName>/<scriptName>.xml, joining a
 * log file's non-empty lines, and sorting log file names. saveConfig and getConfig build the same
 * path, so text written by one is what the other reads back, trimmed. logsNameSort orders names
 * with a recursive quicksort whose partition step compares the numbers strDateToNum derives from
 * each name. I/O failures are printed or logged rather than thrown to the caller.
 */
package ui.util;

import android.util.Log;

import api.tcapi;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

	// 删除文件夹下的所有文件及目录
	public static void deleteAllFilesOfDir(File path) {
		// A missing path is a no-op, so calling this on an already deleted directory does nothing.
		if (!path.exists()) {
			return;
		}
		if (path.isFile()) {
			path.delete();
			return;
		}
		// Children are removed depth-first before the directory itself, since File.delete only
		// removes an empty directory; listFiles returns null on an I/O error, and then only the
		// final delete is tried.
		File[] files = path.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				deleteAllFilesOfDir(files[i]);
			}
		}
		path.delete();
	}

	public static void saveScriptDetailMsg() {

	}

	/**
	 * 存储脚本的配置文件
	 * 
	 * @param content
	 * @param scriptName
	 */
	public static void saveConfig(String content, String scriptName) {
		String sdcardpath = tcapi.getsdcardpath();
		String saveDir = sdcardpath + File.separator
				+ StringNamesUtil.DOWNLOAD_FILE_SAVE_LOC_NAME + File.separator
				+ scriptName;

		File saveFile = new File(saveDir);
		// The script directory is not created here: if it does not exist the content is dropped
		// without error; an existing file is overwritten with the content encoded in the platform
		// default charset.
		if (saveFile.exists()) {
			File targetFile = new File(saveFile + File.separator + scriptName
					+ ".xml");
			OutputStream fos;
			try {
				fos = new FileOutputStream(targetFile);
				fos.write(content.getBytes());
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 读取脚本的配置文件内容
	 * 
	 * @param scriptName
	 */
	public static String getConfig(String scriptName) {
		String sdcardpath = tcapi.getsdcardpath();
		String saveDir = sdcardpath + File.separator
				+ StringNamesUtil.DOWNLOAD_FILE_SAVE_LOC_NAME + File.separator
				+ scriptName + File.separator + scriptName + ".xml";
		InputStream is;
		byte[] tempBtArr = null;
		try {
			is = new FileInputStream(saveDir);
			// The buffer is sized from available(), the byte count the stream reports as readable,
			// and filled with a single read call.
			int size = is.available();
			tempBtArr = new byte[size];
			is.read(tempBtArr);
			is.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 配置文件不存在或读取失败
		if (tempBtArr == null) {
			return "";
		}
		// Trimming drops leading and trailing whitespace, so a file holding only blanks also
		// yields an empty string.
		return new String(tempBtArr).trim();
	}

	/**
	 * 读取日志文件的非空行
	 * 
	 * @param filePath
	 * @return
	 */
	public static String readLog(String filePath) {
		StringBuffer logStrBuf = new StringBuffer();
		List<String> list = new ArrayList<String>();
		try {
			FileInputStream is = new FileInputStream(filePath);
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);

			String line;
			try {
				// Only exactly empty lines are skipped; a line of spaces is kept. Each kept line
				// is later followed by a newline, so the lines "a", "", "b" give "a\nb\n". Lines
				// read before an IOException are still returned.
				while ((line = br.readLine()) != null) {
					if (!line.equals("")) {
						list.add(line);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				Log.d(StringNamesUtil.TAG, "读取一行数据时出错");
			} finally {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			// A missing file yields an empty string, the same result as a file with no non-empty
			// lines.
			e.printStackTrace();
			Log.d(StringNamesUtil.TAG, "文件读取路径错误FileNotFoundException");
		}
		for (String logStr : list) {
			logStrBuf.append(logStr);
			logStrBuf.append("\n");
		}
		return logStrBuf.toString();
	}

	public static void logsNameSort(String[] logsNameStrArr) {
		// Null or empty arrays are left as they are; otherwise the array is sorted in place,
		// ascending by strDateToNum, so names whose key cannot be parsed (value 0) come before
		// positive keys.
		if (logsNameStrArr != null && logsNameStrArr.length > 0) {
			quickSort(logsNameStrArr, 0, logsNameStrArr.length - 1);
		}
	}

	/**
	 * Sorts strs[low..high] inclusive; recursion stops once a range holds at most one element.
	 */
	private static void quickSort(String[] strs, int low, int high) {
		if (low < high) {
			int middle = getMiddle(strs, low, high);
			quickSort(strs, low, middle - 1);
			quickSort(strs, middle + 1, high);
		}
	}

	/**
	 * Partitions list[low..high] around its first element. The pivot is held in tmp, leaving a
	 * hole at low. The right scan skips larger keys and moves the next one into the hole. The left
	 * scan then skips smaller keys and moves one back to the right. The pivot fills the last hole,
	 * and that index is returned, with keys no greater on its left and no smaller on its right.
	 */
	private static int getMiddle(String[] list, int low, int high) {
		String tmp = list[low];

		while (low < high) {
			while (low < high && strDateToNum(list[high]) > (strDateToNum(tmp))) {
				--high;
			}
			if (low < high) {
				list[low] = list[high];
				++low;
			}
			while (low < high && strDateToNum(list[low]) < (strDateToNum(tmp))) {
				++low;
			}
			if (low < high) {
				list[high] = list[low];
				--high;
			}
		}
		list[low] = tmp;
		return low;
	}

	/**
	 * Turns a log file name into a sort key: the text before the first dot, with every underscore
	 * removed, parsed as a long; for example 12_34_56.log gives 123456. A null name, a name
	 * without a dot or starting with one, or a prefix that Long.parseLong rejects (including too
	 * many digits for a long) all give 0.
	 */
	public static long strDateToNum(String logName) {
		String strDate = null;
		long retLong = 0;
		try {
			// Without a dot, indexOf returns -1 and substring throws
			// StringIndexOutOfBoundsException, which the generic catch handles, leaving strDate
			// null.
			strDate = logName.substring(0, logName.indexOf("."));
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (strDate == null || strDate.equals("")) {
			return 0;
		}
		/**
		 * 去掉日期中的"_"，转换为数字类型
		 */
		String[] dateArr = strDate.split("_");
		StringBuffer strBuf = new StringBuffer();
		for (String dataStr : dateArr) {
			strBuf.append(dataStr);
		}

		try {
			retLong = Long.parseLong(strBuf.toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retLong;
	}

	
}
