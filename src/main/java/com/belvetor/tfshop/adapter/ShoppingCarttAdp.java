/*
 * Binds a two-level shopping cart list in which each group is a shop entry from list and each
 * child is a commodity from the same index of childlist, and keeps the check flags, counts and
 * totals stored in those model objects in step with the rows. Checkbox taps flow through
 * setupOneParentAllChildChecked, setupAllChecked or the child handler into dealPrice, which
 * reports the checked quantity and money to the registered listener. The plus and minus buttons
 * change a row's count first, send it to the server, and undo the change when the request fails.
 * Tapping a row's spec text builds a bottom dialog through initNormalDialog and initSpecView. Each
 * spec button check runs selectAttrDetail, which narrows the detail rows by money id, and confirm
 * sends the money id of the single remaining detail. The dialog's views and selection live in
 * shared fields, and childcache and mSpecTv always point at the most recently bound child row.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.activity.CommodityDetailesActivity;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.AttrDetail;
import com.belvetor.tfshop.model.CommodityInfo;
import com.belvetor.tfshop.model.ShoppingCartInfo;
import com.belvetor.tfshop.model.SpecInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.ToggleRadioButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车的adp
 */
public class ShoppingCarttAdp extends BaseExpandableAdp {
    /**
     * Used for inflating views, building dialogs and toasts, and reaching the application object
     * that supplies userInfo.
     */
    private Activity activity;
    /**
     * Shop groups. Index i here must line up with index i of childlist, which holds that shop's
     * commodities, because every loop and handler reads both lists by the same position.
     */
    private List<ShoppingCartInfo> list;
    private List<List<CommodityInfo>> childlist;
    private BitmapLoaderUtil bitmapLoaderUtil;

    public void setOnEditingTvChangeListener(OnEditingTvChangeListener l) {
        this.onEditingTvChangeListener = l;
    }

    OnEditingTvChangeListener onEditingTvChangeListener;

    public void setOnCheckHasGoodsListener(OnCheckHasGoodsListener l) {
        onCheckHasGoodsListener = l;
    }

    OnCheckHasGoodsListener onCheckHasGoodsListener;


    public void setOnGoodsCheckedChangeListener(OnGoodsCheckedChangeListener l) {
        this.onGoodsCheckedChangeListener = l;
    }

    /**
     * Receives the checked quantity and money from dealPrice. It is called without a null check,
     * so it must be set before any checkbox, count or select-all change runs.
     */
    OnGoodsCheckedChangeListener onGoodsCheckedChangeListener;

    public void setOnAllCheckedBoxNeedChangeListener(OnAllCheckedBoxNeedChangeListener l) {
        this.onAllCheckedBoxNeedChangeListener = l;
    }

    /**
     * Told whether every group is checked after a group or child checkbox tap. It is also called
     * without a null check.
     */
    OnAllCheckedBoxNeedChangeListener onAllCheckedBoxNeedChangeListener;

    /**
     * Grouplistener and Childlistener are field initializers, so they already hold their instances
     * when setConditions receives them here. The lists are stored, not copied, so rows that the
     * bind methods remove also disappear from the caller's lists.
     */
    public ShoppingCarttAdp(Activity activity, List<ShoppingCartInfo> list, List<List<CommodityInfo>> childlist) {

        this.activity = activity;
        this.list = list;
        this.childlist = childlist;
        setConditions(list, childlist, this.Grouplistener, this.Childlistener);
        bitmapLoaderUtil = new BitmapLoaderUtil(activity);
        // userInfo supplies loginGuid for every count and spec request, so it must be non-null by
        // the time a row button or confirm is tapped.
        userInfo = ((MyApp) activity.getApplication()).getUserInfo();

    }

    /**
     * 接口
     */
    public interface OnAllCheckedBoxNeedChangeListener {
        void onCheckedBoxNeedChange(boolean allChooseOrNot);
    }

    public interface OnGoodsCheckedChangeListener {
        /**
         * totalGoodsNum is the summed count of the checked commodities, and totalGoodsMoney is the
         * sum of count times unit price over those same rows.
         */
        void onGoodsCheckedChange(int totalGoodsNum, double totalGoodsMoney);
    }

    public interface OnEditingTvChangeListener {
        void onEditingTvChange(boolean isEditing);
    }

    public interface OnCheckHasGoodsListener {
        void onCheckHasGoods(boolean hasGoods);
    }

    /**
     * 属性调整
     */
    private void setupOneParentAllChildChecked(boolean chooseOrNot, int groupPosition) {
        // Sets the group flag and all of its children to one value, then rebinds so the checkboxes
        // show it and recomputes the totals. The rebind also refreshes the nowBeanChecked value
        // that each group click handler captures.
        list.get(groupPosition).setChecked(chooseOrNot);
        List<CommodityInfo> childList = childlist.get(groupPosition);
        for (int i = 0; i < childList.size(); i++) {
            childList.get(i).setChecked(chooseOrNot);
        }
        notifyDataSetChanged();
        // 处理合计
        dealPrice();
    }

