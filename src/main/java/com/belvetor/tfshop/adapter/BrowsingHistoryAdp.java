/*
 * Binds browsing-history entries to list rows, each showing an image, name, lowest-price text,
 * date and a delete button. Row building lives in an AdapterListener that is handed to the base
 * adapter together with the list. Deleting a row runs a confirm dialog, then a progress bar, then
 * an HTTP request; on success the entry is removed from the shared list and the view refreshed.
 * The bar and request fields hold only the most recent delete, while each click's callbacks keep
 * their own bar and request in locals.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.BrowsingHistoryInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.AlertWidget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrowsingHistoryAdp extends BaseAdp {

    private Activity activity;
    /**
     * Progress bar of the most recent delete; a new delete closes the previous one before
     * overwriting this field.
     */
    private AlertWidget bar;
    private List<BrowsingHistoryInfo> list;
    private BitmapLoaderUtil bitmapLoaderUtil;
    /**
     * Holder of the row being bound right now; it is reassigned on every onGetView, so click
     * handlers copy what they need into final locals instead of reading it later.
     */
    private Cache cache;
    /**
     * The last delete request sent. Each progress bar cancels the request it was shown for.
     */
    private Request request;
    /**
     * Logged-in user taken from the application object at construction; its pkid is sent as
     * loginGuid with each delete.
     */
    private UserInfo userinfo;

    /**
     * The list is kept by reference, so removals made here also change the caller's list.
     */
    public BrowsingHistoryAdp(Activity activity,
                               List<BrowsingHistoryInfo> list) {
        this.activity = activity;
        this.list = list;
        bitmapLoaderUtil = new BitmapLoaderUtil(activity);
        userinfo = ((MyApp) activity.getApplication()).getUserInfo();
        // The listener field initializer has already run before this constructor body, so a
        // non-null listener is passed here.
        setConditions(list, listener);
    }

    private AdapterListener listener = new AdapterListener() {

        @Override
        public View onGetView(final int position, View convertView) {

            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.adp_item_browsinghistory, null);
                cache = new Cache();
                cache.imgLogo = (ImageView) convertView.findViewById(R.id.imgLogo);
                cache.txtName = (TextView) convertView.findViewById(R.id.txtName);
                cache.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
                cache.txtDate = (TextView) convertView.findViewById(R.id.txtDate);
                cache.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
                convertView.setTag(cache);
            } else {
                cache = (Cache) convertView.getTag();
            }
            final BrowsingHistoryInfo info = list.get(position);
            // A null entry is removed from the backing list and a refresh requested; the row view
            // is returned unbound for this pass.
            if (info == null) {
                list.remove(position);
                BrowsingHistoryAdp.this.notifyDataSetChanged();
                return convertView;
            }


            // Square image side is a fifth of the screen width less 30dp; if dip2px(30) gives 90
            // on a 1080px-wide screen, the side is (1080 - 90) / 5 = 198px, with 10dp margins on
            // every side.
            int l = (DensityUtil.getWidth(activity) - DensityUtil.dip2px(activity, 30)) / 5;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(l, l);
            int p = DensityUtil.dip2px(activity, 10);
            params.setMargins(p, p, p, p);
            cache.imgLogo.setLayoutParams(params);
            // An entry without a valid image address gets an empty URL rather than the upload
            // prefix on its own.
            bitmapLoaderUtil.display(
                    cache.imgLogo,
                    ValidatorUtil.isValidString(info.getF_cp_address()) ? Const.URL_UPLOAD
                            + info.getF_cp_address() : "");

            TextViewWriterUtil.writeValue(cache.txtName, info.getF_co_name());
            TextViewWriterUtil.writeValue(cache.txtPrice, "历史最低:￥" + info.getF_co_lowest_price());
            TextViewWriterUtil.writeValue(cache.txtDate, info.getF_create_time());

            // the delete button of this row, not of the last bound one
            final Button btnDelete = cache.btnDelete;
            // Re-enabled on every bind because a recycled row may still carry a button disabled by
            // an earlier pending delete.
            btnDelete.setEnabled(true);
            // The listener is replaced on each bind so that it captures this row's info and
            // button.
            btnDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AlertWidget wid = new AlertWidget(activity);
                    wid.setTitle(activity.getString(R.string.alert_title));
                    wid.setContent(activity.getString(R.string.alert_delete_content));
                    wid.setCancelListener(activity.getString(R.string.alert_cancel));
                    wid.setOKListener(activity.getString(R.string.alert_determine),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Disabled so this row cannot send a second delete while one
                                    // is pending.
                                    btnDelete.setEnabled(false);
                                    // Only one progress bar is shown at a time, so the previous
                                    // one is closed before the field moves on.
                                    if (bar != null) {
                                        bar.close();
                                    }
                                    // rowBar and sent belong to this click, so its callbacks close
                                    // and cancel their own bar and request even after the fields
                                    // point to a newer delete.
                                    final AlertWidget rowBar = new AlertWidget(activity);
                                    // A one-slot array because the cancel listener is created
                                    // before the request exists, and a captured local must be
                                    // effectively final.
                                    final Request[] sent = new Request[1];
                                    bar = rowBar;
                                    bar.showBar();
                                    bar.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            // The request may not be assigned yet if the bar is
                                            // cancelled before HttpRequest.request returns.
                                            if (sent[0] != null) {
                                                sent[0].cancel();
                                            }
                                            btnDelete.setEnabled(true);
                                        }
                                    });
                                    Map<String, String> p = new HashMap<String, String>();
                                    p.put("loginGuid", userinfo.getPkid());
                                    p.put("pkid", info.getPkid());
                                    sent[0] = request = HttpRequest.request(activity,
                                            Const.URL_DELETECOMMODITYBROWSINGHISTORY, p,
                                            new HttpRequest.RequestListener() {
                                                @Override
                                                public void onSuccess(String data, String msg) {
                                                    rowBar.close();
                                                    btnDelete.setEnabled(true);
                                                    if (ValidatorUtil.isValidString(msg)) {
                                                        ToastUtil.show(activity, msg);
                                                    }
                                                    // Removed by object rather than by position, so
                                                    // index shifts from other removals do not matter.
                                                    list.remove(info);
                                                    BrowsingHistoryAdp.this.notifyDataSetChanged();
                                                }

                                                @Override
                                                public void onFailure(String msg, String data) {
                                                    // A failure only restores the UI; the entry stays in
                                                    // the list.
                                                    rowBar.close();
                                                    btnDelete.setEnabled(true);
                                                }

                                                @Override
                                                public void onError(String msg, String data) {
                                                    // An error is handled like a failure: the bar is
                                                    // closed, the button re-enabled and the list left
                                                    // unchanged.
                                                    rowBar.close();
                                                    btnDelete.setEnabled(true);
                                                }
                                            });
                                }
                            });
                    wid.show();
                }
            });


            return convertView;
        }
    };

    class Cache {
        private ImageView imgLogo;
        private TextView txtName;
        private TextView txtPrice;
        private TextView txtDate;
        private Button btnDelete;
    }

}
