/*
 * Shows each order in a list as a row with its commodity list, status text, amount, item count and
 * action buttons, and picks which buttons are visible from the order's numeric status. Rows are
 * built by the listener passed to the base adapter through setConditions, and each row's click
 * handlers capture that row's OrderInfo and Cache holder. Cancel, delete and confirm-receipt send
 * the user's pkid as loginGuid with the order pkid through HttpRequest. On success they change the
 * order's status in place or remove it from the shared list, then call notifyDataSetChanged so
 * rows are rebuilt. The other buttons open activities with the order in a Bundle, and the invoice
 * button shows a bottom dialog built by initInvoiceDialog.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.activity.GeneralInvoiceActivity;
import com.belvetor.tfshop.activity.LogisticsDetailesActivity;
import com.belvetor.tfshop.activity.OrderDetailesActivity;
import com.belvetor.tfshop.activity.PayOrderActivity;
import com.belvetor.tfshop.activity.ReActivity;
import com.belvetor.tfshop.activity.SpecialInvoiceActivity;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.OrderBuyNowInfo;
import com.belvetor.tfshop.model.OrderInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.Utils;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.AlertDialog;
import com.belvetor.tfshop.widget.AlertWidget;
import com.belvetor.tfshop.widget.ListViewInScroll;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderAdapter extends BaseAdp {

    private Activity activity;
    private BitmapLoaderUtil bitmapLoaderUtil;
    private List<OrderInfo> list;
    private UserInfo userInfo;
    /**
     * Reassigned on every onGetView call, so after a layout pass it points at the last row built,
     * not at any particular order.
     */
    private Cache cache;
    /**
     * Holds the most recent HTTP request started from any row. The receipt progress bar's cancel
     * listener cancels whatever request this field holds at that moment.
     */
    private Request request;
    /**
     * One progress widget shared by all rows. A new confirm-receipt click closes the previous one
     * before showing its own.
     */
    private AlertWidget bar;
    private double money;
    /**
     * Replaced by each initInvoiceDialog call, and every dismiss below checks it for null first.
     */
    private Dialog invoiceDialog;

    /**
     * Builds the invoice choice dialog but does not show it; the caller does that. The general and
     * special buttons capture info and forward it under the key "order_info". Because the dialog
     * and its listeners are rebuilt on each call, they always act on the order passed in last.
     */
    public void initInvoiceDialog(final OrderInfo info) {
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_invoice, null);
        // The content's minimum width is set to the display width so the bottom-gravity dialog
        // spans the screen.
        WindowManager manager = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
        int width = manager.getDefaultDisplay().getWidth();
        v.setMinimumWidth(width);
        invoiceDialog = new Dialog(activity, R.style.bottom_dialog);
        invoiceDialog.setContentView(v);
        invoiceDialog.setCanceledOnTouchOutside(true);
        Window w = invoiceDialog.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.bottom_dialog_anim);

        ImageView btnClose = (ImageView) v.findViewById(R.id.btn_close);
        Button btnGeneral = (Button) v.findViewById(R.id.general_invoice);
        Button btnSpecial = (Button) v.findViewById(R.id.special_invoice);
        btnClose.setOnClickListener(view -> {
            if (invoiceDialog != null) {
                invoiceDialog.dismiss();
            }
        });

        btnGeneral.setOnClickListener(v12 -> {
            Bundle b = new Bundle();
            b.putSerializable("order_info", info);
            // The dialog is dismissed only after the invoice screen has been started; the
            // special-invoice button below follows the same order of steps.
            IntentUtil.toNewActivity(activity, GeneralInvoiceActivity.class, b, false);
            if (invoiceDialog != null) {
                invoiceDialog.dismiss();
            }
        });
        btnSpecial.setOnClickListener(v1 -> {
            Bundle b = new Bundle();
            b.putSerializable("order_info", info);
            IntentUtil.toNewActivity(activity, SpecialInvoiceActivity.class, b, false);
            if (invoiceDialog != null) {
                invoiceDialog.dismiss();
            }
        });
    }

    /**
     * userInfo is read from MyApp once here, and its pkid is sent as loginGuid with every request
     * this adapter makes.
     */
    public OrderAdapter(Activity activity, List<OrderInfo> list) {
        this.activity = activity;
        this.list = list;
        bitmapLoaderUtil = new BitmapLoaderUtil(activity);
        userInfo = ((MyApp) activity.getApplication()).getUserInfo();
        // The listener field's initializer runs before the constructor body in Java, so listener
        // is already non-null here even though it is declared further down.
        setConditions(list, listener);
    }

    /**
     * Each call inflates a fresh row layout instead of reusing convertView. Every view therefore
     * starts from the layout defaults, and any button a branch below does not touch keeps its
     * default visibility and state.
     */
    private AdapterListener listener = new AdapterListener() {
        @Override
        public View onGetView(final int position, View convertView) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.adp_item_order, null);
            cache = new Cache();
            // Views of this row, kept for callbacks that run after other rows are built
            final Cache holder = cache;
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
            cache.imgOrder = (TextView) convertView.findViewById(R.id.imgOrder);
            cache.totalCount = (TextView) convertView.findViewById(R.id.total_count);
            convertView.setTag(cache);
            final OrderInfo orderinfo = list.get(position);
            // A null entry is removed from the list and a redraw is requested. The row returned
            // for it this time keeps the layout's default texts and buttons.
            if (orderinfo == null) {
                list.remove(position);
                notifyDataSetChanged();
            } else {
                // getCommoditylist must be non-null here and again for the item count below.
                // Tapping any commodity opens the detail of the whole order, and the inner click
                // position is not used.
                cache.listCommodity.setAdapter(new OrderCommodityListAdapter(activity, orderinfo.getCommoditylist()));
                cache.listCommodity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle b = new Bundle();
                        b.putSerializable(OrderInfo.class.getSimpleName(), orderinfo);
                        IntentUtil.toNewActivity(activity, OrderDetailesActivity.class, b, false);
                    }
                });
                TextViewWriterUtil.writeValue(cache.txtState, Utils.getState(orderinfo.getF_order_statue()));
                TextViewWriterUtil.writeValue(cache.txtOrderNumber, orderinfo.getF_order_code());
                // The amount string is shown as received after a yuan sign, e.g. "99.00" becomes
                // "￥99.00".
                TextViewWriterUtil.writeValue(cache.txtTotal, "￥" + orderinfo.getF_order_amount());
                // The count is the size of the commodity list, e.g. three commodities give "共 3
                // 件商品".
                TextViewWriterUtil.writeValue(cache.totalCount, String.format("共 %s 件商品", orderinfo.getCommoditylist().size()));
                cache.btnCancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The cancel request is sent only from the positive button; the negative
                        // button has an empty handler.
                        AlertDialog alertDialog = new AlertDialog(activity).builder();
                        alertDialog.setPositiveButton("确定", v1 -> {
                            Map<String, String> map = new HashMap<>();
                            map.put("loginGuid", userInfo.getPkid());
                            map.put("pkid", orderinfo.getPkid());
                            request = HttpRequest.request(activity, "cancelOrder", map, new HttpRequest.RequestListener() {

                                @Override
                                public void onSuccess(String code, String message) {
                                    if (ValidatorUtil.isValidString(message)) {
                                        ToastUtil.show(activity, message);
                                    }
                                    // Status 7 is set locally so the redraw moves this row into
                                    // the cancelled layout, where only Delete is visible, without
                                    // reloading the order from the server.
                                    orderinfo.setF_order_statue(7);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(String code, String message) {
                                    // Failure and error both leave the order unchanged and only
                                    // re-enable this row's cancel button, found through holder
                                    // rather than the shared cache field.
                                    holder.btnCancel.setEnabled(true);
                                }

                                @Override
                                public void onError(String code, String message) {
                                    holder.btnCancel.setEnabled(true);
                                }
                            });
                        });
                        alertDialog.setNegativeButton("取消", v12 -> {
                        });
                        alertDialog.setMsg("确定取消订单？");
                        alertDialog.setTitle("提示");
                        alertDialog.show();
                    }
                });

                cache.btnBuyNow.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        OrderBuyNowInfo orderBuyNowInfo = new OrderBuyNowInfo();
                        // The background callback address is Const.IP followed by
                        // "bgCallBack?pkid=" and this order's pkid.
                        orderBuyNowInfo.setMerbgurl(Const.IP + "bgCallBack?pkid=" + orderinfo.getPkid());
                        orderBuyNowInfo.setPkid(orderinfo.getPkid());
                        // parseDouble throws NumberFormatException for a non-numeric amount, e.g.
                        // "128.5" parses to 128.5. The same parsed value is set as both the goods
                        // amount and the order amount.
                        orderBuyNowInfo.setF_amount_of_goods(Double.parseDouble(orderinfo.getF_order_amount()));
                        orderBuyNowInfo.setF_amount_freight(orderinfo.getF_amount_freight());
                        orderBuyNowInfo.setF_order_amount(Double.parseDouble(orderinfo.getF_order_amount()));
                        // The payment screen receives a list holding one entry. ArrayList is
                        // Serializable, but the declared List type is not, which is why the cast
                        // below is needed.
                        List list = new ArrayList();
                        list.add(orderBuyNowInfo);
                        b.putSerializable(OrderBuyNowInfo.class.getSimpleName(), (Serializable) list);
                        IntentUtil.toNewActivity(activity, PayOrderActivity.class, b, false);
                    }
                });
                cache.btnDelete.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AlertDialog alertDialog = new AlertDialog(activity).builder();
                        alertDialog.setPositiveButton("确定", v1 -> {
                            Map<String, String> map = new HashMap<>();
                            map.put("loginGuid", userInfo.getPkid());
                            map.put("pkid", orderinfo.getPkid());
                            // Same confirm-then-request flow as cancel, except that success
                            // removes the order instead of changing its status.
                            request = HttpRequest.request(activity, Const.URL_DELETEORDER, map, new HttpRequest.RequestListener() {

                                @Override
                                public void onSuccess(String code, String message) {
                                    if (ValidatorUtil.isValidString(message)) {
                                        ToastUtil.show(activity, message);
                                    }
                                    // Removes this row's order from the list, then redraws.
                                    list.remove(orderinfo);
                                    notifyDataSetChanged();
                                }

                                @Override
                                public void onFailure(String code, String message) {
                                    holder.btnDelete.setEnabled(true);
                                }

                                @Override
                                public void onError(String code, String message) {
                                    holder.btnDelete.setEnabled(true);
                                }
                            });
                        });
                        alertDialog.setNegativeButton("取消", v12 -> {

                        });
                        alertDialog.setMsg("确定删除订单？");
                        alertDialog.setTitle("提示");
                        alertDialog.show();
                    }
                });

                cache.btnLogistics.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        // The logistics screen receives the order code, not the order pkid, under
                        // the key "pkid".
                        b.putString("pkid", orderinfo.getF_order_code());
                        IntentUtil.toNewActivity(activity, LogisticsDetailesActivity.class, b, false);
                    }
                });

                cache.btnReceipt.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The button is disabled before the request so repeated taps send nothing
                        // more. It is enabled again only by cancelling the bar, a failure or an
                        // error; on success the row is removed.
                        holder.btnReceipt.setEnabled(false);
                        if (bar != null) {
                            bar.close();
                        }
                        bar = new AlertWidget(activity);
                        bar.showBar();
                        // Cancelling the bar cancels the request held in the shared field. By the
                        // time the user can cancel, that is this click's request unless another
                        // row has started one since.
                        bar.setOnCancelListener(new OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (request != null) {
                                    request.cancel();
                                }
                                holder.btnReceipt.setEnabled(true);
                            }
                        });
                        Map<String, String> map = new HashMap<>();
                        map.put("loginGuid", userInfo.getPkid());
                        map.put("pkid", orderinfo.getPkid());
                        request = HttpRequest.request(activity, Const.URL_RECEIPTORDER, map, new HttpRequest.RequestListener() {

                            @Override
                            public void onSuccess(String code, String message) {
                                // The bar field is read when the callback runs, so a later receipt
                                // click on another row may have replaced it by then.
                                bar.close();
                                if (ValidatorUtil.isValidString(message)) {
                                    ToastUtil.show(activity, message);
                                }
                                // A confirmed order is dropped from this list instead of being
                                // given a new status.
                                list.remove(orderinfo);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(String code, String message) {
                                bar.close();
                                holder.btnReceipt.setEnabled(true);
                            }

                            @Override
                            public void onError(String code, String message) {
                                bar.close();
                                holder.btnReceipt.setEnabled(true);
                            }
                        });
                    }
                });

                cache.btnReview.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putSerializable(OrderInfo.class.getSimpleName(), orderinfo);
                        b.putInt("number", 1);
                        // The review screen opens with request code 6006 and "number" set to 1.
                        // The redraw is requested right after the launch, not when a result comes
                        // back.
                        IntentUtil.toNewActivityForResult(activity, ReActivity.class, b, false, 6006);
                        notifyDataSetChanged();
                    }
                });
                // Invoice states are strings. "1" and "4" leave the button enabled and "2" and "3"
                // disable it. Any other non-empty value, and an empty one, leaves the layout's
                // default text and state.
                if (ValidatorUtil.isValidString(orderinfo.getF_invoice_state())) {
                    switch (orderinfo.getF_invoice_state()) {
                        case "1":
                            cache.btnInvoice.setText("申请开票");
                            cache.btnInvoice.setEnabled(true);
                            break;
                        case "2":
                            cache.btnInvoice.setText("申请中");
                            cache.btnInvoice.setEnabled(false);
                            // This toast runs every time a row in state "2" is bound, so it
                            // repeats on each redraw of such a row.
                            ToastUtil.show(activity, "申请审核中");
                            break;
                        case "3":
                            cache.btnInvoice.setText("申请成功");
                            cache.btnInvoice.setEnabled(false);
                            break;
                        case "4":
                            cache.btnInvoice.setText("申请失败");
                            cache.btnInvoice.setEnabled(true);
                            break;
                    }
                }

                cache.btnInvoice.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is rebuilt on every click so its buttons forward this row's
                        // order, not one captured earlier.
                        initInvoiceDialog(orderinfo);
                        if (invoiceDialog != null) {
                            invoiceDialog.show();
                        }
                    }
                });

                cache.btnAferSale.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After-sale only shows a toast and starts no screen.
                        ToastUtil.show(activity, "coming soon");
                    }
                });
                // Only statuses 5 and 6 make the invoice button visible. Any status outside 1 to 9
                // skips the switch, so all buttons keep their layout defaults.
                switch (orderinfo.getF_order_statue()) {
                    case 1:
                        cache.btnCancel.setVisibility(View.VISIBLE);
                        cache.btnBuyNow.setVisibility(View.VISIBLE);
                        cache.btnRefund.setVisibility(View.GONE);
                        cache.btnDelete.setVisibility(View.GONE);
                        cache.btnLogistics.setVisibility(View.GONE);
                        cache.btnReceipt.setVisibility(View.GONE);
                        cache.btnReview.setVisibility(View.GONE);

                        break;
                    case 2:
                        cache.btnCancel.setVisibility(View.GONE);
                        cache.btnBuyNow.setVisibility(View.GONE);
                        cache.btnDelete.setVisibility(View.GONE);
                        cache.btnLogistics.setVisibility(View.GONE);
                        cache.btnReceipt.setVisibility(View.GONE);
                        cache.btnReview.setVisibility(View.GONE);

                        break;
                    // Statuses 3 and 4 show the same two buttons, logistics and confirm receipt,
                    // and hide cancel, pay, delete, refund and review.
                    case 3:
                        cache.btnLogistics.setVisibility(View.VISIBLE);
                        cache.btnReceipt.setVisibility(View.VISIBLE);
                        cache.btnRefund.setVisibility(View.GONE);
                        cache.btnCancel.setVisibility(View.GONE);
                        cache.btnBuyNow.setVisibility(View.GONE);
                        cache.btnDelete.setVisibility(View.GONE);
                        cache.btnReview.setVisibility(View.GONE);

                        break;
                    case 4:
                        cache.btnLogistics.setVisibility(View.VISIBLE);
                        cache.btnReceipt.setVisibility(View.VISIBLE);
                        cache.btnRefund.setVisibility(View.GONE);
                        cache.btnCancel.setVisibility(View.GONE);
                        cache.btnBuyNow.setVisibility(View.GONE);
                        cache.btnDelete.setVisibility(View.GONE);
                        cache.btnReview.setVisibility(View.GONE);

                        break;
                    // Status 5 is the only status that shows the review button, alongside delete
                    // and invoice.
                    case 5:
                        cache.btnLogistics.setVisibility(View.GONE);
                        cache.btnReceipt.setVisibility(View.GONE);
                        cache.btnRefund.setVisibility(View.GONE);
                        cache.btnCancel.setVisibility(View.GONE);
                        cache.btnBuyNow.setVisibility(View.GONE);
                        cache.btnDelete.setVisibility(View.VISIBLE);
                        cache.btnReview.setVisibility(View.VISIBLE);
                        cache.btnInvoice.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        cache.btnLogistics.setVisibility(View.GONE);
                        cache.btnReceipt.setVisibility(View.GONE);
                        cache.btnRefund.setVisibility(View.GONE);
                        cache.btnCancel.setVisibility(View.GONE);
                        cache.btnBuyNow.setVisibility(View.GONE);
                        cache.btnDelete.setVisibility(View.VISIBLE);
                        cache.btnReview.setVisibility(View.GONE);
                        cache.btnInvoice.setVisibility(View.VISIBLE);
                        break;
                    // Statuses 7 and 9 show delete alone among the buttons set here, and status 8
                    // hides every one of them.
                    case 7: // 取消
                        cache.btnLogistics.setVisibility(View.GONE);
                        cache.btnReceipt.setVisibility(View.GONE);
                        cache.btnRefund.setVisibility(View.GONE);
                        cache.btnCancel.setVisibility(View.GONE);
                        cache.btnBuyNow.setVisibility(View.GONE);
                        cache.btnDelete.setVisibility(View.VISIBLE);
                        cache.btnReview.setVisibility(View.GONE);
                        break;
                    case 8:
                        cache.btnLogistics.setVisibility(View.GONE);
                        cache.btnReceipt.setVisibility(View.GONE);
                        cache.btnRefund.setVisibility(View.GONE);
                        cache.btnCancel.setVisibility(View.GONE);
                        cache.btnBuyNow.setVisibility(View.GONE);
                        cache.btnDelete.setVisibility(View.GONE);
                        cache.btnReview.setVisibility(View.GONE);
                        break;
                    case 9:
                        cache.btnLogistics.setVisibility(View.GONE);
                        cache.btnReceipt.setVisibility(View.GONE);
                        cache.btnRefund.setVisibility(View.GONE);
                        cache.btnCancel.setVisibility(View.GONE);
                        cache.btnBuyNow.setVisibility(View.GONE);
                        cache.btnDelete.setVisibility(View.VISIBLE);
                        cache.btnReview.setVisibility(View.GONE);
                        break;
                }
            }
            return convertView;
        }
    };

    /**
     * Holds one row's views, looked up once per inflate and stored as the row's tag. Callbacks
     * reach their own row's buttons through the holder local captured from this object.
     */
    class Cache {
        private Button btnCancel, btnDelete, btnLogistics, btnRefund, btnBuyNow, btnReceipt, btnReview, btnInvoice, btnAferSale;
        private LinearLayout rltCommodity;
        private ListViewInScroll listCommodity;
        private TextView txtOrderNumber, txtState, txtTotal, txtGoodsName, txtSpecifications, txtUnit, txtGoodsNumber, txtGoodsMoney, imgOrder, totalCount;
        private ImageView imgGoods;

    }
}
