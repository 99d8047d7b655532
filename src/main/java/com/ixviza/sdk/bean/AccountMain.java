/*
 * Keeps saved accounts as one JSON array string under the key "accounts" through
 * SharedPreferencesUtil. Each method rereads the array, changes that copy and, when it changes
 * anything, writes it back whole, so the object holds no state of its own. Order matters: the last
 * element is the most recent account, and save moves an account to the end.
 */
package com.ixviza.sdk.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixviza.sdk.utils.SharedPreferencesUtil;

/**
 * 本地保存的账号列表（JSON数组，最后一个为最近登录的账号）
 */
public class AccountMain {
	private static final String KEY_ACCOUNTS = "accounts";

	public JsonArray getAccounts() {
		// With nothing stored, the default "[]" yields an empty array.
		String json = (String) SharedPreferencesUtil.getData(KEY_ACCOUNTS, "[]");
		return JsonParser.parseString(json).getAsJsonArray();
	}

	public int getSize() {
		return getAccounts().size();
	}

	/** 最近登录的账号，没有则为null */
	public JsonObject getLast() {
		JsonArray accounts = getAccounts();
		return accounts.size() == 0 ? null : accounts.get(accounts.size() - 1).getAsJsonObject();
	}

	/** 保存账号；同一uid的旧记录被替换，并成为最近登录的账号 */
	public void save(JsonObject account) {
		JsonArray accounts = getAccounts();
		// The account must contain a uid. Removing old entries first keeps one entry per uid; for
		// example, saving uid 7 into [7, 9] gives [9, 7].
		remove(accounts, "uid", account.get("uid").getAsString());
		accounts.add(account);
		SharedPreferencesUtil.saveData(KEY_ACCOUNTS, accounts.toString());
	}

	/** 修改指定uid的账号的一个字段 */
	public void edit(String uid, String field, String value) {
		JsonArray accounts = getAccounts();
		for (JsonElement e : accounts) {
			// Every saved entry must carry a uid. All entries that match get the field, and the
			// array is written back even when none match.
			if (uid.equals(e.getAsJsonObject().get("uid").getAsString())) {
				e.getAsJsonObject().addProperty(field, value);
			}
		}
		SharedPreferencesUtil.saveData(KEY_ACCOUNTS, accounts.toString());
	}

	/** 删除手机号或用户名为userAccount的账号 */
	public void delete(String userAccount) {
		JsonArray accounts = getAccounts();
		remove(accounts, "mobile", userAccount);
		remove(accounts, "userName", userAccount);
		SharedPreferencesUtil.saveData(KEY_ACCOUNTS, accounts.toString());
	}

	private static void remove(JsonArray accounts, String field, String value) {
		// Walking backwards keeps the indexes of unchecked elements valid after a removal. Entries
		// without the field, or with a JSON null, are kept.
		for (int i = accounts.size() - 1; i >= 0; i--) {
			JsonElement v = accounts.get(i).getAsJsonObject().get(field);
			if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
				accounts.remove(i);
			}
		}
	}
}
