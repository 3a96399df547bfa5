/*
 * Describes one file for a form upload: the form field name, the server-side file name, the local
 * File and its MIME type. getFileBytes reads the whole file into memory, so mFile must be set
 * first; the no-argument constructor leaves it null.
 */
package com.belvetor.tfshop.model;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileEntity {
	/**
	 * form中name属性
	 */
	public String mName;
	/**
	 * 文件
	 */
	public File mFile;
	/**
	 * 文件在服务器端的名称
	 */
	public String mFileName;
	/**
	 * 文件的MIME类型
	 */
	public String mMime = "application/octet-stream";

	public FileEntity() {
	}

	/**
	 * @param name
	 *            form中name属性
	 * @param fileName
	 *            文件在服务器端的名称
	 * @param file
	 *            文件
	 * @param mime
	 *            文件的MIME类型
	 */
	public FileEntity(String name, String fileName, File file, String mime) {
		this.mName = name;
		this.mFileName = fileName;
		this.mFile = file;
		// A null mime overwrites the octet-stream default rather than keeping it.
		this.mMime = mime;
	}

	/**
	 * MIME为"application/octet-stream".
	 * 
	 * @param name
	 *            form中name属性
	 * @param fileName
	 *            文件在服务器端的名称
	 * @param file
	 *            文件
	 */
	public FileEntity(String name, String fileName, File file) {
		this(name, fileName, file, "application/octet-stream");
	}

	/**
	 * 得到文件的字节数组.
	 * 
	 * @return 文件内容, 读取失败时为null
	 */
	public byte[] getFileBytes() {
		FileInputStream in = null;
		ByteArrayOutputStream out = null;
		try {
			in = new FileInputStream(mFile);
			out = new ByteArrayOutputStream();
			// Reads in 1024-byte chunks until read returns -1; for example, a 2500-byte file takes
			// reads of 1024, 1024 and 452 bytes.
			byte[] buffer = new byte[1024];
			int i = 0;
			while ((i = in.read(buffer)) != -1) {
				out.write(buffer, 0, i);
			}
			// The array is built before the finally block closes the streams, so closing cannot
			// spoil the result.
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Each stream is closed on its own, so a failure closing the input still lets the
			// output be closed.
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != out) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only after an IOException was caught and printed, so null means the read failed.
		return null;
	}
}
