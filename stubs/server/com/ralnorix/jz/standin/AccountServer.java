/*
 * Stand-in for the Bee SDK's account server (sign-in and billing), the URLs under
 * ApiConstants.baseUrl: login, guest, register, randcode, password, update (guest upgrade), logout,
 * bind, order, pay, paylist. It keeps in memory what it is told (accounts, codes, sessions, orders)
 * and answers from it: {"ret":0,"data":{...}}, errors with the codes of BeeManager.ERROR_CODES.
 * Passwords are kept signed as the client sends them (MobileSignUtil with the vendor key).
 * Orders stay unpaid; only a test's own call (paid) marks one paid.
 */
package com.ralnorix.jz.standin;

import com.ralnorix.jz.config.ApiConstants;
import com.ralnorix.jz.utils.BeeManager;
import com.ralnorix.jz.utils.MobileSignUtil;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountServer implements StandInServer.Handler {

	public static final int PAGE_SIZE = 10;

	/** One account: name, signed password, uid, bound phone ("0" for none), guest or not. */
	static final class Account {
		String name, pass, uid, phone = "0";
		boolean guest;
	}

	/** One order of an account; plat and payTime are set by the pay request. */
	static final class Order {
		String id, account, plat;
		JSONObject fields;
		long payTime;
		boolean paid;
	}

	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, String> sessions = new LinkedHashMap<String, String>(); // sid -> account
	private final Map<String, String> codes = new LinkedHashMap<String, String>(); // todo + phone -> code
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private final Random random = new Random();
	private int guests = 0;
	private int uids = 10000;
	/** For tests: the next request to that path ("login", "guest", "order" ...) is answered with this text instead. */
	public final Map<String, String> garbled = new ConcurrentHashMap<String, String>();
	/** For tests: the next request to that path gets no answer until 16 s have passed and the app has stopped waiting. */
	public final Set<String> slow = ConcurrentHashMap.newKeySet();

	// ---- hooks for tests and the start ----

	/** Registers an account with its plain password, as the register screen would (a phone number as by phone); returns the uid. */
	public synchronized String add(String account, String password) {
		Account a = create(account, sign(password), false);
		a.phone = isPhone(account) ? account : "0";
		return a.uid;
	}

	/** The last code sent to the phone (any purpose), or null. */
	public synchronized String code(String phone) {
		String last = null;
		for (Map.Entry<String, String> e : codes.entrySet()) {
			if (e.getKey().endsWith(":" + phone)) {
				last = e.getValue();
			}
		}
		return last;
	}

	/** The account a session belongs to, or null when the session is unknown or ended. */
	public synchronized String accountOf(String sid) {
		return sessions.get(sid);
	}

	/** The uid of an account, or null. */
	public synchronized String uid(String account) {
		Account a = accounts.get(account);
		return a == null ? null : a.uid;
	}

	/** The names of all accounts, oldest first. */
	public synchronized List<String> accounts() {
		return new ArrayList<String>(accounts.keySet());
	}

	/** The ids of an account's orders, oldest first. */
	public synchronized List<String> orders(String account) {
		List<String> ids = new ArrayList<String>();
		for (Order o : orders.values()) {
			if (o.account.equals(account)) {
				ids.add(o.id);
			}
		}
		return ids;
	}

	/** For tests only: marks the order paid (the billing stand-ins never do). */
	public synchronized void paid(String orderId) {
		orders.get(orderId).paid = true;
	}

	// ---- requests ----

	@Override
	public synchronized StandInServer.Response handle(String path, StandInServer.Request request) {
		try {
			return answer(path, request);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private StandInServer.Response answer(String path, StandInServer.Request request) throws JSONException {
		URI base = URI.create(ApiConstants.baseUrl);
		if (!base.getHost().equalsIgnoreCase(String.valueOf(request.uri.getHost())) || !path.startsWith(base.getPath())) {
			return null;
		}
		Map<String, String> p = request.params;
		String name = path.substring(base.getPath().length());
		String broken = garbled.remove(name);
		if (broken != null) {
			return StandInServer.Response.text(broken);
		}
		if (slow.remove(name)) {
			try {
				Thread.sleep(16000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return new StandInServer.Response(503, new byte[0]);
		}
		switch (name) {
		case "register": return register(p);
		case "login": return login(p);
		case "guest": return guest(p);
		case "randcode": return randcode(p);
		case "password": return password(p);
		case "update": return update(p);
		case "logout": return sessions.remove(str(p, "sid")) == null ? fail("sid") : reply(0, new JSONObject());
		case "bind": return bind(p);
		case "order": return order(p);
		case "pay": return pay(p);
		case "paylist": return paylist(p);
		default: return null;
		}
	}

	private StandInServer.Response register(Map<String, String> p) throws JSONException {
		String account = str(p, "account");
		boolean byPhone = "2".equals(p.get("regtype"));
		if (byPhone && !isPhone(account)) {
			return fail("phone");
		}
		if (account.isEmpty() || str(p, "pass").isEmpty()) {
			return fail("account_info");
		}
		if (accounts.containsKey(account) || byPhone && owner(account) != null) {
			return fail(byPhone ? "phone_exsit" : "account_exsit");
		}
		if (byPhone && !useCode("reg", account, str(p, "code"))) {
			return fail("verify");
		}
		Account a = create(account, p.get("pass"), false);
		if (byPhone) {
			a.phone = account;
		}
		return reply(0, fields(a).put("pass", a.pass));
	}

	private StandInServer.Response login(Map<String, String> p) throws JSONException {
		Account a = accounts.get(str(p, "account"));
		if (a == null || a.guest) {
			return fail("account");
		}
		if (!a.pass.equals(p.get("pass"))) {
			return fail("account_password");
		}
		return reply(0, session(a));
	}

	private StandInServer.Response guest(Map<String, String> p) throws JSONException {
		String name = str(p, "guest");
		Account a = accounts.get(name);
		if (name.isEmpty()) {
			while (accounts.containsKey("guest" + ++guests)) {
			}
			a = create("guest" + guests, "", true);
		} else if (a == null || !a.guest) {
			return fail("guest");
		}
		return reply(0, session(a));
	}

	private StandInServer.Response randcode(Map<String, String> p) throws JSONException {
		String phone = str(p, "phone");
		String todo = str(p, "todo");
		if (!isPhone(phone)) {
			return fail("phone");
		}
		if ("pass".equals(todo) && owner(phone) == null) {
			return fail("phone_not_info");
		}
		if (!"pass".equals(todo) && (owner(phone) != null || accounts.containsKey(phone))) {
			return fail("phone_exsit");
		}
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(todo + ":" + phone, code);
		System.out.println("[account-server] code for " + phone + " (" + todo + "): " + code);
		return reply(0, new JSONObject().put("phone", phone));
	}

	private StandInServer.Response password(Map<String, String> p) throws JSONException {
		Account a = owner(str(p, "phone"));
		if (a == null) {
			return fail("phone_not_info");
		}
		if (!useCode("pass", a.phone, str(p, "code"))) {
			return fail("verify");
		}
		a.pass = sign(str(p, "pass"));
		return reply(0, fields(a).put("pass", a.pass));
	}

	private StandInServer.Response update(Map<String, String> p) throws JSONException {
		String sid = str(p, "sid");
		Account a = accounts.get(sessions.get(sid));
		String account = str(p, "account");
		boolean byPhone = "2".equals(p.get("regtype"));
		if (a == null) {
			return fail("session");
		}
		if (!a.guest) {
			return fail("guest_info");
		}
		if (byPhone && !isPhone(account)) {
			return fail("phone");
		}
		if (accounts.containsKey(account) || byPhone && owner(account) != null) {
			return fail(byPhone ? "phone_exsit" : "account_exsit");
		}
		if (account.isEmpty() || str(p, "pass").isEmpty() || byPhone && !useCode("reg", account, str(p, "code"))) {
			return fail(byPhone ? "verify" : "guest_update");
		}
		String old = a.name;
		accounts.remove(old);
		a.name = account;
		a.pass = p.get("pass");
		a.guest = false;
		a.phone = byPhone ? account : "0";
		accounts.put(account, a);
		sessions.replaceAll((sid2, name) -> old.equals(name) ? account : name);
		return reply(0, fields(a).put("pass", a.pass));
	}

	private StandInServer.Response bind(Map<String, String> p) throws JSONException {
		Account a = accounts.get(sessions.get(str(p, "sid")));
		String phone = str(p, "phone");
		if (a == null) {
			return fail("session");
		}
		if (!"0".equals(a.phone)) {
			return fail("bind_phone");
		}
		if (!isPhone(phone)) {
			return fail("phone");
		}
		if (owner(phone) != null) {
			return fail("phone_exsit");
		}
		if (!useCode("bind", phone, str(p, "code"))) {
			return fail("verify");
		}
		a.phone = phone;
		return reply(0, fields(a));
	}

	private StandInServer.Response order(Map<String, String> p) throws JSONException {
		Account a = accounts.get(sessions.get(str(p, "sid")));
		if (a == null) {
			return fail("session");
		}
		Order o = new Order();
		o.id = "B" + (100000 + orders.size() + 1);
		o.account = a.name;
		o.fields = new JSONObject().put("order_id", o.id).put("pay_status", "0");
		for (String key : new String[] { "game_id", "game_role_id", "server_id", "amount", "product_id", "product_name", "cp_order_id" }) {
			o.fields.put(key, str(p, key));
		}
		orders.put(o.id, o);
		return reply(0, o.fields);
	}

	private StandInServer.Response pay(Map<String, String> p) throws JSONException {
		Account a = accounts.get(sessions.get(str(p, "sid")));
		Order o = orders.get(str(p, "order_id"));
		String plat = str(p, "plat");
		if (a == null) {
			return fail("session");
		}
		if (o == null || !o.account.equals(a.name) || !plat.matches("alipay|wx")) {
			return fail("sys");
		}
		o.plat = plat;
		o.payTime = System.currentTimeMillis() / 1000;
		String nonce = UUID.randomUUID().toString().replace("-", "");
		if ("alipay".equals(plat)) {
			return reply(0, new JSONObject().put("pay_info", "out_trade_no=\"" + o.id + "\"&subject=\""
					+ o.fields.optString("product_name") + "\"&total_fee=\"" + o.fields.optString("amount") + "\""));
		}
		JSONObject wx = new JSONObject().put("appid", BeeManager.getWxAppId()).put("partnerid", "1000000001")
				.put("prepayid", "wx" + o.id).put("noncestr", nonce).put("timestamp", String.valueOf(o.payTime))
				.put("package", "Sign=WXPay");
		return reply(0, wx.put("sign", sign(wx.toString())));
	}

	private StandInServer.Response paylist(Map<String, String> p) throws JSONException {
		Account a = accounts.get(sessions.get(str(p, "sid")));
		if (a == null) {
			return fail("session");
		}
		List<Order> mine = new ArrayList<Order>();
		for (Order o : orders.values()) {
			if (o.account.equals(a.name) && o.plat != null && o.paid) { // the recharge records: paid orders
				mine.add(o);
			}
		}
		String page = str(p, "pageNum");
		int from = ((page.isEmpty() ? 1 : Integer.parseInt(page)) - 1) * PAGE_SIZE;
		JSONArray data = new JSONArray();
		for (int i = Math.max(from, 0); i < Math.min(from + PAGE_SIZE, mine.size()); i++) {
			Order o = mine.get(i);
			data.put(new JSONObject().put("order_id", o.id).put("amount", o.fields.optString("amount"))
					.put("pay_time", o.payTime).put("rcg_status", o.paid ? 1 : 0).put("plat", o.plat));
		}
		return StandInServer.Response.text(new JSONObject().put("ret", 0).put("total", mine.size()).put("data", data).toString());
	}

	// ---- helpers ----

	private Account create(String name, String pass, boolean guest) {
		Account a = new Account();
		a.name = name;
		a.pass = pass;
		a.guest = guest;
		a.uid = String.valueOf(++uids);
		accounts.put(name, a);
		return a;
	}

	/** Starts a session of the account: its fields and a new sid. */
	private JSONObject session(Account a) throws JSONException {
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, a.name);
		return fields(a).put("sid", sid);
	}

	private static JSONObject fields(Account a) throws JSONException {
		return new JSONObject().put("account", a.name).put("uid", a.uid).put("phone", a.phone);
	}

	/** The account bound to the phone, or null. */
	private Account owner(String phone) {
		for (Account a : accounts.values()) {
			if (a.phone.equals(phone)) {
				return a;
			}
		}
		return null;
	}

	/** True when the code is the one sent to the phone for that purpose; a code serves once. */
	private boolean useCode(String todo, String phone, String code) {
		boolean ok = code.equals(codes.get(todo + ":" + phone));
		if (ok) {
			codes.remove(todo + ":" + phone);
		}
		return ok;
	}

	private static boolean isPhone(String s) {
		return s.matches("1[0-9]{10}");
	}

	private static String str(Map<String, String> p, String key) {
		String value = p.get(key);
		return value == null ? "" : value;
	}

	private static String sign(String password) {
		return MobileSignUtil.sign(password, ApiConstants.vendorName, ApiConstants.charsetName);
	}

	private static StandInServer.Response reply(int ret, JSONObject data) throws JSONException {
		return StandInServer.Response.text(new JSONObject().put("ret", ret).put("data", data).toString());
	}

	/** An error answer with the code that BeeManager.ERROR_CODES gives the tip of that name. */
	private static StandInServer.Response fail(String name) throws JSONException {
		for (Map.Entry<Integer, String> e : BeeManager.ERROR_CODES.entrySet()) {
			if (e.getValue().equals("tip_error_code_" + name)) {
				return reply(e.getKey(), new JSONObject());
			}
		}
		throw new IllegalArgumentException(name);
	}
}
