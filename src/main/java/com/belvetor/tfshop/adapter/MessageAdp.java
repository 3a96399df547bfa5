/*
 * Binds MessageInfo entries to message rows. The constructor passes the list and an
 * AdapterListener to BaseAdp.setConditions. The listener's onGetView inflates or reuses a row,
 * then writes the title, creation time and body text.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.model.MessageInfo;
import com.belvetor.tfshop.util.TextViewWriterUtil;

import java.util.List;

/**
 * 消息
 * 
 */
public class MessageAdp extends BaseAdp {

	/**
	 * Holds the row's three TextViews so a recycled row skips the findViewById lookups; it is
	 * stored as the row's tag.
	 */
	class Cache {
		private TextView txtTitle;
		private TextView txtDate;
		private TextView txtMessage;
	}

	private Activity activity;
	private List<MessageInfo> list;
	private Cache cache;

	public MessageAdp(Activity activity, List<MessageInfo> list) {
		this.activity = activity;
		this.list = list;

		// Field initializers run before this constructor body, so listener is already non-null
		// here.
		setConditions(list, listener);
	}

	private AdapterListener listener = new AdapterListener() {

		@Override
		public View onGetView(int position, View convertView) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.adp_item_message, null);
				cache = new Cache();
				cache.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
				cache.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
				cache.txtMessage = (TextView) convertView.findViewById(R.id.txtMessage);
				convertView.setTag(cache);
			} else {
				cache = (Cache) convertView.getTag();
			}

			MessageInfo info = list.get(position);
			// A null entry is dropped from the shared list and the adapter is notified; no text is
			// written into this row.
			if (info == null) {
				list.remove(position);
				notifyDataSetChanged();
			} else {
				TextViewWriterUtil.writeValue(cache.txtTitle, info.getF_mc_title());
				TextViewWriterUtil.writeValue(cache.txtDate, info.getF_create_time());
				TextViewWriterUtil.writeValue(cache.txtMessage, info.getF_mc_context());
			}

			return convertView;
		}
	};

}
