/*
 * Abstract base for list adapters that holds the row list and the owning Activity, replacing a
 * null list with an empty one so getCount and getItem stay usable; subclasses supply getView.
 */
package com.belvarex.xd.common;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class XDBaseAdapter<T> extends BaseAdapter{
	//列表对应的数据集
	protected List<T> dataList;
	//当前activity
	protected Activity activity;
	@SuppressWarnings("unchecked")
	public XDBaseAdapter(Activity activity, List<T> dataList) {
		this.dataList=dataList==null?new ArrayList():dataList;
		this.activity=activity;
	}
	@Override
	public long getItemId(int arg0) {
		// Every row gets id 0, so ids cannot tell rows apart.
		return 0;
	}
	@SuppressWarnings("unchecked")
	@Override
	public T getItem(int position) {
		return dataList.get(position);
	}
	@Override
	public int getCount() {
		return dataList!=null?dataList.size():0;
	}
	public void setDataList(List<T> dataList) {
		this.dataList = dataList==null?new ArrayList():dataList;//重置dataList数据
	}
	public List<T> getDataList() {
		return dataList;
	}
	public LayoutInflater getLayoutInflater(){
		return activity!=null?activity.getLayoutInflater():null;
	}
	/**
	 * Returns null when activity is null or the lookup throws, instead of propagating.
	 */
	public String getString(int resId){
		String string=null;
		try{
			string=activity.getString(resId);
		}catch (Exception e) {
		}
		return string;
	}
	
}
