/*
 * Supplies list rows for after-sale orders using the order item layout, resolving its action
 * buttons, order labels and nested commodity list once per row view into a Cache kept in the view
 * tag. Each getView call either builds or reuses that holder. The only data step it takes is
 * dropping a null order from the caller's list and refreshing.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.model.AfterSaleOrderInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.widget.AlertWidget;
import com.belvetor.tfshop.widget.ListViewInScroll;

import java.util.List;

public class AfterSaleOrderAdapter extends BaseAdp {

    private BitmapLoaderUtil bitmapLoaderUtil;
    private Cache cache;
    private List<AfterSaleOrderInfo> list;
    private Activity activity;
    private AlertWidget bar;
    private Dialog invoiceDialog;
    private Request request;
    private double money;
    private UserInfo userInfo;

    public AfterSaleOrderAdapter(Activity activity, List<AfterSaleOrderInfo> list) {
        this.activity = activity;
        this.list = list;
        // The bitmap loader and the user info are set up once per adapter from the hosting
        // activity and its MyApp application.
        bitmapLoaderUtil = new BitmapLoaderUtil(activity);
        MyApp myApp = (MyApp) activity.getApplication();
        userInfo = myApp.getUserInfo();
        // this.list is the caller's own object, so removals below show up in the caller's list;
        // listener is already initialised when passed here because field initializers run before
        // this body.
        setConditions(list, listener);
    }

    private AdapterListener listener = new AdapterListener() {
        @Override
        public View onGetView(final int i, View convertView) {
            // First use of a row view inflates the order item layout and resolves every button,
            // label and the nested commodity list once, while reuse reads the holder back from the
            // tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.adp_item_order, null);
                cache = new Cache();
                cache.btnCancel = (Button) convertView.findViewById(R.id.btnCancel);
                cache.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
                cache.btnLogistics = (Button) convertView.findViewById(R.id.btnLogistics);
                cache.btnRefund = (Button) convertView.findViewById(R.id.btnRefund);
                cache.btnBuyNow = (Button) convertView.findViewById(R.id.btnBuyNow);
                cache.btnReceipt = (Button) convertView.findViewById(R.id.btnReceipt);
                cache.btnReview = (Button) convertView.findViewById(R.id.btnReview);
                cache.txtOrderNumber = (TextView) convertView.findViewById(R.id.txtOrderNumber);
                cache.txtState = (TextView) convertView.findViewById(R.id.txtState);
                cache.txtTotal = (TextView) convertView.findViewById(R.id.txtTotal);


                cache.listCommodity = (ListViewInScroll) convertView.findViewById(R.id.listCommodity);

                cache.rltCommodity = (LinearLayout) convertView.findViewById(R.id.rltCommodity);

                cache.btnInvoice = (Button) convertView.findViewById(R.id.btn_invoice);
                cache.btnAferSale = (Button) convertView.findViewById(R.id.btn_aftersale);
                convertView.setTag(cache);
            } else {
                cache = (Cache) convertView.getTag();
            }
            AfterSaleOrderInfo afterSaleOrderInfo = list.get(i);
            // Null orders are removed by index and the adapter refreshed; for non-null orders the
            // row keeps its views as inflated or as last shown.
            if (afterSaleOrderInfo == null) {
                list.remove(i);
                notifyDataSetChanged();
            }
            return convertView;
        }
    };

    /**
     * Per-row view holder, one instance living in the tag of each inflated order row.
     */
    class Cache {
        private Button btnCancel;// 取消订单
        private Button btnDelete;// 删除订单
        private Button btnLogistics;// 查看物流
        private Button btnRefund;// 申请退款
        private Button btnBuyNow;// 再次购买
        private Button btnReceipt;// 确认收货
        private Button btnReview;// 立即评价
        private TextView txtOrderNumber; // 订单编号
        private TextView txtState;// 订单状态
        private TextView txtTotal;// 订单总价

        private ListViewInScroll listCommodity;// 订单中的商品集合
        private LinearLayout rltCommodity;

        private Button btnInvoice;// 申请发票
        private Button btnAferSale;// 申请售后

        private ImageView imgGoods;
        private TextView txtGoodsName;
        private TextView txtSpecifications;
        private TextView txtGoodsMoney;
        private TextView txtUnit;
        private TextView txtGoodsNumber;
    }
}
