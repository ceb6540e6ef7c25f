// Stand-in for the app's server side (its business API), which can't be had here: keeps users,
// sessions, addresses, collections, praises, orders, ratings, points, red packets and voucher
// orders in memory and computes every reply from catalogue.json. StubServer carries the HTTP and
// MQTT transport; each path after its prefix (account/..., shop/..., order/...) lands in call().
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;

class Api {
	// 订单状态, 与 app 的 util.OrderConst 相同
	static final int FINISH = 0, WAIT_CONFIRM = 1, CONFIRMED = 2, CANCELLED = 3, SENT = 4, ON_SHOP = 5,
			BROKEN = 6, SYS_CLOSE = 7, USER_CANCEL = 8, USER_CANCEL_UNPAY = 9;
	static final String DISH_SPECIAL = "DISH_SPECIAL", DISH_DISCOUNT = "DISH_DISCOUNT",
			DISH_FIRST_SUBSIDY = "DISH_FIRST_SUBSIDY", SHOP_DISCOUNT = "SHOP_DISCOUNT",
			SHOP_TAKEOUT_LADDER = "SHOP_TAKEOUT_LADDER", SHOP_ORDERING_LADDER = "SHOP_ORDERING_LADDER",
			USER_VOUCHERS = "USER_VOUCHERS";
	static final int OK = 200, ERROR = 1000, NO_SESSION = 3000;

	/** An error reply: state and msg of the envelope. */
	static class Fail extends RuntimeException {
		final int state;
		Object body; // sent instead of null: a refusal in state 200 (e.g. false for "not set")

		Fail(int state, String msg) {
			super(msg);
			this.state = state;
		}
	}

	static class User {
		long id;
		String guid, mobile, password, nickName, userLogo = "", creditValue = "100", payPassword, session;
		BigDecimal integral = BigDecimal.ZERO, vouchers = BigDecimal.ZERO;
		boolean gotFirst;
		long created = System.currentTimeMillis();
		List<Map<String, Object>> addresses = new ArrayList<>();
		Map<Long, Long> shopColls = new LinkedHashMap<>(), dishColls = new LinkedHashMap<>(); // collId -> id
		Set<String> praised = new HashSet<>(), shares = new HashSet<>(), useful = new HashSet<>();
		Set<Long> notices = new HashSet<>(), freeActivities = new HashSet<>();
		List<Map<String, Object>> integralLog = new ArrayList<>(), vouchersLog = new ArrayList<>();
	}

	static class Sub {
		long id, time, payTime;
		String no, serialNo, remark, platform = "";
		int payType;
		BigDecimal marked, payable, vouchers = BigDecimal.ZERO;
		List<Map<String, Object>> dishes, shopRules, dsmRules;
	}

	static class Order {
		long id, submitTime, bookingTime, endTime, payTime, tableId, tableTypeId, bookedtimeId;
		String no, contactMan, contactPhone, remark, cancelRemark, confirmRemark, shopCancelRemark, address,
				juyijuNo;
		int type, status, bookingNum, takeoutPayType;
		boolean appraised;
		User user;
		JsonObject shop;
		BigDecimal offlinePay = BigDecimal.ZERO;
		List<Sub> subs = new ArrayList<>();
	}

	static class Appraisal {
		long id, shopId, orderId, time;
		String orderNo, guid, nickName, mobile, userLogo, remark;
		int overall, taste, environment, service, useful;
		List<String> pics = new ArrayList<>();
		List<DishAppraisal> dishes = new ArrayList<>();
	}

	static class DishAppraisal {
		long id, dishId;
		boolean praise;
		String remark;
		int useful;
		Appraisal parent;
	}

	static class VoucherOrder {
		long id, submitTime, endTime;
		String no, contactPhone, orderStatus, payStatus;
		User user;
		JsonObject act, shop;
		BigDecimal total, vouchers = BigDecimal.ZERO;
		List<Map<String, Object>> subs = new ArrayList<>();
	}

	/** A pay number handed out for online payment of order sub-orders or a voucher order. */
	static class Pay {
		String no;
		Order order;
		List<Sub> subs;
		VoucherOrder voucherOrder;
		BigDecimal amount;
		boolean paid;
	}

	final StubServer srv;
	final JsonObject cat;
	final JsonObject rules;
	final Map<Long, JsonObject> shops = new LinkedHashMap<>(), dishes = new LinkedHashMap<>(),
			tables = new HashMap<>(), activities = new LinkedHashMap<>();
	final Map<String, User> users = new LinkedHashMap<>(), sessions = new HashMap<>();
	final Map<String, String> smsCodes = new HashMap<>(), captchas = new HashMap<>();
	final Map<Long, Order> orders = new LinkedHashMap<>();
	final List<Appraisal> appraisals = new ArrayList<>();
	final Map<Long, VoucherOrder> voucherOrders = new LinkedHashMap<>();
	final Map<String, Pay> pays = new HashMap<>();
	final Map<Long, Set<String>> sharedOrders = new HashMap<>();
	final List<Map<String, Object>> suggestions = new ArrayList<>();
	final Random random = new Random();
	long seq = 10000;

	Api(StubServer srv, JsonObject cat) {
		this.srv = srv;
		this.cat = cat;
		this.rules = cat.getAsJsonObject("rules");
		for (JsonObject s : objs(cat, "shops")) {
			long sid = lng(s, "id", 0);
			shops.put(sid, s);
			for (JsonObject d : objs(s, "dishes")) {
				d.addProperty("shopId", sid);
				dishes.put(lng(d, "id", 0), d);
			}
			for (JsonObject t : objs(s, "tables")) {
				t.addProperty("shopId", sid);
				tables.put(lng(t, "tableId", 0), t);
			}
			for (JsonObject a : objs(s, "voucherActivities")) {
				a.addProperty("shopId", sid);
				activities.put(lng(a, "id", 0), a);
			}
			for (JsonObject a : objs(s, "appraisals")) {
				Appraisal r = new Appraisal();
				r.id = ++seq;
				r.shopId = sid;
				r.guid = "SEED" + r.id;
				r.orderNo = "SEED" + r.id;
				r.nickName = str(a, "nickName");
				r.mobile = str(a, "mobile");
				r.userLogo = "";
				r.overall = (int) lng(a, "overallStar", 5);
				r.taste = (int) lng(a, "tasteStar", 5);
				r.environment = (int) lng(a, "environmentStar", 5);
				r.service = (int) lng(a, "serviceStar", 5);
				r.remark = str(a, "remark");
				r.time = days(lng(a, "days", 0));
				for (JsonElement p : arr(a, "pics"))
					r.pics.add(p.getAsString());
				for (JsonObject da : objs(a, "dishes")) {
					DishAppraisal x = new DishAppraisal();
					x.id = ++seq;
					x.dishId = lng(da, "dishId", 0);
					x.praise = da.has("isPraise") && da.get("isPraise").getAsBoolean();
					x.remark = str(da, "remark");
					x.parent = r;
					r.dishes.add(x);
				}
				appraisals.add(r);
			}
		}
		for (JsonObject u : objs(cat, "users")) {
			User user = newUser(str(u, "mobile"), md5(str(u, "password")));
			user.nickName = str(u, "nickName");
			user.integral = bd(u, "integral");
			user.vouchers = money(bd(u, "vouchers"));
			user.creditValue = str(u, "creditValue");
		}
	}

	// ------------------------------------------------------------------ dispatch

	Object call(String path, JsonObject q, User u) {
		switch (path) {
		// account
		case "account/user_login": return login(q);
		case "account/user_register": return register(q);
		case "account/get_userInfo": return userInfo(need(u));
		case "account/update_userLogo": need(u).userLogo = req(q, "userLogo"); return true;
		case "account/retrieve_password_for_user": return resetPassword(q);
		case "account/send_validateCode": return sendCode(q, false);
		case "account/retrieve_pay_password_for_user": return setPayPassword(q, need(u));
		case "account/check_pay_password": return md5Equals(need(u).payPassword, str(q, "password"));
		case "account/send_fastLogin_validateCode": return sendFastCode(q);
		case "account/user_fast_login": return fastLogin(q);
		case "account/update_nickName": need(u).nickName = req(q, "nickName"); return true;
		case "account/send_changePassword_validateCode": return sendCode(q, true);
		// commons
		case "commons/get_random_image": return randomImage();
		case "commons/get_unread_message": return unreadMessages(u);
		// mainpage
		case "mainpage/list_ads": return objs(cat, "ads");
		case "mainpage/list_recommended_shops": return shopList(s -> bool(s, "recommended"), null, q, false);
		case "mainpage/get_near_options": return m("listSysTags", objs(cat, "sysTags"), "listSysFuncs", objs(cat, "sysFuncs"), "listCitys", objs(cat, "cities"));
		case "mainpage/list_hotShops": return hotShops(q);
		case "mainpage/list_takeout_shops": return takeoutShops(q);
		case "mainpage/get_activity_board": return objs(cat, "activityBoard");
		case "mainpage/list_home_categories": return objs(cat, "categories");
		case "mainpage/list_hotDishes": return hotDishes(q);
		case "mainpage/list_first_subsidy_shop_and_dish": return tagShops(q, d -> d.has("subsidy"));
		case "mainpage/list_shop_and_dish_by_tag": return tagShops(q, d -> bool(d, "setMeal"));
		case "mainpage/get_key_words": return hotWords();
		// shop
		case "shop/get_shopInfo_byId": return shopInfo(shop(q, "shopId"), u);
		case "shop/list_dishType": return dishTypes(shop(q, "shopId"));
		case "shop/list_shop_takeout": return shopDishes(shop(q, "shopId"), true);
		case "shop/list_shopDish_for_user": return shopDishes(shop(q, "shopId"), false);
		case "shop/list_bookedTime": return bookedTimes(shop(q, "shopId"));
		case "shop/list_tabletype": return tableTypes(shop(q, "shopId"));
		case "shop/list_table2bookedtime_byTime": return shopTables(q);
		case "shop/search_shop_byLBS": return searchByLbs(q);
		case "shop/list_shopView": return shopViews(shop(q, "shopId"));
		case "shop/search_dish_byKeyWord": return searchDishes(q);
		case "shop/search_shop_byKeyWord": return searchShops(q);
		case "shop/get_shopDish_byId": return dishRow(dish(q, "id"), u);
		case "shop/list_shopService": return services(shop(q, "shopId"), "services");
		case "shop/list_shop_takeout_service": return services(shop(q, "shopId"), "takeoutServices");
		case "shop/list_shop_discount_rate": return discountRates(shop(q, "shopId"));
		case "shop/list_shop_voucher_activity": return voucherActivities(q);
		case "shop/get_shopVoucherActivity_byId": return voucherActivity(q, u);
		case "shop/get_product_list": return products(shop(q, "shopId"), false);
		case "shop/get_takeout_list": return products(shop(q, "shopId"), true);
		case "shop/get_product_by_keyword": return productsByKeyword(q);
		case "shop/get_product": return product(dish(q, "id"));
		// statistics
		case "statistics/list_collection_shop": return collectedShops(q, need(u));
		case "statistics/list_collection_dish": return collectedDishes(q, need(u));
		case "statistics/collection_shop": return collect(need(u).shopColls, shop(q, "shopId"));
		case "statistics/del_collection_shop": return uncollect(need(u).shopColls, lng(q, "collectionShopId", 0));
		case "statistics/collection_dish": return collect(need(u).dishColls, dish(q, "dishId"));
		case "statistics/del_collection_dish": return uncollect(need(u).dishColls, lng(q, "collectionDishId", 0));
		case "statistics/user_praise_shop": return praise(need(u), shop(q, "shopId"), "shop");
		case "statistics/user_praise_dish": return praise(need(u), dish(q, "dishId"), "dish");
		case "statistics/get_addresses": return need(u).addresses;
		case "statistics/add_address": return addAddress(q, need(u));
		case "statistics/update_address": return updateAddress(q, need(u));
		case "statistics/del_address": return need(u).addresses.remove(address(need(u), lng(q, "addressId", 0)));
		case "statistics/get_order_share_links": return orderShareLinks(q, need(u));
		case "statistics/get_firstOrder_num": return liveOrders(need(u));
		case "statistics/get_share_register_links": return srv.base() + "share/register?inviter=" + need(u).guid;
		// order
		case "order/add_booking_order": return addBooking(q, need(u));
		case "order/search_order_info": return searchOrders(q, need(u));
		case "order/add_ordering_order": return addOrdering(q, need(u));
		case "order/add_takeout_order": return addTakeout(q, need(u));
		case "order/get_order_info": return orderView(order(q, need(u)));
		case "order/get_order_info_for_pay": return orderView(anyOrder(q, need(u)));
		case "order/user_handle_booking_order": return arrive(q, need(u), 2);
		case "order/user_handle_ordering_order": return arrive(q, need(u), 3);
		case "order/confirm_order": return confirmReceipt(q, need(u));
		case "order/get_order_by_table": return ordersByTable(q, need(u));
		case "order/submit_sub_order": return submitSub(q, need(u));
		case "order/handle_sub_order": return handleSub(q, need(u));
		case "order/calc_order_price": return calcOrder(q, u);
		case "order/calc_sub_order_amount": return calcSubOrder(q, need(u));
		case "order/calc_takeout_order_amount": return calcTakeout(q, u);
		case "order/pay_suborder": return paySub(q, need(u));
		case "order/get_online_order_pay_info": return onlinePayInfo(q, need(u));
		case "order/add_order_pay_info": return addOrderPay(q, need(u));
		case "order/get_pay_platform": return objs(cat, "payPlatforms");
		case "order/cancel_order": return cancelOrder(q, need(u));
		case "order/update_sub_order": return refundSub(q, need(u));
		// appraisal
		case "appraisal/add_appraisal": return addAppraisal(q, need(u));
		case "appraisal/search_shop_appraisal": return shopAppraisals(q);
		case "appraisal/search_dish_appraisal": return dishAppraisals(q);
		case "appraisal/list_dish_appraisal": return dishAppraisalsOf(lng(q, "shopAppraisalId", 0));
		case "appraisal/update_dish_appraisal_useful": return useful(q, need(u));
		// credit
		case "credit/obtain_user_vouchers": return firstVouchers(need(u));
		case "credit/get_user_vouchers_log": return m("list", page(rev(need(u).vouchersLog), q));
		case "credit/get_userIntegralHandleLog_records": return m("list", page(rev(need(u).integralLog), q));
		case "credit/get_userIntegralExchange_records": return page(objs(cat, "integralExchanges"), q);
		case "credit/from_integral_exchange_vouchers": return exchange(q, need(u));
		case "credit/get_userShareIntegral": return shareIntegral(q, need(u));
		// voucher_order
		case "voucher_order/add_ele_order": return teamBuyBody(addVoucherOrder(q, need(u), false));
		case "voucher_order/add_ele_order_free": return addVoucherOrder(q, need(u), true) != null;
		case "voucher_order/get_user_ele_order_list": return voucherOrderList(q, need(u));
		case "voucher_order/get_user_ele_order_info": return voucherOrderDetail(voucherOrder(q, need(u)));
		case "voucher_order/handle_order_to_cancel": return cancelVoucherOrder(q, need(u));
		case "voucher_order/calc_ele_pay_order": return calcVoucherPay(q, need(u), false);
		case "voucher_order/add_ele_pay_order": return calcVoucherPay(q, need(u), true);
		case "voucher_order/handle_sub_order_to_refund": return refundVouchers(q, need(u));
		// UnionPay transaction number, on the pay prefix
		case "api/pay/unionpay/get_unionpay_tn": return unionPayTn(q);
		default: throw new Fail(404, "未知接口: " + path);
		}
	}

