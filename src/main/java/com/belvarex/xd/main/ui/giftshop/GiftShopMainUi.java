/*
 * Builds the shop menu view. It inflates the layout, sets the title and fills a list with one row
 * per entry in the shop_main string array. Rows 0 and 1 get icons, and tapping them logs an
 * analytics event and opens the gift shop or the expression shop respectively. Other rows show
 * text only and react to no taps. The finished view is kept in mBase_Vw for the hosting activity
 * to display.
 */
package com.belvarex.xd.main.ui.giftshop;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvarex.xd.BaseCheckVersionActivity;
import com.belvarex.xd.R;
import com.belvarex.xd.ui.BaseUI;
import com.umeng.analytics.MobclickAgent;

public class GiftShopMainUi extends BaseUI {

    private ListView mShopLv;
    /**
     * The empty default is replaced in initView before the adapter is attached, so getCount sees
     * the loaded array.
     */
    private String[] shopArray = new String[] {};

    public GiftShopMainUi(BaseCheckVersionActivity activity) {
        // mActivity must be set before initView because inflation, resources and row layouts all
        // go through it.
        mActivity = activity;
        initView();
    }

    private void initView() {
        mBase_Vw = LayoutInflater.from(mActivity).inflate(R.layout.shop_main, null);
        getTopBar();
        mTitle_Tv.setText(mActivity.getResources().getString(R.string.main_item_mall));
        shopArray = mActivity.getResources().getStringArray(R.array.shop_main);
        mShopLv = (ListView) mBase_Vw.findViewById(R.id.shop_main_lv);
        mShopLv.setAdapter(new BaseAdapter() {

            public View getView(final int position, View convertView, ViewGroup parent) {
                View rowView = convertView;
                // A recycled row is reused as is; only its icon, text and click listener are reset
                // below.
                if (rowView == null) {
                    rowView = mActivity.getLayoutInflater().inflate(R.layout.shop_item, null);

                }
                ImageView shopIv = (ImageView) rowView.findViewById(R.id.shop_item_iv);
                TextView shopTv = (TextView) rowView.findViewById(R.id.shop_item_tv);
                if (position == 0) {
                    shopIv.setImageResource(R.drawable.shop_main_gift);
                } else if (position == 1) {
                    shopIv.setImageResource(R.drawable.shop_main_expression);
                }
                shopTv.setText(shopArray[position]);
                // A new listener is attached on every bind, so a reused row always acts on its
                // current position.
                rowView.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        if (position == 0) {
                            MobclickAgent.onEvent(mActivity, "xd110");
                            Intent giftShop = new Intent(mActivity, GiftShopActivity.class);
                            mActivity.startActivity(giftShop);
                        } else if (position == 1) {
                            MobclickAgent.onEvent(mActivity, "xd111");
                            Intent ExpressionShop = new Intent(mActivity, ExpressionShopActivity.class);
                            mActivity.startActivity(ExpressionShop);
                        }
                    }
                });
                return rowView;
            }

            public long getItemId(int position) {
                return 0;
            }

            public Object getItem(int position) {
                return shopArray[position];
            }

            public int getCount() {
                return shopArray.length;
            }
        });
    }
}
