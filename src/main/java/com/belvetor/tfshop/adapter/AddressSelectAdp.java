/*
 * Renders saved addresses as read-only rows for choosing an address, showing consignee, phone and
 * the joined address line, with no click handling of its own. Each row view keeps its looked-up
 * TextViews in a Cache stored in the view tag.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.model.AddressInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ValidatorUtil;

import java.util.List;

public class AddressSelectAdp extends BaseAdp {
    private Activity activity;
    private Cache cache;
    private List<AddressInfo> list;

    private Request request;
    private UserInfo userinfo;

    public AddressSelectAdp(Activity activity, List<AddressInfo> list) {
        this.activity = activity;
        this.list = list;
        MyApp myApp = (MyApp)activity.getApplication();
        userinfo = myApp.getUserInfo();
        // listener is initialised before this body runs, so the base class receives a non-null row
        // builder together with the caller's list.
        setConditions(list, listener);
    }

    private AdapterListener listener = new AdapterListener() {
        @Override
        public View onGetView(int i, View convertView) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.adp_item_address_select, null);
                cache = new Cache();
                cache.txtContacts = (TextView) convertView.findViewById(R.id.txtContacts);
                cache.txtPhone = (TextView) convertView.findViewById(R.id.txtPhone);
                cache.txtAddress = (TextView) convertView.findViewById(R.id.txtAddress);
                convertView.setTag(cache);
            } else {
                cache = (Cache) convertView.getTag();
            }
            AddressInfo addressInfo = list.get(i);
            // A null entry is removed from the caller's list by index and the adapter refreshed;
            // the returned row is not rebound in that pass.
            if (addressInfo == null) {
                list.remove(i);
                notifyDataSetChanged();
            } else {
                TextViewWriterUtil.writeValue(cache.txtContacts, addressInfo.getF_mra_consignee());
                TextViewWriterUtil.writeValue(cache.txtPhone, addressInfo.getF_mra_phone());
                // Valid country, province, city, area and full-address values are concatenated in
                // that order with no separators, and invalid ones are skipped.
                TextViewWriterUtil.writeValue(cache.txtAddress, (ValidatorUtil.isValidString(addressInfo.getF_mra_country()) ? addressInfo.getF_mra_country() : "")
                        + (ValidatorUtil.isValidString(addressInfo.getF_mra_province()) ? addressInfo.getF_mra_province() : "")
                        + (ValidatorUtil.isValidString(addressInfo.getF_mra_city()) ? addressInfo.getF_mra_city() : "")
                        + (ValidatorUtil.isValidString(addressInfo.getF_mra_area()) ? addressInfo.getF_mra_area() : "")
                        + (ValidatorUtil.isValidString(addressInfo.getF_mra_full_address()) ? addressInfo.getF_mra_full_address() : ""));
            }
            return convertView;
        }
    };

    /**
     * Holds the three TextViews found once per inflated row, so recycled rows skip findViewById.
     */
    class Cache {
        private TextView txtContacts;
        private TextView txtPhone;
        private TextView txtAddress;
    }
}
