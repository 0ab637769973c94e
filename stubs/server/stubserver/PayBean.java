// Stands in for the backend bean zhuangxiupayhttpservice and for the payment provider's notice to it
// (GET /server/notify?out_trade_no=<id>): the wallet (users.money), table "payments" (id, userid, money,
// type "充值"/"支付", descr, orders (ids paid), basket (the "acskey,count,…" of materials paid before the
// order is placed, "" none), status "0" awaiting the provider's notice / "1" paid / "2" basket placed as
// orders by ShopBean.submitShopList), table "transactions"; pays the orders of table "orders" ("0" -> "1").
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
			BigDecimal m = new BigDecimal(q.get("money"));
			if (u == null) return Reply.fail("用户不存在");
			if (m.signum() <= 0) return Reply.fail("请输入充值金额");
			return Reply.ok(info(s, st.add("payments", "id", "userid", u.get("userid"), "money", num(m), "type", "充值", "descr", "充值",
					"orders", List.of(), "basket", "", "status", "0")), "操作成功");
		});
		s.on(BEAN, "payment", q -> {
			Map<String, Object> u = st.get("users", q.get("userid"));
			if (u == null) return Reply.fail("用户不存在");
			BigDecimal m = new BigDecimal(q.get("money"));
			boolean wallet = q.get("pay_type").equals("1");
			if (m.signum() < 0) return Reply.fail("金额有误");
			String list = q.get("orderidlist"), basket = "";
			String[] p = list.split(",");
			List<String> ids = new ArrayList<>(), names = new ArrayList<>();
			if (!list.isEmpty() && st.get("orders", p[0]) != null) {
				for (int i = 0; i < p.length; i += 2) {
					Map<String, Object> o = st.get("orders", p[i]);
					if (o == null || !u.get("userid").equals(o.get("userid")) || !"0".equals(o.get("status"))) return Reply.fail("订单不存在或已支付");
					ids.add(Store.str(o, "orderid"));
					names.add(Store.str(o, "descript"));
				}
			} else if (!list.isEmpty()) {
				List<Object[]> items = ShopBean.basket(st, list);
				if (items == null) return Reply.fail("请至少选择一项");
				for (Object[] it : items) names.add(ShopBean.descript(it));
				basket = list;
			}
			if (wallet && money(u).compareTo(m) < 0) return Reply.fail("余额不足");
			String descr = names.isEmpty() ? "量房费" : "购买 " + names.get(0) + (names.size() > 1 ? " 等" + names.size() + "件" : "");
			Map<String, Object> pay = st.add("payments", "id", "userid", u.get("userid"), "money", num(m), "type", "支付", "descr", descr,
					"orders", ids, "basket", basket, "status", "0");
			if (!wallet) return Reply.ok(Map.of("param", info(s, pay), "pay_type", "2"), "操作成功");
			u.put("money", num(money(u).subtract(m)));
			complete(st, pay);
			return Reply.ok(Map.of("param", "", "pay_type", "1"), "支付成功");
		});
	}

	/** The provider's notice that payment out_trade_no was made: completes it once; always answers "success". */
	static String notify(Store st, String query) {
		for (String kv : String.valueOf(query).split("&")) {
			Map<String, Object> p = kv.startsWith("out_trade_no=") ? st.get("payments", kv.substring(13)) : null;
			if (p == null || !"0".equals(p.get("status"))) continue;
			Map<String, Object> u = st.get("users", Store.str(p, "userid"));
			if ("充值".equals(p.get("type"))) u.put("money", num(money(u).add(new BigDecimal(Store.str(p, "money")))));
			complete(st, p);
		}
		return "success";
	}

	/** The order info string the provider is handed for a payment awaiting its notice. */
	private static String info(StubServer s, Map<String, Object> p) {
		String notify = s.getUrl().replace(StubServer.PATH, NOTIFY) + "?out_trade_no=" + p.get("id");
		return "out_trade_no=" + p.get("id") + "&total_fee=" + p.get("money") + "&subject=" + p.get("type") + "&notify_url=" + URLEncoder.encode(notify, UTF_8);
	}

	/** A payment made: status "1", its orders paid (待发货), the transaction recorded. */
	@SuppressWarnings("unchecked")
	private static void complete(Store st, Map<String, Object> p) {
		p.put("status", "1");
		for (String id : (List<String>) p.get("orders")) st.get("orders", id).put("status", "1");
		record(st, st.get("users", Store.str(p, "userid")), new BigDecimal(Store.str(p, "money")), Store.str(p, "type"), Store.str(p, "descr"));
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