	// ------------------------------------------------------------------ account

	User newUser(String mobile, String password) {
		User u = new User();
		u.id = ++seq;
		u.guid = "U" + u.id + Long.toHexString(random.nextLong() & 0xffffffL);
		u.mobile = mobile;
		u.password = password;
		u.nickName = mobile.substring(0, 3) + "****" + mobile.substring(7);
		users.put(mobile, u);
		return u;
	}

	Map<String, Object> login(JsonObject q) {
		User u = users.get(req(q, "account"));
		if (u == null)
			throw err("该账号未注册");
		if (!md5Equals(u.password, req(q, "password")))
			throw err("密码错误");
		return loginBody(u);
	}

	Map<String, Object> loginBody(User u) {
		u.session = UUID.randomUUID().toString().replace("-", "");
		sessions.put(u.session, u);
		Map<String, Object> r = registerBody(u);
		r.put("session", u.session);
		return r;
	}

	Map<String, Object> registerBody(User u) {
		return m("userName", u.mobile, "nickName", u.nickName, "mobile", u.mobile, "guid", u.guid, "status", "1",
				"userInfo", userInfo(u));
	}

	Map<String, Object> userInfo(User u) {
		int[] counts = new int[4], broken = new int[4];
		for (Order o : orders.values())
			if (o.user == u) {
				counts[o.type]++;
				if (o.status == BROKEN)
					broken[o.type]++;
			}
		return m("guid", u.guid, "userLogo", u.userLogo, "takeoutAmount", counts[1], "bookingAmount", counts[2],
				"orderingAmount", counts[3], "queuingAmount", 0, "takeoutBrokenAmount", broken[1],
				"booingBrokenAmount", broken[2], "orderingBrokenAmount", broken[3], "queuingBrokenAmount", 0,
				"creditValue", u.creditValue, "hasPayPassword", u.payPassword == null ? 0 : 1,
				"userVouchers", money(u.vouchers), "userIntegral", u.integral, "hasGetFirstVouchers", u.gotFirst);
	}

	Map<String, Object> register(JsonObject q) {
		String mobile = mobile(q, "mobile"), password = req(q, "password");
		checkCode(mobile, req(q, "code"));
		if (users.containsKey(mobile))
			throw err("该手机号已注册");
		return registerBody(newUser(mobile, password));
	}

	boolean resetPassword(JsonObject q) {
		String mobile = mobile(q, "mobile"), password = req(q, "password");
		User u = users.get(mobile);
		if (u == null)
			throw err("该账号未注册");
		checkCode(mobile, req(q, "code"));
		u.password = password;
		return true;
	}

	boolean setPayPassword(JsonObject q, User u) {
		String mobile = mobile(q, "mobile"), password = req(q, "password");
		if (!mobile.equals(u.mobile))
			throw err("手机号与当前账号不符");
		if (!req(q, "code").equals(smsCodes.get(mobile))) { // answered as "not set": state 200, body false
			Fail f = new Fail(OK, "验证码错误");
			f.body = false;
			throw f;
		}
		smsCodes.remove(mobile);
		u.payPassword = password;
		return true;
	}

	String sendCode(JsonObject q, boolean mustExist) {
		String mobile = mobile(q, "mobile");
		if (mustExist && !users.containsKey(mobile))
			throw err("该账号未注册");
		if (str(q, "token") != null && str(q, "number") != null)
			checkCaptcha(q);
		sms(mobile);
		return "验证码已发送至" + mobile;
	}

	boolean sendFastCode(JsonObject q) {
		String mobile = mobile(q, "mobile");
		checkCaptcha(q);
		sms(mobile);
		return true;
	}

	void checkCaptcha(JsonObject q) {
		String want = captchas.remove(req(q, "token"));
		if (want == null || !want.equalsIgnoreCase(req(q, "number").trim()))
			throw err("图片验证码错误");
	}

	void sms(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		// The code is only printed and kept in smsCodes; unlike a real SMS gateway, no text
		// message reaches the phone.
		System.out.println("[stub-server] SMS to " + mobile + ": 验证码 " + code);
	}

	void checkCode(String mobile, String code) {
		if (!code.equals(smsCodes.get(mobile)))
			throw err("验证码错误");
		smsCodes.remove(mobile);
	}

	Map<String, Object> fastLogin(JsonObject q) {
		String mobile = mobile(q, "account");
		checkCode(mobile, req(q, "validateCode"));
		User u = users.get(mobile);
		if (u == null)
			u = newUser(mobile, null);
		return loginBody(u);
	}

	Map<String, Object> randomImage() {
		String number = String.format("%04d", random.nextInt(10000)), token = UUID.randomUUID().toString();
		captchas.put(token, number);
		return m("token", token, "createTime", String.valueOf(System.currentTimeMillis()), "image",
				Base64.getEncoder().encodeToString(srv.captchaPng(number)), "number",
				Base64.getEncoder().encodeToString(srv.rsaEncrypt(number.getBytes())));
	}

	List<Map<String, Object>> unreadMessages(User u) {
		List<Map<String, Object>> r = new ArrayList<>();
		for (JsonObject n : objs(cat, "notices")) {
			long id = lng(n, "notificationId", 0);
			if (u != null && !u.notices.add(id))
				continue;
			long send = days(lng(n, "days", 0));
			r.add(m("title", str(n, "title"), "notificationType", str(n, "notificationType"), "notificationId", id,
					"description", str(n, "description"), "customContent", "{\"url\":\"" + str(n, "url") + "\"}",
					"coverUrl", str(n, "coverUrl"), "sendTime", send, "expiresTime",
					(int) (send / 1000 + lng(n, "expiresDays", 30) * 86400), "delete", 0, "read", 0));
		}
		return r;
	}

	List<Map<String, Object>> hotWords() {
		List<Map<String, Object>> r = new ArrayList<>();
		for (JsonElement w : arr(cat, "hotWords"))
			r.add(m("keyword", w.getAsString()));
		return r;
	}

	// ------------------------------------------------------------------ shops

	JsonObject shop(JsonObject q, String key) {
		JsonObject s = shops.get(lng(q, key, -1));
		if (s == null)
			throw err("店铺不存在");
		return s;
	}

	JsonObject dish(JsonObject q, String key) {
		JsonObject d = dishes.get(lng(q, key, -1));
		if (d == null)
			throw err("菜品不存在");
		return d;
	}

	JsonObject func(JsonObject shop, String code) {
		for (JsonObject f : objs(shop, "funcs"))
			for (JsonObject sf : objs(cat, "sysFuncs"))
				if (lng(sf, "id", 0) == lng(f, "funcId", -1) && code.equals(str(sf, "funcCode")))
					return f;
		return null;
	}

	List<Map<String, Object>> funcs(JsonObject shop) {
		List<Map<String, Object>> r = new ArrayList<>();
		for (JsonObject f : objs(shop, "funcs"))
			for (JsonObject sf : objs(cat, "sysFuncs"))
				if (lng(sf, "id", 0) == lng(f, "funcId", -1))
					r.add(m("id", lng(sf, "id", 0), "funcId", lng(sf, "id", 0), "shopId", lng(shop, "id", 0),
							"funcCode", str(sf, "funcCode"), "funcName", str(sf, "funcName"), "isConfirm", "1",
							"choiceTime", lng(f, "choiceTime", 0), "choiceTable", lng(f, "choiceTable", 0),
							"defaultTime", lng(f, "defaultTime", 0), "isQuick", lng(f, "isQuick", 0)));
		return r;
	}

	List<Appraisal> appraisalsOf(long shopId) {
		List<Appraisal> r = new ArrayList<>();
		for (Appraisal a : appraisals)
			if (a.shopId == shopId)
				r.add(0, a);
		return r;
	}

	float avg(List<Appraisal> list, java.util.function.ToIntFunction<Appraisal> f) {
		if (list.isEmpty())
			return 0f;
		double sum = 0;
		for (Appraisal a : list)
			sum += f.applyAsInt(a);
		return (float) (Math.round(sum / list.size() * 10) / 10.0);
	}

	/** Today's shop discount rate (0-100) for a table type; the weekday rows win over the default. */
	BigDecimal todayRate(JsonObject shop, long tableTypeId) {
		int week = LocalDate.now().getDayOfWeek().getValue();
		BigDecimal best = null;
		for (int pass = 0; pass < 2 && best == null; pass++)
			for (JsonObject w : objs(shop, "weekRates"))
				if (lng(w, "weekCode", -1) == (pass == 0 ? week : 0))
					for (JsonObject r : objs(w, "rates")) {
						long t = lng(r, "typeId", 0);
						if (t == 0 || t == tableTypeId || tableTypeId <= 0) {
							BigDecimal v = bd(r, "rate");
							if (best == null || v.compareTo(best) < 0)
								best = v;
						}
					}
		return best != null ? best : shop.has("discountRate") ? bd(shop, "discountRate") : new BigDecimal(100);
	}

	int shopPopularity(JsonObject shop) {
		int n = (int) lng(shop, "praise", 0) + appraisalsOf(lng(shop, "id", 0)).size() * 5;
		for (Order o : orders.values())
			if (o.shop == shop)
				n += 3;
		return n;
	}

	Double distance(JsonObject shop, double lat, double lon) {
		if (lat == 0 && lon == 0)
			return null;
		double la1 = Math.toRadians(lat), la2 = Math.toRadians(dbl(shop, "lat")),
				dLa = la2 - la1, dLo = Math.toRadians(dbl(shop, "lng") - lon);
		double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}

	boolean working(JsonObject shop) {
		LocalTime now = LocalTime.now();
		for (JsonElement h : arr(shop, "hours")) {
			String[] p = h.getAsString().split("-");
			if (!now.isBefore(LocalTime.parse(p[0])) && now.isBefore(LocalTime.parse(p[1])))
				return true;
		}
		return false;
	}

	Map<String, Object> takeoutSetting(JsonObject shop) {
		JsonObject t = shop.getAsJsonObject("takeout");
		if (t == null)
			return null;
		return m("averageTime", lng(t, "averageTime", 0), "maximumDistance", str(t, "maximumDistance"),
				"lowestCost", money(bd(t, "lowestCost")), "takeoutTotal", lng(t, "takeoutTotal", 0), "remark",
				str(t, "remark"), "takeoutTag", str(t, "takeoutTag"));
	}

