// Stands in for the backend bean zhuangxiushopkeeperhttpservice: shopkeeper certification and prices, kept on the
// "users" row (isRole, isshopkeeper, realname, idcard, idcardimg, address, latitude, longitude, price1, price2;
// reads point), and the shopkeepers nearest a place; writes a certification message (type "5") to "messages".
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class KeeperBean {
	static final String BEAN = "zhuangxiushopkeeperhttpservice";

	static void register(StubServer s) {
		Store st = s.getStore();
		s.on(BEAN, "submitShopKeeperInfo", q -> {
			Map<String, Object> u = st.get("users", q.get("userid"));
			if (u == null) return Reply.fail("用户不存在");
			// Certification takes effect at once for any request with a file under headimg0, and
			// every submission overwrites the earlier details.
			if (q.files.get("headimg0") == null) return Reply.fail("请上传照片");
			u.putAll(Map.of("isRole", "1", "isshopkeeper", "1", "realname", q.get("name"), "idcard", q.get("idcard"), "idcardimg", q.files.get("headimg0"),
					"address", q.get("address"), "latitude", q.get("latitude"), "longitude", q.get("longitude")));
			prices(u, q);
			// The certification message is sent from the system, with an empty senderid and
			// headimg.
			st.add("messages", "acskey", "userid", u.get("userid"), "type", "5", "topicid", "", "topictype", "", "content", "恭喜您通过掌柜认证",
					"headimg", "", "username", "系统消息", "senderid", "", "adddate", Store.now(), "read", "0");
			return Reply.ok(null, "认证成功");
		});
		s.on(BEAN, "submitPrice", q -> {
			Map<String, Object> u = st.get("users", q.get("userid"));
			if (u == null || !"1".equals(u.get("isshopkeeper"))) return Reply.fail("请先认证掌柜");
			prices(u, q);
			return Reply.ok(null, "修改成功");
		});
		s.on(BEAN, "getAroundRoleInfo", q -> {
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, Object> u : st.find("users", "isshopkeeper", "1")) {
				// The requester is never listed among the shopkeepers around them.
				if (q.get("userid").equals(u.get("userid"))) continue;
				Map<String, Object> m = Store.pick(u, "userid", "username", "headimg", "mobile", "point", "price1", "price2");
				if (Store.str(u, "point").isEmpty()) m.put("point", "0");
				// Missing coordinates on either side count as 0, so such a shopkeeper is measured
				// from latitude 0, longitude 0.
				m.put("distance", km(d(q.get("latitude")), d(q.get("longitude")), d(u.get("latitude")), d(u.get("longitude"))));
				out.add(m);
			}
			// Sorts by parsing the formatted distance back, so shopkeepers within the same 0.1 km
			// keep find's order.
			out.sort(Comparator.comparingDouble(m -> Double.parseDouble((String) m.get("distance"))));
			return Reply.ok(q.page(out), "操作成功");
		});
	}

	/** Sets price1/price2 from the request, keeping an earlier value when one is sent empty ("0" if none). */
	private static void prices(Map<String, Object> u, StubServer.Req q) {
		// Example: a first submission with price1 empty stores "0"; a later empty price1 keeps the
		// stored value; "120" replaces it.
		for (String k : new String[] {"price1", "price2"})
			if (!q.get(k).isEmpty() || u.get(k) == null) u.put(k, q.get(k).isEmpty() ? "0" : q.get(k));
	}

	private static double d(Object v) {
		// Null or empty gives 0; text that is not a number throws NumberFormatException.
		return v == null || v.toString().isEmpty() ? 0 : Double.parseDouble(v.toString());
	}

	/** Great-circle (haversine) distance in km, one decimal. */
	private static String km(double lat1, double lng1, double lat2, double lng2) {
		// a is the haversine term; 12742 is twice the Earth's mean radius in km. Points one degree
		// of latitude apart give 12742 × asin(sin 0.5°) ≈ 111.19, formatted "111.2"; the same
		// point gives "0.0". Locale.ROOT keeps the decimal point that the sort's parseDouble
		// expects.
		double a = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return String.format(Locale.ROOT, "%.1f", 12742 * Math.asin(Math.sqrt(a)));
	}
}
