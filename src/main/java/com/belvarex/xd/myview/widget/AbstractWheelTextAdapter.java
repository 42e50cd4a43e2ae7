/*
 * Supplies wheel item views that show text. getItem and getEmptyItem both reuse the given view or
 * build one with newItemView, then find its TextView with getTextView. getItem sets the text from
 * the subclass's getItemText, and getEmptyItem sets an empty string. itemResource and
 * itemTextResource drive both steps together: with itemResource 0 each item is a bare TextView,
 * and with itemTextResource 0 the item view must itself be the TextView. Registered observers are
 * called back in registration order by notifyDataChangedEvent, which subclasses call after their
 * data changes.
 */
package com.belvarex.xd.myview.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose items are texts. Each item is inflated from itemResource (a plain TextView
 * when it is 0) and its text goes into the TextView itemTextResource (the item itself when 0).
 * Subclasses give the count and the text of each item.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	/**
	 * Also used by newItemView to build a bare TextView when no layout is given.
	 */
	protected Context context;
	protected LayoutInflater inflater;
	/** 条目布局 */
	protected int itemResource;
	/** 条目布局中显示文字的TextView */
	protected int itemTextResource;
	/**
	 * Kept in registration order. Registering the same observer twice makes it notified twice, and
	 * unregister removes one occurrence.
	 */
	private List<DataSetObserver> datasetObservers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
		// Built once from the context, so newItemView does not look up the inflater for every
		// item.
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Later binds look this id up in each view, including views built before the change.
	 */
	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	/**
	 * Returns the text of the item at index.
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An index of -1 or of getItemsCount() yields null rather than a view, so callers must
		// handle a missing item.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			convertView = newItemView(parent);
		}
		// Null when the view holds no matching TextView; the view is then returned with its old
		// content.
		TextView textView = getTextView(convertView);
		if (textView != null) {
			CharSequence text = getItemText(index);
			// A null text becomes an empty string, so a reused view does not keep the previous
			// item's text.
			textView.setText(text == null ? "" : text);
		}
		return convertView;
	}

	/**
	 * An empty item is an item view without text, so it is as tall as the others.
	 */
	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = newItemView(parent);
		}
		TextView textView = getTextView(convertView);
		if (textView != null) {
			textView.setText("");
		}
		return convertView;
	}

	private View newItemView(ViewGroup parent) {
		if (itemResource == 0) {
			return new TextView(context);
		}
		return inflater.inflate(itemResource, parent, false);
	}

	private TextView getTextView(View view) {
		if (itemTextResource == 0) {
			// With no text id, only a view that is itself a TextView can carry text; any other
			// view gets null and stays blank.
			return view instanceof TextView ? (TextView) view : null;
		}
		// Null when the id is not in the view's tree.
		return (TextView) view.findViewById(itemTextResource);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		datasetObservers.remove(observer);
	}

	/**
	 * Tells the wheels showing this adapter that its items changed.
	 */
	protected void notifyDataChangedEvent() {
		// Iterates the live list, so an observer must not register or unregister from inside
		// onChanged, or the iteration fails.
		for (DataSetObserver observer : datasetObservers) {
			observer.onChanged();
		}
	}
}
