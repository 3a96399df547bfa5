/*
 * Lists the user's invoice titles, with a row tap or edit button, a delete button and a
 * set-default button on each row. Rows are inflated once and rebound from a cached set of views.
 * Edit opens EditInvoiceActivity for a result, passing the InvoiceInfo in a bundle. Delete sends
 * deleteInvoice and then makes the hosting InvoiceActivity reload. Set-default sends
 * defaultInvoice and then rewrites the default flags of the shared list in place. Both requests
 * send the logged-in user's pkid as loginGuid, read once when the adapter is built.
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
import com.belvetor.tfshop.activity.EditInvoiceActivity;
import com.belvetor.tfshop.activity.InvoiceActivity;
import com.belvetor.tfshop.model.InvoiceInfo;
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

public class InvoiceAdp extends BaseAdp {

    private Activity activity;
    private List<InvoiceInfo> list;
    private Cache cache;
    /**
     * Captured once from the application at construction; its pkid is sent as loginGuid, so a
     * later login change is not seen by this adapter.
     */
    private UserInfo userinfo;
    private Request request;


    public InvoiceAdp(Activity activity, List<InvoiceInfo> list) {
        this.activity = activity;
        this.list = list;
        // The activity's Application must be MyApp, or this cast throws ClassCastException.
        userinfo = ((MyApp) activity.getApplication()).getUserInfo();
        this.setConditions(list, listener);
    }

    private AdapterListener listener = new AdapterListener() {
        @Override
        public View onGetView(final int position, View view) {
            // A new row is inflated without a parent and keeps its Cache as a tag; recycled rows
            // reuse that Cache.
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(R.layout.adp_item_invoice, null);
                cache = new Cache();
                cache.txtTitle = (TextView) view.findViewById(R.id.invoice_title);
                cache.txtTitleType = (TextView) view.findViewById(R.id.invoice_title_type);
                cache.tax_no = (TextView) view.findViewById(R.id.tax_no);
                cache.imgDefault = (ImageView) view.findViewById(R.id.imgDefault);
                cache.txtDefault = (TextView) view.findViewById(R.id.txtDefault);
                cache.lltTopContent = (LinearLayout) view.findViewById(R.id.lltTopContent);
                cache.rltEdit = (RelativeLayout) view.findViewById(R.id.rltEdit);
                cache.rltDelete = (RelativeLayout) view.findViewById(R.id.rltDelete);
                cache.rltDefault = (RelativeLayout) view.findViewById(R.id.rltDefault);

                view.setTag(cache);
            } else {
                cache = (Cache) view.getTag();
            }

            final InvoiceInfo invoiceInfo = list.get(position);
            // A null entry is removed from the shared list and a refresh is requested; the view is
            // returned unbound.
            if (invoiceInfo == null) {
                list.remove(position);
                notifyDataSetChanged();
            } else {
                TextViewWriterUtil.writeValue(cache.txtTitle, invoiceInfo.getF_title());
                // Type "1" is shown as 企业 and any other value as 个人. equals is called on the
                // returned type, so a null type throws NullPointerException.
                TextViewWriterUtil.writeValue(cache.txtTitleType, invoiceInfo.getF_title_type().equals("1")?"企业":"个人");
                TextViewWriterUtil.writeValue(cache.tax_no, invoiceInfo.getF_enterprise_tax());
                // Both branches set visibility because rows are recycled; a number hidden for a
                // personal title would otherwise stay hidden on a later company row.
                if(invoiceInfo.getF_title_type().equals("2")){
                    cache.tax_no.setVisibility(View.GONE);
                }else{
                    cache.tax_no.setVisibility(View.VISIBLE);
                }
                Resources resources = activity.getBaseContext().getResources();
                ColorStateList red = resources.getColorStateList(R.color.red);
                ColorStateList txt_color = resources.getColorStateList(R.color.txt_color);
                // Icon, color and text are all set in both branches so a recycled row never keeps
                // the previous row's default state; only "1" counts as default.
                if(invoiceInfo.getF_default().equals("1")){
                    cache.imgDefault.setImageResource(R.drawable.ic_item_check_pressed);
                    cache.txtDefault.setTextColor(red);
                    TextViewWriterUtil.writeValue(cache.txtDefault, "默认发票");
                }else{
                    cache.imgDefault.setImageResource(R.drawable.ic_item_check);
                    cache.txtDefault.setTextColor(txt_color);
                    TextViewWriterUtil.writeValue(cache.txtDefault, "设为默认");
                }
                // Listeners are attached on every bind so that they capture the InvoiceInfo of the
                // current position, not the one the recycled view last showed.
                cache.lltTopContent.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(InvoiceInfo.class.getSimpleName(), invoiceInfo);
                        // The invoice is passed under its simple class name as the bundle key,
                        // with request code 6006; the result handler and EditInvoiceActivity have
                        // to use the same key and code.
                        IntentUtil.toNewActivityForResult(activity, EditInvoiceActivity.class, bundle, false, 6006);
                    }
                });

                cache.rltEdit.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(InvoiceInfo.class.getSimpleName(), invoiceInfo);
                        IntentUtil.toNewActivityForResult(activity, EditInvoiceActivity.class, bundle, false, 6006);
                    }
                });

                cache.rltDelete.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String,String> params = new HashMap<>();
                        params.put("loginGuid", userinfo.getPkid());
                        params.put("pkid", invoiceInfo.getPkid());

                        // On success any message is shown and loadData refetches the list; the
                        // cast means this only works when the adapter is hosted by
                        // InvoiceActivity. onError and onFailure do nothing, so the row stays as
                        // it was.
                        HttpRequest.request(activity, "deleteInvoice", params, new HttpRequest.RequestListener() {
                            @Override
                            public void onSuccess(String url, String msg) {
                                if(ValidatorUtil.isValidString(msg))
                                    ToastUtil.show(activity, msg);
                                ((InvoiceActivity) activity).loadData();
                            }

                            @Override
                            public void onError(String url, String msg) {

                            }

                            @Override
                            public void onFailure(String url, String msg) {

                            }
                        });
                    }
                });

                cache.rltDefault.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String,String> params = new HashMap<>();
                        params.put("loginGuid", userinfo.getPkid());
                        params.put("pkid", invoiceInfo.getPkid());
                        HttpRequest.request(activity, "defaultInvoice", params, new HttpRequest.RequestListener() {
                            @Override
                            public void onSuccess(String url, String msg) {
                                if(ValidatorUtil.isValidString(msg))
                                    ToastUtil.show(activity, msg);
                                // The shared list is copied, cleared and refilled in the same
                                // order, with only the entry whose pkid matches the tapped invoice
                                // set to "1". For example, A, B (default) and C with C tapped
                                // become A "0", B "0" and C "1". The list object itself is kept,
                                // so the adapter sees the change on notifyDataSetChanged.
                                List<InvoiceInfo> list1 = new ArrayList<>();
                                list1.addAll(list);
                                list.clear();
                                for(InvoiceInfo invoiceItem:list1){
                                    if(invoiceItem.getPkid().equals(invoiceInfo.getPkid())) {
                                        invoiceItem.setF_default("1");
                                    }else {
                                        invoiceItem.setF_default("0");
                                    }
                                    list.add(invoiceItem);
                                }
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onError(String url, String msg) {

                            }

                            @Override
                            public void onFailure(String url, String msg) {

                            }
                        });
                    }
                });
            }
            return view;
        }
    };

    /**
     * Child views of one invoice row, found once at inflation and kept as the view's tag.
     */
    class Cache {
        private TextView txtTitle,txtTitleType, tax_no,txtDefault;
        private ImageView imgDefault;
        private LinearLayout lltTopContent;
        private RelativeLayout rltEdit,rltDelete,rltDefault;
    }
}
