/*
 * Deletes a directory given relative to external storage by handing the resolved File to
 * ClearAppCacheUtil.
 */
package com.ralsanex.common.util;

import android.os.Environment;

import com.ralsanex.realtors.agent.utils.ClearAppCacheUtil;

import java.io.File;

/**
 * SD卡文件操作
 */
public class FileUtils {
	/**
	 * Resolved once per instance, with a trailing separator so dirName is appended directly.
	 */
	private final String sdPath = Environment.getExternalStorageDirectory() + File.separator;

	/**
	 * 删除SD卡上的目录及其中所有文件
	 * 
	 * @param dirName 相对SD卡根目录的路径
	 */
	public void delSDDir(String dirName) {
		ClearAppCacheUtil.deleteFilesByDir(new File(sdPath + dirName));
	}
}
