/*
 * Shows each SearchInfo's content text in an adp_item_search row, reusing row views through a
 * Cache stored as the view's tag.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.model.SearchInfo;
import com.belvetor.tfshop.util.TextViewWriterUtil;

import java.util.List;

public class SearchAdp extends BaseAdp {
    private Activity activity;
    private List<SearchInfo> list;
    /**
     * Cache of the row bound last, overwritten per call.
     */
    private Cache cache;

    /**
     * listener's initializer runs before this body, so BaseAdp receives it set.
     */
    public SearchAdp(Activity activity, List<SearchInfo> list) {
        this.activity = activity;
        this.list = list;
        this.setConditions(list, listener);
    }

    private AdapterListener listener = new AdapterListener() {
        @Override
        public View onGetView(int position, View convertView) {
            // Only new rows are inflated; recycled ones return their Cache from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.adp_item_search,
			null);
                cache = new Cache();
                // 控件初始化
                cache.txtContent = (TextView) convertView.findViewById(R.id.txtContent);

                // 设置缓存对象
                convertView.setTag(cache);
            } else {
                cache = (Cache) convertView.getTag();
            }

            SearchInfo recommendInfo = list.get(position);
            // A null entry is removed from the shared list and a redraw is requested; the row
            // comes back unchanged.
            if (recommendInfo == null) {
                list.remove(position);
                notifyDataSetChanged();
            } else {
                // 设置名称显示
                TextViewWriterUtil.writeValue(cache.txtContent, recommendInfo.getContent());
            }
            return convertView;
        }
    };

    class Cache {
        private TextView txtContent;
    }
}
