// Stands in for the backend bean zhuangxiupayhttpservice and for the payment provider's notice to it
// (GET /server/notify?out_trade_no=<id>): the wallet (users.money), provider payments awaiting their notice
// (table "payments": id, userid, money, type "充值"/"支付", descr, orders, status "0"/"1"), table "transactions";
// pays the orders of table "orders" (status "0" -> "1").
package stubserver;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

final class PayBean {
	static final String BEAN = "zhuangxiupayhttpservice", NOTIFY = "/server/notify";

	static void register(StubServer s) {
		Store st = s.getStore();
		s.on(BEAN, "extract", q -> {
			Map<String, Object> u = st.get("users", q.get("userid"));
			if (u == null) return Reply.fail("用户不存在");
			BigDecimal m = new BigDecimal(q.get("money")), left = money(u).subtract(m);
			if (m.signum() <= 0 || left.signum() < 0) return Reply.fail("余额不足");
			u.put("money", num(left));
			record(st, u, m, "提现", "提现到" + q.get("receivable_type") + " " + q.get("receivable_account"));
			return Reply.ok(null, "提现成功");
		});
		s.on(BEAN, "recharge", q -> {
			Map<String, Object> u = st.get("users", q.get("userid"));
			return u == null ? Reply.fail("用户不存在") : Reply.ok(pending(s, u, new BigDecimal(q.get("money")), "充值", "充值", List.of()), "操作成功");
		});
		s.on(BEAN, "payment", q -> {
			Map<String, Object> u = st.get("users", q.get("userid"));
			if (u == null) return Reply.fail("用户不存在");
			BigDecimal m = new BigDecimal(q.get("money"));
			boolean wallet = q.get("pay_type").equals("1");
			if (wallet && money(u).compareTo(m) < 0) return Reply.fail("余额不足");
			String list = q.get("orderidlist");
			String[] p = list.split(",");
			List<Map<String, Object>> orders = new ArrayList<>();
			if (!list.isEmpty() && st.get("orders", p[0]) != null) {
				for (int i = 0; i < p.length; i += 2) {
					Map<String, Object> o = st.get("orders", p[i]);
					if (o == null || !u.get("userid").equals(o.get("userid")) || !"0".equals(o.get("status"))) return Reply.fail("订单不存在或已支付");
					orders.add(o);
				}
			} else if (!list.isEmpty() && (orders = ShopBean.order(st, q, list)) == null) return Reply.fail("请至少选择一项");
			String descr = orders.isEmpty() ? "量房费" : "购买 " + orders.get(0).get("descript") + (orders.size() > 1 ? " 等" + orders.size() + "件" : "");
			List<String> ids = new ArrayList<>();
			for (Map<String, Object> o : orders) ids.add(Store.str(o, "orderid"));
			if (!wallet) return Reply.ok(Map.of("param", pending(s, u, m, "支付", descr, ids), "pay_type", "2"), "操作成功");
			u.put("money", num(money(u).subtract(m)));
			pay(st, u, m, descr, ids);
			return Reply.ok(Map.of("param", "", "pay_type", "1"), "支付成功");
		});
	}

	/** The provider's notice that payment out_trade_no was made: completes it once; always answers "success". */
	static String notify(Store st, String query) {
		for (String kv : String.valueOf(query).split("&")) {
			Map<String, Object> p = kv.startsWith("out_trade_no=") ? st.get("payments", kv.substring(13)) : null;
			if (p == null || !"0".equals(p.get("status"))) continue;
			p.put("status", "1");
			Map<String, Object> u = st.get("users", Store.str(p, "userid"));
			BigDecimal m = new BigDecimal(Store.str(p, "money"));
			if ("充值".equals(p.get("type"))) {
				u.put("money", num(money(u).add(m)));
				record(st, u, m, "充值", Store.str(p, "descr"));
			} else {
				@SuppressWarnings("unchecked")
				List<String> ids = (List<String>) p.get("orders");
				pay(st, u, m, Store.str(p, "descr"), ids);
			}
		}
		return "success";
	}

	/** Records a provider payment awaiting its notice; returns the order info string the provider is handed. */
	private static String pending(StubServer s, Map<String, Object> u, BigDecimal m, String type, String descr, List<String> orders) {
		Map<String, Object> p = s.getStore().add("payments", "id", "userid", u.get("userid"), "money", num(m), "type", type, "descr", descr,
				"orders", orders, "status", "0");
		String notify = s.getUrl().replace(StubServer.PATH, NOTIFY) + "?out_trade_no=" + p.get("id");
		return "out_trade_no=" + p.get("id") + "&total_fee=" + num(m) + "&subject=" + type + "&notify_url=" + URLEncoder.encode(notify, UTF_8);
	}

	/** Marks the orders paid (待发货) and records the payment. */
	private static void pay(Store st, Map<String, Object> u, BigDecimal m, String descr, List<String> orders) {
		for (String id : orders) st.get("orders", id).put("status", "1");
		record(st, u, m, "支付", descr);
	}

	private static void record(Store st, Map<String, Object> u, BigDecimal m, String type, String descr) {
		st.add("transactions", "id", "userid", u.get("userid"), "money", num(m), "type", type, "descr", descr, "adddate", Store.now());
	}

	private static BigDecimal money(Map<String, Object> u) {
		return new BigDecimal(Store.str(u, "money"));
	}

	/** A money or count as plain text without trailing zeros ("28.0" -> "28"). */
	static String num(BigDecimal v) {
		return v.stripTrailingZeros().toPlainString();
	}
}