    /**
     * Returns true only when no child in the group is unchecked, so a group with no commodities
     * counts as fully checked.
     */
    public boolean dealOneParentAllChildIsChecked(int groupPosition) {
        List<CommodityInfo> childList = childlist.get(groupPosition);
        for (int i = 0; i < childList.size(); i++) {
            CommodityInfo shop = childList.get(i);
            if (!(shop.isChecked())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false at the first unchecked group. An empty cart yields true.
     */
    public boolean dealAllParentIsChecked() {
        for (int i = 0; i < list.size(); i++) {
            ShoppingCartInfo group = list.get(i);
            if (!(group.isChecked())) {
                return false;
            }
        }
        return true;
    }

    // 左边全选框 和 合计金额
    public void setupAllChecked(boolean isChecked) {
        // Applies one flag to every group and every child, pairing group i with childlist entry i.
        // The totals then follow from dealPrice.
        for (int i = 0; i < list.size(); i++) {
            ShoppingCartInfo group = list.get(i);
            group.setChecked(isChecked);
            List<CommodityInfo> childList = childlist.get(i);
            for (int j = 0; j < childList.size(); j++) {
                CommodityInfo childBean = childList.get(j);
                childBean.setChecked(isChecked);
            }
        }
        notifyDataSetChanged();
        // 处理合计
        dealPrice();
    }

    /**
     * Totals from the last dealPrice run. Both are reset to zero at the start of each run.
     */
    int totalCount = 0;// 总数量
    double totalPrice = 0;// 应付款总金额

    /**
     * Walks every child of every group and adds only the checked ones, using each row's stored
     * count, which the bind step may have lowered to the stock. Example: checked rows of 2 at 10.5
     * and 1 at 3.0, plus an unchecked row, give totalCount 3 and totalPrice 24.0.
     */
    public void dealPrice() {
        totalCount = 0;
        totalPrice = 0;
        for (int i = 0; i < list.size(); i++) {
            List<CommodityInfo> childList = childlist.get(i);
            for (int j = 0; j < childList.size(); j++) {
                CommodityInfo childBean = childList.get(j);
                int count = childBean.getF_sc_count();
                double price = childBean.getF_sc_commodity_price();
                boolean isChecked = childBean.isChecked();
                if (isChecked) {
                    totalCount = totalCount + count;
                    totalPrice = totalPrice + count * price;
                }
            }
        }
        onGoodsCheckedChangeListener.onGoodsCheckedChange(totalCount, totalPrice);
    }


    /**
     * Fills the bottom dialog for one cart row. It first gathers into defaultAttrs and
     * defaultValues the detail rows of the row's current money id and their spec values. It then
     * builds the layout, replaces the per-dialog collections and adds one button row per spec.
     * position must be 0 on entry so that button indexes match activeValue.
     */
    public void initNormalDialog(Dialog bottomNormalDialog, CommodityInfo infor) {
        // A detail belongs to the row's current variant when its money id equals the commodity's
        // money id.
        for (AttrDetail detail : infor.getAttrdetails()) {
            if (detail.getF_specification_money_id().equals(infor.getF_commodity_money_id())) {
                defaultAttrs.add(detail);
            }
        }

        // Each matching detail's value id is looked up across the values of all specs to find the
        // value objects.
        for (AttrDetail detail : defaultAttrs) {
            for (SpecInfo info : infor.getSpecall()) {
                for (SpecInfo.Value value : info.getValues()) {
                    if (detail.getF_specification_value_id().equals(value.getPkid())) {
                        defaultValues.add(value);
                    }
                }
            }
        }

        // 底部dialog的内容布局
        View layout2 = LayoutInflater.from(activity).inflate(R.layout.dialog_bottom, null);
        // The content's minimum width is set to the full screen width so the bottom dialog spans
        // the display.
        WindowManager wm = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int width = wm.getDefaultDisplay().getWidth();
        // 底部dialog内容和宽度
        layout2.setMinimumWidth(width);
        bottomNormalDialog.setContentView(layout2);
        bottomNormalDialog.setCanceledOnTouchOutside(true);
        // 底部dialog位置和动画
        Window w = bottomNormalDialog.getWindow();
        w.setGravity(Gravity.BOTTOM);
        w.setWindowAnimations(R.style.bottom_dialog_anim);

        // Dismissing by the back key or an outside tap must reset chosenValues and position,
        // because the next dialog numbers its buttons from position and reads activeValue by that
        // number.
        bottomNormalDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                chosenValues.clear();
                position = 0;
            }
        });
        TextView textName = (TextView) layout2.findViewById(R.id.textName);

        //加入购物车按钮
        Button btnShoppingCart = (Button) layout2.findViewById(R.id.btnShoppingCarts);
        //立即购买按钮
        Button btnBuyNow = (Button) layout2.findViewById(R.id.btnBuyNows);
        ImageView image_spec = (ImageView) layout2.findViewById(R.id.image_spec);
        txtNumber = (TextView) layout2.findViewById(R.id.txtNumber);
        txtPrice = (TextView) layout2.findViewById(R.id.txtPrice);
        spec_text = (TextView) layout2.findViewById(R.id.spec_text);
        //减少、增加数量按钮
        Button reduce = (Button) layout2.findViewById(R.id.reduce);
        Button increase = (Button) layout2.findViewById(R.id.increase);
        EditText mCommidityCountEditText = (EditText) layout2.findViewById(R.id.commodity_count);
        // Kept in a field because selectAttrDetail enables it only when exactly one detail matches
        // a complete selection.
        btnConfirm = layout2.findViewById(R.id.btnConfirm);
        //默认禁用按钮
        btnConfirm.setEnabled(false);


        LinearLayout mLinearLayout = (LinearLayout) layout2.findViewById(R.id.spec_view);
        Glide.with(activity)
                .load(Const.URL_UPLOAD + infor.getF_sc_commodity_image())
                .placeholder(R.drawable.photo_default).into(image_spec);
        // Clears the spec container and replaces the selection-tracking collections before the new
        // buttons are created, so indexes and values start fresh for this commodity.
        mLinearLayout.removeAllViews();
        buttonVlvalues = new HashMap<>();
        radioButtons = new ArrayList<>();
        active = new ArrayList<>();
        activeValue = new ArrayList<>();
        unActiveValue = new ArrayList<>();
        allAttrDetails = new ArrayList<>();


        // selectAttrDetail reads mSpecs and allAttrDetails later, so both must be set before any
        // button can be checked.
        mSpecs = infor.getSpecall();
        allAttrDetails.addAll(infor.getAttrdetails());

        // Button indexes run across the specs in this order. For example, two colours followed by
        // three sizes get positions 0 and 1, then 2, 3 and 4.
        for (int i = 0; i < mSpecs.size(); i++) {
            mLinearLayout.addView(initSpecView(mSpecs.get(i)));
        }


        TextView txtSpec = (TextView) layout2.findViewById(R.id.txtSpec);
        ImageView image_cancle = (ImageView) layout2.findViewById(R.id.image_cancle);
        mCommidityCountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                Log.d("Commiditybefore", "" + charSequence);
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Text that parses below 1, such as 0, is replaced by 1 with a toast. The
                // replacement triggers this watcher again, this time with a valid value.
                String count = charSequence.toString();
                if (ValidatorUtil.isValidString(count)) {
                    Integer curCount = Integer.valueOf(Integer.parseInt(count));
                    if (curCount.intValue() < 1) {
                        ToastUtil.show(activity, "最少购买一件");
                        mCommidityCountEditText.setText("1");
                        mCommidityCountEditText.setSelection(mCommidityCountEditText.length());
                    } else
                        Log.d("Commidityon", "" + charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the cursor at the end after each change, including the reset to 1 made
                // above.
                mCommidityCountEditText.setSelection(mCommidityCountEditText.length());
                Log.d("Commidityafter", "" + editable);
            }
        });

