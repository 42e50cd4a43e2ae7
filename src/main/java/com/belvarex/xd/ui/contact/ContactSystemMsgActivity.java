/*
 * Lists the system messages of type "1", using the list, fetch and message handling of
 * ContactBaseActivity. onCreate sets the title and asks initData for type "1". When the base class
 * passes the loaded result to action with what 1, the response is checked and setAdapter binds a
 * new adapter.
 */
package com.belvarex.xd.ui.contact;

import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvarex.xd.R;
import com.belvarex.xd.common.CommFuc;

/**
 * 系统消息列表
 * 
 * 
 */
public class ContactSystemMsgActivity extends ContactBaseActivity {
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle_Tv.setText("心动团队");
        initData("1");
    }

    protected void action(android.os.Message msg) {
        super.action(msg);
        switch (msg.what) {
        case 1:
            // mJson is checked for null before parseResult reads it, and the list is bound only
            // when the response is accepted with "9004".
            if (mJson != null && CommFuc.parseResult(ContactSystemMsgActivity.this, "9004", mJson)) {
                setAdapter();
            }
            break;
        }
    };

    /**
     * 系统消息列表适配器
     */
    private void setAdapter() {
        // A new adapter is built on every successful load and set on mMsg_Lv, replacing the one
        // before.
        mListAdapter = new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View rowView = convertView;
                if (rowView == null) {
                    rowView = ContactSystemMsgActivity.this.getLayoutInflater().inflate(R.layout.contact_system_item, null);
                }

                TextView contentTextView = (TextView) rowView.findViewById(R.id.contact_system_content_tv);
                TextView timeTextView = (TextView) rowView.findViewById(R.id.contact_system_time_tv);

                // Autolinking turns links, phone numbers and similar text into links, and
                // LinkMovementMethod makes them tappable.
                contentTextView.setAutoLinkMask(Linkify.ALL);
                contentTextView.setText(mJson.getXdSysMsgsList().get(position).getIntro());
                contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
                timeTextView.setText(CommFuc.parseTime(mJson.getXdSysMsgsList().get(position).getAdd_time(), "yyyy-MM-dd HH:mm", "00:00"));

                return rowView;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public Object getItem(int position) {
                return mJson.getXdSysMsgsList().get(position);
            }

            @Override
            public int getCount() {
                return mJson.getXdSysMsgsList().size();
            }
        };
        mMsg_Lv.setAdapter(mListAdapter);
    }
}
