/*
 * Deletes every given file or directory tree depth-first, so each directory is emptied before its
 * own delete call.
 */
package com.ralsanex.realtors.agent.utils;

import java.io.File;

public class ClearAppCacheUtil {

	public static void deleteFilesByDir(File... directory) {
		for (int i = 0; i < directory.length; i++) {
			if (directory[i].exists()) {
				File listFiles[] = directory[i].listFiles();
				// listFiles() returns null for plain files or unreadable directories
				if (listFiles != null) {
					for (File child : listFiles) {
						if (child.isDirectory()) {
							deleteFilesByDir(child);
						} else {
							child.delete();
						}
					}
				}
				// File.delete removes a directory only when it is empty, hence children go first.
				// A plain file passed in directly skips the loop and is deleted here. Every delete
				// result is ignored.
				directory[i].delete();
			}
		}

	}
}
