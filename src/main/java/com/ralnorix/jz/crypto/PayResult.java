package com.ralnorix.jz.crypto;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The answer of Alipay's PayTask.pay: "resultStatus={9000};memo={...};result={...}".
 */
public class PayResult {
	private static final Pattern STATUS = Pattern.compile("resultStatus=\\{([^}]*)\\}");
	private final String rawResult;
	private String resultStatus;

	public PayResult(String rawResult) {
		this.rawResult = rawResult;
	}

	public void parseResult() {
		Matcher matcher = STATUS.matcher(rawResult == null ? "" : rawResult);
		resultStatus = matcher.find() ? matcher.group(1) : null;
	}

	/** 9000 paid, 8000 being confirmed, anything else failed (null before parseResult). */
	public String getResultStatus() {
		return resultStatus;
	}
}
