/*
 * Turns a list of saved delivery addresses into list rows for the address screen, showing
 * consignee, phone, a joined address line and a default-address marker, and wiring four click
 * targets per row. Tapping the top area or the edit area opens EditAddressActivity for a result,
 * passing the row's AddressInfo in a Bundle keyed by the class simple name. Delete and set-default
 * send the user's pkid as loginGuid plus the address pkid to the server. A successful delete asks
 * the hosting AddressActivity to reload. A successful set-default rewrites the default flags in
 * the shared list in place and refreshes the rows.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.activity.AddressActivity;
import com.belvetor.tfshop.activity.EditAddressActivity;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.AddressInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressAdp extends BaseAdp {
    private Activity activity;
    /**
     * Holder of the row currently being bound; it is reassigned on every getView call, and the
     * click handlers below read the captured AddressInfo rather than this field.
     */
    private Cache cache;
    /**
     * Same list object the caller passed in, so removals and default-flag rewrites below change
     * the caller's list directly.
     */
    private List<AddressInfo> list;

    private Request request;
    private UserInfo userinfo;

    public AddressAdp(Activity activity, List<AddressInfo> list) {
        this.activity = activity;
        this.list = list;
        MyApp myApp = (MyApp)activity.getApplication();
        // The UserInfo is fetched once at construction, and later delete and set-default requests
        // take its pkid as loginGuid.
        userinfo = myApp.getUserInfo();
        // Field initializers run before the constructor body, so listener is already assigned when
        // it is handed to the base class here together with the list.
        setConditions(list, listener);
    }

    private AdapterListener listener = new AdapterListener() {

        @Override
        public View onGetView(final int position, View convertView) {
            // A fresh row inflates the layout and stores its view lookups in the tag, while a
            // recycled row takes them back from the tag, so findViewById runs once per row view.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.adp_item_address, null);
                cache = new Cache();
                cache.txtContacts = (TextView) convertView.findViewById(R.id.txtContacts);
                cache.txtPhone = (TextView) convertView.findViewById(R.id.txtPhone);
                cache.txtAddress = (TextView) convertView.findViewById(R.id.txtAddress);
                cache.imgDefault = (ImageView) convertView.findViewById(R.id.imgDefault);
                cache.txtDefault = (TextView) convertView.findViewById(R.id.txtDefault);
                cache.lltTopContent = (LinearLayout) convertView.findViewById(R.id.lltTopContent);
                cache.rltEdit = (RelativeLayout) convertView.findViewById(R.id.rltEdit);
                cache.rltDelete = (RelativeLayout) convertView.findViewById(R.id.rltDelete);
                cache.rltDefault = (RelativeLayout) convertView.findViewById(R.id.rltDefault);
                convertView.setTag(cache);
            } else {
                cache = (Cache) convertView.getTag();
            }
            // A null entry is dropped by index (the int overload of remove) and the adapter
            // refreshed; the returned row keeps whatever it showed before.
            final AddressInfo addressInfo = list.get(position);
            if (addressInfo == null) {
                list.remove(position);
                notifyDataSetChanged();
            } else {
                TextViewWriterUtil.writeValue(cache.txtContacts, addressInfo.getF_mra_consignee());
                TextViewWriterUtil.writeValue(cache.txtPhone, addressInfo.getF_mra_phone());
                // Joins the address parts in order with no separators, skipping any that fail
                // isValidString; e.g. an invalid country with province "P", city "C", area "A" and
                // full address "12 Road" gives "PCA12 Road".
                TextViewWriterUtil.writeValue(cache.txtAddress, (ValidatorUtil.isValidString(addressInfo.getF_mra_country()) ? addressInfo.getF_mra_country() : "")
                        + (ValidatorUtil.isValidString(addressInfo.getF_mra_province()) ? addressInfo.getF_mra_province() : "")
                        + (ValidatorUtil.isValidString(addressInfo.getF_mra_city()) ? addressInfo.getF_mra_city() : "")
                        + (ValidatorUtil.isValidString(addressInfo.getF_mra_area()) ? addressInfo.getF_mra_area() : "")
                        + (ValidatorUtil.isValidString(addressInfo.getF_mra_full_address()) ? addressInfo.getF_mra_full_address() : ""));
                Resources resources = activity.getBaseContext().getResources();
                ColorStateList redColor = resources.getColorStateList(R.color.red);
                ColorStateList blackColor = resources.getColorStateList(R.color.txt_color);
                // Only a flag of exactly 1 marks the default address, with a checked icon, red
                // text and the label for "default address"; any other value shows the unchecked
                // icon with the black "set as default" prompt.
                if (addressInfo.getF_mra_default() == 1) {
                    cache.imgDefault.setImageResource(R.drawable.ic_item_check_pressed);
                    cache.txtDefault.setTextColor(redColor);
                    TextViewWriterUtil.writeValue(cache.txtDefault, "默认地址");
                } else {
                    cache.imgDefault.setImageResource(R.drawable.ic_item_check);
                    cache.txtDefault.setTextColor(blackColor);
                    TextViewWriterUtil.writeValue(cache.txtDefault, "设为默认");
                }
                // Listeners are reattached on every bind so that a recycled row acts on the
                // AddressInfo it now shows, not the one it was created for.
                cache.lltTopContent.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(AddressInfo.class.getSimpleName(), addressInfo);
                        // The top area and the edit button start the same edit screen for a
                        // result, with request code 6006 and the same Bundle key.
                        IntentUtil.toNewActivityForResult(activity, EditAddressActivity.class, bundle, false, 6006);
                    }
                });
                cache.rltEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(AddressInfo.class.getSimpleName(), addressInfo);
                        IntentUtil.toNewActivityForResult(activity, EditAddressActivity.class, bundle, false, 6006);
                    }
                });
                cache.rltDelete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Map<String, String> params = new HashMap<>();
                        params.put("loginGuid", userinfo.getPkid());
                        params.put("pkid", addressInfo.getPkid());
                        // Deletion leaves the local list alone and on success relies on
                        // AddressActivity.loadData to refresh the screen; the cast requires this
                        // adapter's activity to be an AddressActivity.
                        HttpRequest.request(activity, Const.URL_DELETERECEIPTADDRESS, params, new HttpRequest.RequestListener() {
                            @Override
                            public void onError(String code, String message) {

                            }

                            @Override
                            public void onSuccess(String code, String message) {
                                if (ValidatorUtil.isValidString(message)) {
                                    ToastUtil.show(activity, message);
                                }
                                ((AddressActivity) activity).loadData();
                            }

                            @Override
                            public void onFailure(String code, String message) {

                            }
                        });

                    }

                });
                cache.rltDefault.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Map<String, String> params = new HashMap<>();
                        params.put("loginGuid", userinfo.getPkid());
                        params.put("pkid", addressInfo.getPkid());
                        HttpRequest.request(activity, Const.URL_DEFAULTRECEIPTADDRESS, params, new HttpRequest.RequestListener() {
                            @Override
                            public void onError(String code, String message) {

                            }

                            @Override
                            public void onSuccess(String code, String message) {
                                if (ValidatorUtil.isValidString(message)) {
                                    ToastUtil.show(activity, message);
                                }
                                // Copies, clears and refills the same list object so the caller's
                                // reference stays valid, setting the flag to 1 for the matching
                                // pkid and 0 for the rest; e.g. with A, B and C and B tapped, B
                                // becomes 1, A and C become 0, and the order is unchanged.
                                List<AddressInfo> addList = new ArrayList();
                                addList.addAll(list);
                                list.clear();
                                for (AddressInfo item : addList) {
                                    if (item.getPkid().equals(addressInfo.getPkid())) {
                                        item.setF_mra_default(1);
                                    } else {
                                        item.setF_mra_default(0);
                                    }
                                    list.add(item);
                                }
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(String code, String message) {

                            }
                        });
                    }

                });
            }
            return convertView;
        }
    };

    /**
     * View holder stored in each row's tag, one instance per inflated row view.
     */
    class Cache {
        private TextView txtContacts;
        private TextView txtPhone;
        private TextView txtAddress;
        private ImageView imgDefault;
        private TextView txtDefault;
        private LinearLayout lltTopContent;
        private RelativeLayout rltEdit;
        private RelativeLayout rltDelete;
        private RelativeLayout rltDefault;
    }
}
