// Stands in for the backend's reply envelope {"success","error","error_msg","msg","result"}.
package stubserver;

public final class Reply {
	public final String success, error, error_msg, msg;
	/** An object, a list or a plain value; serialized by Gson (absent when null). */
	public final Object result;

	private Reply(String success, String error, String msg, Object result) {
		this.success = success;
		this.error = error;
		this.error_msg = error;
		this.msg = msg;
		this.result = result;
	}

	/** Success: error, error_msg and msg all carry text. */
	public static Reply ok(Object result, String text) {
		return new Reply("t", text, text, result);
	}

	/** Failure: error and error_msg carry the reason, msg is "". */
	public static Reply fail(String text) {
		return new Reply("f", text, "", null);
	}
}