        // Text that fails ValidatorUtil.isValidString counts as 0, so a cleared field becomes 1.
        // The text "4" becomes "5".
        increase.setOnClickListener((view) -> {
            String str = mCommidityCountEditText.getText().toString();
            Integer curCount = ValidatorUtil.isValidString(str) ? Integer.valueOf(Integer.parseInt(str)) : Integer.valueOf(0);
            mCommidityCountEditText.setText("" + (++curCount));
        });
        reduce.setOnClickListener((view) -> {
            String str = mCommidityCountEditText.getText().toString();
            // Text that fails the check counts as 1, so it stops at the toast. The text "3"
            // becomes "2", while "1" stays and shows the toast.
            Integer curCount = ValidatorUtil.isValidString(str) ? Integer.valueOf(Integer.parseInt(str)) : Integer.valueOf(1);
            if (curCount.intValue() <= 1) {
                ToastUtil.show(activity, "最少购买一件");
                return;
            } else
                mCommidityCountEditText.setText("" + (--curCount));
        });
        // dismiss() does not fire the cancel listener, so closing by the cancel icon resets the
        // same state here.
        image_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomNormalDialog.dismiss();
                chosenValues.clear();
                position = 0;

            }
        });
        // Confirm does nothing unless selectAttrDetail left exactly one detail. That detail's
        // money id is sent with the cart row's pkid in the "editBody" request.
        btnConfirm.setOnClickListener(view -> {
            if (active.size() != 1) return;
            final Map<String, String> param = new HashMap<>();
            param.put("loginGuid", userInfo.getPkid());
            param.put("pkid", infor.getPkid());
            param.put("money_id", active.get(0).getF_specification_money_id());
            HttpRequest.request(activity, "editBody", param, new HttpRequest.RequestListener() {
                @Override
                public void onError(String errorCode, String msg) {
                    ToastUtil.show(activity, "修改失败");
                }

                @Override
                public void onSuccess(String code, String msg) {
                    ToastUtil.show(activity, "修改成功");
                    // On success, the selection state is reset, and the snapshot in
                    // chosenValueTemp becomes the spec text of the most recently bound row's views
                    // and of infor. The list is then rebound, so the row reads the new spec name
                    // from infor.
                    chosenValues.clear();
                    activeValue.clear();
                    position = 0;
                    // chosenValueTemp must be read here, before it is cleared below.
                    childcache.mSpecText.setText(getSpec(chosenValueTemp));
                    mSpecTv.setText(getSpec(chosenValueTemp));
                    infor.setSpec_name(getSpec(chosenValueTemp));
                    chosenValueTemp.clear();
                    notifyDataSetChanged();
                    bottomNormalDialog.dismiss();
                }

                @Override
                public void onFailure(String code, String errorMsg) {
                    ToastUtil.show(activity, "修改失败");
                }
            });
        });


    }

    /**
     * Builds one spec's title and its value buttons. Each button takes the next shared position as
     * its index, is mapped to its value in buttonVlvalues, and is appended to radioButtons while
     * its value is appended to activeValue. As a result, activeValue.get(index) returns that
     * button's value.
     */
    public View initSpecView(SpecInfo info) {
        View view = LayoutInflater.from(activity).inflate(R.layout.spec_view, null);
        RadioGroup mRadioGroup = (RadioGroup) view.findViewById(R.id.spec_values);
        TextView mSpecName = (TextView) view.findViewById(R.id.spec_name);
        List<SpecInfo.Value> mValues = info.getValues();

        for (int i = 0; i < mValues.size(); ++i) {

            ToggleRadioButton mToggleRadioButton = new ToggleRadioButton(activity, position++);
            mToggleRadioButton.setText(mValues.get(i).getF_name());
            mToggleRadioButton.setPkid(mValues.get(i).getPkid());
            mToggleRadioButton.setPpkid(info.getPkid());
            // A drawable with no bitmap replaces the button's default mark, which leaves the
            // selected background as the only visual state.
            Bitmap mBitmap = null;
            Drawable mDrawable = new BitmapDrawable(mBitmap);
            mToggleRadioButton.setButtonDrawable(mDrawable);
            mToggleRadioButton.setBackgroundResource(R.drawable.btn_selected_bg);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margins and padding are given in raw pixels, so their size on screen varies with
            // display density.
            mParams.setMargins(5, 0, 5, 0);
            mToggleRadioButton.setTextSize(12.0F);
            mToggleRadioButton.setPadding(20, 0, 20, 0);
            mRadioGroup.addView(mToggleRadioButton, i, mParams);
            buttonVlvalues.put(mToggleRadioButton.getMposition(), mValues.get(i));
            radioButtons.add(mToggleRadioButton);
            addOnCheckedChangeListener(mToggleRadioButton);
            activeValue.add(mValues.get(i));
            unActiveValue.clear();
        }
        mSpecName.setText(info.getF_name());
        return view;
    }

    /**
     * Each check appends the button's value to chosenValues and each uncheck removes it, after
     * which the matching details are recomputed. The lookup goes through activeValue, so it relies
     * on the button indexes being aligned as initSpecView built them.
     */
    public void addOnCheckedChangeListener(ToggleRadioButton mToggleRadioButton) {
        mToggleRadioButton.setOnCheckedChangeListener((compoundButton, aBoolean) -> {
            if (aBoolean) {
                chosenValues.add(activeValue.get(mToggleRadioButton.getMposition()));
            } else {
                chosenValues.remove(activeValue.get(mToggleRadioButton.getMposition()));
            }
            selectAttrDetail();
        });
    }

    /**
     * Finds the detail rows that are compatible with the chosen values. For each chosen value it
     * lists the details carrying that value id. With several specs, it then keeps only those
     * details of the first list whose money id also appears in every other list.
     */
    public void selectAttrDetail() {
        List<List<AttrDetail>> attrs = new ArrayList<>();
        for (SpecInfo.Value value : chosenValues) {
            List<AttrDetail> attrDetails = new ArrayList<>();
            for (int i = 0; i < allAttrDetails.size(); i++)
                if (allAttrDetails.get(i).getF_specification_value_id().equals(value.getPkid()))
                    attrDetails.add(allAttrDetails.get(i));

            attrs.add(attrDetails);
        }


        // With a single spec, the details of the first chosen value are the result.
        if (mSpecs.size() == 1) {
            if (ValidatorUtil.isValidList(chosenValues))
                active = attrs.get(0);

        } else if (mSpecs.size() > 1) {

            if (ValidatorUtil.isValidList(chosenValues)) {
                active = attrs.get(0);
            }


            // Example: colour red has details with money ids m1 and m2, and size L has m2 and m3.
            // Choosing both keeps only red's m2 detail, so active ends with one entry. The first
            // pass compares the list with itself and leaves it whole.
            for (List<AttrDetail> attr : attrs) {
                // details is filled before active is cleared because active may be the same list
                // object as attrs.get(0), which the first pass iterates.
                List<AttrDetail> details = new ArrayList<>();
                for (AttrDetail detail : attr) {
                    for (AttrDetail active1 : active) {
                        if (active1.getF_specification_money_id().equals(detail.getF_specification_money_id())) {
                            details.add(active1);
                        }
                    }
                }
                //active重新赋值
                active.clear();
                active.addAll(details);
            }
        }


        Log.d("activecount", "" + active.size());
        // No matching detail shows the price range of the dialog commodity's details with stock 0. Exactly one
        // match with every spec chosen enables confirm, shows that detail's price and stock, and
        // snapshots the selection into chosenValueTemp. A partial match shows the range and summed
        // stock of the remaining details.
        if (active.size() == 0 && chosenValues.size() <= mSpecs.size()) {
            btnConfirm.setEnabled(false);
            // sortPrice over allAttrDetails shows the commodity's overall lowest and highest
            // price, or a single price when only one detail parses.
            TextViewWriterUtil.writeValue(txtPrice, "￥" + sortPrice(allAttrDetails));
            TextViewWriterUtil.writeValue(txtNumber, "库存0件");
            if (chosenValues.size() < mSpecs.size()) {
            }
        } else if (active.size() == 1 && chosenValues.size() == mSpecs.size()) {
            btnConfirm.setEnabled(true);
            TextViewWriterUtil.writeValue(txtPrice, "￥" + active.get(0).getF_co_money());
            TextViewWriterUtil.writeValue(txtNumber, "库存" + active.get(0).getF_repertory() + "件");
            // The complete selection is copied because chosenValues keeps changing with later
            // taps, while confirm's success handler needs the values that produced this match.
            chosenValueTemp.clear();
            chosenValueTemp.addAll(chosenValues);
            // The spec text is written both to the most recently bound row's view and to the
            // dialog's own spec_text.
            childcache.mSpecText.setText(getSpec(chosenValues));
            notifyDataSetChanged();
            TextViewWriterUtil.writeValue(spec_text, getSpec(chosenValues));
        } else if (active.size() > 0) {
            btnConfirm.setEnabled(false);
            // With several matches, the price line shows their range and the stock line shows
            // their summed stock.
            TextViewWriterUtil.writeValue(txtPrice, "￥" + sortPrice(active));
            TextViewWriterUtil.writeValue(txtNumber, "库存" + AllRepertory(active) + "件");
        }

    }

    /**
     * Adds up f_repertory over the given details. Stocks 3 and 5 return "8", and an empty list
     * returns "0".
     */
    private String AllRepertory(List<AttrDetail> active) {
        List<Integer> prices = new ArrayList<>();
        try {
            for (AttrDetail detail : active) {
                prices.add(detail.getF_repertory());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Integer all = 0;
        for (Integer p : prices) {
            all += p;
        }

        return all + "";

    }

    /**
     * Parses each f_co_money as a double. A single price is returned alone; otherwise the sorted
     * minimum and maximum are joined, so "12.5", "9" and "20" return "9.0 ~ 20.0". A parse failure
     * stops the loop but keeps the prices parsed before it.
     */
    private String sortPrice(List<AttrDetail> active) {

        List<Double> prices = new ArrayList<>();
        try {
            for (AttrDetail detail : active) {
                prices.add(Double.parseDouble(detail.getF_co_money()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (prices.size() == 1) return prices.get(0) + "";

        Collections.sort(prices);

        return prices.get(0).toString() + " ~ " + prices.get(prices.size() - 1).toString();


    }

    /**
     * Returns the stock of the detail whose money id equals the commodity's current money id, with
     * the last match winning, or 0 when none matches. The bind step and the row handlers use this
     * value as the count cap.
     */
    private Integer getCount(CommodityInfo ba) {
        List<AttrDetail> attrDetails = ba.getAttrdetails();
        Integer integer = 0;
        String money_id = ba.getF_commodity_money_id();
        for (AttrDetail detail : attrDetails) {
            if (money_id.equals(detail.getF_specification_money_id())) {
                integer = detail.getF_repertory();
            }
        }
        return integer;
    }

    /**
     * Joins the value names with a full-width comma and drops the trailing one, so Red and L give
     * "Red，L". A list that fails isValidList gives an empty string.
     */
    private String getSpec(List<SpecInfo.Value> values) {
        StringBuffer sb = new StringBuffer();


        if (ValidatorUtil.isValidList(values)) {

            for (SpecInfo.Value value : values) {
                sb.append(value.getF_name());
                sb.append("，");
            }

            //去掉末位，
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }

        }

        return sb.toString();
    }

    /**
     * Binds a commodity row. Every call makes a new view and a new ChildCache without reusing
     * convertView, and repoints childcache and mSpecTv at this row. rowCache keeps this row's own
     * views for its click handlers.
     */
    private BaseExpandableAdp.AdapterChildListener Childlistener = new BaseExpandableAdp.AdapterChildListener() {

        @Override
        public View onGetChildView(final int groupPosition,
                                   final int childPosition, boolean isLastChild, View convertView,
                                   ViewGroup parent) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.adp_item_shoppingcart_commodity, null);
            childcache = new ChildCache();
            final ChildCache rowCache = childcache;
            //商品CheckBox
            childcache.ckboxShop = (CheckBox) convertView
                    .findViewById(R.id.ckboxShop);
            //商品Logo
            childcache.imgCommodityLogo = (ImageView) convertView
                    .findViewById(R.id.imgCommodityLogo);
            //商品名字
            childcache.txtName = (TextView) convertView.findViewById(R.id.txtName);
            //商品规格
            childcache.txtSpecifications = (TextView) convertView.findViewById(R.id.txtSpecifications);
            //商品单位
            childcache.txtUnit = (TextView) convertView.findViewById(R.id.txtUnit);
            //商品价格
            childcache.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
            //购买数量“+”，“-”，数量
            childcache.btnAdd = (Button) convertView.findViewById(R.id.btnAdd);
            childcache.editNum = (EditText) convertView.findViewById(R.id.editNum);
            childcache.btnSub = (Button) convertView.findViewById(R.id.btnSub);

            childcache.lltCommodity = (LinearLayout) convertView.findViewById(R.id.lltCommodity);
            childcache.mSpecText = (TextView) convertView.findViewById(R.id.spec_text);
            mSpecTv = (TextView) convertView.findViewById(R.id.spec_text);

            convertView.setTag(childcache);

            CommodityInfo info = childlist.get(groupPosition).get(childPosition);
            // Each bind creates its own Dialog instance, which the spec text handler passes to
            // initNormalDialog.
            Dialog mBottomDialog = new Dialog(activity, R.style.bottom_dialog);
            // A null commodity is removed from its group and the list is rebound, instead of the
            // row being shown.
            if (info == null) {
                childlist.get(groupPosition).remove(childPosition);
                notifyDataSetChanged();
            } else {
                // infoTemp follows the last bound row.
                infoTemp = info;
                //商品logo图片宽度
                int imgwidth = DensityUtil.getWidth(activity)
                        - DensityUtil.dip2px(activity, 30);

                // The logo side is a quarter of the width left after subtracting 30 dp. If that
                // width were 990 px, the logo would be 247 by 247 px.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgwidth / 4, imgwidth / 4 * 1);
                childcache.imgCommodityLogo.setLayoutParams(layoutParams);
                //加载商品logo图片
                Glide.with(activity)
                        .load(Const.URL_UPLOAD + info.getF_sc_commodity_image())
                        .placeholder(R.drawable.photo_default).into(childcache.imgCommodityLogo);


                //填充数据
                TextViewWriterUtil.writeValue(childcache.txtName,
                        info.getF_sc_commodity_name());
                //商品规格
                TextViewWriterUtil.writeValue(childcache.txtSpecifications,
                        info.getF_sc_commodity_spec());
                //商品单位
                TextViewWriterUtil.writeValue(childcache.txtUnit,
                        info.getF_sc_commodity_unit());
                TextViewWriterUtil.writeValue(childcache.txtPrice, "￥"
                        + info.getF_sc_commodity_price());

                TextViewWriterUtil.writeValue(childcache.mSpecText, info.getSpec_name());

                //商品数量
                if (info.getF_sc_count() >= getCount(info)) {
                    childcache.editNum.setText(String.valueOf(getCount(info)));
                    info.setF_sc_count(getCount(info));
                } else
                    childcache.editNum.setText(String.valueOf(info
                            .getF_sc_count()));

                //商品数量减法按钮状态
                if (info.getF_sc_count() == 1) {
                    childcache.btnSub.setBackground(activity.getResources().getDrawable(R.drawable.ic_reduce_gray));
                }

                //商品CheckBox状态
                boolean nowChildChecked = info.isChecked();
                childcache.ckboxShop.setChecked(nowChildChecked);
                //数量加法按钮事件
                childcache.btnAdd.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The add handler refuses at the stock cap. When the dialog state holds a
                        // complete single match, it also refuses if the typed number has already
                        // reached the cap.
                        if (info.getF_sc_count() >= getCount(info)) {

                            rowCache.editNum.setText(String.valueOf(getCount(info)));
                            ToastUtil.show(activity, "已达到库存上限");
                        } else {
                            if (ValidatorUtil.isValidList(active) && ValidatorUtil.isValidList(chosenValues) &&
                                    active.size() == 1 && chosenValues.size() == mSpecs.size()) {
                                if (Double.parseDouble(rowCache.editNum.getText() + "") >= getCount(info)) {
                                    rowCache.editNum.setText(String.valueOf(getCount(info)));
                                    ToastUtil.show(activity, "已达到库存上限");
                                    return;
                                }
                            }

                            //商品数量增加
                            info.setF_sc_count(info.getF_sc_count() + 1);
                            // The count is raised before the request and sent as the new total
                            // together with the commodity info id. onError and onFailure lower it
                            // again, so the model returns to its old value when the request is
                            // rejected.
                            Map<String, String> param = new HashMap<>();
                            param.put("loginGuid", userInfo.getPkid());
                            param.put("pkid", info.getFk_commodity_info_id());
                            param.put("count", info.getF_sc_count() + "");
                            HttpRequest.request(activity, Const.URL_CHANGESHOPCARCOUNT, param, new HttpRequest.RequestListener() {
                                @Override
                                public void onError(String errorCode, String msg) {
                                    Log.d("ding", msg);
                                    info.setF_sc_count(info.getF_sc_count() - 1);
                                }

                                @Override
                                public void onSuccess(String code, String msg) {
                                    Log.d("ding", msg);
                                    // The views refreshed here belong to the most recently bound
                                    // row. dealPrice reruns because this row's count feeds the
                                    // totals.
                                    childcache.editNum.setText(String.valueOf(info.getF_sc_count()));
                                    childcache.btnSub.setBackground(activity.getResources().getDrawable(R.drawable.ic_reduce));
                                    //处理合计
                                    dealPrice();
                                    notifyDataSetChanged();

                                }

                                @Override
                                public void onFailure(String code, String errorMsg) {
                                    Log.d("ding", errorMsg);
                                    info.setF_sc_count(info.getF_sc_count() - 1);
                                }


                            });
                        }
                    }
                });
                //数量减法按钮时间
                childcache.btnSub.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Counts of 1 or less are not sent. Otherwise the count is lowered first
                        // and raised back on error or failure, mirroring the add handler.
                        if (info.getF_sc_count() <= 1) {
                            ToastUtil.show(activity, "最小数量不能小于1");
                            return;
                        } else {
                            //商品数量减少
                            info.setF_sc_count(info.getF_sc_count() - 1);
                            Map<String, String> param = new HashMap<>();
                            param.put("loginGuid", userInfo.getPkid());
                            param.put("pkid", info.getFk_commodity_info_id());
                            param.put("count", info.getF_sc_count() + "");
                            HttpRequest.request(activity, Const.URL_CHANGESHOPCARCOUNT, param, new HttpRequest.RequestListener() {
                                @Override
                                public void onError(String errorCode, String msg) {
                                    Log.d("ding", msg);
                                    info.setF_sc_count(info.getF_sc_count() + 1);
                                }

                                @Override
                                public void onSuccess(String code, String msg) {
                                    Log.d("ding", msg);
                                    childcache.editNum.setText(String.valueOf(info.getF_sc_count()));

                                    // Reaching 1 greys the minus button again.
                                    if (info.getF_sc_count() == 1) {
                                        childcache.btnSub.setBackground(activity.getResources().getDrawable(R.drawable.ic_reduce_gray));
                                    }


                                    //处理合计
                                    dealPrice();
                                    notifyDataSetChanged();

                                }

                                @Override
                                public void onFailure(String code, String errorMsg) {
                                    Log.d("ding", errorMsg);
                                    info.setF_sc_count(info.getF_sc_count() + 1);
                                }


                            });

                        }

                    }
                });
                //商品CheckBox点击事件
                childcache.ckboxShop.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A row with no stock only gets a warning toast, and its check still
                        // toggles.
                        if (getCount(info) <= 0) {
                            Toast.makeText(activity, "该商品已经下架", Toast.LENGTH_SHORT).show();
                        }
                        boolean nowChildChecked = info.isChecked();
                        info.setChecked(!nowChildChecked);
                        // The group flag must be updated before dealAllParentIsChecked runs,
                        // because that method reads only group flags.
                        boolean allChecked = dealOneParentAllChildIsChecked(groupPosition);
                        list.get(groupPosition).setChecked(allChecked);

                        notifyDataSetChanged();
                        // 判断，左上角全选框显示状态
                        onAllCheckedBoxNeedChangeListener
                                .onCheckedBoxNeedChange(dealAllParentIsChecked());
                        // 处理合计
                        dealPrice();
                    }
                });
                //商品logo点击事件
                childcache.imgCommodityLogo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The details screen opens only for rows with stock. It receives the
                        // commodity info id as cipkid and the commodity id as pkid.
                        if (getCount(info) <= 0) {
                            Toast.makeText(activity, "该商品已经下架", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.i("ding", "成功");
                            Bundle bd = new Bundle();
                            bd.putString("cipkid", info.getFk_commodity_info_id());
                            bd.putString("pkid", info.getFk_commodity_id());
                            IntentUtil.toNewActivityForResult(activity, CommodityDetailesActivity.class, bd, false, 0);
                        }


                    }
                });
                childcache.mSpecText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is rebuilt from this row's commodity on every tap before it
                        // is shown.
                        initNormalDialog(mBottomDialog, info);
                        if (mBottomDialog != null) {
                            mBottomDialog.show();
                        }
                    }
                });
            }
            return convertView;
        }

    };

    /**
     * Binds a shop header, reusing convertView and its GroupCache tag when one is given.
     */
    private BaseExpandableAdp.AdapterGroupListener Grouplistener = new BaseExpandableAdp.AdapterGroupListener() {

        @Override
        public View onGetGroupView(final int groupPosition, boolean isExpanded,
                                   View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(
                        R.layout.adp_item_shoppingcart, null);

                groupcache = new GroupCache();
                //所属商店的名称
                groupcache.txtShopName = (TextView) convertView
                        .findViewById(R.id.txtShopName);
                //CheckBox（全选）
                groupcache.ckboxAllShop = (CheckBox) convertView
                        .findViewById(R.id.ckboxAllShop);

                convertView.setTag(groupcache);
            } else {
                groupcache = (GroupCache) convertView.getTag();
            }

            ShoppingCartInfo info = list.get(groupPosition);
            // A null group is removed from both lists at the same index, so list and childlist
            // stay aligned.
            if (info == null) {
                list.remove(groupPosition);
                childlist.remove(groupPosition);
                notifyDataSetChanged();
            } else {
                //转换CheckBox
                groupcache.ckboxAllShop.setChecked(info.isChecked());
                //转换商店名称
                TextViewWriterUtil.writeValue(groupcache.txtShopName,
                        info.getF_cs_company_name());
                //转换复选框状态
                boolean nowBeanChecked = info.isChecked();
                //全选按钮监听
                groupcache.ckboxAllShop.setOnClickListener(new View.OnClickListener() {

                    // nowBeanChecked is captured at bind time. setupOneParentAllChildChecked
                    // rebinds the list, so the next tap sees the new flag and toggles back.
                    @Override
                    public void onClick(View v) {

                        //判断所点全选框内是否存在下架商品
                        List<CommodityInfo> childList = childlist
                                .get(groupPosition);
                        for (int i = 0; i < childList.size(); i++) {
                            CommodityInfo sonbean = childList.get(i);
                            // Unavailable children only produce a toast, once for each such child,
                            // and they are checked along with the rest.
                            if (sonbean.getAvailable() == 0) {
                                Toast.makeText(activity, "选中的商品有下架商品", Toast.LENGTH_SHORT).show();
                            }
                        }

                        setupOneParentAllChildChecked(!nowBeanChecked, groupPosition);
                        // 判断，左上角全选框显示状态
                        onAllCheckedBoxNeedChangeListener
                                .onCheckedBoxNeedChange(dealAllParentIsChecked());
                    }
                });
            }
            //整个item点击不出Dialog
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            return convertView;
        }

    };

    private EditText mCommidityCountEditText;
    private LinearLayout mSpecLinearLayout;
    /**
     * Spec text view of the most recently bound child row. Confirm's success handler writes the
     * new spec into it.
     */
    private TextView mSpecTv;

    private Button mIncreaseButton;
    private Button mReduceButton;
    private Button btnConfirm;


    private List<String> params;
    /**
     * Maps a button's index to its spec value.
     */
    private Map<Integer, SpecInfo.Value> buttonVlvalues;
    private List<ToggleRadioButton> radioButtons;
    /**
     * Detail rows still compatible with the chosen values. Confirm requires exactly one.
     */
    private List<AttrDetail> active;
    private List<AttrDetail> unActive;
    /**
     * Values of the open dialog in button order, so a button's index is its position in this list.
     */
    private List<SpecInfo.Value> activeValue;
    private List<SpecInfo.Value> unActiveValue;
    private Integer mCommodityCount;
    /**
     * Specs of the commodity whose dialog was built last. selectAttrDetail treats the selection as
     * complete when chosenValues holds as many entries as this list.
     */
    private List<SpecInfo> mSpecs;
    /**
     * Every detail row of that commodity, each carrying a spec value id, a money id, a price and a
     * stock.
     */
    private List<AttrDetail> allAttrDetails;
    private List<SpecInfo.Value> defaultValues = new ArrayList<>();
    private List<AttrDetail> defaultAttrs = new ArrayList<>();
    /**
     * Values of the currently checked buttons, in the order they were checked.
     */
    private List<SpecInfo.Value> chosenValues = new ArrayList<>();
    /**
     * Copy of chosenValues taken at the last complete single match. Confirm's success handler
     * turns it into the spec text and then clears it.
     */
    private List<SpecInfo.Value> chosenValueTemp = new ArrayList<>();

    /**
     * Next button index handed out by initSpecView. It is reset to 0 when the dialog is cancelled
     * or closed by its icon, and after a spec change succeeds.
     */
    private int position = 0;

    private UserInfo userInfo;
    /**
     * Dialog views, reassigned by each initNormalDialog call and written by selectAttrDetail.
     */
    private TextView spec_text;


    private TextView txtPrice;
    private TextView txtNumber;

    // 组的缓存
    private GroupCache groupcache;

    // 组
    class GroupCache {
        private TextView txtShopName;
        private CheckBox ckboxAllShop;
    }

    // 子的缓存
    private ChildCache childcache;

    // 子
    class ChildCache {
        //商品复选框
        private CheckBox ckboxShop;
        //商品logo
        private ImageView imgCommodityLogo;
        //商品名称
        private TextView txtName;
        //商品规格
        private TextView txtSpecifications;
        //商品单位
        private TextView txtUnit;
        //商品价格
        private TextView txtPrice;
        //购买数量“+”，“-”，数量
        private Button btnAdd;
        private EditText editNum;
        private Button btnSub;
        /**
         * Refers to the same view as mSpecTv for the most recently bound row.
         */
        private TextView mSpecText;


        private LinearLayout lltCommodity;
    }

    CommodityInfo infoTemp = null;

}
