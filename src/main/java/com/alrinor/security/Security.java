/*
 * Declares the string encrypt and decrypt pair that Md5 implements.
 */
package com.alrinor.security;

public interface Security {
	public String encryptStr(String str);
	
	public String decryptStr(String str);
}