	/** One shop row: the fields of NearlyShop, MainHotShop, Shop and TakeOutShop together. */
	Map<String, Object> shopRow(JsonObject s, double lat, double lon) {
		long id = lng(s, "id", 0);
		List<Appraisal> as = appraisalsOf(id);
		Double dist = distance(s, lat, lon);
		JsonArray views = arr(s, "views");
		return m("id", id, "shopId", id, "shopGuid", str(s, "guid"), "shopName", str(s, "shopName"), "shopDesc",
				str(s, "shopDesc"), "shopAddr", str(s, "shopAddr"), "telephone", str(s, "telephone"), "shopLogo",
				str(s, "shopLogo"), "praiseAmount", lng(s, "praise", 0), "appraisalAmount", as.size(),
				"overallAvgStar", avg(as, a -> a.overall), "shopDiscountRate", todayRate(s, 0), "shopRate",
				bd(s, "vouchersRate"), "shopView", views.size() > 0 ? views.get(0).getAsString() : str(s, "shopLogo"),
				"list", funcs(s), "distance", dist == null ? "" : String.valueOf(Math.round(dist)), "latitude",
				dbl(s, "lat"), "longitude", dbl(s, "lng"), "working", working(s), "takeoutSetting",
				takeoutSetting(s));
	}

