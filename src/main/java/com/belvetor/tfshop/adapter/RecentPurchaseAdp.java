/*
 * Feeds a list of MineInfo commodities to BaseAdp, which calls the listener's onGetView once for
 * each row. Every call inflates a fresh recent_purchase_item row and fills in its image, name,
 * spec and price. It also wires a tap on the row that opens CommodityDetailesActivity with the
 * commodity's pkid. The shared cache field only ever holds the views of the row bound last. The
 * selected index is stored, read back through its two methods, and triggers a redraw when set.
 */
package com.belvetor.tfshop.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.activity.CommodityDetailesActivity;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.MineInfo;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ValidatorUtil;

import java.util.List;

/**
 * 我的-最近浏览商品数据源
 */
@SuppressLint("ResourceAsColor")
public class RecentPurchaseAdp extends BaseAdp {

    /**
     * Context used to inflate rows, load images through Glide and start the detail screen.
     */
    private Activity mActivity;
    /**
     * The same list handed to BaseAdp; null entries are removed from it during binding, so the
     * caller's list shrinks too.
     */
    private List<MineInfo.MineInfoCommodity> list;
    private int selectedIndex = 0;
    private Cache cache;

    /**
     * Field initializers run before this body, so listener is already set when it is handed to
     * BaseAdp along with the list.
     */
    public RecentPurchaseAdp(Activity activity, List<MineInfo.MineInfoCommodity> list) {
        this.mActivity = activity;
        this.list = list;
        this.setConditions(list, listener);
    }

    private BaseAdp.AdapterListener listener = new BaseAdp.AdapterListener() {
        @Override
        public View onGetView(int position, View convertView) {
            // convertView is replaced on every call instead of being reused, so each row starts
            // from the layout's defaults; this is why the spec and price steps below never need to
            // undo a previous row's values.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.recent_purchase_item, null);
            cache = new Cache();
            // 获取控件
            cache.mImageViewCommodity = convertView.findViewById(R.id.img_commodity);
            cache.mTextViewCommodityName = convertView.findViewById(R.id.tv_commodity_name);
            cache.mTextViewSpec = convertView.findViewById(R.id.spec_text);
            cache.mTextViewPrice = convertView.findViewById(R.id.txt_commodity_price);
            cache.mView = convertView.findViewById(R.id.root_view);
            //设置缓存对象
            convertView.setTag(cache);
            //根据位置取得相应的商品对象
            final MineInfo.MineInfoCommodity commodity = list.get(position);
            // A null entry is dropped and the list redrawn; the freshly inflated, unfilled row is
            // returned for this pass.
            if (commodity == null) {
                list.remove(position);
                notifyDataSetChanged();
                return convertView;
            } else {
                TextViewWriterUtil.writeValue(cache.mTextViewCommodityName, commodity.getF_co_name());
            }

            // 将相关信息设置到控件中
            // 为商品图片设定加载前的占位图
            Resources resources = mActivity.getBaseContext().getResources();
            ColorStateList colorRed = resources.getColorStateList(R.color.main_blue);
            ColorStateList colorBlack = resources.getColorStateList(R.color.black);
            // The image path is appended to the upload base URL, and photo_default shows until
            // Glide finishes loading.
            Glide.with(mActivity).load(Const.URL_UPLOAD + commodity.getF_commodity_image()).
                    placeholder(R.drawable.photo_default).into(cache.mImageViewCommodity);
            cache.mTextViewCommodityName.setText(commodity.getF_co_name());
            // The spec is only written and made visible when it is a valid string; otherwise the
            // layout's own visibility stays.
            if (ValidatorUtil.isValidString(commodity.getF_spec())) {
                cache.mTextViewSpec.setVisibility(View.VISIBLE);
                cache.mTextViewSpec.setText(commodity.getF_spec());
            }

            // A single price wins; otherwise a range is shown, e.g. min "12" and max "30" give
            // "12~30". If neither case holds, the price view keeps its layout text.
            if (ValidatorUtil.isValidString(commodity.getF_co_money())) {
                cache.mTextViewPrice.setText(commodity.getF_co_money() + "");
            } else if (ValidatorUtil.isValidString(commodity.getF_min_money()) &&
                    ValidatorUtil.isValidString(commodity.getF_max_money())) {
                cache.mTextViewPrice.setText(commodity.getF_min_money() + "~" + commodity.getF_max_money());
            }
            // The lambda captures this row's commodity, so each tap opens the details of the item
            // it was bound to.
            cache.mView.setOnClickListener((View view) -> {
                Bundle bundle = new Bundle();
                bundle.putString("pkid", commodity.getPkid());
                IntentUtil.toNewActivity(mActivity, CommodityDetailesActivity.class, bundle, false);
            });
            return convertView;
        }
    };

    /**
     * Stores the index, then redraws every visible row.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public int getNowSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Holds one row's views after lookup; it is stored as that row's tag.
     */
    class Cache {
        private ImageView mImageViewCommodity;
        private TextView mTextViewCommodityName;
        private TextView mTextViewPrice;
        private TextView mTextViewSpec;
        private View mView;
    }

}
