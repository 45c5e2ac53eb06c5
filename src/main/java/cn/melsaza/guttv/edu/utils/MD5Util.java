/*
 * Computes MD5 digests of strings and files and renders them as lowercase hexadecimal. The two md5
 * overloads and getFileMD5 share toHexString, while string2MD5 and getMD5 format the digest
 * inline.
 */
package cn.melsaza.guttv.edu.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	static char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
			'9', 'a', 'b', 'c', 'd', 'e', 'f' };

	public static String md5(String text) throws Exception {
		return md5(text, "UTF-8");
	}

	/**
	 * Throws if the charset name is unknown; the bytes, and so the hash, depend on that charset.
	 */
	public static String md5(String text, String input_charset) throws Exception {
		byte[] bytes = text.getBytes(input_charset);
		MessageDigest msgDigest = MessageDigest.getInstance("MD5");
		msgDigest.update(bytes);
		byte[] digest = msgDigest.digest();
		return toHexString(digest);
	}

	public static String getFileMD5(File file) {
		// Directories and missing paths return null, and so does any error while reading.
		if (!file.isFile()) {
			return null;
		}
		MessageDigest digest = null;
		FileInputStream in = null;
		byte buffer[] = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (null != in) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return toHexString(digest.digest());
	}

	private static String toHexString(byte[] b) {
		// A 16-byte digest becomes 32 characters, two for each byte.
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			// The high nibble comes first, so byte 0xA5 gives 'a' then '5'; masking keeps negative
			// bytes from indexing out of range.
			sb.append(hexDigits[(b[i] & 0xf0) >>> 4]);
			sb.append(hexDigits[b[i] & 0x0f]);
		}
		return sb.toString();
	}

	/**
	 * 转换字符串到MD5值
	 * 
	 * @param string
	 * @return
	 */
	public static String string2MD5(String string) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		char[] charArray = string.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		// Each char is cut to its low 8 bits, so characters up to U+00FF hash as their ISO-8859-1
		// byte, and any higher character loses its high byte.
		for (int i = 0; i < charArray.length; i++) {
			byteArray[i] = (byte) charArray[i];
		}
		byte[] md5Bytes = messageDigest.digest(byteArray);

		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			int val = ((int) md5Bytes[i]) & 0xff;
			// Pads values below 16 so each byte gives two digits; for example, 0x07 becomes "07".
			if (val < 16) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}

	/***
	 * MD5加码 生成32位md5码，截取前length位
	 * 
	 * @param inStr
	 * @param length
	 * @return
	 */
	public static String getMD5(String inStr, int length) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		}
		// Uses the platform default charset, so non-ASCII input can hash differently on different
		// devices.
		byte[] byteArray = inStr.getBytes();
		byte[] md5Bytes = md5.digest(byteArray);
		StringBuilder hexValue = new StringBuilder();
		for (int i = 0; i < md5Bytes.length; i++) {
			int val = ((int) md5Bytes[i]) & 0xff;
			if (val < 16) {
				hexValue.append(0);
			}
			hexValue.append(Integer.toHexString(val));
		}
		// length must be between 0 and 32, otherwise substring throws.
		return hexValue.toString().substring(0, length);
	}

	/**
	 * Prints the MD5 of a sample string, then prints timestamps before and after hashing a local
	 * file.
	 */
	public static void main(String[] args) throws Exception {
		System.out.println(md5("admin"));
		System.out.println(System.currentTimeMillis());
		String fileMD5 = getFileMD5(new File("D://code//00000441613040119012_1430125436504.xml"));
		System.out.println(fileMD5.toLowerCase());
		System.out.println(System.currentTimeMillis());
	}
}
