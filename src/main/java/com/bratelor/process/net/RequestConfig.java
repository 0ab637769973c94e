/*
 * Describes one request for BaseAsyncTask: the URL, the form fields, optional files to upload, the
 * type to parse the result into, and a code that is echoed back on the reply model.
 */
package com.bratelor.process.net;

import java.util.Map;

/**
 * One request: cls types the result as a single object, element as a list of that class;
 * files maps a part name to a local file path (sent as multipart).
 */
public class RequestConfig {
	/**
	 * Copied unchanged onto the BaseModel and passed to onTaskFinished, so callers can tell their
	 * requests apart.
	 */
	private String requestCode;
	private String method;
	/**
	 * Must be a full URL; a malformed one throws MalformedURLException, an IOException, and is
	 * reported as a network failure.
	 */
	private String webAddress;
	/**
	 * Takes precedence over element when it is set to anything other than Object.class.
	 */
	private Class<?> cls;
	private Class<?> element;
	/**
	 * May be null, which gives an empty form; a null value is sent as an empty string.
	 */
	private Map<String, String> data;
	/**
	 * When null or empty, the body is url-encoded. Otherwise it is multipart, with data sent as
	 * text parts ahead of the files.
	 */
	private Map<String, String> files;

	public String getRequestCode() {
		return requestCode;
	}

	public void setRequestCode(String requestCode) {
		this.requestCode = requestCode;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getWebAddress() {
		return webAddress;
	}

	public void setWebAddress(String webAddress) {
		this.webAddress = webAddress;
	}

	public Class<?> getCls() {
		return cls;
	}

	public void setCls(Class<?> cls) {
		this.cls = cls;
	}

	public Class<?> getElement() {
		return element;
	}

	public void setElement(Class<?> element) {
		this.element = element;
	}

	public Map<String, String> getData() {
		return data;
	}

	public void setData(Map<String, String> data) {
		this.data = data;
	}

	public Map<String, String> getFiles() {
		return files;
	}

	public void setFiles(Map<String, String> files) {
		this.files = files;
	}
}
