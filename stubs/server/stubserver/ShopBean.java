// Stands in for the backend bean zhuangxiushophttpservice: material lists per style (seed "materials", keyed by
// houseid = home topic id), material groups (seed "elements"; every material also goes into table "materials" by
// acskey), the user's orders (table "orders"; status "0" 待付款 .. "4" 交易成功, "1" when a paid basket of
// PayBean's table "payments" covers them) and transaction records (reads table "transactions").
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShopBean {
	static final String BEAN = "zhuangxiushophttpservice";
	private static final String[] ORDER = {"orderid", "shopname", "shopimg", "productimg", "descript", "price", "count", "status"};

	@SuppressWarnings("unchecked")
	static void register(StubServer s) {
		Store st = s.getStore();
		Map<String, Object> houses = (Map<String, Object>) st.seed.getOrDefault("materials", Map.of());
		List<Map<String, Object>> shelves = new ArrayList<>();
		for (Object l : houses.values()) shelves.addAll(rows(l));
		for (Map<String, Object> g : st.seedList("elements")) shelves.addAll(rows(g.get("minFunction")));
		for (Map<String, Object> l : shelves) for (Map<String, Object> m : rows(l.get("shopinfo"))) st.table("materials").put(Store.str(m, "acskey"), m);

		s.on(BEAN, "getShopList", q -> Reply.ok(lists(houses.get(q.get("houseid"))), "操作成功"));
		s.on(BEAN, "getElementList", q -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> g : st.seedList("elements")) {
				Map<String, Object> m = new LinkedHashMap<>(g);
				m.put("minFunction", lists(g.get("minFunction")));
				out.add(m);
			}
			return Reply.ok(out, "操作成功");
		});
		s.on(BEAN, "submitShopList", q -> {
			List<Map<String, Object>> orders = order(st, q, q.get("prodouctparam"));
			if (orders == null) return Reply.fail("请至少选择一项");
			Map<String, Object> paid = st.first("payments", "userid", q.get("userid"), "basket", q.get("prodouctparam"), "status", "1");
			if (paid == null) return Reply.ok(null, "下单成功，请尽快付款");
			paid.put("status", "2");
			List<String> ids = new ArrayList<>();
			for (Map<String, Object> o : orders) {
				o.put("status", "1");
				ids.add(Store.str(o, "orderid"));
			}
			paid.put("orders", ids);
			return Reply.ok(null, "下单成功");
		});
		s.on(BEAN, "searchShopList", q -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> o : st.find("orders", "userid", q.get("userid")))
				if (q.get("status").equals("-1") || q.get("status").equals(o.get("status"))) out.add(0, Store.pick(o, ORDER));
			return Reply.ok(out, "操作成功");
		});
		s.on(BEAN, "dealShopList", q -> {
			Map<String, Object> o = st.get("orders", q.get("orderid"));
			if (o == null || !q.get("userid").equals(o.get("userid"))) return Reply.fail("订单不存在");
			if (Integer.parseInt(q.get("status")) != Integer.parseInt(Store.str(o, "status")) + 1) return Reply.fail("订单状态不符");
			o.put("status", q.get("status"));
			return Reply.ok(List.of(Store.pick(o, ORDER)), "操作成功");
		});
		s.on(BEAN, "getOrderInfo", q -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> t : st.find("transactions", "userid", q.get("userid"))) out.add(0, Store.pick(t, "money", "type", "adddate", "descr"));
			return Reply.ok(out, "操作成功");
		});
	}

	/** Creates one unpaid order (status "0") per material of "acskey,count,…" with count > 0; null when none or one is unknown. */
	static List<Map<String, Object>> order(Store st, StubServer.Req q, String param) {
		List<Object[]> items = basket(st, param);
		if (items == null) return null;
		List<Map<String, Object>> out = new ArrayList<>();
		for (Object[] it : items) {
			@SuppressWarnings("unchecked")
			Map<String, Object> m = (Map<String, Object>) it[0];
			out.add(st.add("orders", "orderid", "userid", q.get("userid"), "acskey", m.get("acskey"), "shopname", Store.str(m, "shopname"),
					"shopimg", Store.str(m, "shopimg"), "productimg", Store.str(m, "spicurl"), "descript", descript(it),
					"price", Store.str(m, "price"), "count", PayBean.num((BigDecimal) it[1]), "status", "0", "address", q.get("address"),
					"mobile", q.get("mobile"), "name", q.get("name"), "groupid", q.get("groupid"), "adddate", Store.now()));
		}
		return out;
	}

	/** The {material, count} pairs of "acskey,count,…" with count > 0; null when none or one is unknown. */
	static List<Object[]> basket(Store st, String param) {
		String[] p = param.split(",");
		List<Object[]> items = new ArrayList<>();
		for (int i = 0; i + 1 < p.length; i += 2) {
			BigDecimal c = new BigDecimal(p[i + 1].trim());
			if (c.signum() <= 0) continue;
			Map<String, Object> m = st.get("materials", p[i].trim());
			if (m == null) return null;
			items.add(new Object[] {m, c});
		}
		return items.isEmpty() ? null : items;
	}

	/** An order's text: the material's brand and name. */
	@SuppressWarnings("unchecked")
	static String descript(Object[] item) {
		Map<String, Object> m = (Map<String, Object>) item[0];
		return m.get("brand") + " " + m.get("name");
	}

	/** MaterialListModel rows of a seed list, each material with count -1 (unset); [] when missing. */
	private static List<Map<String, Object>> lists(Object seed) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> l : rows(seed)) {
			List<Map<String, Object>> items = new ArrayList<>();
			for (Map<String, Object> m : rows(l.get("shopinfo"))) {
				Map<String, Object> c = new LinkedHashMap<>(m);
				c.put("count", -1);
				items.add(c);
			}
			out.add(Map.of("name", Store.str(l, "name"), "shopinfo", items));
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> rows(Object list) {
		return list == null ? Collections.emptyList() : (List<Map<String, Object>>) list;
	}
}
