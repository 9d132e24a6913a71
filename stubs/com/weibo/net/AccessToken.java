// Stand-in for the Sina Weibo SDK (sign-in and share service stand-in): the token the sign-in hands out.
package com.weibo.net;

public class AccessToken {

	private final String token;
	private final String secret;
	private long expiresTime;

	public AccessToken(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	public String getToken() {
		return token;
	}

	public String getSecret() {
		return secret;
	}

	// expires_in is in seconds from now
	public void setExpiresIn(String expiresIn) {
		if (expiresIn != null && !"0".equals(expiresIn)) {
			expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
		}
	}
}
