/*
 * Shows one member shop, identified by the "pkid" extra, with a header of logo, name, grade and
 * follower count, and four radio tabs that swap fragments inside the rltSearchContent container.
 * onCreate calls initView, which fills placeholder tab captions, adds the home fragment, hooks the
 * pull-to-refresh layout, requests the shop details and wires the classification link. The detail
 * response replaces the captions and binds the follow, details and contact listeners to the parsed
 * ShopInfo; following a shop re-runs loadData so the header reflects the new state. The checked
 * tab is remembered in the static btnID, and activity results are forwarded to whichever tab
 * fragment is visible.
 */
package com.belvetor.tfshop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.ShopInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.shopfragment.ShopAllGoodsFragment;
import com.belvetor.tfshop.shopfragment.ShopHomeFragment;
import com.belvetor.tfshop.shopfragment.ShopNewsGoodsFragment;
import com.belvetor.tfshop.shopfragment.ShopPromotionFragment;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.FragmentAdapter;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.Utils;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.RefreshLinearLayout;
import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * 商铺
 * 
 */
public class ShopActivity extends BaseActivity {	
	@ViewInject(R.id.imgShopTitle)
	private ImageView imgShopTitle;
	private BitmapLoaderUtil bitmapLoaderUtil;
	@ViewInject(R.id.txtShopName)
	private TextView txtShopName;
	private UserInfo userInfo;	
	@ViewInject(R.id.rbtnAllGoods)
	private RadioButton rbtnAllGoods;
	@ViewInject(R.id.rbtnPromotionGoods)
	private RadioButton rbtnPromotionGoods;
	@ViewInject(R.id.rbtnNewsGoods)
	private RadioButton rbtnNewsGoods;
	private Bitmap bitmap;
	@ViewInject(R.id.imgFollow)
	private ImageView imgFollow;
	/**
	 * Static, so one value is shared by every instance of this activity; loadData and the click
	 * handlers read it at call time.
	 */
	public static String pkid;
	@ViewInject(R.id.rbtnHomeGoods)
	private RadioButton rbtnHomeGoods;
	@ViewInject(R.id.radioGroup)
	private RadioGroup radioGroup;	
	@ViewInject(R.id.linear)
	private LinearLayout linear;
	private UserInfo userinfo;
	private RefreshLinearLayout refresh_ll;
	private int currentIndex;
	private int screenWidth;
	private FragmentAdapter mFragmentAdapter;
	@ViewInject(R.id.id_page_vp)
	private ViewPager mPageVp;
	private FragmentPagerAdapter mAdapter;
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	private ViewPager mViewPager;
	private ShopHomeFragment shopHomeFragment;
	private ShopAllGoodsFragment shopAllGoodsFragment;
	private ShopPromotionFragment shopPromotionFragment;
	private ShopNewsGoodsFragment shopNewsGoodsFragment;
	private SwipeRefreshLayout rfl;
	private Request request;	
	@ViewInject(R.id.txtTitleShopName)
	private TextView txtTitleShopName;
	@ViewInject(R.id.txtTitleFollow)
	private TextView txtTitleFollow;
	private int number;
	/**
	 * Id of the tab last checked; IsChecked uses it to restore the radio group's checked and
	 * selected state. Being static, it is shared across instances.
	 */
	public static int btnID;
	private static boolean isQuit = false;	
	private static Timer timer = new Timer();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createChildView(R.layout.activity_shop);			
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reading on resume puts this shop's id back into the shared static field after another
		// ShopActivity instance has overwritten it.
		pkid = getIntent().getStringExtra("pkid");
	}
	
	private void initView() {
		showBar();
		pkid=getIntent().getStringExtra("pkid");
		bitmapLoaderUtil =new BitmapLoaderUtil(this);
		activity = this;
		showShopDetails();
		showChildPage();		
		// Placeholder captions shown until the detail request returns and onSuccess overwrites
		// them with real counts.
		rbtnAllGoods.setText(Html.fromHtml("0\n全部商品，<font color='#000000'><big>0</big></font>"));
		rbtnPromotionGoods.setText(Html.fromHtml("0\n促销商品，<font color='#000000'><big>0</big></font>"));
		rbtnNewsGoods.setText(Html.fromHtml("0\n团购商品，<font color='#000000'><big>0</big></font>"));		
		// Looking the home fragment up by its "shopHome" tag first avoids adding a second copy
		// when the fragment manager has restored it; the other tab fragments are added without a
		// tag and are not looked up this way.
		shopHomeFragment = (ShopHomeFragment) this.getSupportFragmentManager().findFragmentByTag("shopHome");
		if (shopHomeFragment == null) {
		shopHomeFragment = new ShopHomeFragment(); 
		FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();  
	    fragmentTransaction.add(R.id.rltSearchContent, shopHomeFragment, "shopHome");  
	    fragmentTransaction.show(shopHomeFragment);  
	    fragmentTransaction.commit();  
		}
	    // Home is the initial tab, matching the fragment just shown.
	    btnID = R.id.rbtnHomeGoods;      
		// init hooks the pull-to-refresh layout around the pager, loadData starts the detail
		// request and in wires the classification link.
		init();
		loadData();
		in();
	}

	@OnCompoundButtonCheckedChange({R.id.rbtnAllGoods,R.id.rbtnHomeGoods,R.id.rbtnNewsGoods,R.id.rbtnPromotionGoods})
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button is acted on; the unchecking callback from the previous one
		// is ignored. Each case clears every button's selected flag, shows its fragment in one
		// transaction and records the id in btnID.
		if(isChecked){
			switch (buttonView.getId()) {			
				case R.id.rbtnAllGoods:					
					isSelected();
					showCategory();
					btnID=buttonView.getId();
					break;
				case R.id.rbtnHomeGoods:
					isSelected();
					showHome();
					btnID=buttonView.getId();
					break;
				case R.id.rbtnNewsGoods:
					isSelected();
					showMine();
					btnID=buttonView.getId();
					break;
				case R.id.rbtnPromotionGoods:
					// The promotion tab also refreshes userInfo, marks itself selected and
					// re-checks itself in the radio group before showing ShopPromotionFragment.
					userInfo = getUserInfo();
					isSelected();
					rbtnPromotionGoods.setSelected(true);
					radioGroup.check(rbtnPromotionGoods.getId()); 
					showShoppingCart();
					btnID=buttonView.getId();
					break;
				}							
		}
	}
	
	/**
	 * Clears the selected flag, which is separate from the checked state, on all four tab buttons.
	 */
	private void isSelected(){
		if(rbtnHomeGoods.isSelected()){
			rbtnHomeGoods.setSelected(false);
		}
		if(rbtnAllGoods.isSelected()){
			rbtnAllGoods.setSelected(false);
		}
		if(rbtnPromotionGoods.isSelected()){
			rbtnPromotionGoods.setSelected(false);
		}
		if(rbtnNewsGoods.isSelected()){
			rbtnNewsGoods.setSelected(false);
		}
	}
	
	/**
	 * Rebuilds the tab state from btnID: promotion is first deselected and checked, then the
	 * stored tab is checked and selected, so with btnID equal to the news tab the group ends with
	 * rbtnNewsGoods checked.
	 */
	private void IsChecked() {
		rbtnPromotionGoods.setSelected(false);
		radioGroup.check(rbtnPromotionGoods.getId());
		switch (ShopActivity.btnID) {
		case R.id.rbtnAllGoods:								
			rbtnAllGoods.setChecked(true);
			rbtnAllGoods.setSelected(true);
			radioGroup.check(rbtnAllGoods.getId());
			break;
		case R.id.rbtnHomeGoods:								
			rbtnHomeGoods.setChecked(true);
			rbtnHomeGoods.setSelected(true);
			radioGroup.check(rbtnHomeGoods.getId());
			break;
		case R.id.rbtnNewsGoods:								
			rbtnNewsGoods.setChecked(true);
			rbtnNewsGoods.setSelected(true);
			radioGroup.check(rbtnNewsGoods.getId());
			break;	
		case R.id.rbtnPromotionGoods:								
			rbtnPromotionGoods.setChecked(true);
			rbtnPromotionGoods.setSelected(true);
			radioGroup.check(rbtnPromotionGoods.getId());
			break;							
		}
	}
	
	/**
	 * Each show method follows one pattern in a single transaction: create its fragment on first
	 * use, add it to rltSearchContent if not yet added, show it, and hide every other tab fragment
	 * that exists and is added. Hiding rather than removing keeps each fragment's view and state
	 * for the next switch.
	 */
	private void showHome() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if(shopHomeFragment==null){
			shopHomeFragment = new ShopHomeFragment();  
		}
		if (!shopHomeFragment.isAdded()) {  
			fragmentTransaction.add(R.id.rltSearchContent, shopHomeFragment);  
        }
		fragmentTransaction.show(shopHomeFragment);
		if (null != shopAllGoodsFragment && shopAllGoodsFragment.isAdded()){
			fragmentTransaction.hide(shopAllGoodsFragment);
		}
		if (null != shopPromotionFragment && shopPromotionFragment.isAdded()){
			fragmentTransaction.hide(shopPromotionFragment);
		}
		if (null != shopNewsGoodsFragment && shopNewsGoodsFragment.isAdded()){
			fragmentTransaction.hide(shopNewsGoodsFragment);
		}
		fragmentTransaction.commit();  
	}
	
	/**
	 * Backs the all-goods tab with ShopAllGoodsFragment.
	 */
	private void showCategory() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if (null != shopHomeFragment && shopHomeFragment.isAdded()){
			fragmentTransaction.hide(shopHomeFragment);
		}
		if(shopAllGoodsFragment==null){
			shopAllGoodsFragment = new ShopAllGoodsFragment();  
		}
		if (!shopAllGoodsFragment.isAdded()) {  
			fragmentTransaction.add(R.id.rltSearchContent, shopAllGoodsFragment);
        }
		fragmentTransaction.show(shopAllGoodsFragment);
		if (null != shopPromotionFragment && shopPromotionFragment.isAdded()){
			fragmentTransaction.hide(shopPromotionFragment);
		}
		if (null != shopNewsGoodsFragment && shopNewsGoodsFragment.isAdded()){
			fragmentTransaction.hide(shopNewsGoodsFragment);
		}
		fragmentTransaction.commit();  
	}
	
	/**
	 * Backs the promotion tab with ShopPromotionFragment.
	 */
	private void showShoppingCart() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();  
        // 如果不为空，就先隐藏起来  
        if (null != shopHomeFragment && shopHomeFragment.isAdded()){
        	transaction.hide(shopHomeFragment);
		}  
        if (null != shopAllGoodsFragment && shopAllGoodsFragment.isAdded()){
        	transaction.hide(shopAllGoodsFragment);
		}
        if (null==shopPromotionFragment) {  
        	shopPromotionFragment = new ShopPromotionFragment();
        } 
        if (!shopPromotionFragment.isAdded()) {  
        	transaction.add(R.id.rltSearchContent, shopPromotionFragment);
        }  
        transaction.show(shopPromotionFragment);
        if (null != shopNewsGoodsFragment && shopNewsGoodsFragment.isAdded()){
        	transaction.hide(shopNewsGoodsFragment);
		}
		transaction.commit();
	}
	
	/**
	 * Backs the news tab with ShopNewsGoodsFragment.
	 */
	private void showMine() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (null != shopHomeFragment && shopHomeFragment.isAdded()){
			transaction.hide(shopHomeFragment);
		}
		if (null != shopAllGoodsFragment && shopAllGoodsFragment.isAdded()){
			transaction.hide(shopAllGoodsFragment);
		}
		if (null!= shopPromotionFragment && shopPromotionFragment.isAdded()){
			transaction.hide(shopPromotionFragment);
		}
		if (null==shopNewsGoodsFragment) {
			shopNewsGoodsFragment = new ShopNewsGoodsFragment();
		}
		if (!shopNewsGoodsFragment.isAdded()) {
			transaction.add(R.id.rltSearchContent, shopNewsGoodsFragment);
		}
		transaction.show(shopNewsGoodsFragment);
		transaction.commit();
	}
	
	private void init() {  
        // The refresh layout takes the pager as its target view and fixed_ll as its fixed view.
        refresh_ll = (RefreshLinearLayout) this.findViewById(R.id.root_ll);  
        refresh_ll.setTargetView(mPageVp);  
        View fixed = this.findViewById(R.id.fixed_ll);  
        refresh_ll.setFixedView(fixed);  }  
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		FragmentManager fm = this.getSupportFragmentManager();// 这里获取的是getSupportFragmentManager()，不是getFragmentManager()
		// The home fragment is the default target; any other tab fragment that is added and not
		// hidden replaces it, the last such one in array order winning. With the promotion tab
		// showing, for example, only shopPromotionFragment passes the check and receives the
		// result.
		Fragment fragment = shopHomeFragment;
		for (Fragment f : new Fragment[]{shopAllGoodsFragment, shopPromotionFragment, shopNewsGoodsFragment}) {
			if (f != null && f.isAdded() && !f.isHidden()) {
				fragment = f;
			}
		}
		fragment.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void loadData() {
		userInfo = this.getUserInfo();
		showBar();
		setBarCancelListenrOnLoadData();
		Map<String, String> params = new HashMap<String, String>();
		// A logged-out user sends an empty loginGuid; the shop id is sent either way.
		if (userInfo != null) {
			params.put("loginGuid", userInfo.getPkid());
		} else {
			params.put("loginGuid", "");
		}
		params.put("pkid", pkid);
		request = HttpRequest.request(activity, Const.URL_MEMBERSHOPDETAIL, params, new HttpRequest.RequestListener() {
			@Override
			public void onError(String ErrorNo, String Error) {
				// Error replies show the empty page and transport failures the failed page;
				// neither path calls closeBar here.
				showEmptyPage();
			}
			@Override
			public void onFailure(String failure, String msg) {
				showFailedPage();
			}
			@Override
			public void onSuccess(String code, String msg) {	
				closeBar();
				Log.i("ding", msg);
				showChildPage();	
			    Gson gson = new Gson();
				final ShopInfo  info = gson.fromJson(msg, ShopInfo.class);
				// The logo is a square a quarter of the screen width less 30dp: on a 1080px screen
				// where 30dp converts to 90px, width is 990 and each side 990/4 = 247px after
				// integer division.
				int width =DensityUtil.getWidth(activity)-DensityUtil.dip2px(activity, 30.0F);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 4, width / 4);
				imgShopTitle.setLayoutParams(params);
				// An empty logo field passes an empty URL rather than the upload prefix alone.
				bitmapLoaderUtil.display(imgShopTitle, ValidatorUtil.isValidString(info.getF_ms_logo()) ? Const.URL_UPLOAD + info.getF_ms_logo() : "");
				TextViewWriterUtil.writeValue(txtTitleShopName, info.getF_ms_name());
				TextViewWriterUtil.writeValue(txtShopName, "店铺等级:"+info.getF_mg_grade()+"级");
				TextViewWriterUtil.writeValue(txtTitleFollow, info.getGz_count()+"人关注");
				rbtnAllGoods.setText(info.getC_count()+"\n全部商品");
				rbtnPromotionGoods.setText(info.getPrice_c_count()+"\n促销商品");
				rbtnNewsGoods.setText(info.getBuy_c_count()+"\n团购商品");
				setTitleTxt(info.getF_ms_name());
				// The follow icon reflects isConcern from the response.
				if(info.isConcern()){
					imgFollow.setBackgroundResource(R.drawable.ic_complete_consern);
				}else{
					imgFollow.setBackgroundResource(R.drawable.shop_detail_guan);
				}
				/*
				 * 关注
				 */
				imgFollow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Login state is read from MyApp at tap time, so a login made after the
						// page loaded is honoured; without one the page is closed and
						// Utils.IsNoLogin is called.
						userinfo=(((MyApp) activity.getApplication()).getUserInfo());
						if (userinfo == null) {
							finish();
							Utils.IsNoLogin(activity);
						}else{
						Map<String, String> params = new HashMap<String, String>();
						params.put("loginGuid", userinfo.getPkid());
						params.put("pkid", info.getPkid());
						HttpRequest.request(activity, Const.URL_ENTERPRISECONCERN, params, new HttpRequest.RequestListener() {
							// Error and failure replies do nothing, so the icon keeps its current
							// state.
							@Override
							public void onError(String ErrorNo, String Error) {					
							}
							@Override
							public void onFailure(String failure, String msg) {
							}
							@Override
							public void onSuccess(String code, String msg) {
								// On success the server message is toasted, the flag is flipped
								// locally, and loadData fetches the details again, which redraws
								// the header and rebinds these listeners to the new ShopInfo.
								if (ValidatorUtil.isValidString(msg))
									ToastUtil.show(activity, msg); 
								info.setConcern(!info.isConcern());
								loadData();
							}
						});
					}
					}

				});
						
				//店铺详情
				txtdetails.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {								
						// The details screen receives the shop fields under numbered string keys
						// plus the whole ShopInfo as a serializable extra; key "2" is not set
						// here.
						Intent intent = new Intent(ShopActivity.this, ShopDetailsActivity.class);
						Bundle bundle =new Bundle();
						bundle.putString("pkid", pkid);
						bundle.putString("1", info.getF_ms_name());
						bundle.putString("3", "店铺等级："+info.getF_mg_grade()+"级");
						bundle.putString("4", info.getGz_count()+"人关注");
						bundle.putString("5", info.getC_count()+"");
						bundle.putString("6", info.getPrice_c_count()+"");
						bundle.putString("number", "1");
						bundle.putString("7", info.getBuy_c_count()+"");
						bundle.putString("8", info.getF_ms_address());
						bundle.putString("9", info.getF_create_time());
						bundle.putString("10", info.getF_ms_sales_goods());
						bundle.putString("11", info.getF_ms_resposible_person());
						bundle.putString("12", info.getF_mi_phone());
						bundle.putString("13", info.getF_ms_mlp_annex());
						bundle.putSerializable(ShopInfo.class.getSimpleName(), info);
						intent.putExtras(bundle);
						// The follow icon is reset from isConcern, and the same drawable is
						// decoded to a Bitmap and passed as the "bitmap" extra.
						if(info.isConcern()){
							imgFollow.setBackgroundResource(R.drawable.ic_complete_consern);
							bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_complete_consern);
							intent.putExtra("bitmap", bitmap);
						}else{
							imgFollow.setBackgroundResource(R.drawable.shop_detail_guan);
							bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shop_detail_guan);
							intent.putExtra("bitmap", bitmap);
						}
						startActivity(intent);
					}	
				});
				//联系我们
				txtconectionUs.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Contact details go out under keys "1" to "3" as responsible person,
						// phone and QQ, together with the shop id.
						Bundle bundle=new Bundle();
						bundle.putString("1", info.getF_ms_resposible_person());
						bundle.putString("2", info.getF_mi_phone());
						bundle.putString("3", info.getF_ms_qq());
						bundle.putString("pkid", pkid);
						IntentUtil.toNewActivity(activity, ShopContactUsActivity.class, bundle, false);	
					}
				});
			}
		});
	
	}

	
	private void in(){
		// The classification link needs only the shop id, so unlike the details and contact links
		// it is bound without waiting for the detail response.
		txtStoreClassification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				bundle.putString("pkid", pkid);
				IntentUtil.toNewActivity(activity, ShopStoreClassificationActivity.class, bundle, false);
			}
		});
	}	
	
}
