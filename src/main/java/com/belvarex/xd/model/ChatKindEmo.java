/*
 * Holds one category of chat emoticons: its id, name, icon URL, an Expression, a list of NewEmo
 * entries, and how many rows and columns of them show on one screen. Each field has a plain getter
 * and setter with no checks and nothing derived. The emoticon list starts as an empty ArrayList,
 * so getEmoList returns null only if setEmoList was given null.
 */
package com.belvarex.xd.model;

import com.belvarex.xd.entity.Expression;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatKindEmo implements Serializable{
	private static final long serialVersionUID = 1L;
	private Expression expression;
	private String emoKindId;
	private String emoKindUrl;
	private String emoKindName;
	/**
	 * Created empty so callers can add entries at once; setEmoList replaces the list reference
	 * instead of copying into it.
	 */
	private List<NewEmo> emoList = new ArrayList<NewEmo>();
	//emoKindType 1:点击后直接看到的表情类型 2:需要通过点击按钮切换得到的表情类型
	private int emoKindType;
	//emoRows 同屏可直观的表情行数
	private int emoRows;
	//emoCols 同屏可直观的表情列数
	private int emoCols;
	
	/**
	 * Kept apart from emoKindId and emoKindType; nothing in this class links their values.
	 */
	private String emokind; 

	public Expression getExpression() {
		return expression;
	}

	public void setExpression(Expression expression) {
		this.expression = expression;
	}



	public String getEmokind() {
		return emokind;
	}

	public void setEmokind(String emokind) {
		this.emokind = emokind;
	}

	public String getEmoKindId() {
		return emoKindId;
	}

	public void setEmoKindId(String emoKindId) {
		this.emoKindId = emoKindId;
	}

	public String getEmoKindUrl() {
		return emoKindUrl;
	}

	public void setEmoKindUrl(String emoKindUrl) {
		this.emoKindUrl = emoKindUrl;
	}

	public String getEmoKindName() {
		return emoKindName;
	}

	public void setEmoKindName(String emoKindName) {
		this.emoKindName = emoKindName;
	}

	public List<NewEmo> getEmoList() {
		return emoList;
	}

	public void setEmoList(List<NewEmo> emoList) {
		this.emoList = emoList;
	}

	public int getEmoKindType() {
		return emoKindType;
	}

	public void setEmoKindType(int emoKindType) {
		this.emoKindType = emoKindType;
	}

	public int getEmoRows() {
		return emoRows;
	}

	public void setEmoRows(int emoRows) {
		this.emoRows = emoRows;
	}

	public int getEmoCols() {
		return emoCols;
	}

	public void setEmoCols(int emoCols) {
		this.emoCols = emoCols;
	}
}
