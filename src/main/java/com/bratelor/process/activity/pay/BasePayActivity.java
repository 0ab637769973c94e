/*
 * Subclasses set money, type, orderidlist and listener, then call showPayDialog or
 * getRechargeSign. Both show a progress dialog and send a request whose answer arrives in
 * onTaskSuccess by request code. Recharge and 支付宝 answers carry an order string that aliPay hands
 * to the SDK on a worker thread, posting the outcome back to the UI thread. A balance payment
 * succeeds on the server's answer alone, and a withdraw answer closes the screen with RESULT_OK.
 */
package com.bratelor.process.activity.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alipay.sdk.app.PayTask;
import com.bratelor.process.activity.BaseProtocolActivity;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.model.PayModel;
import com.bratelor.process.net.BaseModel;

import java.util.Map;

/**
 * Pay flow shared by recharge, withdraw and order screens: balance payment through the server, or
 * 支付宝 with the order string the server signs.
 */
public abstract class BasePayActivity extends BaseProtocolActivity {

	public double money;
	/** "id,count[,id,count…]" of the orders paid; null when paying no order. */
	public StringBuffer orderidlist;
	/** "1" recharge, "2" order / shopkeeper. */
	public String type;
	public int payType;
	/**
	 * May stay null; the outcome is then shown only as a toast.
	 */
	public OnPayResultListener listener;
	/** The way chosen in the pay dialog: "1" 余额支付, "2" 支付宝. */
	private String payWay;

	public BasePayActivity(int layoutResID) {
		super(layoutResID);
	}

	public interface OnPayResultListener {
		void payOk();

		void payCancel();
	}

	/** Lets the user pick 余额支付 or 支付宝, then asks the server for the payment. */
	public void showPayDialog() {
		new AlertDialog.Builder(this).setTitle("支付金额￥" + money)
				.setItems(new String[] { "余额支付", "支付宝" }, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 is 余额支付 and item 1 is 支付宝, so which maps to "1" or "2".
						payWay = which == 0 ? "1" : "2";
						showDialog();
						isControl.add(false);
						// money is sent as text, e.g. 12.5 becomes "12.5"; a null orderidlist is
						// sent as "".
						ProtocolBill.getInstance().payment(BasePayActivity.this, BasePayActivity.this,
								getNowUser().getUserid(), money + "", payWay,
								orderidlist == null ? "" : orderidlist.toString(), type);
					}
				}).setNegativeButton("取消", null).show();
	}

	/** Asks the server for the signed recharge order, then pays it with 支付宝. */
	public void getRechargeSign() {
		showDialog();
		isControl.add(false);
		ProtocolBill.getInstance().recharge(this, this, getNowUser().getUserid(), money + "", type);
	}

	private void aliPay(final String orderInfo) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// payV2 blocks until the user leaves the 支付宝 screen, so it must not run on the UI
				// thread.
				final Map<String, String> r = new PayTask(BasePayActivity.this).payV2(orderInfo, true);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Only resultStatus "9000" counts as paid; any other status, or a missing
						// one, calls payCancel.
						if ("9000".equals(r.get("resultStatus"))) {
							showToast("支付成功");
							if (listener != null) {
								listener.payOk();
							}
						} else {
							showToast("支付未完成");
							if (listener != null) {
								listener.payCancel();
							}
						}
					}
				});
			}
		}).start();
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if ("rq_recharge".equals(result.getRequestcode())) {
			aliPay((String) result.getResult());
		} else if ("rq_payment".equals(result.getRequestcode())) {
			PayModel pm = (PayModel) result.getResult();
			// payWay still holds the dialog's last choice when this answer arrives.
			if ("2".equals(payWay)) {
				aliPay(pm.getParam());
			} else {
				// 余额支付: the server has already deducted the balance
				showToast("支付成功");
				if (listener != null) {
					listener.payOk();
				}
			}
		} else if ("rq_extract".equals(result.getRequestcode())) {
			showToast(result.getError());
			setResult(RESULT_OK);
			finish();
		}
	}
}
