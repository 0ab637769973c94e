/*
 * Each execution sends one HTTP POST on a background thread and returns the reply as a BaseModel.
 * doInBackground takes params[0], post builds either a url-encoded or a multipart body from the
 * RequestConfig, and parse splits off "result" and deserializes it to the type the config asks
 * for. Network and parsing errors never escape: they become a failed model, so onPostExecute
 * always has a model to dispatch. The request code is copied onto every model, and the Gson
 * instance is static and shared by all tasks.
 */
package com.bratelor.process.net;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.utils.Utility;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

/**
 * Posts one request and parses the reply envelope into a BaseModel. On the main thread it calls
 * onTaskSuccess (success "t") or onTaskFail, then always onTaskFinished(requestcode).
 */
public class BaseAsyncTask extends AsyncTask<RequestConfig, Void, BaseModel> {
	/** Leaves out the Bitmaps that models keep for drawing (never in a reply; Gson cannot build them on the JVM). */
	private static final Gson GSON = new GsonBuilder().addDeserializationExclusionStrategy(new ExclusionStrategy() {
		// No single field is skipped; only whole Bitmap-typed values are excluded, through
		// shouldSkipClass.
		public boolean shouldSkipField(FieldAttributes f) {
			return false;
		}

		public boolean shouldSkipClass(Class<?> c) {
			return c == Bitmap.class;
		}
	}).create();
	/**
	 * The body must never contain this exact string, because a multipart reader would split the
	 * part at that point.
	 */
	private static final String BOUNDARY = "----BratelorFormBoundary7MA4YWxk";

	private ProcotolCallBack protocol;
	private BaseProtocolActivity activity;

	public BaseAsyncTask(ProcotolCallBack protocol, BaseProtocolActivity activity) {
		this.protocol = protocol;
		this.activity = activity;
	}

	@Override
	protected BaseModel doInBackground(RequestConfig... params) {
		// execute must get at least one config; any configs after the first are ignored.
		RequestConfig config = params[0];
		BaseModel model;
		try {
			model = parse(post(config), config);
		} catch (IOException e) {
			model = failModel("网络连接失败，请检查网络");
		} catch (RuntimeException e) {
			model = failModel("数据解析失败");
		}
		// Set after both branches, so even failed models carry the code that onTaskFinished needs.
		model.setRequestcode(config.getRequestCode());
		return model;
	}

	@Override
	protected void onPostExecute(BaseModel model) {
		// Only the exact string "t" counts as success; any other value goes to onTaskFail.
		if ("t".equals(model.getSuccess())) {
			protocol.onTaskSuccess(model);
		} else {
			protocol.onTaskFail(model);
		}
		protocol.onTaskFinished(model.getRequestcode());
	}

	/**
	 * Puts the same text in both error and error_msg, so a caller that reads either field finds
	 * it, and sets msg to "" rather than null.
	 */
	private static BaseModel failModel(String text) {
		BaseModel model = new BaseModel();
		model.setSuccess("f");
		model.setError(text);
		model.setError_msg(text);
		model.setMsg("");
		return model;
	}

	/**
	 * "result" is removed before the envelope is deserialized, so BaseModel.result is not filled
	 * with Gson's generic maps; it is then parsed on its own with the requested type. cls wins
	 * over element, and Object.class counts as unset: for example cls=null and element=OrderModel
	 * yields ArrayList<OrderModel>. With neither set, Gson builds its generic maps, lists, strings
	 * and doubles.
	 */
	private static BaseModel parse(String text, RequestConfig config) {
		JsonObject json = JsonParser.parseString(text).getAsJsonObject();
		JsonElement result = json.remove("result");
		BaseModel model = GSON.fromJson(json, BaseModel.class);
		Type type = Object.class;
		if (config.getCls() != null && config.getCls() != Object.class) {
			type = config.getCls();
		} else if (config.getElement() != null) {
			type = TypeToken.getParameterized(ArrayList.class, config.getElement()).getType();
		}
		model.setResult(result == null ? null : GSON.fromJson(result, type));
		// A reply without "success" is treated as a failure instead of leaving the field null.
		if (model.getSuccess() == null) {
			model.setSuccess("f");
		}
		return model;
	}

	/**
	 * The connect timeout is 15 s and the read timeout 30 s. The reply is always decoded as UTF-8,
	 * whatever charset the server reports.
	 */
	private static String post(RequestConfig config) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(config.getWebAddress()).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			Map<String, String> files = config.getFiles();
			byte[] body;
			if (files != null && !files.isEmpty()) {
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				body = multipart(config.getData(), files);
			} else {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				body = urlencoded(config.getData());
			}
			// The whole body, including any file contents, is built in memory first, so its exact
			// length is known and the connection can stream it without buffering it again.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			InputStream in = conn.getInputStream();
			try {
				return new String(readAll(in), "UTF-8");
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Entries are joined in the map's iteration order, and a null value is sent as an empty
	 * string. For example {"a b":"x&y"} becomes "a+b=x%26y", because URLEncoder turns a space into
	 * '+'. A null map gives an empty body.
	 */
	private static byte[] urlencoded(Map<String, String> data) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (data != null) {
			for (Map.Entry<String, String> e : data.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		}
		return sb.toString().getBytes("UTF-8");
	}

	/**
	 * Text parts come first, then one part per file, then the closing boundary. The part name is
	 * the map key, and the filename is just the last path segment: {"pic0":"/sdcard/a.jpg"} gives
	 * name="pic0"; filename="a.jpg". Every file is read fully into memory.
	 */
	private static byte[] multipart(Map<String, String> data, Map<String, String> files) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (data != null) {
			for (Map.Entry<String, String> e : data.entrySet()) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
						+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
						+ (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
			}
		}
		for (Map.Entry<String, String> e : files.entrySet()) {
			File file = new File(e.getValue());
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + file.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			try {
				out.write(readAll(in));
			} finally {
				in.close();
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The closing delimiter ends with "--" so the server knows no more parts follow.
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	/**
	 * Collects into a byte array whatever Utility.copy writes from the stream; closing the stream
	 * is left to the caller.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Utility.copy(in, out);
		return out.toByteArray();
	}
}
