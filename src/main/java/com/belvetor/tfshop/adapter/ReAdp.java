/*
 * Builds one review row per commodity. Each row has the commodity picture, a review text box, a
 * star rating, an add-picture button and a strip of thumbnails for pictures already chosen. Typed
 * text and ratings are not stored here; they are reported, together with the row position, to the
 * ReActivity callbacks given to the constructor. The add button opens the multi-image selector
 * with request code 2, and the thumbnails are built from the item's path list. Each call to
 * onGetView inflates a new row and ignores convertView, so listeners are always attached to a new
 * view.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.activity.ReActivity;
import com.belvetor.tfshop.activity.ReturnRefundActivity;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.CommodityListInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ValidatorUtil;

import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 评价商品界面的适配器
 *
 */
public class ReAdp extends BaseAdp {

    private Activity activity;
    private List<CommodityListInfo> list;
    private BitmapLoaderUtil bitmapLoaderUtil;
    /**
     * Holds the views of the row being built and is replaced on every onGetView call.
     */
    private Cache cache;
    private ReActivity.OnAfterTextChanged onAfterTextChanged;
    private ReActivity.OnAfterRatingChanged onAfterRatingChanged;

    public ReAdp(Activity activity, List<CommodityListInfo> list,
            ReActivity.OnAfterTextChanged onAfterTextChanged, ReActivity.OnAfterRatingChanged onAfterRatingChanged) {
        this.activity = activity;
        this.list = list;
        this.onAfterTextChanged = onAfterTextChanged;
        this.onAfterRatingChanged = onAfterRatingChanged;
        bitmapLoaderUtil = new BitmapLoaderUtil(activity);
        setConditions(list, listener);
    }

    private AdapterListener listener = new AdapterListener() {
        @Override
        public View onGetView(final int position, View convertView) {
            // The passed convertView is overwritten, so no row is reused and the watchers added
            // below are never attached twice to the same EditText.
            convertView = LayoutInflater.from(activity).inflate(R.layout.activity_review, null);
            cache = new Cache();
            cache.imgbtnAdd = (ImageButton) convertView.findViewById(R.id.imgbtnAdd);
            cache.lltPicture = (LinearLayout) convertView.findViewById(R.id.lltPicture);
            cache.imgPicture = (ImageView) convertView.findViewById(R.id.imgPicture);
            cache.editReview = (EditText) convertView.findViewById(R.id.editReview);
            cache.rbarStars = (RatingBar) convertView.findViewById(R.id.rbarStars);

            final CommodityListInfo info = list.get(position);

            if (info == null) {
                list.remove(position);
                notifyDataSetChanged();
            } else {
                cache.rbarStars.setEnabled(true);
                bitmapLoaderUtil.display(cache.imgPicture,
                        ValidatorUtil.isValidString(info.getF_cp_address()) ? Const.URL_UPLOAD + info.getF_cp_address()
                                : "");
                // The stored text and rating are written before the text watcher and rating
                // listener are attached further down, so restoring them does not call back into
                // the activity.
                TextViewWriterUtil.writeValue(cache.editReview, info.getEditReview());
                cache.rbarStars.setRating(info.getRbarStars());

                if (ValidatorUtil.isValidList(info.getPathlist())) {
                    cache.lltPicture.removeAllViews();
                }

                // Thumbnail side example: with getWidth 1080 and dip2px(10) 30, (1080 - 30) / 4 =
                // 262 after integer division. Each thumbnail also gets a right padding of
                // dip2px(10).
                int width = (DensityUtil.getWidth(activity) - DensityUtil.dip2px(activity, 10)) / 4;
                android.widget.RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, width);

                for (int i = 0; i < info.getPathlist().size(); i++) {
                    ImageView image = new ImageView(activity);
                    // The ids follow the index in the path list, starting at 0.
                    image.setId(i);
                    image.setPadding(0, 0, DensityUtil.dip2px(activity, 10), 0);
                    image.setLayoutParams(lp);
                    // decodeThumbnail receives the stored file path and the target width computed
                    // above.
                    Bitmap bmp = ReturnRefundActivity.decodeThumbnail(info.getPathlist().get(i), width);
                    image.setImageBitmap(bmp);
                    cache.lltPicture.addView(image, lp);
                }
            }

            cache.imgbtnAdd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle mBundle = new Bundle();
                    mBundle.putBoolean("show_camera", true);
                    mBundle.putInt("max_select_count", 3);
                    // The row position travels with the request, so the chosen pictures can be
                    // matched to this commodity.
                    mBundle.putInt("extra_position", position);
                    mBundle.putInt("select_count_mode", MultiImageSelectorActivity.MODE_MULTI);
                    // 已选择好的图
                    if (info != null && ValidatorUtil.isValidList(info.getPathlist())) {
                        mBundle.putStringArrayList("default_list", info.getPathlist());
                    }

                    IntentUtil.toNewActivityForResult(activity, MultiImageSelectorActivity.class, mBundle, false,
                            2);
                }
            });

            cache.editReview.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit reports the whole current text with the captured row position, not
                    // just the change.
                    onAfterTextChanged.onTextChanged(s.toString(), position);
                }
            });

            cache.rbarStars.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // This fires for changes by the user and by code alike, because fromUser is
                    // not checked.
                    onAfterRatingChanged.onRatingChanged(rating, position);
                }
            });

            return convertView;
        }
    };

    /**
     * Decodes one of the activity's drawable resources into a Bitmap with BitmapFactory.
     */
    public Bitmap getBitmapFromRes(int resid) {
        Resources res = activity.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, resid);
        return bitmap;
    }

    class Cache {
        private ImageButton imgbtnAdd;
        private LinearLayout lltPicture;
        private ImageView imgPicture;
        private EditText editReview;
        private RatingBar rbarStars;
    }

}
