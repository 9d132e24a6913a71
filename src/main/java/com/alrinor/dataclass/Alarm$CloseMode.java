package com.alrinor.dataclass;

import java.util.Random;

/**
 * 闹铃数据项模式 -- 关闭模式
 */
public enum Alarm$CloseMode {
	Random(0,"随机模式"),
	Normal(1,"普通模式"),
	DistinctPic(2,"找茬模式"),
	Shake(3,"摇晃模式");
	

	/**
	 * These type numbers are what the closeMode column and the parcel store, so changing them
	 * remaps saved alarms.
	 */
	private int closeModeType;
	private String modeName;
	
	public int getCloseModeType() {
		return closeModeType;
	}

	public void setCloseModeType(int closeModeType) {
		this.closeModeType = closeModeType;
	}

	public String getModeName() {
		return modeName;
	}

	public void setModeName(String modeName) {
		this.modeName = modeName;
	}

	public static Alarm$CloseMode getCloseModeByType(int closeModeType){
		Alarm$CloseMode result = null;
		
		switch(closeModeType){
			case 0:
				result = Random;
					break;
			case 1:
				result = Normal;
					break;
			case 2:
				result = DistinctPic;
				 	break;	
			case 3:
				result = Shake;
				 	break;
			default:
				result = null;
			}
			
			return result;
	}
	
	private Alarm$CloseMode(int closeModeType, String modeName){
		this.closeModeType = closeModeType;
		this.modeName = modeName;
	}
	public static Alarm$CloseMode randomToOther(){
		// nextInt(3) gives 0 to 2, so the result is Normal, DistinctPic or Shake and never Random.
		int tempValue = new Random().nextInt(3)+1;//1,2,3
		return getCloseModeByType(tempValue);
	}
	
	
}
