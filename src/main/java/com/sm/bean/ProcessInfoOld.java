/*
 * Holds the same kind of reading series as ProcessInfo, but as BaseHealth objects converted to and
 * from org.json by hand. The JSONObject constructor reads a "process" array of three-number arrays
 * plus "selectedIndex", and getJSONObject writes that same shape back.
 */
package com.sm.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProcessInfoOld {//数据表中保存量血压历史过程

	ArrayList<BaseHealth> process;// [[199,112,70],[172,120,77]]
	int selectedIndex;

	public ProcessInfoOld() {

	}

	/**
	 * A null object leaves the list empty and the index 0. A missing "process" array is skipped,
	 * and a missing "selectedIndex" becomes 0 through optInt's default.
	 */
	public ProcessInfoOld(JSONObject jsonObject) {
		if (jsonObject != null) {
			JSONArray processJSONArray = jsonObject.optJSONArray("process");
			if (processJSONArray != null) {
				for (int i = 0; i < processJSONArray.length(); i++) {
					JSONArray item = processJSONArray.optJSONArray(i);
					getProcess().add(new BaseHealth(item));
				}
			}
			setSelectedIndex(jsonObject.optInt("selectedIndex"));
		}
	}

	public ArrayList<BaseHealth> getProcess() {
		if (process == null) {
			process = new ArrayList<>();
		}
		return process;
	}

	public void setProcess(ArrayList<BaseHealth> process) {
		this.process = process;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	/**
	 * Writes each reading as [high, low, hearts]; a reading of 172/120/77 becomes [172,120,77]
	 * inside the "process" array.
	 */
	public JSONObject getJSONObject() {
		JSONObject ret = new JSONObject();
		try {
			JSONArray processJSONArray = new JSONArray();
			for (int i = 0; i < getProcess().size(); i++) {
				BaseHealth o = getProcess().get(i);
				JSONArray temp = new JSONArray();
				temp.put(o.getHigh());
				temp.put(o.getLow());
				temp.put(o.getHearts());
				processJSONArray.put(temp);
			}
			ret.put("process", processJSONArray);
			ret.put("selectedIndex", getSelectedIndex());
		} catch (Exception e) {

		}

		return ret;
	}

}
