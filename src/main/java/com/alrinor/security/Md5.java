/*
 * Implements Security by hashing strings with MD5 and rendering the 16-byte digest as 32 uppercase
 * hex characters.
 */
package com.alrinor.security;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5加密
 * **/
public class Md5 implements Security {
	
	private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F' };
	
	private static String toHex(byte[] buffer) {
        StringBuilder sb = new StringBuilder(buffer.length * 2);
        for (int i = 0; i < buffer.length; i++) {              
            // The mask is needed because a byte widens with its sign; for 0xAB (-85), masking
            // gives 0xA0, shifted to 10 ('A'), and the low nibble gives 11 ('B').
            sb.append(hexDigits[(buffer[i] & 0xf0) >>> 4]);  
            sb.append(hexDigits[buffer[i] & 0x0f]);  
        }
        return sb.toString();
	}
	
	private static String md5(String s) {
		String result="";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input may hash differently
            // across devices.
            md.update( s.getBytes() );
            result = toHex(md.digest());
        } catch (NoSuchAlgorithmException ex) {
            // If MD5 is unavailable, the stack trace is printed and the empty initial result is
            // returned instead of a hash.
            ex.printStackTrace();
        }
        return result;
    }

	@Override
	public String encryptStr(String str) {
		return md5(str);
	}

	@Override
	public String decryptStr(String str) {
		return null;
	}

}
