/*
 * Shows a shop's profile built entirely from intent data: numbered string extras fill the text
 * fields, a serialized ShopInfo supplies the real-name authentication text and logo file name, and
 * a parcelable bitmap fills the follow icon. Four tappable rows each open ShopGroupGoodsActivity
 * with the shop's pkid and a number from 1 to 4 that picks the page it loads. The logo view is
 * sized from the screen width before its URL goes to the bitmap loader.
 */
package com.belvetor.tfshop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.ShopInfo;
import com.belvetor.tfshop.shopfragment.ShopAllGoodsFragment;
import com.belvetor.tfshop.shopfragment.ShopGroupGoodsFragment;
import com.belvetor.tfshop.shopfragment.ShopHomeFragment;
import com.belvetor.tfshop.shopfragment.ShopNewsGoodsFragment;
import com.belvetor.tfshop.shopfragment.ShopPromotionFragment;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 店铺详情
 */
public class ShopDetailsActivity extends BaseActivity {

	@ViewInject(R.id.txtTitleShopName)
	private TextView txtTitleShopName;
	@ViewInject(R.id.imgFollow)
	private ImageView imgFollow;
	@ViewInject(R.id.txtTitleFollow)
	private TextView txtTitleFollow;
	@ViewInject(R.id.txtShopName)
	private TextView txtShopName;
	@ViewInject(R.id.txtAllGoods)
	private TextView txtAllGoods;
	@ViewInject(R.id.txtPromotionGoods)
	private TextView txtPromotionGoods;
	@ViewInject(R.id.txtGroupGoods)
	private TextView txtGroupGoods;
	@ViewInject(R.id.txtShelvesGoods)
	private TextView txtShelvesGoods;
	@ViewInject(R.id.txtseat)
	private TextView txtseat;
	@ViewInject(R.id.txtSetupTime)
	private TextView txtSetupTime;
	@ViewInject(R.id.txtBusinessScope)
	private TextView txtBusinessScope;
	@ViewInject(R.id.txtOwnerName)
	private TextView txtOwnerName;
	@ViewInject(R.id.txtServicePhone)
	private TextView txtServicePhone;
	@ViewInject(R.id.llt)
	private LinearLayout llt;
	@ViewInject(R.id.txtNameAuthentication)
	private TextView txtNameAuthentication;
	@ViewInject(R.id.imgShopTitle)
	private ImageView imgShopTitle;
	@ViewInject(R.id.lltShop)
	private LinearLayout lltShop;
	@ViewInject(R.id.lltAllGoods)
	private LinearLayout lltAllGoods;
	@ViewInject(R.id.lltPromotionGoods)
	private LinearLayout lltPromotionGoods;
	@ViewInject(R.id.lltGroupGoods)
	private LinearLayout lltGroupGoods;
	@ViewInject(R.id.lltShelvesGoods)
	private LinearLayout lltShelvesGoods;

	
	/**
	 * Created in initView and used only to load the shop logo into imgShopTitle.
	 */
	private BitmapLoaderUtil bitmapLoaderUtil;
	/**
	 * Shop id from the "pkid" extra, put into the bundle of each row's click.
	 */
	private String pkid;
	/**
	 * Read from the extra keyed by ShopInfo's simple class name; initView reads its authentication
	 * text and logo without a null check, so the extra is required.
	 */
	private ShopInfo shopInfo;
	private ShopHomeFragment shopHomeFragment;
	private ShopAllGoodsFragment shopAllGoodsFragment;
	private ShopNewsGoodsFragment shopNewsGoodsFragment;
	private ShopGroupGoodsFragment shopGroupGoodsFragment;
	private ShopPromotionFragment shopPromotionFragment;
	private Bitmap bitmap;
	private String number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createChildView(R.layout.activity_shop_details);
		pkid = getIntent().getStringExtra("pkid");
		shopInfo = (ShopInfo) getIntent().getSerializableExtra(
				ShopInfo.class.getSimpleName());
		initView();
	}

	private void initView() {
		showBar();
		activity = this;
		bitmapLoaderUtil = new BitmapLoaderUtil(this);
		setTitleTxt(R.string.shop_details_title);
		showChildPage();
		Intent intent = getIntent();
		// getExtras returns null for an intent with no extras, and the calls below use the bundle
		// directly.
		Bundle bundle = intent.getExtras();
		// Keys "1" and "3" through "12" are read, and "2" is not; a missing key shows as empty
		// text.
		txtTitleShopName.setText(bundle.getString("1"));
		txtShopName.setText(bundle.getString("3"));
		txtTitleFollow.setText(bundle.getString("4"));
		txtAllGoods.setText(bundle.getString("5"));
		txtPromotionGoods.setText(bundle.getString("6"));
		// The group row is hidden and the shelves row shown whatever the extras hold.
		lltGroupGoods.setVisibility(View.GONE);
		lltShelvesGoods.setVisibility(View.VISIBLE);
		txtShelvesGoods.setText(bundle.getString("7"));
		txtseat.setText(bundle.getString("8"));
		txtSetupTime.setText(bundle.getString("9"));
		txtBusinessScope.setText(bundle.getString("10"));
		txtOwnerName.setText(bundle.getString("11"));
		txtServicePhone.setText(bundle.getString("12"));
		txtNameAuthentication.setText(shopInfo.getReal_name_authentication());
		// Null when the "bitmap" extra is absent, which leaves imgFollow with no image.
		bitmap = intent.getParcelableExtra("bitmap");
		imgFollow.setImageBitmap(bitmap);

		// Row numbers match the branches in ShopGroupGoodsActivity: 1 shop home, 2 all goods, 3
		// promotion, 4 group purchase.
		lltShop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("pkid", pkid);
				bundle.putInt("number", 1);
				IntentUtil.toNewActivity(activity, ShopGroupGoodsActivity.class,
						bundle, false);
			}
		});
		lltAllGoods.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("pkid", pkid);
				bundle.putInt("number", 2);
				IntentUtil.toNewActivity(activity, ShopGroupGoodsActivity.class,
						bundle, false);
			}
		});
		lltPromotionGoods.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("pkid", pkid);
				bundle.putInt("number", 3);
				IntentUtil.toNewActivity(activity, ShopGroupGoodsActivity.class,
						bundle, false);
			}
		});
		lltShelvesGoods.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("pkid", pkid);
				bundle.putInt("number", 4);
				IntentUtil.toNewActivity(activity, ShopGroupGoodsActivity.class,
						bundle, false);
			}
		});

		// Usable width is the screen width less 30dp; for example 1080px at a 3x density gives
		// 1080 - 90 = 990.
		int llwidth = DensityUtil.getWidth(activity)
				- DensityUtil.dip2px(activity, 30.0F);
		// llwidth / 2 / 2 equals llwidth / 4 for integer division, so the logo is square: 990
		// gives 247 by 247.
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
				llwidth / 4, llwidth / 2 / 2);
		imgShopTitle.setLayoutParams(layout);
		// With no valid logo name the loader gets an empty string rather than the upload base URL
		// alone.
		bitmapLoaderUtil
				.display(
						imgShopTitle,
						ValidatorUtil.isValidString(shopInfo.getF_ms_logo()) ? Const.URL_UPLOAD
								+ shopInfo.getF_ms_logo() : "");
	}

	@Override
	public void loadData() {

	}

}
