/*
 * Supplies rows for a list of corporate style entries using the adp_shopstreet layout. The
 * constructor reads the logged-in user from MyApp and registers the list and listener with
 * BaseAdp. onGetView inflates or reuses a row and drops null entries. Otherwise it returns the row
 * without binding any item data to it.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.app.DownloadManager;
import android.view.LayoutInflater;
import android.view.View;

import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.model.CorporateStyleInfo;
import com.belvetor.tfshop.model.UserInfo;

import java.util.List;

public class CorporateStyleAdapter extends BaseAdp {

    private Activity activity;
    private List<CorporateStyleInfo> list;

    private DownloadManager.Request request;

    private Cache cache;

    private UserInfo userInfo;

    public CorporateStyleAdapter(Activity activity, List<CorporateStyleInfo> list) {
        this.activity = activity;
        this.list = list;
        // Read once, at construction.
        userInfo = ((MyApp) activity.getApplication()).getUserInfo();
        setConditions(list, listener);
    }

    private AdapterListener listener = new AdapterListener() {
        @Override
        public View onGetView(int position, View convertView) {
            final int i = position;
            if(convertView == null){
                convertView = LayoutInflater.from(activity).inflate(R.layout.adp_shopstreet,null);
                convertView.setTag(cache);
            }else{
                cache = (Cache) convertView.getTag();
            }
            CorporateStyleInfo result = list.get(i);
            // A null entry is removed from the list and a refresh is requested before the row is
            // returned.
            if(result == null){
                list.remove(i);
                notifyDataSetChanged();
                return convertView;
            }
            return convertView;
        }
    };

    class Cache {

    }

}
