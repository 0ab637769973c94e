/*
 * Reports a request's finish by type, and success or failure as BaseModel.
 */
package com.bratelor.process.net;

public interface ProcotolCallBack {
	public abstract void onTaskFinished(String requestType);

	public abstract void onTaskSuccess(BaseModel result);

	public abstract void onTaskFail(BaseModel failModel);
}
