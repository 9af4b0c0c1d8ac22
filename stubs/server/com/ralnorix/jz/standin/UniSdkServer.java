/*
 * Stand-in for the UniSDK server of the channel (sign-in check and billing orders): the login check
 * at BeeApiConfig.loginUrl accepts only a session that the account server issued (uid + token = sid)
 * and answers the unified user with a new ticket; the order at BeeApiConfig.payUrl makes an order
 * for a user it has checked in. It keeps users, tickets and orders in memory.
 */
package com.ralnorix.jz.standin;

import com.melvetro.unisdk.channel.beeimpl.BeeApiConfig;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class UniSdkServer implements StandInServer.Handler {

	private final AccountServer accounts;
	private final Map<String, String> users = new LinkedHashMap<String, String>(); // Bee uid -> uni user id
	private final Map<String, String> tickets = new LinkedHashMap<String, String>(); // uni user id -> last ticket
	private final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
	/** For tests: while true the login check gets no answer (as when the server is down). */
	public volatile boolean silent = false;
	/** For tests: the next login check or order is answered with this text instead. */
	public volatile String garbled;

	public UniSdkServer(AccountServer accounts) {
		this.accounts = accounts;
	}

	/** The last ticket given to the unified user, or null. */
	public synchronized String ticket(String uniUserId) {
		return tickets.get(uniUserId);
	}

	/** The order made with this id (its request's fields), or null. */
	public synchronized JSONObject order(String orderId) {
		return orders.get(orderId);
	}

	@Override
	public synchronized StandInServer.Response handle(String path, StandInServer.Request request) {
		try {
			String broken = garbled;
			if (broken != null && (at(request, BeeApiConfig.loginUrl) || at(request, BeeApiConfig.payUrl))) {
				garbled = null;
				return StandInServer.Response.text(broken);
			}
			if (at(request, BeeApiConfig.loginUrl)) {
				return silent ? new StandInServer.Response(503, new byte[0]) : check(request.params);
			}
			return at(request, BeeApiConfig.payUrl) ? order(request.params) : null;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private StandInServer.Response check(Map<String, String> p) throws JSONException {
		String account = accounts.accountOf(String.valueOf(p.get("token")));
		String uid = String.valueOf(p.get("uid"));
		if (account == null || !uid.equals(accounts.uid(account))) {
			return reply(1, new JSONObject().put("msg", "invalid token"));
		}
		if (!users.containsKey(uid)) {
			users.put(uid, String.valueOf(5000000 + users.size() + 1));
		}
		String uniUserId = users.get(uid);
		String ticket = UUID.randomUUID().toString().replace("-", "");
		tickets.put(uniUserId, ticket);
		return reply(0, new JSONObject().put("uni_user_id", uniUserId).put("user_id", uid).put("ticket", ticket));
	}

	private StandInServer.Response order(Map<String, String> p) throws JSONException {
		if (!tickets.containsKey(p.get("uni_user_id"))) {
			return reply(1, new JSONObject().put("msg", "not logged in"));
		}
		String orderId = "U" + (700000 + orders.size() + 1);
		orders.put(orderId, new JSONObject(p));
		return reply(0, new JSONObject().put("order_id", orderId).put("amount", String.valueOf(p.get("amount"))));
	}

	/** True when the request goes to that URL (host, path and its query parameters). */
	private static boolean at(StandInServer.Request request, String url) {
		URI target = URI.create(url);
		if (!target.getHost().equalsIgnoreCase(String.valueOf(request.uri.getHost())) || !target.getPath().equals(request.uri.getPath())) {
			return false;
		}
		for (String pair : target.getQuery().split("&")) {
			String[] kv = pair.split("=", 2);
			if (!kv[1].equals(request.params.get(kv[0]))) {
				return false;
			}
		}
		return true;
	}

	private static StandInServer.Response reply(int ret, JSONObject data) throws JSONException {
		return StandInServer.Response.text(new JSONObject().put("ret", ret).put("data", data).toString());
	}
}
