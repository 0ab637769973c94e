/*
 * The reply envelope that BaseAsyncTask builds for each request and passes to the callback.
 * Failures created locally use the same shape, with success "f" and the message in error and
 * error_msg.
 */
package com.bratelor.process.net;

import java.io.Serializable;

/**
 * The server's reply envelope. success is "t" or "f"; result is typed by the request's
 * RequestConfig; requestcode is the client-side request code, set by BaseAsyncTask.
 */
public class BaseModel implements Serializable {
	/**
	 * When the reply omits this field, parse stores "f", so after parsing it is never null.
	 */
	private String success;
	private String error;
	private String error_msg;
	private String msg;
	/**
	 * Holds an instance of the config's cls, an ArrayList of its element, Gson's generic
	 * structures when neither is set, or null when the reply has no "result". Callers cast it to
	 * the type they requested.
	 */
	private Object result;
	private String requestcode;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getError_msg() {
		return error_msg;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	public String getRequestcode() {
		return requestcode;
	}

	public void setRequestcode(String requestcode) {
		this.requestcode = requestcode;
	}
}
