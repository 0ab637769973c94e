/*
 * Withdrawal screen: it shows the user's balance, keeps the typed amount from going above it, and
 * on the button checks the account, the amount and a minimum of 100 before sending a withdrawal
 * request through ProtocolBill. findIds must run before initViews, because initViews uses the
 * views that findIds looks up. The inherited money field holds the balance that the text watcher
 * compares against.
 */
package com.bratelor.process.activity.pay;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bratelor.process.R;
import com.bratelor.process.bill.ProtocolBill;
import com.bratelor.process.net.BaseModel;
import com.bratelor.process.widgets.CommonTitleBar;

public class ExtractActivity extends BasePayActivity implements View.OnClickListener {

	private TextView tv_mention_amount;
	private EditText et_account;
	private EditText et_monery;
	private Button btn_mention;

	public ExtractActivity() {
		super(R.layout.act_extract);
	}

	@Override
	public void findIds() {
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle("提现");
		tv_mention_amount = (TextView) findViewById(R.id.tv_mention_amount);
		et_account = (EditText) findViewById(R.id.et_account);
		et_monery = (EditText) findViewById(R.id.et_monery);
		btn_mention = (Button) findViewById(R.id.btn_mention);
	}

	@Override
	public void initViews() {
		// The user's money string must be numeric, or parseDouble throws here and the screen never
		// sets up its listeners.
		money = Double.parseDouble(getNowUser().getMoney());
		tv_mention_amount.setText("可提余额￥" + getNowUser().getMoney());
		btn_mention.setOnClickListener(this);
		et_monery.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Clamp the entered amount to the available balance
				if (s.length() > 0) {
					// A lone "." cannot be parsed as a double, so it is replaced by "0.", which
					// re-enters this watcher and parses as 0.0.
					if (".".equals(s.toString())) {
						et_monery.setText("0.");
					} else {
						// With a balance of 150.5, typing 200 resets the text to "150.5"; that
						// setText re-enters the watcher, 150.5 is not above the balance, and it
						// stops there.
						if (money < Double.parseDouble(s.toString())) {
							et_monery.setText(money + "");
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		super.onTaskSuccess(result);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_mention:
			// The checks run in order and break at the first failure, so each tap shows at most
			// one toast and sends nothing until all pass.
			if (et_account.getText().toString().isEmpty()) {
				showToast("请输入支付宝账号");
				break;
			}
			if (et_monery.getText().toString().isEmpty()) {
				showToast("请输入提现金额");
				break;
			}
			// "99.5" is refused here while "100" passes.
			if (Double.parseDouble(et_monery.getText().toString()) < 100.0) {
				showToast("提现金额最少100");
				break;
			}
			ProtocolBill.getInstance().extract(this, this, getNowUser().getUserid(),
					et_monery.getText().toString(), "支付宝", et_account.getText()
							.toString(), "3");
			break;

		default:
			break;
		}
	}
}
