/*
 * Backs the thumbnail grid inside each review row, turning ReviewPictureInfo entries into
 * adp_item_review_picture cells. Cells are inflated once and their views are kept in a Cache tag.
 * Each bind sizes the image from the screen width and loads it with BitmapLoaderUtil.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.ReviewPictureInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.ValidatorUtil;

import java.util.List;

/**
 * Review picture list
 */
public class ReviewPictureAdp extends BaseAdp {
    private Activity activity;
    private List<ReviewPictureInfo> list;
    private BitmapLoaderUtil bitmapLoaderUtil;
    /**
     * Cache of the cell bound last, reassigned on every call.
     */
    private Cache cache;

    /**
     * listener is initialized before this body runs, so it is non-null when handed to BaseAdp.
     */
    public ReviewPictureAdp(Activity activity, List<ReviewPictureInfo> list) {
        this.activity = activity;
        this.list = list;
        this.bitmapLoaderUtil = new BitmapLoaderUtil(activity);
        this.setConditions(list, listener);
    }

    private AdapterListener listener = new AdapterListener() {
        @Override
        public View onGetView(int position, View convertView) {
            // Inflate and look up views only for a new cell; reused cells fetch their Cache from
            // the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.adp_item_review_picture,
                        null);
                cache = new Cache();
                // 控件初始化
                cache.imgReviewPicture = (ImageView) convertView.findViewById(R.id
                        .imgReviewPicture);
                cache.txtPictureName = (TextView) convertView.findViewById(R.id.txtPictureName);

                // 设置缓存对象
                convertView.setTag(cache);
            } else {
                cache = (Cache) convertView.getTag();
            }

            ReviewPictureInfo info = list.get(position);
            // A null entry is removed and the grid redrawn; the cell is returned unchanged.
            if (info == null) {
                list.remove(position);
                notifyDataSetChanged();
            } else {
                // 调整图片的大小
                int width = DensityUtil.getWidth(activity);
                // width/4 is integer division, then the result is divided by 1.1 as a double and
                // truncated: a width of 1080 gives 270 wide and (int) 245.45 = 245 high, slightly
                // wider than tall.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 4, (int) (width / 4 /
                        1.1));
                cache.imgReviewPicture.setLayoutParams(params);

                // 设置评论图片
                bitmapLoaderUtil.display(cache.imgReviewPicture, ValidatorUtil.isValidString(info
                        .getF_rp_address()) ? Const.URL_UPLOAD + info.getF_rp_address() :
                        "");
            }
            return convertView;
        }
    };

    class Cache {
        private ImageView imgReviewPicture;
        private TextView txtPictureName;
    }
}
