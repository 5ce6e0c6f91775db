/*
 * A user's work record: id, name, file path, creation time, upvote count, a state code and its
 * section. getStateName turns the state code and typePosition into a display label.
 */
package com.sky.manhua.entity;

public class Work{
	
	public static final int GREETQU = 0;
	public static final int BAOSHAIQU = 1;
	public static final int OTHER = 2;
	public static final int PUBLISHED = 0;
	public static final int GREET_NOT_SHOW = 40;
	public static final int BAOSHAI_NOT_SHOW = 41;
	public static final int UNPUBLISTED1 = 5;
	public static final int UNPUBLISTED2 = 6;
	public static final int UNKNOW = -2;
	public static final String TYPE_GREET = "精品区";
	public static final String TYPE_BAOSHAI = "暴晒区";
	
	private long id;
	private String name;
	private String filePath;
	private String makeTime;
	private int dingCount;
	/**
	 * Starts at -1, which matches no named constant, so getStateName gives the default label until
	 * setState runs.
	 */
	private int state = -1;
	private int typePosition;
	private String type ="";
	
	public Work(){}
	
	public Work(long id, String name, String filePath, String makeTime){
		this.id = id;
		this.name = name;
		this.filePath = filePath;
		this.makeTime = makeTime;
	}
	
	public String toString(){
		return "id=" + id + ", name=" + name + ", filePath=" + filePath + ",makeTime=" + 
				makeTime + ", dingCount=" + dingCount + ", state=" + state;
	}
	
	public int getTypePosition() {
		return typePosition;
	}

	public void setTypePosition(int typePosition) {
		this.typePosition = typePosition;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMakeTime() {
		return makeTime;
	}
	
	public void setMakeTime(String makeTime) {
		this.makeTime = makeTime;
	}

	public long getId() {
		return id;
	}
	
	/**
	 * Takes a boxed Long, so passing null throws NullPointerException on unboxing.
	 */
	public void setId(Long id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getFilePath() {
		return filePath;
	}
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	public int getDingCount() {
		return dingCount;
	}
	
	public void setDingCount(int dingCount) {
		this.dingCount = dingCount;
	}
	
	public int getStateCode(){	
		return state;
	}
	
	/**
	 * For example, state 0 with typePosition 0 and dingCount 12 gives "12人顶", typePosition 1 gives
	 * "暴晒区(12顶)", and any other position gives an empty string. States 40, 41, -2, 5 and 6 have
	 * their own labels, and every other code, including the initial -1, falls to the default.
	 */
	public String getStateName(){
		String name = "";
		switch(state){
		case PUBLISHED:
			if(getTypePosition() == 0){
				name = String.format("%1$s人顶", getDingCount());
			}else if(getTypePosition() == 1){
				name = String.format("暴晒区(%1$s顶)", getDingCount());
			}
			//根据当前位置判断还是暴晒区还是精品区
			break;
		case GREET_NOT_SHOW:
			name = "已通过";
			break;
		case BAOSHAI_NOT_SHOW:
			name = "审核中";
			break;
		case UNKNOW:
			name = "";
			break;
		case UNPUBLISTED1:
		case UNPUBLISTED2:
			name = "未通过";
			break;
		default:
			name = "审核中";
			break;
		}
		return name;
	}

	public void setState(int state) {
		this.state = state;
	}
	
}
