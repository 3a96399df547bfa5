/*
 * Shows coupons in a list and lets the user claim one. onGetView builds or reuses a row and writes
 * the coupon's title, name and price. It picks an icon from the coupon type, then uses the
 * remaining count and the coupon category to decide which of four claim buttons is visible. Each
 * coloured button opens a confirmation dialog. On OK, the current user is read from MyApp; if
 * there is one, a request carrying the user's pkid and the coupon's pkid goes to
 * Const.URL_ADDMENBERVOUCHERS, and the outcome is shown as a toast. Row views are kept in a Cache
 * stored as the view's tag.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.CouponsInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.Utils;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.AlertWidget;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponsAdapter extends BaseAdp {

    private Activity activity;
    private List<CouponsInfo> list;

    /**
     * Holds the most recent claim request; each confirmed claim overwrites it.
     */
    private Request request;
    /**
     * Re-read from MyApp on every OK press, so a login made after the list was built is picked up.
     */
    private UserInfo userInfo;

    /**
     * Holder for the row being bound, overwritten on each onGetView call.
     */
    private Cache cache;
    private BitmapLoaderUtil bitmapLoaderUtil;

    private AlertWidget bar;

    public CouponsAdapter(Activity activity, List<CouponsInfo> list) {
        this.activity = activity;
        this.list = list;

        bitmapLoaderUtil = new BitmapLoaderUtil(activity);
        // listener is a field initializer, which Java runs before the constructor body, so it is
        // non-null here.
        setConditions(list, listener);
    }

    private AdapterListener listener = new AdapterListener() {

        @Override
        public View onGetView(int j, View views) {
            final int i = j;
            if (views == null) {
                views = LayoutInflater.from(activity).inflate(R.layout.ada_coupons, null);
                cache = new Cache();
                cache.ada_coupons_imageLogo = (ImageView) views.findViewById(R.id.ada_coupons_imageLogo);
                cache.txtTitleName = (TextView) views.findViewById(R.id.txtTitleName);
                cache.txtName = (TextView) views.findViewById(R.id.txtName);
                cache.txtMoney = (TextView) views.findViewById(R.id.txtMoney);
                cache.rltReceivePink = (RelativeLayout) views.findViewById(R.id.rltReceivePink);
                cache.rltReceiveYellow = (RelativeLayout) views.findViewById(R.id.rltReceiveYellow);
                cache.rltReceiveRed = (RelativeLayout) views.findViewById(R.id.rltReceiveRed);
                cache.rltReceiveGray = (RelativeLayout) views.findViewById(R.id.rltReceiveGray);
                // Tagging the view with its holder lets recycled rows skip the findViewById
                // lookups.
                views.setTag(cache);
            } else {
                cache = (Cache) views.getTag();
            }

            final CouponsInfo result = list.get(i);
            // A null entry is removed from the shared list and a refresh is requested. The view is
            // returned with its old contents, and its old click listeners are still attached.
            if (result == null) {
                list.remove(i);
                notifyDataSetChanged();
                return views;
            }

            // For example, 1080 minus 90 gives 990. Both width / 4 and width / 2 / 2 then come to
            // 247, a square size.
            int width = DensityUtil.getWidth(activity) - DensityUtil.dip2px(activity, 30);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width / 4, width / 2 / 2);

            TextViewWriterUtil.writeValue(cache.txtTitleName, result.getF_vouchers_name());
            TextViewWriterUtil.writeValue(cache.txtName, result.getF_co_gc_name());
            // The price is joined to the currency sign by string concatenation, so a null price
            // shows as "￥null".
            TextViewWriterUtil.writeValue(cache.txtMoney, "￥" + result.getF_vouchers_price());

            // Together the two conditions mean the remaining count is positive: 3 passes, while 0
            // and -1 do not. This first pass shows either all three coloured buttons or only the
            // gray one. The category check below narrows it to one colour.
            if (result.getF_vouchers_leftnum() != 0 && result.getF_vouchers_leftnum() >= 0){
                cache.rltReceiveGray.setVisibility(View.GONE);
                cache.rltReceivePink.setVisibility(View.VISIBLE);
                cache.rltReceiveYellow.setVisibility(View.VISIBLE);
                cache.rltReceiveRed.setVisibility(View.VISIBLE);
            }else {
                cache.rltReceiveGray.setVisibility(View.VISIBLE);
                cache.rltReceivePink.setVisibility(View.GONE);
                cache.rltReceiveYellow.setVisibility(View.GONE);
                cache.rltReceiveRed.setVisibility(View.GONE);
            }

            // The icon is chosen by coupon type, and types 1, 2 and 0 each set their own drawable.
            // Any other value sets nothing, and the view keeps whatever background it already had.
            if (result.getF_vouchers_type() == 1) {
                cache.ada_coupons_imageLogo.setBackgroundResource(R.drawable.fenlei);
            } else if (result.getF_vouchers_type() == 2) {
                cache.ada_coupons_imageLogo.setBackgroundResource(R.drawable.shangpin);
            } else if(result.getF_vouchers_type() == 0) {
                cache.ada_coupons_imageLogo.setBackgroundResource(R.drawable.tongyong);
            }
            // With stock left, category 1 keeps only pink, 2 only yellow and 0 only red; with none
            // left, each shows only gray. For example, category 2 with 5 left shows just the
            // yellow button. A category outside 0 to 2 keeps the first pass's state, so with stock
            // all three coloured buttons stay visible.
            if (result.getF_categories_vouchers() == 1 ) {
                if (result.getF_vouchers_leftnum() != 0 && result.getF_vouchers_leftnum() >= 0) {
                    cache.rltReceivePink.setVisibility(View.VISIBLE);
                    cache.rltReceiveYellow.setVisibility(View.GONE);
                    cache.rltReceiveRed.setVisibility(View.GONE);
                    cache.rltReceiveGray.setVisibility(View.GONE);
                }else {
                    cache.rltReceiveGray.setVisibility(View.VISIBLE);
                    cache.rltReceivePink.setVisibility(View.GONE);
                    cache.rltReceiveYellow.setVisibility(View.GONE);
                    cache.rltReceiveRed.setVisibility(View.GONE);
                }
            } else if (result.getF_categories_vouchers() == 2) {
                if (result.getF_vouchers_leftnum() != 0 && result.getF_vouchers_leftnum() >= 0) {
                    cache.rltReceiveYellow.setVisibility(View.VISIBLE);
                    cache.rltReceivePink.setVisibility(View.GONE);
                    cache.rltReceiveRed.setVisibility(View.GONE);
                    cache.rltReceiveGray.setVisibility(View.GONE);
                }else {
                    cache.rltReceiveGray.setVisibility(View.VISIBLE);
                    cache.rltReceivePink.setVisibility(View.GONE);
                    cache.rltReceiveYellow.setVisibility(View.GONE);
                    cache.rltReceiveRed.setVisibility(View.GONE);
                }
            } else if (result.getF_categories_vouchers() == 0) {
                if (result.getF_vouchers_leftnum() != 0 && result.getF_vouchers_leftnum() >= 0) {
                    cache.rltReceiveRed.setVisibility(View.VISIBLE);
                    cache.rltReceiveYellow.setVisibility(View.GONE);
                    cache.rltReceivePink.setVisibility(View.GONE);
                    cache.rltReceiveGray.setVisibility(View.GONE);
                }else {
                    cache.rltReceiveGray.setVisibility(View.VISIBLE);
                    cache.rltReceivePink.setVisibility(View.GONE);
                    cache.rltReceiveYellow.setVisibility(View.GONE);
                    cache.rltReceiveRed.setVisibility(View.GONE);
                }

            }
            // Listeners are set on every full bind and replace the previous ones, so the result
            // they capture is this row's coupon. The gray button gets no listener here.
            cache.rltReceivePink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built for each click. No request is sent unless its OK
                    // listener runs.
                    AlertWidget bar = new AlertWidget(activity);
                    bar.setTitle(activity.getString(R.string.alert_title));
                    bar.setContent(activity.getString(R.string.alert_receive));
                    bar.setCancelListener(activity.getString(R.string.alert_cancel));
                    bar.setOKListener(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The user is looked up when OK is pressed, not at bind time. With no
                            // logged-in user, Utils.IsNoLogin is called and no request is made.
                            userInfo = ((MyApp) activity.getApplication()).getUserInfo();
                            if (userInfo == null) {
                                Utils.IsNoLogin(activity);
                            } else {
                                Map<String, String> m = new HashMap<>();
                                // loginGuid carries the user's pkid and pkid carries the coupon's;
                                // both come from getPkid on their own models.
                                m.put("loginGuid", userInfo.getPkid());
                                m.put("pkid", result.getPkid());
                                Log.i("ding",result.getPkid());
                                // Inside these callbacks result is the response string and shadows
                                // the coupon. Each callback tells the user the outcome.
                                request = HttpRequest.request(activity, Const.URL_ADDMENBERVOUCHERS, m, new HttpRequest.RequestListener() {
                                    @Override
                                    public void onSuccess(String result, String message) {
                                        // Success and server-side error both toast the server's
                                        // message. Only onFailure shows the fixed network-error
                                        // string instead.
                                        ToastUtil.show(activity, message);
                                        Log.i("ding", "12345");
                                    }

                                    @Override
                                    public void onError(String result, String message) {
                                        ToastUtil.show(activity, message);
                                    }

                                    @Override
                                    public void onFailure(String result, String message) {
                                        ToastUtil.show(activity, activity.getString(R.string.error_net));
                                    }
                                });
                            }
                        }
                    });
                    bar.show();

                }
            });
            // The yellow button runs the same confirm, login check and request as pink, using the
            // same coupon and endpoint.
            cache.rltReceiveYellow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertWidget bar = new AlertWidget(activity);
                    bar.setTitle(activity.getString(R.string.alert_title));
                    bar.setContent(activity.getString(R.string.alert_receive));
                    bar.setCancelListener(activity.getString(R.string.alert_cancel));
                    bar.setOKListener(activity.getString(R.string.ok),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            userInfo = ((MyApp) activity.getApplication()).getUserInfo();
                                userInfo = ((MyApp) activity.getApplication()).getUserInfo();
                            if(userInfo == null){
                                Utils.IsNoLogin(activity);
                            }else {
                                Map<String ,String> m = new HashMap<>();
                                m.put("loginGuid",userInfo.getPkid());
                                m.put("pkid", result.getPkid());
                                // Assigning here replaces any earlier request reference held by
                                // the adapter.
                                request = HttpRequest.request(activity, Const.URL_ADDMENBERVOUCHERS, m, new HttpRequest.RequestListener() {
                                    @Override
                                    public void onSuccess(String result, String message) {
                                        ToastUtil.show(activity, message);
                                    }

                                    @Override
                                    public void onError(String result, String message) {
                                        ToastUtil.show(activity, message);
                                    }

                                    @Override
                                    public void onFailure(String result, String message) {
                                        // The response arguments are ignored on failure; the user
                                        // sees only the error_net string.
                                        ToastUtil.show(activity, activity.getString(R.string.error_net));
                                    }
                                });
                            }

                        }
                    });
                    bar.show();
                }
            });
            // The red button follows the same flow as the other two, claiming this row's coupon.
            cache.rltReceiveRed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertWidget bar = new AlertWidget(activity);
                    bar.setTitle(activity.getString(R.string.alert_title));
                    bar.setContent(activity.getString(R.string.alert_receive));
                    bar.setCancelListener(activity.getString(R.string.alert_cancel));
                    bar.setOKListener(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            userInfo = ((MyApp) activity.getApplication()).getUserInfo();
                            userInfo = ((MyApp) activity.getApplication()).getUserInfo();
                            if (userInfo == null) {
                                Utils.IsNoLogin(activity);
                            } else {
                                Map<String, String> m = new HashMap<>();
                                m.put("loginGuid", userInfo.getPkid());
                                m.put("pkid", result.getPkid());
                                request = HttpRequest.request(activity, Const.URL_ADDMENBERVOUCHERS, m, new HttpRequest.RequestListener() {
                                    @Override
                                    public void onSuccess(String result, String message) {
                                        ToastUtil.show(activity, message);
                                    }

                                    @Override
                                    public void onError(String result, String message) {
                                        ToastUtil.show(activity, message);
                                    }

                                    @Override
                                    public void onFailure(String result, String message) {
                                        ToastUtil.show(activity, activity.getString(R.string.error_net));
                                    }
                                });
                            }
                        }
                    });
                    bar.show();
                }
            });
            // The click handlers attached above stay on this view until the next full bind
            // replaces them.
            return views;
        }
    };

    /**
     * View references are looked up once for each inflated row. The four RelativeLayouts are the
     * pink, yellow, red and gray claim buttons whose visibility onGetView switches.
     */
    class Cache {
        private ImageView ada_coupons_imageLogo;
        private TextView txtTitleName;
        private TextView txtName;
        private TextView txtMoney;
        private RelativeLayout rltReceivePink, rltReceiveYellow, rltReceiveRed, rltReceiveGray;
    }
}
