/*
 * Small string helpers for blank checks, null-safe trimming, resource text substitution and
 * two-line area labels.
 */
package com.alrinor.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

public class StringUtils {
	public static boolean isBlank(String str){
		if(str == null || "".equals(str)) return true;
		for(int i=0; i<str.length(); i++){
			char ch = str.charAt(i);
			// Only space, tab, CR and LF count as blank, so any other whitespace makes the string
			// non-blank.
			if(ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n'){
				return false;
			}
		}
		return true;
	}
	
	public static String trim(String str){
		if(str == null){
			return "";
		}
		return str.trim();
	}
	
	public static String replaceStringResource(Context context, int id, String param){
		String text = context.getString(id);
		// Replaces every literal (*) in the resource text with param.
		text = text.replace("(*)", param);
		return text;
	}
	
	public static SpannableString areaNameGenerate(String areaName) {
		if (areaName == null)
			return new SpannableString("");
		if (areaName.indexOf("(") == -1) {
			return new SpannableString(areaName);
		}
		StringBuilder areaNameBuilder = new StringBuilder(areaName);
		int start = areaNameBuilder.indexOf("(");
		// Keeps at most four characters between the first ( and the first ). For "Haidian(Beijing
		// Central)", ( is at 7 and ) at 23, so ".." goes in at 12, everything from there up to )
		// is deleted, and the text becomes "Haidian(Beij..)". A missing ) gives a negative gap and
		// no truncation.
		if (areaNameBuilder.indexOf(")") - start > 5) {
			areaNameBuilder.insert(start+5, "..");// 插入省略号
			areaNameBuilder.delete(areaNameBuilder.indexOf("(") + 5 + "..".length(), areaNameBuilder.indexOf(")"));// 删除之间的字符串
		}
		areaNameBuilder.insert(areaNameBuilder.indexOf("("), "\n");
		int pos = areaNameBuilder.indexOf("(");
		SpannableString spannable = new SpannableString(areaNameBuilder);
		// The bracketed part, moved to its own line, is drawn at 11 dip.
		spannable.setSpan(new AbsoluteSizeSpan(11, true),pos,areaNameBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}
}
