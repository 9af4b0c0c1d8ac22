package com.ralnorix.jz.platform;

/**
 * An account used on this device and its (signed) password.
 */
public class BeeAccountInfo {
	private String account;
	private String password;

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
