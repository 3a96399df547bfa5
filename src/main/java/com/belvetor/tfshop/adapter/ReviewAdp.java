/*
 * Binds ReviewInfo entries into adp_item_review rows showing the reviewer's avatar, name, star
 * rating, text, purchase time and a nested grid of review pictures. Rows are inflated once and
 * then reused, with their views kept in a Cache stored as the view's tag. Each row's picture grid
 * gets its own ReviewPictureAdp built from that review's picture list. getBitmapFromRes separately
 * decodes a drawable resource of the activity.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.ReviewInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.widget.GridViewScroll;

import java.util.List;

/**
 * Review list
 */
public class ReviewAdp extends BaseAdp {
    private Activity activity;
    private List<ReviewInfo> list;
    private BitmapLoaderUtil bitmapLoaderUtil;
    /**
     * Cache of the most recently bound row, overwritten on each call.
     */
    private Cache cache;

    /**
     * listener's initializer runs before this body, so it is non-null when it is passed to BaseAdp
     * with the list.
     */
    public ReviewAdp(Activity activity, List<ReviewInfo> list) {
        this.activity = activity;
        this.list = list;
        this.bitmapLoaderUtil = new BitmapLoaderUtil(activity);
        this.setConditions(list, listener);
    }

    private AdapterListener listener = new AdapterListener() {
        @Override
        public View onGetView(int position, View convertView) {
            // New rows are inflated and their views looked up once; recycled rows read their Cache
            // back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.adp_item_review,
                        null);
                cache = new Cache();

                // 控件初始化
                cache.imgUserLogo = (ImageView) convertView.findViewById(R.id.imgUserLogo);
                cache.txtUserName = (TextView) convertView.findViewById(R.id.txtUserName);
                cache.rbarStars = (RatingBar) convertView.findViewById(R.id.rbarStars);
                cache.txtReviewContent = (TextView) convertView.findViewById(R.id.txtReviewContent);
                cache.gridCommodity = (GridViewScroll) convertView.findViewById(R.id.gridCommodity);
                cache.txtBuyDate = (TextView) convertView.findViewById(R.id.txtBuyDate);

                // 设置缓存对象
                convertView.setTag(cache);
            } else {
                cache = (Cache) convertView.getTag();
            }

            ReviewInfo info = list.get(position);
            // A null review is dropped and the list redrawn; the returned row is left as it was.
            if (info == null) {
                list.remove(position);
                notifyDataSetChanged();
            } else {
                // Disabling the bar makes it display-only, so a touch cannot change the rating
                // shown.
                cache.rbarStars.setEnabled(false);
                //评论者头像
                bitmapLoaderUtil.display(cache.imgUserLogo, ValidatorUtil.isValidString(info.getF_mi_img
                        ()) ? Const.URL_UPLOAD +
                        info.getF_mi_img() : "");

                //评论者姓名
                //评论者评分
                //评论内容
                TextViewWriterUtil.writeValue(cache.txtUserName, info.getF_mi_name());
                // The comment level is used directly as the number of stars.
                cache.rbarStars.setRating(info.getF_cr_comment_level());
                TextViewWriterUtil.writeValue(cache.txtReviewContent, info.getF_cr_comment_content());

                //购买时间
                TextViewWriterUtil.writeValue(cache.txtBuyDate, info.getF_create_time());

                // A recycled row may still hold the previous review's picture adapter, so the null
                // case clears it instead of skipping the grid.
                if (info.getReviewpiclist() != null) {
                    // 缩略图初始化
                    cache.gridCommodity.setAdapter(new ReviewPictureAdp(activity, info.getReviewpiclist()));
                } else {
                    cache.gridCommodity.setAdapter(null);
                }


            }
            return convertView;
        }
    };

    class Cache {
        private ImageView imgUserLogo;
        private TextView txtUserName;
        private RatingBar rbarStars;
        private TextView txtReviewContent;
        private GridViewScroll gridCommodity;
        private TextView txtBuyDate;
    }

    /**
     * Decodes the resource id through BitmapFactory using the activity's resources; returns null
     * when the resource cannot be decoded as an image.
     */
    public Bitmap getBitmapFromRes(int id) {
        Resources res = activity.getResources();
        Bitmap bmp = BitmapFactory.decodeResource(res, id);
        return bmp;
    }
}
