/*
 * Turns an order into the two strings a payment needs: the URL-encoded query built from a
 * key-sorted parameter map, and an RSA signature over the same pairs left unencoded. Callers build
 * the map once and pass it to both buildOrderParam and getSign. Both go through join, so the sent
 * text and the signed text list the same pairs in the same order and differ only by encoding.
 */
package com.pelmedex.common.pay.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Map;
import java.util.TreeMap;

// Builds and signs the order that PayTask pays
public final class OrderInfoUtil {

	/**
	 * The TreeMap keeps the five fields sorted by key. For example, isMobile false sets method to
	 * alipay.trade.app.pay.
	 */
	public static Map<String, String> buildOrderParamMap(String subject, boolean isMobile,
			String price, String description, String appId) {
		Map<String, String> params = new TreeMap<String, String>();
		params.put("app_id", appId);
		params.put("method", isMobile ? "alipay.trade.wap.pay" : "alipay.trade.app.pay");
		params.put("subject", subject);
		params.put("body", description);
		params.put("total_amount", price);
		return params;
	}

	public static String buildOrderParam(Map<String, String> params) {
		return join(params, true);
	}

	// An empty or unreadable key gives an empty sign
	public static String getSign(Map<String, String> params, String privateKey, boolean rsa2) {
		// Stays empty if decoding the key, building it or signing throws, so the result is then
		// only the prefix sign=.
		String sign = "";
		try {
			Signature signature = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
			signature.update(join(params, false).getBytes("UTF-8"));
			// The signature is Base64 without line breaks, then URL-encoded, because Base64 output
			// can contain +, / and =.
			sign = URLEncoder.encode(Base64.encodeToString(signature.sign(), Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "sign=" + sign;
	}

	// key=value pairs sorted by key and joined with &
	private static String join(Map<String, String> params, boolean encode) {
		StringBuilder joined = new StringBuilder();
		try {
			// Copying into a TreeMap sorts by key even when the caller passes an unsorted map.
			for (Map.Entry<String, String> param : new TreeMap<String, String>(params).entrySet()) {
				if (joined.length() > 0) {
					joined.append('&');
				}
				String value = param.getValue();
				joined.append(param.getKey()).append('=').append(encode ? URLEncoder.encode(value, "UTF-8") : value);
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return joined.toString();
	}
}
