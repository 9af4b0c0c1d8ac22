package com.utils;

/**
 * One file of an update to download: its md5, name, size in bytes and type
 * (FGCodeContent.DOWNLOAD_TYPE_RESOURCE 22, _LIB 23, _BASE 25).
 */
public class UpdateEntry
{
	private String fileMd5;
	private String fileName;
	private long fileSize;
	private int fileType;

	public String getFileMd5() { return fileMd5; }
	public void setFileMd5(String md5) { fileMd5 = md5; }

	public String getFileName() { return fileName; }
	public void setFileName(String name) { fileName = name; }

	public long getFileSize() { return fileSize; }
	public void setFileSize(long size) { fileSize = size; }

	public int getFileType() { return fileType; }
	public void setFileType(int type) { fileType = type; }
}
