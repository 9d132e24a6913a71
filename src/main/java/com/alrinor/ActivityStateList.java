/*
 * Keeps one static record per page name saying whether that page is paused, in the order names
 * were first recorded, so the last entry is the topmost page; toSateString renders the list as
 * "name:pause;" or "name:resume;" pairs.
 */
package com.alrinor;

import java.util.ArrayList;

/**
 * 各页面的运行状态，按打开顺序排列，最后一个为最上层的页面
 */
public class ActivityStateList {
	private static final ArrayList<ActivityState> stateList = new ArrayList<ActivityState>();

	public static class ActivityState {
		public final String name;
		public boolean isPause;

		public ActivityState(String name, boolean isPause) {
			this.name = name;
			this.isPause = isPause;
		}
	}

	public static ArrayList<ActivityState> getStateList() {
		return stateList;
	}

	/** 记录页面状态，新页面加到最后 */
	public static void setState(String name, boolean isPause) {
		for (ActivityState state : stateList) {
			// Matching is by equals on the name, so a repeated name updates the existing entry and
			// keeps its position instead of moving to the end.
			if (state.name.equals(name)) {
				state.isPause = isPause;
				return;
			}
		}
		stateList.add(new ActivityState(name, isPause));
	}

	public static void remove(String name) {
		for (int i = 0; i < stateList.size(); i++) {
			if (stateList.get(i).name.equals(name)) {
				stateList.remove(i);
				return;
			}
		}
	}

	public static String toSateString() {
		StringBuilder sb = new StringBuilder();
		for (ActivityState state : stateList) {
			sb.append(state.name).append(state.isPause ? ":pause;" : ":resume;");
		}
		return sb.toString();
	}
}
