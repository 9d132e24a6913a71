/*
 * position runs from 0 to the adapter's page count minus one.
 */
package com.alrinor.alarmclock.widget;

/**
 * 为TitleFlowIndicator提供每一页的标题
 */
public interface TitleProvider {

	String getTitle(int position);
}
