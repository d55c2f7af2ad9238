/*
 * Builds random strings of a requested length from letters and digits, using one shared
 * SecureRandom.
 */
package com.dorreria.base.common.util;

import java.security.SecureRandom;

/**
 * 随机密钥生成。
 */
public class GenerateRandomKeyUtil {

	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * 生成指定长度的随机字符串（大小写字母和数字）
	 */
	public static String getRandomKey(int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			// Each character is an index drawn uniformly from the 62 symbols. A length of 0 yields
			// "", and a negative length makes the StringBuilder constructor throw.
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
