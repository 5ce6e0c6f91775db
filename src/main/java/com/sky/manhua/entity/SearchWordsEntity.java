/*
 * Holds one search-list entry: a type code from the constants below, the word text and a count.
 * copy builds a new entry with the same type and words and carries the count over.
 */
package com.sky.manhua.entity;

public class SearchWordsEntity {

	int type;
	public static final int HISTORY_TITLE = 0;
	public static final int HISTORY_WORDS = 1;
	public static final int HOT_TITLE = 2;
	public static final int HOT_WORDS = 3;
	public static final int SUGGEST_WORDS = 4;
	String key;
	int count;

	public void setType(int type){
		this.type = type;
	}
	
	/**
	 * A null word is stored as an empty string, so key is never null for entries built by this
	 * constructor.
	 */
	public SearchWordsEntity(int type, String word){
		if(word == null){
			word = "";
		}
		this.type = type;
		this.key = word;
	}
	
	public int getType(){
		return type;
	}
	
	public String getWords(){
		return key;
	}
	
	/**
	 * Entries can match only when their types are equal, with word text compared by content; any
	 * object that is not an entry gives false through Object's identity check.
	 */
	public boolean equals(Object o){
		if(o instanceof SearchWordsEntity){
			SearchWordsEntity entity = (SearchWordsEntity)o;
			boolean sameType = (entity.getType() == type);
			boolean sameWords = (entity.getWords() == null && key == null) || (entity.getWords() == null) || (entity.getWords().equals(key));
			return sameType && sameWords;
		} else {
			return super.equals(o);
		}
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public SearchWordsEntity copy() {
		SearchWordsEntity copy = new SearchWordsEntity(type, getWords());
		copy.setCount(count);
		return copy;
	}
}
