/*
 * Describes one part of a multipart upload: its field name, file name, content type and payload,
 * given either as a file opened into a stream or as a byte array.
 */
package com.alrinor.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FormFile {

	private byte[] data;
	private InputStream inStream;
	private File file;
	private String filname;
	private String parameterName;
	/**
	 * Used when a constructor gets a null content type.
	 */
	private String contentType = "application/octet-stream";

	public FormFile(String filname, File file, String parameterName,String contentType) {
		this.filname = filname;
		this.parameterName = parameterName;
		this.file = file;
		try {
			// If the file can't be opened, the trace is printed and inStream stays null.
			this.inStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if(contentType!=null) this.contentType = contentType;
	}
	/**
	 * Byte-array form: file and inStream stay null, which post checks to pick data as the payload.
	 */
	public FormFile(String filname, byte[] data, String parameterName,String contentType) {
		this.data = data;
		this.filname =filname;
		this.parameterName = parameterName;
		if(contentType!=null) this.contentType = contentType;
	}
	public File getFile() {
		return file;
	}
	public InputStream getInStream() {
		return inStream;
	}
	public byte[] getData() {
		return data;
	}
	public String getFilname() {
		return filname;
	}
	public void setFilname(String filname) {
		this.filname = filname;
	}
	public String getParameterName() {
		return parameterName;
	}
	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}
	public String getContentType() {
		return contentType;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

}
