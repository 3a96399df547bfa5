/*
 * Binds recommended-enterprise entries to rows showing a square logo, the name, a short
 * description and a follow heart. The constructor creates one BitmapLoaderUtil for image loading
 * and passes the list and the row-binding listener to setConditions. Each row's views are inflated
 * once and kept in a Cache stored as the view's tag. Tapping the heart reads the logged-in user at
 * that moment, sends a follow request for the enterprise, and on success flips the entry's
 * isconcern flag and refreshes the list so the heart icon is drawn again.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.ShopStreetActivityInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.Utils;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 逛店--推荐企业
 *
 */
public class ShopStreetAdapter extends BaseAdp {

    private Activity activity;
    private List<ShopStreetActivityInfo> list;
    private BitmapLoaderUtil bitmapLoaderUtil;
    /**
     * Set only inside the heart click handler from the application's current user, so a login that
     * happens after the adapter is built is still picked up.
     */
    private UserInfo userinfo;
    /**
     * Holder for the row currently being bound; it is overwritten on every onGetView call.
     */
    private Cache cache;

    public ShopStreetAdapter(Activity activity, List<ShopStreetActivityInfo> list) {
        this.activity = activity;
        this.list = list;
        bitmapLoaderUtil = new BitmapLoaderUtil(activity);
        // The listener field is initialized before the constructor body runs, so it is non-null
        // here.
        setConditions(list, listener);
    }

    private AdapterListener listener = new AdapterListener() {

        @Override
        public View onGetView(int position, View convertView) {

            // Inflate and look up the views only when there is no recycled row; otherwise reuse
            // the holder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.adp_item_enterprise, null);
                cache = new Cache();
                cache.txtCompanyName = (TextView) convertView.findViewById(R.id.txtCompanyName);
                cache.txtCompanyDescription = (TextView) convertView.findViewById(R.id.txtCompanyDescription);
                cache.imgHeart = (ImageButton) convertView.findViewById(R.id.imgHeart);
                cache.imgLogo = (ImageView) convertView.findViewById(R.id.imgLogo);
                convertView.setTag(cache);
            } else {
                cache = (Cache) convertView.getTag();
            }
            final ShopStreetActivityInfo info = list.get(position);
            // A null entry is removed from the shared list and the adapter refreshed; the row is
            // returned without data bound to it.
            if (info == null) {
                list.remove(position);
                notifyDataSetChanged();
            } else {
                // 企业logo
                int w = (DensityUtil.getWidth(activity) - DensityUtil.dip2px(activity, 30)) / 5;
                // The logo is square with a side of one fifth of the screen width after 30dp is
                // taken off; for example, a 1080 px screen where 30dp is 90 px gives (1080 - 90) /
                // 5 = 198 px.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, w);
                cache.imgLogo.setLayoutParams(params);
                // A valid relative image path is prefixed with Const.URL_UPLOAD; otherwise an
                // empty string is passed to the loader.
                bitmapLoaderUtil.display(cache.imgLogo, ValidatorUtil.isValidString(info.getF_mi_img()) ? Const.URL_UPLOAD + info.getF_mi_img() : "");


                TextViewWriterUtil.writeValue(cache.txtCompanyName, info.getF_ms_name());
                TextViewWriterUtil.writeValue(cache.txtCompanyDescription, info.getF_me_synopsis());

                // Only an isconcern value of 1 shows the pressed heart; any other value shows the
                // normal heart.
                if (info.getIsconcern() == 1) {
                    cache.imgHeart.setImageResource(R.drawable.ic_heart_concern_pressed);
                } else {
                    cache.imgHeart.setImageResource(R.drawable.ic_heart_concern_normal);
                }
                // 企业关注
                cache.imgHeart.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        userinfo = ((MyApp) activity.getApplication())
                                .getUserInfo();
                        // Without a logged-in user, Utils.IsNoLogin is called and no request is
                        // sent.
                        if (userinfo == null) {
                            Utils.IsNoLogin(activity);
                            return;
                        }
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("loginGuid", userinfo.getPkid());
                        map.put("pkid", info.getPkid());
                        HttpRequest.request(activity, Const.URL_ENTERPRISECONCERN, map, new HttpRequest.RequestListener() {
                            @Override
                            public void onSuccess(String code, String message) {
                                Log.i("ding", message);
                                if (ValidatorUtil.isValidString(message)) {
                                    ToastUtil.show(activity, message);
                                }
                                // The flag is flipped only after the server reports success: 1
                                // becomes 0 and any other value becomes 1. notifyDataSetChanged
                                // then rebinds the row, which picks the matching heart icon.
                                info.setIsconcern(info.getIsconcern() == 1 ? 0 : 1);
                                notifyDataSetChanged();
                            }

                            // On error or failure the flag is left unchanged, so the heart keeps
                            // its current state.
                            @Override
                            public void onError(String code, String message) {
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

    class Cache {
        private ImageView imgLogo;
        private TextView txtCompanyName;
        private TextView txtCompanyDescription;
        private ImageButton imgHeart;
    }
}