	List<Map<String, Object>> shopList(Predicate<JsonObject> filter, Comparator<JsonObject> order, JsonObject q,
			boolean paged) {
		double lat = dbl(q, "lat"), lon = dbl(q, "lon");
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject s : shops.values())
			if (filter.test(s))
				list.add(s);
		if (order != null)
			list.sort(order);
		List<Map<String, Object>> r = new ArrayList<>();
		for (JsonObject s : paged ? page(list, q) : list)
			r.add(shopRow(s, lat, lon));
		return r;
	}

	Comparator<JsonObject> byDistance(JsonObject q) {
		double lat = dbl(q, "lat"), lon = dbl(q, "lon");
		return Comparator.comparingDouble(s -> {
			Double d = distance(s, lat, lon);
			return d == null ? 0 : d;
		});
	}

	Predicate<JsonObject> within(JsonObject q) {
		double max = dbl(q, "distance"), lat = dbl(q, "lat"), lon = dbl(q, "lon");
		return s -> {
			Double d = distance(s, lat, lon);
			return max <= 0 || d == null || d <= max;
		};
	}

	List<Map<String, Object>> hotShops(JsonObject q) {
		return shopList(within(q), Comparator.comparingInt((JsonObject s) -> -shopPopularity(s)), q, false);
	}

	Map<String, Object> takeoutShops(JsonObject q) {
		long funcId = lng(q, "funcId", 0);
		Predicate<JsonObject> f = s -> func(s, "WAIMAI") != null && (funcId <= 0 || hasFunc(s, funcId));
		return paging(shopList(f, byDistance(q), q, false), q);
	}

	boolean hasFunc(JsonObject s, long funcId) {
		for (JsonObject f : objs(s, "funcs"))
			if (lng(f, "funcId", -1) == funcId)
				return true;
		return false;
	}

	List<Map<String, Object>> searchByLbs(JsonObject q) {
		String name = str(q, "shopName"), region = str(q, "regionId"), tag = str(q, "tag"),
				category = str(q, "homeCategoriesSet");
		long funcId = lng(q, "funcId", -1);
		Predicate<JsonObject> f = within(q).and(s -> empty(name) || str(s, "shopName").contains(name))
				.and(s -> empty(region) || region.equals(str(s, "regionId")))
				.and(s -> empty(tag) || has(arr(s, "tags"), tag))
				.and(s -> empty(category) || has(arr(s, "categories"), category))
				.and(s -> funcId <= 0 || hasFunc(s, funcId));
		Comparator<JsonObject> order = bool(q, "countingOrderby")
				? Comparator.comparingInt((JsonObject s) -> -shopPopularity(s)) : byDistance(q);
		return shopList(f, order, q, true);
	}

	Map<String, Object> searchShops(JsonObject q) {
		String k = str(q, "keyWord");
		Predicate<JsonObject> f = s -> empty(k) || str(s, "shopName").contains(k) || str(s, "shopAddr").contains(k)
				|| has(arr(s, "categories"), k) || has(arr(s, "tags"), k) || objs(s, "dishes").stream()
						.anyMatch(d -> str(d, "dishName").contains(k));
		return m("list", shopList(f, Comparator.comparingInt((JsonObject s) -> -shopPopularity(s)), q, true));
	}

	Map<String, Object> shopInfo(JsonObject s, User u) {
		long id = lng(s, "id", 0);
		List<Appraisal> as = appraisalsOf(id);
		Long coll = u == null ? null : key(u.shopColls, id);
		List<Map<String, Object>> hours = new ArrayList<>(), views = new ArrayList<>();
		int i = 0;
		for (JsonElement h : arr(s, "hours"))
			hours.add(m("id", ++i, "shopId", id, "shopHours", h.getAsString()));
		views.addAll(shopViews(s));
		StringBuilder service = new StringBuilder();
		for (Map<String, Object> f : funcs(s))
			service.append(service.length() > 0 ? "," : "").append(f.get("funcName"));
		return m("id", id, "shopName", str(s, "shopName"), "shopLogo", str(s, "shopLogo"), "shopAddr",
				str(s, "shopAddr"), "shopLongitude", dbl(s, "lng"), "shopLatitude", dbl(s, "lat"), "telephone",
				str(s, "telephone"), "shopService", service.toString(), "shopDesc", str(s, "shopDesc"), "shopStatus",
				str(s, "shopStatus"), "praiseAmount", lng(s, "praise", 0), "qrCode", str(s, "qrCode"), "provinceId",
				"450000", "provinceName", "广西", "cityId", "450200", "cityName", "柳州", "regionId",
				str(s, "regionId"), "regionName", str(s, "regionName"), "hoursList", hours, "viewList", views,
				"funcList", funcs(s), "shopGuid", str(s, "guid"), "isCollection", coll != null, "collectionShopId",
				coll, "wifi", str(s, "wifi"), "parking", str(s, "parking"), "invoice", str(s, "invoice"), "shopRate",
				m("id", id, "shopId", id, "vouchersRate", bd(s, "vouchersRate"), "vouchersType",
						lng(s, "vouchersType", 1), "shopGuid", str(s, "guid")),
				"shopDiscountRate", todayRate(s, 0), "takeoutSetting", takeoutSetting(s), "ladderDiscount",
				m("takeoutLadderDiscountDec", ladderText(s, "takeoutLadder"), "orderingLadderDiscountDec",
						ladderText(s, "orderingLadder")),
				"appraisalAmount", as.size(), "overallAvgStar", avg(as, a -> a.overall), "tasteAvgStar",
				avg(as, a -> a.taste), "serviceAvgStar", avg(as, a -> a.service), "environmentAvgStar",
				avg(as, a -> a.environment));
	}

	String ladderText(JsonObject s, String key) {
		StringBuilder b = new StringBuilder();
		for (JsonObject l : objs(s, key))
			b.append(b.length() > 0 ? "，" : "").append("满").append(plain(bd(l, "full"))).append("减")
					.append(plain(bd(l, "minus")));
		return b.toString();
	}

	List<Map<String, Object>> shopViews(JsonObject s) {
		List<Map<String, Object>> r = new ArrayList<>();
		long id = lng(s, "id", 0), i = 0;
		for (JsonElement v : arr(s, "views"))
			r.add(m("id", id * 100 + ++i, "picId", id * 100 + i, "shopId", id, "picPath", v.getAsString()));
		return r;
	}

	List<Map<String, Object>> dishTypes(JsonObject s) {
		List<Map<String, Object>> r = new ArrayList<>();
		for (JsonObject t : objs(s, "dishTypes"))
			r.add(m("id", lng(t, "id", 0), "shopId", lng(s, "id", 0), "typeName", str(t, "typeName")));
		return r;
	}

	List<Map<String, Object>> shopDishes(JsonObject s, boolean takeout) {
		List<Map<String, Object>> r = new ArrayList<>();
		for (JsonObject d : objs(s, "dishes"))
			if (!takeout || d.has("takeoutPrice"))
				r.add(dishRow(d, null));
		return r;
	}

	List<Map<String, Object>> bookedTimes(JsonObject s) {
		List<Map<String, Object>> r = new ArrayList<>();
		for (JsonObject t : objs(s, "bookedTimes"))
			r.add(m("id", lng(t, "id", 0), "shopId", lng(s, "id", 0), "shopBookedtime", str(t, "time")));
		return r;
	}

	List<Map<String, Object>> tableTypes(JsonObject s) {
		List<Map<String, Object>> r = new ArrayList<>();
		for (JsonObject t : objs(s, "tableTypes"))
			r.add(m("id", lng(t, "id", 0), "shopId", lng(s, "id", 0), "typeName", str(t, "typeName")));
		return r;
	}

	static LocalDate day(long millis) {
		return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/** Whether a table is taken in a booking period of a day, by the seeds or by live orders. */
	boolean tableTaken(JsonObject shop, long tableId, long bookedtimeId, LocalDate date) {
		for (JsonObject b : objs(shop, "booked"))
			if (lng(b, "tableId", 0) == tableId && lng(b, "bookedtimeId", 0) == bookedtimeId
					&& LocalDate.now().plusDays(lng(b, "days", 0)).equals(date))
				return true;
		for (Order o : orders.values())
			if (o.shop == shop && o.tableId == tableId && o.bookedtimeId == bookedtimeId
					&& day(o.bookingTime).equals(date) && !closed(o))
				return true;
		return false;
	}

	/** Cancelled or closed: nothing more is paid for it. */
	static boolean cancelled(Order o) {
		return o.status == CANCELLED || o.status == SYS_CLOSE || o.status == USER_CANCEL || o.status == USER_CANCEL_UNPAY;
	}

	/** Over: its table is free again. */
	static boolean closed(Order o) {
		return cancelled(o) || o.status == FINISH || o.status == BROKEN;
	}

	List<Map<String, Object>> shopTables(JsonObject q) {
		JsonObject s = shop(q, "shopId");
		long timeId = lng(q, "bookedtimeId", 0);
		LocalDate date = day(lng(q, "dayTime", System.currentTimeMillis()));
		List<Map<String, Object>> r = new ArrayList<>();
		for (JsonObject t : objs(s, "tables")) {
			long id = lng(t, "tableId", 0);
			r.add(m("tableId", id, "shopId", lng(s, "id", 0), "typeId", lng(t, "typeId", 0), "tableName",
					str(t, "tableName"), "tableLogo", str(t, "tableLogo"), "qrCode", "TABLE" + id, "tableSpace",
					lng(t, "tableSpace", 0), "lowestCharge", money(bd(t, "lowestCharge")), "remarks",
					str(t, "remarks"), "status", tableTaken(s, id, timeId, date) ? "1" : "0"));
		}
		return r;
	}

	List<Map<String, Object>> services(JsonObject s, String key) {
		List<Map<String, Object>> r = new ArrayList<>();
		for (JsonObject v : objs(s, key))
			r.add(m("id", lng(v, "id", 0), "shopId", lng(s, "id", 0), "serviceName", str(v, "serviceName"),
					"serviceLogo", str(v, "serviceLogo"), "serviceDesc", str(v, "serviceDesc"), "servicePrice",
					money(bd(v, "servicePrice")), "optional", lng(v, "optional", 0), "typeId", lng(v, "typeId", 0)));
		return r;
	}

	Map<String, Object> discountRates(JsonObject s) {
		String[] names = { "每天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };
		List<Map<String, Object>> weeks = new ArrayList<>();
		for (JsonObject w : objs(s, "weekRates")) {
			int code = (int) lng(w, "weekCode", 0);
			List<Map<String, Object>> rows = new ArrayList<>();
			for (JsonObject r : objs(w, "rates"))
				rows.add(m("weekId", code, "timeId", lng(r, "timeId", 0), "typeId", lng(r, "typeId", 0), "weekName",
						names[code], "timeName", str(r, "timeName"), "typeName", str(r, "typeName"),
						"shopDiscountRate", bd(r, "rate")));
			weeks.add(m("weekId", code, "weekName", names[code], "weekCode", code, "listWeeks", rows));
		}
		return m("shopId", lng(s, "id", 0), "listWeeks", weeks, "defualtDiscountRate", bd(s, "discountRate"));
	}

	// ------------------------------------------------------------------ dishes

	JsonObject shopOf(JsonObject d) {
		return shops.get(lng(d, "shopId", 0));
	}

	/** The special price of a dish while its period lasts, else null. */
	BigDecimal special(JsonObject d) {
		JsonObject sp = d.getAsJsonObject("special");
		if (sp == null)
			return null;
		long now = System.currentTimeMillis();
		return now >= days(lng(sp, "beginDays", 0)) && now <= days(lng(sp, "endDays", 0)) ? money(bd(sp, "price"))
				: null;
	}

	BigDecimal basePrice(JsonObject d, boolean takeout) {
		return money(takeout && d.has("takeoutPrice") ? bd(d, "takeoutPrice") : bd(d, "price"));
	}

	BigDecimal subsidy(JsonObject d) {
		JsonObject s = d.getAsJsonObject("subsidy");
		return s == null ? BigDecimal.ZERO : money(bd(s, "dsm").add(bd(s, "shop")));
	}

	/** The product price rules that apply to a dish for a user: code -> unit price. */
	Map<String, BigDecimal> rulePrices(JsonObject d, boolean takeout, User u, Collection<String> codes) {
		Map<String, BigDecimal> r = new LinkedHashMap<>();
		BigDecimal base = basePrice(d, takeout), sp = special(d);
		if (sp != null && codes.contains(DISH_SPECIAL))
			r.put(DISH_SPECIAL, sp.min(base));
		if (d.has("discount") && codes.contains(DISH_DISCOUNT))
			r.put(DISH_DISCOUNT, money(base.multiply(bd(d, "discount")).divide(new BigDecimal(100))));
		if (d.has("subsidy") && codes.contains(DISH_FIRST_SUBSIDY) && u != null && liveOrders(u) == 0)
			r.put(DISH_FIRST_SUBSIDY, base.subtract(subsidy(d)).max(BigDecimal.ZERO));
		return r;
	}

	static String ruleName(String code) {
		switch (code) {
		case DISH_SPECIAL: return "特价";
		case DISH_DISCOUNT: return "折扣";
		case DISH_FIRST_SUBSIDY: return "首单补贴";
		default: return "";
		}
	}

	List<Map<String, Object>> priceList(JsonObject d, User u, boolean takeout) {
		List<Map<String, Object>> r = new ArrayList<>();
		List<Map.Entry<String, BigDecimal>> es = new ArrayList<>(
				rulePrices(d, takeout, u, Arrays.asList(DISH_SPECIAL, DISH_DISCOUNT, DISH_FIRST_SUBSIDY)).entrySet());
		es.sort(Map.Entry.comparingByValue());
		int w = 0;
		for (Map.Entry<String, BigDecimal> e : es)
			r.add(m("id", lng(d, "id", 0) * 10 + ++w, "ruleCode", e.getKey(), "ruleName", ruleName(e.getKey()),
					"ruleWeight", String.valueOf(w), "price", e.getValue()));
		return r;
	}

	int sold(JsonObject d) {
		int n = (int) lng(d, "sold", 0);
		long id = lng(d, "id", 0);
		for (Order o : orders.values())
			for (Sub s : o.subs)
				for (Map<String, Object> od : s.dishes)
					if (((Number) od.get("dishId")).longValue() == id)
						n += ((Number) od.get("amount")).intValue();
		return n;
	}

	int dishAppraisalCount(long dishId) {
		int n = 0;
		for (Appraisal a : appraisals)
			for (DishAppraisal x : a.dishes)
				if (x.dishId == dishId)
					n++;
		return n;
	}

	/** One dish row: the fields of Dish, DishType and DishDetailBo together. */
	Map<String, Object> dishRow(JsonObject d, User u) {
		JsonObject s = shopOf(d);
		long id = lng(d, "id", 0);
		BigDecimal price = basePrice(d, false), sp = special(d), rate = bd(s, "vouchersRate");
		BigDecimal discount = d.has("discount") ? bd(d, "discount") : new BigDecimal(100);
		BigDecimal discountPrice = money(price.multiply(discount).divide(new BigDecimal(100)));
		BigDecimal last = sp != null ? sp.min(discountPrice) : discountPrice;
		JsonObject spo = d.getAsJsonObject("special");
		Long coll = u == null ? null : key(u.dishColls, id);
		return m("id", id, "dishId", id, "shopId", lng(s, "id", 0), "shopName", str(s, "shopName"), "typeId",
				lng(d, "typeId", 0), "dishName", str(d, "dishName"), "dishLogo", str(d, "dishLogo"), "amount",
				sold(d), "price", price, "unit", str(d, "unit"), "status", 1, "dishTag", str(d, "dishTag"),
				"dishDesc", str(d, "dishDesc"), "praiseAmount", lng(d, "praise", 0), "appraisalAmount",
				dishAppraisalCount(id), "discount", discount, "discountPrice", discountPrice, "vouchers", rate,
				"vouchersPrice", money(last.multiply(rate).divide(new BigDecimal(100))), "priceType",
				sp != null ? 1 : 0, "specialPrice", sp, "specialRate",
				sp == null ? null : sp.multiply(new BigDecimal(100)).divide(price, 0, RoundingMode.HALF_UP),
				"beginTime", spo == null ? null : days(lng(spo, "beginDays", 0)), "endTime",
				spo == null ? null : days(lng(spo, "endDays", 0)), "dishPriceTag",
				sp != null ? "特价" : d.has("discount") ? "折扣" : "", "lastPrice", last, "lastVoucherPrice",
				money(last.multiply(rate).divide(new BigDecimal(100))), "lastPriceType", sp != null ? 1 : 0,
				"needTableware", 0, "isCollection", coll != null, "collectionDishId", coll);
	}

	Map<String, Object> productBase(JsonObject d) {
		return m("id", lng(d, "id", 0), "shopId", lng(d, "shopId", 0), "typeId", lng(d, "typeId", 0), "dishNo",
				"P" + lng(d, "id", 0), "dishName", str(d, "dishName"), "dishLogo", str(d, "dishLogo"), "dishTag",
				str(d, "dishTag"), "dishDesc", str(d, "dishDesc"), "dishPriceTag",
				special(d) != null ? "特价" : d.has("discount") ? "折扣" : "", "price", basePrice(d, false), "unit",
				str(d, "unit"), "status", 0, "isExist", "1", "isUserMobileShow", "1", "productType",
				bool(d, "setMeal") ? "SET_MEAL" : "DISH", "productStockStatus", "1", "createTime", days(-30),
				"updateTime", days(-1));
	}

	Map<String, Object> takeoutOf(JsonObject d) {
		if (!d.has("takeoutPrice"))
			return null;
		long id = lng(d, "id", 0);
		return m("id", id, "shopId", lng(d, "shopId", 0), "iddishId", id, "takeoutPrice", basePrice(d, true),
				"needTableware", "0");
	}

	List<Map<String, Object>> products(JsonObject s, boolean takeout) {
		List<Map<String, Object>> r = new ArrayList<>();
		for (JsonObject d : objs(s, "dishes"))
			if (!takeout)
				r.add(m("product", productBase(d), "priceList", priceList(d, null, false)));
			else if (d.has("takeoutPrice"))
				r.add(m("product", productBase(d), "takeout", takeoutOf(d)));
		return r;
	}

	Map<String, Object> product(JsonObject d) {
		JsonObject s = shopOf(d);
		List<Map<String, Object>> prices = priceList(d, null, false);
		if (prices.isEmpty()) // the detail shows its first price: the dish's own where no rule lowers it
			prices.add(m("id", lng(d, "id", 0) * 10, "ruleCode", "", "ruleName", "", "ruleWeight", "0", "price", bd(d, "price")));
		return m("product", productBase(d), "takeout", takeoutOf(d), "shop",
				m("id", lng(s, "id", 0), "accountGuid", str(s, "guid"), "accountId", lng(s, "id", 0), "shopName",
						str(s, "shopName"), "shopAddr", str(s, "shopAddr"), "shopLogo", str(s, "shopLogo"),
						"telephone", str(s, "telephone")),
				"priceList", prices);
	}

	boolean dishMatches(JsonObject d, String k) {
		if (empty(k))
			return true;
		if (str(d, "dishName").contains(k))
			return true;
		for (String t : str(d, "dishTag").split(","))
			if (!t.isEmpty() && (t.equals(k) || k.contains(t) || t.contains(k)))
				return true;
		return false;
	}

	List<JsonObject> dishesBy(Predicate<JsonObject> f) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject d : dishes.values())
			if (f.test(d))
				r.add(d);
		r.sort(Comparator.comparingInt((JsonObject d) -> -sold(d)));
		return r;
	}

	Map<String, Object> searchDishes(JsonObject q) {
		String k = str(q, "keyWord");
		List<Map<String, Object>> r = new ArrayList<>();
		for (JsonObject d : dishesBy(d -> dishMatches(d, k)))
			r.add(dishRow(d, null));
		return paging(r, q);
	}

	Map<String, Object> productsByKeyword(JsonObject q) {
		String k = str(q, "keyWord");
		List<Map<String, Object>> r = new ArrayList<>();
		for (JsonObject d : page(dishesBy(d -> empty(k) || str(d, "dishName").contains(k)), q))
			r.add(m("product", productBase(d), "priceList", priceList(d, null, false)));
		return m("list", r);
	}

	List<Map<String, Object>> hotDishes(JsonObject q) {
		double lat = dbl(q, "lat"), lon = dbl(q, "lon");
		Predicate<JsonObject> near = within(q);
		List<Map<String, Object>> r = new ArrayList<>();
		for (JsonObject d : dishesBy(d -> near.test(shopOf(d)))) {
			if (r.size() == 20)
				break;
			JsonObject s = shopOf(d), f = func(s, "DINGCAN");
			Double dist = distance(s, lat, lon);
			r.add(m("dishId", lng(d, "id", 0), "dishName", str(d, "dishName"), "defaultTime",
					f == null ? 0 : lng(f, "defaultTime", 0), "choiceTime", f == null ? 0 : lng(f, "choiceTime", 0),
					"choiceTable", f == null ? 0 : lng(f, "choiceTable", 0), "isQuick",
					f == null ? 0 : lng(f, "isQuick", 0), "shopId", lng(s, "id", 0), "shopName", str(s, "shopName"),
					"shopLogo", str(s, "shopLogo"), "shopGuid", str(s, "guid"), "distance",
					dist == null ? "" : String.valueOf(Math.round(dist)), "dishLogo", str(d, "dishLogo"), "amount",
					sold(d), "dishPrice", basePrice(d, false), "dishDiscount", dishRow(d, null).get("lastPrice")));
		}
		return r;
	}

	/** First-subsidy shops and set meals: shops with their dishes of a tag, nearest first. */
	Map<String, Object> tagShops(JsonObject q, Predicate<JsonObject> kind) {
		String tag = str(q, "tag");
		double lat = dbl(q, "lat"), lon = dbl(q, "lon");
		List<Map<String, Object>> rows = new ArrayList<>();
		List<JsonObject> list = new ArrayList<>(shops.values());
		list.sort(bool(q, "countingOrderby") ? Comparator.comparingInt((JsonObject s) -> -shopPopularity(s))
				: byDistance(q));
		for (JsonObject s : list) {
			JsonObject f = func(s, "DINGCAN");
			List<Map<String, Object>> ds = new ArrayList<>();
			for (JsonObject d : objs(s, "dishes"))
				if (kind.test(d) && dishMatches(d, tag)) {
					BigDecimal sp = special(d);
					JsonObject sub = d.getAsJsonObject("subsidy"), spo = d.getAsJsonObject("special");
					long id = lng(d, "id", 0);
					ds.add(m("shopId", lng(s, "id", 0), "dishId", id, "typeId", lng(d, "typeId", 0), "dishName",
							str(d, "dishName"), "dishPrice", basePrice(d, false), "dishLogo", str(d, "dishLogo"),
							"priceType", sp != null ? "1" : "0", "specialPrice", sp, "beginTime",
							spo == null ? null : days(lng(spo, "beginDays", 0)), "endTime",
							spo == null ? null : days(lng(spo, "endDays", 0)), "isQuick",
							f == null ? 0 : lng(f, "isQuick", 0), "choiceTime", f == null ? 0 : lng(f, "choiceTime", 0),
							"choiceTable", f == null ? 0 : lng(f, "choiceTable", 0), "defaultTime",
							f == null ? 0 : lng(f, "defaultTime", 0), "praiseAmount", lng(d, "praise", 0),
							"appraisalAmount", dishAppraisalCount(id), "dsmSubsidy",
							sub == null ? BigDecimal.ZERO : money(bd(sub, "dsm")), "shopSubsidy",
							sub == null ? BigDecimal.ZERO : money(bd(sub, "shop")), "unit", str(d, "unit")));
				}
			if (ds.isEmpty())
				continue;
			Double dist = distance(s, lat, lon);
			rows.add(m("shopId", lng(s, "id", 0), "shopName", str(s, "shopName"), "shopLogo", str(s, "shopLogo"),
					"shopGuid", str(s, "guid"), "shopAddr", str(s, "shopAddr"), "lat", dbl(s, "lat"), "lon",
					dbl(s, "lng"), "distance", dist == null ? "" : String.valueOf(Math.round(dist)),
					"overallAvgStar", avg(appraisalsOf(lng(s, "id", 0)), a -> a.overall), "dishList", ds));
		}
		return paging(rows, q);
	}

	// ------------------------------------------------------------------ vouchers activities

	Map<String, Object> activityRow(JsonObject a) {
		JsonObject s = shopOf(a);
		return m("id", lng(a, "id", 0), "shopId", lng(s, "id", 0), "shopGuid", str(s, "guid"), "eleVoucherType",
				str(a, "eleVoucherType"), "eleVoucherWorth", money(bd(a, "eleVoucherWorth")), "eleVoucherPrice",
				money(bd(a, "eleVoucherPrice")), "activityLogo", str(a, "activityLogo"), "activityName",
				str(a, "activityName"), "rules", str(a, "rules"), "residualVolume", lng(a, "residualVolume", 0),
				"startTime", days(lng(a, "startDays", 0)), "endTime", days(lng(a, "endDays", 30)), "description",
				str(a, "description"), "createTime", days(lng(a, "startDays", 0) - 1), "updateTime", days(-1),
				"status", "1", "circulation", lng(a, "circulation", 0), "isExist", "1", "setMealContent",
				str(a, "setMealContent"), "useTime", str(a, "useTime"));
	}

	List<Map<String, Object>> voucherActivities(JsonObject q) {
		long shopId = lng(q, "shopId", -1), type = lng(q, "type", -1);
		String k = str(q, "keyWord");
		List<Map<String, Object>> r = new ArrayList<>();
		String[] names = { "代金券", "体验券" };
		for (int t = 0; t < names.length; t++) {
			if (type >= 0 && type != t)
				continue;
			List<Map<String, Object>> acts = new ArrayList<>();
			for (JsonObject a : activities.values())
				if (lng(a, "type", 0) == t && (shopId <= 0 || lng(a, "shopId", 0) == shopId)
						&& (empty(k) || str(a, "activityName").contains(k)))
					acts.add(activityRow(a));
			if (!acts.isEmpty())
				r.add(m("type", t, "typeName", names[t], "activityList", acts));
		}
		return r;
	}

	Map<String, Object> voucherActivity(JsonObject q, User u) {
		JsonObject a = activities.get(lng(q, "activityId", -1));
		if (a == null)
			throw err("活动不存在");
		Map<String, Object> r = activityRow(a);
		r.put("isReceived", u != null && u.freeActivities.contains(lng(a, "id", 0)));
		return r;
	}

	// ------------------------------------------------------------------ statistics

	static Long key(Map<Long, Long> map, long value) {
		for (Map.Entry<Long, Long> e : map.entrySet())
			if (e.getValue() == value)
				return e.getKey();
		return null;
	}

	long collect(Map<Long, Long> colls, JsonObject item) {
		long id = lng(item, "id", 0);
		Long c = key(colls, id);
		if (c == null)
			colls.put(c = ++seq, id);
		return c;
	}

	boolean uncollect(Map<Long, Long> colls, long collId) {
		if (colls.remove(collId) == null)
			throw err("收藏不存在");
		return true;
	}

	Map<String, Object> collectedShops(JsonObject q, User u) {
		List<Map<String, Object>> r = new ArrayList<>();
		for (Map.Entry<Long, Long> e : rev(new ArrayList<>(u.shopColls.entrySet()))) {
			Map<String, Object> row = shopRow(shops.get(e.getValue()), 0, 0);
			row.put("id", e.getKey());
			r.add(row);
		}
		return m("list", page(r, q));
	}

	Map<String, Object> collectedDishes(JsonObject q, User u) {
		List<Map<String, Object>> r = new ArrayList<>();
		for (Map.Entry<Long, Long> e : rev(new ArrayList<>(u.dishColls.entrySet()))) {
			Map<String, Object> row = dishRow(dishes.get(e.getValue()), u);
			row.put("id", e.getKey()); // the collection's id, which the app deletes by
			r.add(row);
		}
		return m("list", page(r, q));
	}

	boolean praise(User u, JsonObject item, String kind) {
		if (!u.praised.add(kind + lng(item, "id", 0)))
			throw err("您已经赞过了");
		item.addProperty("praise", lng(item, "praise", 0) + 1);
		return true;
	}

	Map<String, Object> address(User u, long id) {
		for (Map<String, Object> a : u.addresses)
			if (((Number) a.get("id")).longValue() == id)
				return a;
		throw err("地址不存在");
	}

	void fillAddress(Map<String, Object> a, JsonObject q, User u) {
		a.put("address", req(q, "address"));
		a.put("linkman", req(q, "linkman"));
		a.put("telephone", req(q, "telephone"));
		String def = "Y".equals(str(q, "isDefault")) ? "Y" : "N";
		if (def.equals("Y"))
			for (Map<String, Object> o : u.addresses)
				o.put("isDefault", "N");
		a.put("isDefault", def);
	}

	long addAddress(JsonObject q, User u) {
		if (u.addresses.size() >= lng(rules, "maxAddresses", 10))
			throw err("最多只能保存" + lng(rules, "maxAddresses", 10) + "个地址");
		Map<String, Object> a = m("id", ++seq);
		fillAddress(a, q, u);
		if (u.addresses.isEmpty())
			a.put("isDefault", "Y");
		u.addresses.add(a);
		return (Long) a.get("id");
	}

	boolean updateAddress(JsonObject q, User u) {
		fillAddress(address(u, lng(q, "id", 0)), q, u);
		return true;
	}

	Map<String, Object> orderShareLinks(JsonObject q, User u) {
		Order o = order(q, u);
		boolean first = sharedOrders.computeIfAbsent(o.id, k -> new HashSet<>()).add(u.guid);
		return m("url", srv.base() + "share/order?orderNo=" + o.no, "isFirst", first, "amount",
				lng(rules, "shareIntegral", 0));
	}

	int liveOrders(User u) {
		int n = 0;
		for (Order o : orders.values())
			if (o.user == u && o.status != USER_CANCEL_UNPAY && o.status != CANCELLED && o.status != SYS_CLOSE)
				n++;
		return n;
	}

	// ------------------------------------------------------------------ prices

	/** Prices of a list of dishes of one shop: OrderProduct rows, rule rows and the totals. */
	class Calc {
		BigDecimal marked = BigDecimal.ZERO, discounted = BigDecimal.ZERO, pay = BigDecimal.ZERO,
				vouchers = BigDecimal.ZERO;
		List<Map<String, Object>> products = new ArrayList<>(), shopRules = new ArrayList<>(),
				dsmRules = new ArrayList<>();

		Map<String, Object> body(boolean withProducts) {
			Map<String, Object> r = m("userPayPrice", pay, "dishMarkedPrice", marked, "dishDiscountPrice", discounted,
					"orderShopPriceRuleModelList", shopRules, "orderDsmPriceRuleModelList", dsmRules);
			if (withProducts) {
				r.put("servicePriceList", new ArrayList<>());
				r.put("orderProductList", products);
			}
			return r;
		}
	}

	static List<String> productCodes(int type) {
		return type == 2 ? new ArrayList<>() : Arrays.asList(DISH_SPECIAL, DISH_DISCOUNT, DISH_FIRST_SUBSIDY);
	}

	static List<String> shopCodes(int type) {
		return type == 1 ? Arrays.asList(SHOP_DISCOUNT, SHOP_TAKEOUT_LADDER)
				: type == 3 ? Arrays.asList(SHOP_DISCOUNT, SHOP_ORDERING_LADDER) : new ArrayList<>();
	}

	static Map<String, Object> rule(String code, String name, BigDecimal amount) {
		return m("ruleCode", code, "ruleName", name, "ruleAmount", money(amount));
	}

	Calc calc(JsonObject shop, boolean takeout, JsonArray items, Collection<String> productCodes,
			Collection<String> shopCodes, long tableTypeId, User u, BigDecimal wantVouchers) {
		if (items == null || items.size() == 0)
			throw err("请先选择菜品");
		Calc c = new Calc();
		BigDecimal plain = BigDecimal.ZERO; // dishes that no product rule has lowered
		for (JsonElement e : items) {
			JsonObject it = e.getAsJsonObject();
			JsonObject d = dishes.get(lng(it, "dishId", -1));
			if (d == null || shopOf(d) != shop)
				throw err("菜品不存在: " + lng(it, "dishId", -1));
			if (takeout && !d.has("takeoutPrice"))
				throw err(str(d, "dishName") + "不提供外卖");
			int amount = (int) lng(it, "amount", 0);
			if (amount <= 0)
				throw err("菜品数量错误");
			BigDecimal base = basePrice(d, takeout), unit = base;
			String code = null;
			for (Map.Entry<String, BigDecimal> r : rulePrices(d, takeout, u, productCodes).entrySet())
				if (r.getValue().compareTo(unit) < 0) {
					unit = r.getValue();
					code = r.getKey();
				}
			BigDecimal n = new BigDecimal(amount);
			c.marked = c.marked.add(base.multiply(n));
			c.discounted = c.discounted.add(unit.multiply(n));
			if (code == null)
				plain = plain.add(unit.multiply(n));
			c.products.add(m("dishId", lng(d, "id", 0), "dishName", str(d, "dishName"), "dishLogo",
					str(d, "dishLogo"), "dishPrice", base, "dishDiscountPrice", unit, "amount", amount, "dishUnit",
					str(d, "unit"), "priceRuleName", code == null ? "" : ruleName(code), "priceRuleCode",
					code == null ? "" : code));
		}
		BigDecimal total = c.discounted;
		if (shopCodes.contains(SHOP_DISCOUNT)) {
			BigDecimal rate = todayRate(shop, tableTypeId);
			if (rate.compareTo(new BigDecimal(100)) < 0 && plain.signum() > 0) {
				BigDecimal off = money(plain.multiply(new BigDecimal(100).subtract(rate)).divide(new BigDecimal(100)));
				c.shopRules.add(rule(SHOP_DISCOUNT, "店铺折扣" + plain(rate.divide(BigDecimal.TEN)) + "折", off.negate()));
				total = total.subtract(off);
			}
		}
		String ladderKey = shopCodes.contains(SHOP_TAKEOUT_LADDER) && takeout ? "takeoutLadder"
				: shopCodes.contains(SHOP_ORDERING_LADDER) && !takeout ? "orderingLadder" : null;
		if (ladderKey != null) {
			JsonObject best = null;
			for (JsonObject l : objs(shop, ladderKey))
				if (total.compareTo(bd(l, "full")) >= 0 && (best == null || bd(l, "full").compareTo(bd(best, "full")) > 0))
					best = l;
			if (best != null) {
				c.shopRules.add(rule(takeout ? SHOP_TAKEOUT_LADDER : SHOP_ORDERING_LADDER,
						"满" + plain(bd(best, "full")) + "减" + plain(bd(best, "minus")), bd(best, "minus").negate()));
				total = total.subtract(bd(best, "minus"));
			}
		}
		if (wantVouchers != null && wantVouchers.signum() > 0 && u != null) {
			BigDecimal max = money(total.multiply(bd(shop, "vouchersRate")).divide(new BigDecimal(100)));
			c.vouchers = money(wantVouchers.min(u.vouchers).min(max).max(BigDecimal.ZERO));
			if (c.vouchers.signum() > 0)
				c.dsmRules.add(rule(USER_VOUCHERS, "红包抵扣", c.vouchers.negate()));
			total = total.subtract(c.vouchers);
		}
		c.marked = money(c.marked);
		c.discounted = money(c.discounted);
		c.pay = money(total.max(BigDecimal.ZERO));
		return c;
	}

	static List<String> strings(JsonObject q, String key, List<String> def) {
		if (q.get(key) == null || !q.get(key).isJsonArray())
			return def;
		List<String> r = new ArrayList<>();
		for (JsonElement e : q.getAsJsonArray(key))
			r.add(e.getAsString());
		return r;
	}

	Map<String, Object> calcOrder(JsonObject q, User u) {
		JsonObject s = shop(q, "shopId");
		List<String> pc = strings(q, "productRuleCodeList", productCodes(3)),
				sc = strings(q, "shopRuleCodeList", shopCodes(3));
		boolean takeout = sc.contains(SHOP_TAKEOUT_LADDER);
		return calc(s, takeout, q.getAsJsonArray("dishes"), pc, sc, lng(q, "tableTypeId", 0), u, null).body(true);
	}

	Map<String, Object> calcTakeout(JsonObject q, User u) {
		return calc(shop(q, "shopId"), true, q.getAsJsonArray("dishes"), productCodes(1), shopCodes(1), 0, u,
				bd(q, "vouchers")).body(true);
	}

	Map<String, Object> calcSubOrder(JsonObject q, User u) {
		Order o = order(q, u);
		int type = o.type == 1 ? 1 : 3; // dishes added to a booking are priced as dine-in
		return calc(o.shop, o.type == 1, q.getAsJsonArray("dishes"), productCodes(type), shopCodes(type),
				o.tableTypeId, u, bd(q, "vouchers")).body(true);
	}

	// ------------------------------------------------------------------ orders

	Order order(JsonObject q, User u) {
		Order o = anyOrder(q, u);
		if (o.user != u)
			throw err("订单不存在");
		return o;
	}

	/** An order by id or number, whoever placed it (a scanned order QR code is paid for by anyone). */
	Order anyOrder(JsonObject q, User u) {
		Order o = orders.get(lng(q, "orderId", -1));
		if (o == null && str(q, "orderNo") != null)
			for (Order x : orders.values())
				if (x.no.equals(str(q, "orderNo")))
					o = x;
		if (o == null)
			throw err("订单不存在");
		return o;
	}

	Order newOrder(JsonObject q, User u, int type, String funcCode) {
		JsonObject s = shop(q, "shopId");
		if (func(s, funcCode) == null)
			throw err(str(s, "shopName") + "暂不支持该服务");
		Order o = new Order();
		o.id = ++seq;
		o.no = DateTimeFormatter.ofPattern("yyyyMMdd").format(LocalDate.now()) + String.format("%06d", o.id % 1000000);
		o.type = type;
		o.status = WAIT_CONFIRM;
		o.user = u;
		o.shop = s;
		o.submitTime = System.currentTimeMillis();
		o.contactMan = str(q, "contactMan");
		o.contactPhone = str(q, "contactPhone");
		o.remark = str(q, "userBuyRemark");
		o.bookingTime = lng(q, "bookingTime", 0);
		o.bookingNum = (int) lng(q, "bookingNum", 0);
		o.juyijuNo = String.format("%012d", Math.abs(random.nextLong()) % 1000000000000L);
		return o;
	}

	void table(Order o, JsonObject q) {
		o.tableId = lng(q, "tableId", 0);
		o.bookedtimeId = lng(q, "bookedtimeId", 0);
		if (o.tableId <= 0)
			return;
		JsonObject t = tables.get(o.tableId);
		if (t == null || lng(t, "shopId", 0) != lng(o.shop, "id", 0))
			throw err("餐桌不存在");
		o.tableTypeId = lng(t, "typeId", 0);
		if (o.bookingTime <= 0)
			throw err("缺少参数: bookingTime");
		if (o.bookedtimeId > 0 && tableTaken(o.shop, o.tableId, o.bookedtimeId, day(o.bookingTime)))
			throw err(str(t, "tableName") + "该时段已被预订");
		if (o.bookingNum <= 0)
			o.bookingNum = (int) lng(t, "tableSpace", 0);
	}

	Sub newSub(Order o, Calc c, String remark) {
		Sub s = new Sub();
		s.id = ++seq;
		s.no = o.no + "-" + (o.subs.size() + 1);
		s.serialNo = String.valueOf(o.subs.size() + 1);
		s.time = System.currentTimeMillis();
		s.remark = remark;
		s.marked = c.marked;
		s.payable = c.pay;
		s.dishes = c.products;
		s.shopRules = c.shopRules;
		s.dsmRules = c.dsmRules;
		o.subs.add(s);
		return s;
	}

	Map<String, Object> submitted(Order o) {
		orders.put(o.id, o);
		srv.publishOrder(o, "您的订单" + o.no + "已提交，等待" + str(o.shop, "shopName") + "确认");
		Sub s = o.subs.isEmpty() ? null : o.subs.get(0);
		return m("orderId", o.id, "orderNo", o.no, "orderStatus", String.valueOf(o.status), "orderSubId",
				s == null ? 0 : s.id, "orderSubNo", s == null ? "" : s.no);
	}

	Map<String, Object> addBooking(JsonObject q, User u) {
		Order o = newOrder(q, u, 2, "YUYUE");
		req(q, "contactPhone");
		table(o, q);
		if (o.tableId <= 0 && o.bookingTime <= 0)
			throw err("缺少参数: bookingTime");
		return submitted(o);
	}

	Map<String, Object> addOrdering(JsonObject q, User u) {
		Order o = newOrder(q, u, 3, "DINGCAN");
		table(o, q);
		if (o.bookingTime <= 0)
			o.bookingTime = System.currentTimeMillis();
		newSub(o, calc(o.shop, false, q.getAsJsonArray("dishes"), productCodes(3), shopCodes(3), o.tableTypeId, u,
				null), o.remark);
		return submitted(o);
	}

	Map<String, Object> addTakeout(JsonObject q, User u) {
		Order o = newOrder(q, u, 1, "WAIMAI");
		o.address = req(q, "address");
		req(q, "contactPhone");
		o.takeoutPayType = (int) lng(q, "payType", 1);
		if (o.takeoutPayType != 1 && o.takeoutPayType != 2)
			throw err("支付方式错误");
		Calc c = calc(o.shop, true, q.getAsJsonArray("dishes"), productCodes(1), shopCodes(1), 0, u, null);
		BigDecimal lowest = money(bd(o.shop.getAsJsonObject("takeout"), "lowestCost"));
		if (c.marked.compareTo(lowest) < 0) // as the cart counts it: takeout prices before discounts
			throw err("差" + plain(lowest.subtract(c.marked)) + "元起送");
		newSub(o, c, o.remark);
		return submitted(o);
	}

	static BigDecimal sum(List<Sub> subs, java.util.function.Function<Sub, BigDecimal> f, Predicate<Sub> p) {
		BigDecimal r = BigDecimal.ZERO;
		for (Sub s : subs)
			if (p.test(s))
				r = r.add(f.apply(s));
		return money(r);
	}

	static BigDecimal amount(Sub s) {
		return s.payable.subtract(s.vouchers);
	}

	Map<String, Object> subView(Sub s) {
		return m("id", s.id, "orderSubNo", s.no, "orderTime", s.time, "amount", money(amount(s)), "discountAmount",
				money(s.marked.subtract(amount(s))), "originAmount", s.marked, "payType", s.payType, "userBuyRemark",
				s.remark, "serialNo", s.serialNo, "platform", s.platform, "dishList", s.dishes, "dsmPriceRuleList",
				s.dsmRules, "shopPriceRuleList", s.shopRules);
	}

	List<Map<String, Object>> tableList(Order o) {
		List<Map<String, Object>> r = new ArrayList<>();
		JsonObject t = tables.get(o.tableId);
		if (t != null)
			r.add(m("tableId", o.tableId, "tableName", str(t, "tableName"), "tableSpace", lng(t, "tableSpace", 0),
					"lowestCharge", money(bd(t, "lowestCharge"))));
		return r;
	}

	/** One order in the shape of the app's Order and OrderDetailBo. */
	Map<String, Object> orderView(Order o) {
		List<Map<String, Object>> subs = new ArrayList<>();
		for (Sub s : o.subs)
			subs.add(subView(s));
		BigDecimal total = sum(o.subs, Api::amount, s -> s.payType != 3), origin = sum(o.subs, s -> s.marked, s -> s.payType != 3);
		BigDecimal online = sum(o.subs, Api::amount, s -> s.payType == 1 || s.payType == 5 || s.payType == 6 || s.payType == 7);
		BigDecimal unpaid = cancelled(o) ? BigDecimal.ZERO : sum(o.subs, Api::amount, s -> s.payType == 0);
		List<Map<String, Object>> tables = tableList(o);
		JsonObject s = o.shop;
		return m("id", o.id, "orderNo", o.no, "shopId", lng(s, "id", 0), "shopGuid", str(s, "guid"), "orderStatus",
				String.valueOf(o.status), "orderType", String.valueOf(o.type), "submitTime", o.submitTime, "shopName",
				str(s, "shopName"), "shopTelephone", str(s, "telephone"), "shopLogo", str(s, "shopLogo"), "userGuid",
				o.user.guid, "contactMan", o.contactMan, "contactPhone", o.contactPhone, "orderAmount", total,
				"discountAmount", money(origin.subtract(total)), "originalAmount", origin, "onlinePay", online,
				"offlinePay", money(o.offlinePay), "userPayAmount", unpaid, "endTime", o.endTime, "payTime", o.payTime,
				"userBuyRemark", o.remark, "userCancelRemark", o.cancelRemark, "shopConfirmRemark", o.confirmRemark,
				"shopCancelRemark", o.shopCancelRemark, "juyijuNo", o.juyijuNo, "userCreditValue",
				Integer.parseInt(o.user.creditValue), "subOrderList", subs, "isAppraisal", o.appraised,
				"isCheckouted", o.status == FINISH || cancelled(o) || o.subs.isEmpty() ? "1" : "0",
				"ordering", o.type == 3 ? m("orderingNum", o.bookingNum, "orderingTime", o.bookingTime, "tableList",
						tables, "brokenTime", o.bookingTime + 30 * 60000L) : null,
				"booking", o.type == 2 ? m("bookingTime", o.bookingTime, "bookingNum", o.bookingNum, "brokenTime",
						o.bookingTime + 30 * 60000L, "tableList", tables) : null,
				"takeout", o.type == 1 ? m("takeoutTime", o.bookingTime, "address", o.address, "sendTime",
						o.status == SENT || o.status == FINISH ? o.endTime : 0, "payType", o.takeoutPayType) : null);
	}

	Map<String, Object> searchOrders(JsonObject q, User u) {
		String type = str(q, "orderType"), status = str(q, "orderStatus"), k = str(q, "keyWord");
		List<Map<String, Object>> r = new ArrayList<>();
		for (Order o : rev(new ArrayList<>(orders.values())))
			if (o.user == u && (empty(type) || type.equals(String.valueOf(o.type)))
					&& (empty(status) || Arrays.asList(status.split(",")).contains(String.valueOf(o.status)))
					&& (empty(k) || o.no.contains(k) || str(o.shop, "shopName").contains(k)))
				r.add(orderView(o));
		return m("list", page(r, q));
	}

	/** The user says they arrived at the shop: a confirmed booking or ordering order becomes 已到店. */
	Map<String, Object> arrive(JsonObject q, User u, int type) {
		Order o = order(q, u);
		if (o.type != type)
			throw err("订单类型不符");
		if (o.status != CONFIRMED)
			throw err("商家确认后才能确认到店");
		if (type == 3 && sum(o.subs, Api::amount, s -> s.payType == 0).signum() > 0)
			throw err("请先支付订单");
		setStatus(o, ON_SHOP);
		Map<String, Object> r = m("orderId", o.id, "orderNo", o.no, "orderStatus", o.status, "submitTime",
				o.submitTime, "orderType", o.type);
		if (type == 2) {
			r.put("bookingNum", o.bookingNum);
			r.put("bookingTime", o.bookingTime);
		} else {
			r.put("orderingTime", o.bookingTime);
			r.put("orderingNum", o.bookingNum);
			r.put("juyijuNo", o.juyijuNo);
		}
		return r;
	}

	boolean confirmReceipt(JsonObject q, User u) {
		Order o = order(q, u);
		if (o.type != 1 || o.status != SENT)
			throw err("商家派送后才能确认收货");
		setStatus(o, FINISH);
		return true;
	}

	List<Map<String, Object>> ordersByTable(JsonObject q, User u) {
		long tableId = lng(q, "tableId", 0);
		if (!tables.containsKey(tableId))
			throw err("餐桌不存在");
		List<Map<String, Object>> r = new ArrayList<>();
		for (Order o : rev(new ArrayList<>(orders.values())))
			if (o.tableId == tableId && o.user == u)
				r.add(orderView(o));
		return r;
	}

	Map<String, Object> subBody(Order o, Sub s) {
		return m("id", s.id, "orderId", o.id, "orderNo", o.no, "orderSubNo", s.no, "serialNo", s.serialNo, "amount",
				money(amount(s)), "vouchers", money(s.vouchers), "orderTime", s.time, "payType", s.payType,
				"userBuyRemark", s.remark, "platform", 0);
	}

	Map<String, Object> submitSub(JsonObject q, User u) {
		Order o = order(q, u);
		if (o.type == 1 || closed(o))
			throw err("该订单不能加菜");
		Sub s = newSub(o, calc(o.shop, false, q.getAsJsonArray("dishes"), productCodes(3), shopCodes(3),
				o.tableTypeId, u, bd(q, "vouchers")), str(q, "userBuyRemark"));
		s.payable = s.payable.add(s.vouchers = calcVouchers(s));
		srv.publishOrder(o, "订单" + o.no + "加菜成功");
		return subBody(o, s);
	}

	/** Red packets named in the request for a sub-order (already taken off payable by calc). */
	BigDecimal calcVouchers(Sub s) {
		for (Map<String, Object> r : s.dsmRules)
			if (USER_VOUCHERS.equals(r.get("ruleCode")))
				return ((BigDecimal) r.get("ruleAmount")).negate();
		return BigDecimal.ZERO;
	}

	Sub sub(Order o, JsonObject q, String idKey, String noKey) {
		for (Sub s : o.subs)
			if (s.id == lng(q, idKey, -1) || s.no.equals(str(q, noKey)))
				return s;
		throw err("子订单不存在");
	}

	Map<String, Object> handleSub(JsonObject q, User u) {
		Order o = order(q, u);
		Sub s = sub(o, q, "orderSubId", "orderSubNo");
		int want = (int) lng(q, "payType", -1);
		if (want == 5 && (s.payType == 1 || s.payType == 7)) {
			s.payType = 5;
			o.cancelRemark = str(q, "userCancelRemark");
		} else if (want == 3 && s.payType == 0)
			s.payType = 3;
		else if (want != 4 && want != s.payType)
			throw err("当前支付状态不能进行该操作");
		srv.publishOrder(o, "订单" + o.no + "的子订单" + s.no + "状态已更新");
		return subBody(o, s);
	}

	Calc subsCalc(Order o, List<Sub> subs) {
		Calc c = new Calc();
		for (Sub s : subs) {
			c.marked = c.marked.add(s.marked);
			for (Map<String, Object> d : s.dishes)
				c.discounted = c.discounted.add(((BigDecimal) d.get("dishDiscountPrice"))
						.multiply(new BigDecimal(((Number) d.get("amount")).intValue())));
			c.pay = c.pay.add(amount(s));
			c.shopRules.addAll(s.shopRules);
			c.dsmRules.addAll(s.dsmRules);
		}
		c.marked = money(c.marked);
		c.discounted = money(c.discounted);
		c.pay = money(c.pay);
		return c;
	}

	List<Sub> unpaid(Order o, List<String> nos) {
		if (cancelled(o))
			throw err("订单已关闭");
		List<Sub> r = new ArrayList<>();
		for (Sub s : o.subs)
			if (s.payType == 0 && (nos == null || nos.isEmpty() || nos.contains(s.no) || nos.contains("0")))
				r.add(s);
		if (r.isEmpty())
			throw err("没有待支付的子订单");
		return r;
	}

	Map<String, Object> paySub(JsonObject q, User u) {
		Sub s = null;
		Order o = null;
		for (Order x : orders.values())
			for (Sub y : x.subs)
				if (x.user == u && (y.id == lng(q, "subOrderId", -1) || y.no.equals(str(q, "subOrderNo")))) {
					s = y;
					o = x;
				}
		if (s == null || s.payType != 0)
			throw err("子订单不存在或已支付");
		BigDecimal want = bd(q, "usedVouchers"), before = s.payable;
		BigDecimal max = money(before.multiply(bd(o.shop, "vouchersRate")).divide(new BigDecimal(100)));
		s.vouchers = money(want.min(u.vouchers).min(max).max(BigDecimal.ZERO));
		s.dsmRules.removeIf(r -> USER_VOUCHERS.equals(r.get("ruleCode")));
		if (s.vouchers.signum() > 0)
			s.dsmRules.add(rule(USER_VOUCHERS, "红包抵扣", s.vouchers.negate()));
		return subsCalc(o, Collections.singletonList(s)).body(false);
	}

	Map<String, Object> onlinePayInfo(JsonObject q, User u) {
		Order o = order(q, u);
		String no = str(q, "subOrderNo");
		return subsCalc(o, unpaid(o, no == null ? null : Collections.singletonList(no))).body(false);
	}

	String addOrderPay(JsonObject q, User u) {
		Order o = order(q, u);
		Pay p = new Pay();
		p.order = o;
		p.subs = unpaid(o, strings(q, "subOrderNoList", null));
		p.amount = subsCalc(o, p.subs).pay;
		p.no = "PAY" + (++seq);
		pays.put(p.no, p);
		return p.no;
	}

	Map<String, Object> unionPayTn(JsonObject q) {
		Pay p = pays.get(req(q, "orderNo"));
		if (p == null || p.paid)
			throw err("支付单不存在或已支付");
		// The transaction number is built from the pay number's hash with a fixed success code,
		// instead of being obtained from UnionPay.
		return m("tn", "20" + String.format("%016d", Math.abs(p.no.hashCode())), "respCode", "00", "respMsg", "成功");
	}

	/** The payment platform reports a pay number paid. */
	void paid(String payNo, String platform) {
		Pay p = pays.get(payNo);
		if (p == null || p.paid)
			throw err("支付单不存在或已支付");
		p.paid = true;
		long now = System.currentTimeMillis();
		if (p.voucherOrder != null) {
			VoucherOrder v = p.voucherOrder;
			if (v.vouchers.signum() > 0)
				useVouchers(v.user, v.vouchers);
			v.orderStatus = "3";
			v.payStatus = "1";
			for (Map<String, Object> sub : v.subs) {
				sub.put("payType", "1");
				sub.put("useStatus", "0");
			}
			return;
		}
		for (Sub s : p.subs) {
			s.payType = 1;
			s.platform = platform;
			s.payTime = now;
			if (s.vouchers.signum() > 0)
				useVouchers(p.order.user, s.vouchers);
		}
		p.order.payTime = now;
		srv.publishOrder(p.order, "订单" + p.order.no + "支付成功");
	}

	void useVouchers(User u, BigDecimal v) {
		u.vouchers = money(u.vouchers.subtract(v).max(BigDecimal.ZERO));
		u.vouchersLog.add(m("fromType", 5, "amount", "-" + money(v), "createTime", System.currentTimeMillis()));
	}

	boolean cancelOrder(JsonObject q, User u) {
		Order o = order(q, u);
		if (o.status != WAIT_CONFIRM && o.status != CONFIRMED)
			throw err("当前订单状态不能取消");
		boolean paid = false;
		for (Sub s : o.subs)
			paid |= s.payType == 1 || s.payType == 7 || s.payType == 5;
		o.cancelRemark = str(q, "userCancelRemark");
		setStatus(o, paid || o.type == 2 ? USER_CANCEL : USER_CANCEL_UNPAY);
		return true;
	}

	boolean refundSub(JsonObject q, User u) {
		Order o = order(q, u);
		Sub s = sub(o, q, "orderSubId", "orderSubNo");
		if (s.payType != 1)
			throw err("该子订单未支付，不能申请退款");
		s.payType = 7;
		o.cancelRemark = str(q, "userCancelRemark");
		srv.publishOrder(o, "订单" + o.no + "已申请退款");
		return true;
	}

	/** Status change of an order, by the user or by the shop; publishes the order message. */
	void setStatus(Order o, int status) {
		o.status = status;
		if (status == CONFIRMED)
			o.confirmRemark = "商家已确认，欢迎光临";
		if (status == FINISH || closed(o))
			o.endTime = System.currentTimeMillis();
		if (status == FINISH) // the bill is settled at the shop (or paid cash to the courier)
			for (Sub s : o.subs)
				if (s.payType == 0) {
					s.payType = 1;
					s.platform = "cash";
					o.offlinePay = o.offlinePay.add(amount(s));
				}
		if (status == SENT || status == FINISH)
			o.endTime = System.currentTimeMillis();
		srv.publishOrder(o, "订单" + o.no + "状态更新: " + statusName(status));
	}

	static String statusName(int s) {
		String[] n = { "已完成", "等待商家确认", "商家已确认", "已取消", "已派送", "已到店", "已毁约", "系统关闭", "用户取消订单", "未支付用户取消订单" };
		return s >= 0 && s < n.length ? n[s] : String.valueOf(s);
	}

	// ------------------------------------------------------------------ appraisal

	boolean addAppraisal(JsonObject q, User u) {
		Order o = order(q, u);
		if (o.status != FINISH && o.status != ON_SHOP)
			throw err("订单完成后才能评价");
		if (o.appraised)
			throw err("该订单已评价");
		Appraisal a = new Appraisal();
		a.id = ++seq;
		a.shopId = lng(o.shop, "id", 0);
		a.orderId = o.id;
		a.orderNo = o.no;
		a.guid = u.guid;
		a.nickName = u.nickName;
		a.mobile = u.mobile;
		a.userLogo = u.userLogo;
		a.overall = star(q, "overallStar");
		a.taste = star(q, "tasteStar");
		a.environment = star(q, "environmentStar");
		a.service = star(q, "serviceStar");
		a.remark = str(q, "remark");
		a.time = System.currentTimeMillis();
		for (JsonElement p : arr(q, "picPathList"))
			a.pics.add(p.getAsString());
		for (JsonObject da : objs(q, "dishAppraisalList")) {
			DishAppraisal x = new DishAppraisal();
			x.id = ++seq;
			x.dishId = lng(da, "dishId", 0);
			JsonObject d = dishes.get(x.dishId);
			if (d == null)
				throw err("菜品不存在: " + x.dishId);
			x.praise = bool(da, "isPraise");
			x.remark = str(da, "remark");
			x.parent = a;
			if (x.praise)
				d.addProperty("praise", lng(d, "praise", 0) + 1);
			a.dishes.add(x);
		}
		appraisals.add(a);
		o.appraised = true;
		return true;
	}

	int star(JsonObject q, String key) {
		long v = lng(q, key, -1);
		if (v < 1 || v > 5)
			throw err("请为" + key + "打分(1-5星)");
		return (int) v;
	}

	Map<String, Object> shopAppraisals(JsonObject q) {
		List<Map<String, Object>> r = new ArrayList<>();
		for (Appraisal a : appraisalsOf(lng(shop(q, "shopId"), "id", 0)))
			r.add(m("id", a.id, "shopId", a.shopId, "guid", a.guid, "useful", a.useful, "overallStar", a.overall,
					"tasteStar", a.taste, "environmentStar", a.environment, "serviceStar", a.service,
					"dishAppraisalAmount", a.dishes.size(), "remark", a.remark, "appraisalTime", a.time, "picPathList",
					a.pics, "userName", a.mobile, "userLogo", a.userLogo, "mobile", a.mobile, "nickName", a.nickName));
		return paging(r, q);
	}

	Map<String, Object> dishAppraisalRow(DishAppraisal x) {
		Appraisal a = x.parent;
		JsonObject d = dishes.get(x.dishId);
		return m("id", x.id, "orderId", a.orderId, "orderNo", a.orderNo, "shopId", a.shopId, "dishId", x.dishId,
				"guid", a.guid, "isPraise", x.praise, "remark", x.remark, "appraisalTime", a.time, "useful", x.useful,
				"dishName", d == null ? "" : str(d, "dishName"), "dishLogo", d == null ? "" : str(d, "dishLogo"),
				"nickName", a.nickName, "mobile", a.mobile, "userLogo", a.userLogo, "userName", a.mobile);
	}

	Map<String, Object> dishAppraisals(JsonObject q) {
		long dishId = lng(dish(q, "dishId"), "id", 0);
		List<Map<String, Object>> r = new ArrayList<>();
		for (Appraisal a : rev(new ArrayList<>(appraisals)))
			for (DishAppraisal x : a.dishes)
				if (x.dishId == dishId)
					r.add(dishAppraisalRow(x));
		return paging(r, q);
	}

	List<Map<String, Object>> dishAppraisalsOf(long appraisalId) {
		for (Appraisal a : appraisals)
			if (a.id == appraisalId) {
				List<Map<String, Object>> r = new ArrayList<>();
				for (DishAppraisal x : a.dishes)
					r.add(dishAppraisalRow(x));
				return r;
			}
		throw err("评价不存在");
	}

	boolean useful(JsonObject q, User u) {
		long id = lng(q, "id", -1);
		for (Appraisal a : appraisals) {
			if (a.id == id) {
				if (u.useful.add("a" + id))
					a.useful++;
				return true;
			}
			for (DishAppraisal x : a.dishes)
				if (x.id == id) {
					if (u.useful.add("d" + id))
						x.useful++;
					return true;
				}
		}
		throw err("评价不存在");
	}

	// ------------------------------------------------------------------ credit

	Map<String, Object> firstVouchers(User u) {
		if (u.gotFirst)
			throw err("您已经领取过新用户红包");
		BigDecimal amount = money(bd(rules, "firstVouchers"));
		u.gotFirst = true;
		u.vouchers = money(u.vouchers.add(amount));
		u.vouchersLog.add(m("fromType", 1, "amount", String.valueOf(amount), "createTime", System.currentTimeMillis()));
		return m("id", ++seq, "userId", u.id, "userGuid", u.guid, "amount", u.vouchers);
	}

	long exchange(JsonObject q, User u) {
		long id = lng(q, "exchangeRecordId", -1);
		for (JsonObject e : objs(cat, "integralExchanges"))
			if (lng(e, "id", 0) == id) {
				BigDecimal need = bd(e, "integral");
				if (u.integral.compareTo(need) < 0)
					throw err("积分不足");
				u.integral = u.integral.subtract(need);
				u.vouchers = money(u.vouchers.add(bd(e, "voucherAmount")));
				u.integralLog.add(m("id", ++seq, "integralId", id, "integral", -need.intValue(), "time",
						System.currentTimeMillis(), "handleType", "3"));
				u.vouchersLog.add(m("fromType", 4, "amount", String.valueOf(money(bd(e, "voucherAmount"))), "createTime",
						System.currentTimeMillis()));
				return u.integral.longValue();
			}
		throw err("兑换项不存在");
	}

	Map<String, Object> shareIntegral(JsonObject q, User u) {
		String platform = req(q, "platFormType");
		if (!platform.matches("\\d+"))
			throw err("分享平台错误");
		if (u.shares.add(platform + "@" + LocalDate.now())) {
			long points = lng(rules, "shareIntegral", 0);
			u.integral = u.integral.add(new BigDecimal(points));
			u.integralLog.add(m("id", ++seq, "integralId", 0, "integral", points, "time", System.currentTimeMillis(),
					"handleType", platform));
		}
		return userInfo(u);
	}

	// ------------------------------------------------------------------ voucher orders

	VoucherOrder addVoucherOrder(JsonObject q, User u, boolean free) {
		JsonObject s = shop(q, "shopId");
		JsonArray list = q.getAsJsonArray("eleVoucherList");
		if (list == null || list.size() == 0)
			throw err("缺少参数: eleVoucherList");
		JsonObject item = list.get(0).getAsJsonObject();
		JsonObject a = activities.get(lng(item, "voucherId", -1));
		if (a == null || shopOf(a) != s)
			throw err("活动不存在");
		int n = (int) lng(item, "amount", 0);
		BigDecimal price = money(bd(a, "eleVoucherPrice"));
		if (free != (price.signum() == 0))
			throw err(free ? "该券需要购买" : "该券为免费领取");
		if (free) {
			n = 1;
			if (!u.freeActivities.add(lng(a, "id", 0)))
				throw err("您已经领取过了");
		}
		if (n <= 0)
			throw err("购买数量错误");
		if (lng(a, "residualVolume", 0) < n)
			throw err("剩余数量不足");
		String phone = free && str(q, "contactPhone") == null ? u.mobile : req(q, "contactPhone");
		a.addProperty("residualVolume", lng(a, "residualVolume", 0) - n);
		VoucherOrder v = new VoucherOrder();
		v.id = ++seq;
		v.no = "V" + DateTimeFormatter.ofPattern("yyyyMMdd").format(LocalDate.now()) + String.format("%06d", v.id % 1000000);
		v.user = u;
		v.act = a;
		v.shop = s;
		v.contactPhone = phone;
		v.submitTime = System.currentTimeMillis();
		v.endTime = v.submitTime + lng(rules, "voucherOrderMinutes", 30) * 60000;
		v.total = money(price.multiply(new BigDecimal(n)));
		v.orderStatus = free ? "3" : "2";
		v.payStatus = free ? "1" : "0";
		for (int i = 0; i < n; i++)
			v.subs.add(m("id", String.valueOf(++seq), "juyijuNo", String.format("%012d", Math.abs(random.nextLong()) % 1000000000000L),
					"amount", money(bd(a, "eleVoucherWorth")), "vouchers", BigDecimal.ZERO.setScale(2), "onlinePayAmount",
					price, "payType", free ? "1" : "0", "orderSubNo", v.no + "-" + (i + 1), "useStatus", free ? "0" : "3"));
		voucherOrders.put(v.id, v);
		return v;
	}

	Object teamBuyBody(VoucherOrder v) {
		return m("orderId", v.id, "orderNo", v.no, "shopGuid", str(v.shop, "guid"), "shopId", lng(v.shop, "id", 0),
				"shopName", str(v.shop, "shopName"), "userGuid", v.user.guid, "contactPhone", v.contactPhone,
				"submitTime", v.submitTime, "endTime", v.endTime, "payableAmount", v.total, "paidAmount",
				"3".equals(v.orderStatus) ? v.total : BigDecimal.ZERO.setScale(2), "maxVouchers", maxVouchers(v),
				"vouchers", v.vouchers);
	}

	BigDecimal maxVouchers(VoucherOrder v) {
		return money(v.total.multiply(bd(v.shop, "vouchersRate")).divide(new BigDecimal(100)).min(v.user.vouchers));
	}

	VoucherOrder voucherOrder(JsonObject q, User u) {
		VoucherOrder v = voucherOrders.get(lng(q, "orderId", -1));
		if (v == null || v.user != u)
			throw err("订单不存在");
		return expire(v);
	}

	/** An unpaid voucher order closes when its time to pay is over; its vouchers go back on sale. */
	VoucherOrder expire(VoucherOrder v) {
		if ("2".equals(v.orderStatus) && System.currentTimeMillis() > v.endTime)
			close(v);
		return v;
	}

	void close(VoucherOrder v) {
		v.orderStatus = "1";
		v.payStatus = "2";
		for (Map<String, Object> s : v.subs)
			s.put("payType", "2");
		v.act.addProperty("residualVolume", lng(v.act, "residualVolume", 0) + v.subs.size());
	}

	Map<String, Object> voucherOrderRow(VoucherOrder v) {
		return m("id", v.id, "orderNo", v.no, "activityName", str(v.act, "activityName"), "activityLogo",
				str(v.act, "activityLogo"), "totalPrice", v.total, "contactPhone", v.contactPhone, "shopName",
				str(v.shop, "shopName"), "userGuid", v.user.guid, "shopGuid", str(v.shop, "guid"), "shopId",
				lng(v.shop, "id", 0), "totalNumber", v.subs.size(), "submitTime", v.submitTime, "activityEndTime",
				days(lng(v.act, "endDays", 30)), "endTime", v.endTime, "orderStatus", v.orderStatus, "payStatus",
				v.payStatus, "subInfoList", v.subs);
	}

	Map<String, Object> voucherOrderList(JsonObject q, User u) {
		long ps = lng(q, "payStatus", -1);
		List<Map<String, Object>> r = new ArrayList<>();
		for (VoucherOrder v : rev(new ArrayList<>(voucherOrders.values()))) {
			expire(v);
			boolean refund = v.subs.stream().anyMatch(s -> "4".equals(s.get("payType")) || "5".equals(s.get("payType")));
			if (v.user == u && (ps == -1 || ps == 1 && "3".equals(v.orderStatus) || ps == 0 && "2".equals(v.orderStatus)
					|| ps == 5 && refund))
				r.add(voucherOrderRow(v));
		}
		return m("list", page(r, q));
	}

	Map<String, Object> voucherOrderDetail(VoucherOrder v) {
		int used = 0;
		for (Map<String, Object> s : v.subs)
			if ("2".equals(s.get("useStatus")))
				used++;
		return m("id", v.id, "orderNo", v.no, "contactName", v.user.nickName, "contactPhone", v.contactPhone,
				"shopGuid", str(v.shop, "guid"), "shopId", lng(v.shop, "id", 0), "shopName", str(v.shop, "shopName"),
				"shopLogo", str(v.shop, "shopLogo"), "shopTelephone", str(v.shop, "telephone"), "activityName",
				str(v.act, "activityName"), "activitySetMealContent", str(v.act, "setMealContent"), "orderAmount",
				v.total, "voucherAmount", v.vouchers, "onlinePayAmount", money(v.total.subtract(v.vouchers)),
				"submitTime", v.submitTime, "endTime", v.endTime, "orderStatus", v.orderStatus, "payStatus",
				v.payStatus, "activityVoucherType", "CARD_VOUCHER", "eleVoucherNumber", v.subs.size(),
				"vertificationNumber", used, "activityEndTime", days(lng(v.act, "endDays", 30)), "subInfoList",
				v.subs);
	}

	boolean cancelVoucherOrder(JsonObject q, User u) {
		VoucherOrder v = voucherOrder(q, u);
		if (!"2".equals(v.orderStatus))
			throw err("只能取消未支付的订单");
		close(v);
		return true;
	}

	Map<String, Object> calcVoucherPay(JsonObject q, User u, boolean create) {
		VoucherOrder v = voucherOrder(q, u);
		if (!"2".equals(v.orderStatus))
			throw err("订单不是待支付状态");
		BigDecimal max = maxVouchers(v), used = money(bd(q, "vouchers").min(max).max(BigDecimal.ZERO));
		BigDecimal pay = money(v.total.subtract(used));
		Map<String, Object> r = m("md5", md5(v.no + pay), "maxVouchers", max, "allOnlineDiscountPrice", used,
				"allShopSubsidiesAmout", BigDecimal.ZERO.setScale(2), "allDsmSubsidiesAmount",
				BigDecimal.ZERO.setScale(2), "allOnlinePayPrice", pay, "allOnlinePayVouchers", used,
				"allOriginalPayPrice", v.total);
		if (create) {
			v.vouchers = used;
			for (Map<String, Object> s : v.subs)
				s.put("vouchers", money(used.divide(new BigDecimal(v.subs.size()), 2, RoundingMode.DOWN)));
			Pay p = new Pay();
			p.no = "PAY" + (++seq);
			p.voucherOrder = v;
			p.amount = pay;
			pays.put(p.no, p);
			r.put("elePayOrderId", seq);
			r.put("elePayOrderNo", p.no);
		}
		return r;
	}

	boolean refundVouchers(JsonObject q, User u) {
		VoucherOrder v = voucherOrder(q, u);
		List<String> ids = new ArrayList<>();
		for (JsonObject s : objs(q, "orderSubList"))
			ids.add(str(s, "orderSubId"));
		if (ids.isEmpty())
			throw err("请选择要退款的券");
		for (String id : ids) {
			Map<String, Object> s = v.subs.stream().filter(x -> x.get("id").equals(id)).findFirst().orElse(null);
			if (s == null || !"1".equals(s.get("payType")) || !"0".equals(s.get("useStatus")))
				throw err("券" + id + "不能退款");
		}
		for (Map<String, Object> s : v.subs)
			if (ids.contains(s.get("id"))) {
				s.put("payType", "4");
				s.put("useStatus", "4");
			}
		if (v.subs.stream().allMatch(s -> "4".equals(s.get("payType")))) {
			v.orderStatus = "0";
			v.payStatus = "4";
		}
		return true;
	}

	// ------------------------------------------------------------------ helpers

	User need(User u) {
		if (u == null)
			throw new Fail(NO_SESSION, "登录已过期，请重新登录");
		return u;
	}

	static Fail err(String msg) {
		return new Fail(ERROR, msg);
	}

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2)
			r.put((String) kv[i], kv[i + 1]);
		return r;
	}

	static BigDecimal money(BigDecimal v) {
		return (v == null ? BigDecimal.ZERO : v).setScale(2, RoundingMode.HALF_UP);
	}

	static String plain(BigDecimal v) {
		return v.stripTrailingZeros().toPlainString();
	}

	static long days(long n) {
		return LocalDateTime.of(LocalDate.now().plusDays(n), LocalTime.NOON).atZone(ZoneId.systemDefault())
				.toInstant().toEpochMilli();
	}

	static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	static boolean has(JsonArray a, String v) {
		for (JsonElement e : a)
			if (e.getAsString().equals(v))
				return true;
		return false;
	}

	static String str(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static String req(JsonObject o, String k) {
		String v = str(o, k);
		if (empty(v))
			throw err("缺少参数: " + k);
		return v.trim();
	}

	static String mobile(JsonObject o, String k) {
		String v = req(o, k);
		if (!v.matches("1\\d{10}"))
			throw err("手机号格式不正确");
		return v;
	}

	static long lng(JsonObject o, String k, long def) {
		String v = str(o, k);
		try {
			return empty(v) ? def : new BigDecimal(v).longValue();
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static double dbl(JsonObject o, String k) {
		String v = str(o, k);
		try {
			return empty(v) ? 0 : Double.parseDouble(v);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static BigDecimal bd(JsonObject o, String k) {
		String v = str(o, k);
		try {
			return empty(v) ? BigDecimal.ZERO : new BigDecimal(v);
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	static boolean bool(JsonObject o, String k) {
		return "true".equals(str(o, k)) || "1".equals(str(o, k));
	}

	static JsonArray arr(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	static List<JsonObject> objs(JsonObject o, String k) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonElement e : arr(o, k))
			if (e.isJsonObject())
				r.add(e.getAsJsonObject());
		return r;
	}

	static <T> List<T> rev(List<T> l) {
		List<T> r = new ArrayList<>(l);
		Collections.reverse(r);
		return r;
	}

	/** One page of a list, by currentPage (from 1) and maxResult as the app's params name them. */
	static <T> List<T> page(List<T> l, JsonObject q) {
		int size = (int) lng(q, "maxResult", 0), p = (int) Math.max(1, lng(q, "currentPage", 1));
		if (size <= 0)
			return l;
		int from = Math.min(l.size(), (p - 1) * size);
		return new ArrayList<>(l.subList(from, Math.min(l.size(), from + size)));
	}

	static Map<String, Object> paging(List<?> l, JsonObject q) {
		int size = (int) lng(q, "maxResult", 0), p = (int) Math.max(1, lng(q, "currentPage", 1));
		int pages = size <= 0 ? 1 : (l.size() + size - 1) / size;
		return m("maxResult", size, "totalpage", pages, "currentpage", p, "totalrecord", l.size(), "list", page(l, q));
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")))
				b.append(String.format("%02x", x & 0xff));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static boolean md5Equals(String stored, String given) {
		return stored != null && given != null && stored.equalsIgnoreCase(given.trim());
	}

}
