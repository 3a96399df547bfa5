/*
 * Abstract base for the app's screens: onCreate makes the status bar transparent or translucent
 * depending on API level, registers the activity with MyApp, sets one shared layout and looks up
 * its title-bar controls and its content, empty and failed panels. Subclasses call the show/hide
 * helpers to choose which title-bar controls appear, add their own layout into the content frame
 * with createChildView, and implement loadData, which a tap on the failed panel runs again. The
 * three panel methods switch between content, empty and failed states and dismiss the loading
 * dialog that showBar creates. onDestroy cancels the request held in httpHandlerLoadData, closes
 * that dialog and unregisters from MyApp.
 */
package com.belvetor.tfshop;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.widget.AlertWidget;
import com.lidroid.xutils.ViewUtils;

/**
 * 业务基类
 *
 *
 */
public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Set to this in onCreate, so the window setup and anonymous listeners can refer to the
	 * activity.
	 */
	protected Activity activity;
	private View titleBar;
	private TextView txtTitle;
	protected Button btnBack;// 返回按钮
	protected LinearLayout lltPoint;
	protected ImageView btnSearch;// 左上角搜索按钮
	protected ImageView btnXuan;// 筛选按钮
	protected LinearLayout btnPoint;// 描点按钮
	protected ImageView btnAdd;// 添加按钮
	protected ImageView btnSite;// 位置按钮
	protected Button btnSave;// 保存地址按钮
	protected Button btnClear;// 清除购物车按钮
	protected LinearLayout lltShopDetail;
	protected TextView txtdetails;
	protected TextView txtconectionUs;
	protected Button btnBuyNow;
	protected Button btnShoppingCart;
	protected Button btnCollection;
	protected Button btnShop;
	protected LinearLayout txtStoreClassification;
	protected Button toShoppingCart;//购物车按钮
	// ListView 数据为空时的提示页
	private RelativeLayout rltEmpty;
	// ListView 加载失败时的提示页
	private RelativeLayout rltFailed;
	// ListView 可以正常显示的页面
	private FrameLayout rltContent;
	// ListView 查询条件页面
	private LinearLayout lltShop;
	// 分类
	private LinearLayout lltGroup;
	// 分类按钮
	protected LinearLayout btnGroup;
	// 分类按钮
	protected LinearLayout btnShopGroup;
	// 搜索条件
	protected RelativeLayout rltSearch;
	// 搜索输入框
	protected EditText editSearch;
	protected Button mButtonContact;//联系电话
	/**
	 * A subclass stores its pending request here so stopLoadData can cancel it when the loading
	 * dialog is cancelled or the activity is destroyed; null when nothing was stored.
	 */
	protected Request httpHandlerLoadData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		final Window window = activity.getWindow();
		// API 21 and up draw their own bar background, make it transparent and let the layout
		// extend under it; API 19 and 20 get the translucent-status window flag instead; below 19
		// the window is left unchanged.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				window.getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.TRANSPARENT);
			} else {
				WindowManager.LayoutParams layoutParams = window.getAttributes();
				layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
				window.setAttributes(layoutParams);
			}
		}
		final MyApp app = (MyApp) getApplication();
		// Paired with removeActivity in onDestroy.
		app.addActivity(this);

		// Must run before the lookups below, since findViewById returns null for ids that are not
		// in the current layout.
		setContentView(R.layout.activity_base);
		titleBar = findViewById(R.id.titleBar);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lltPoint = (LinearLayout) findViewById(R.id.lltPoint);
		btnSearch = (ImageView) findViewById(R.id.btnSearch);
		btnXuan = (ImageView) findViewById(R.id.btnXuan);
		btnPoint = (LinearLayout) findViewById(R.id.btnPoint);
		btnAdd = (ImageView) findViewById(R.id.btnAdd);
		btnSite = (ImageView) findViewById(R.id.btnSite);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnClear = (Button) findViewById(R.id.btnClear);
		btnBuyNow = (Button) findViewById(R.id.btnBuyNow);
		btnShoppingCart = (Button) findViewById(R.id.btnShoppingCart);
		btnCollection = (Button) findViewById(R.id.btnCollection);
		btnShop = (Button) findViewById(R.id.btnShop);
		lltShopDetail = (LinearLayout) findViewById(R.id.lltShopDetail);
		txtStoreClassification = (LinearLayout) findViewById(R.id.txtStoreClassification);
		txtdetails = (TextView) findViewById(R.id.txtdetails);


		txtconectionUs = (TextView) findViewById(R.id.txtconectionUs);
		rltContent = (FrameLayout) findViewById(R.id.rltContent);
		rltFailed = (RelativeLayout) findViewById(R.id.rltFailed);
		rltEmpty = (RelativeLayout) findViewById(R.id.rltEmpty);
		lltShop = (LinearLayout) findViewById(R.id.lltShop);
		lltGroup = (LinearLayout) findViewById(R.id.lltGroup);
		btnShopGroup = (LinearLayout) findViewById(R.id.btnShopGroup);
		btnGroup = (LinearLayout) findViewById(R.id.btnGroup);
		toShoppingCart=(Button)findViewById(R.id.toshoppingcart);
		// 加载失败页点击后重新加载数据
		rltFailed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rltFailed.setVisibility(View.GONE);
				loadData();
			}
		});

		rltSearch = (RelativeLayout) findViewById(R.id.rltSearch);
		editSearch = (EditText) findViewById(R.id.editSearch);
		mButtonContact = (Button) findViewById(R.id.contact);
	}

	/**
	 * 隐藏分类按钮
	 */
	public void hideGroup() {
		lltGroup.setVisibility(View.GONE);
	}

	/**
	 * 显示分类按钮
	 */
	public void showGroup() {
		lltGroup.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏返回按钮
	 */
	public void hideBack() {
		btnBack.setVisibility(View.GONE);
	}

	/**
	 * 显示返回按钮
	 */
	public void showBack() {
		btnBack.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏搜索
	 */
	public void hideSearch() {
		rltSearch.setVisibility(View.GONE);
	}

	/**
	 * 显示搜索
	 */
	public void showSearch() {
		rltSearch.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏title
	 */
	public void hideTitle() {
		titleBar.setVisibility(View.GONE);
	}

	/**
	 * 隐藏 筛选
	 */
	public void hideXuan() {
		btnXuan .setVisibility(View.GONE);
	}

	/**
	 * 隐藏地址请输入描点
	 */
	public void hidePoint() {
		btnPoint.setVisibility(View.GONE);
	}

	/**
	 * 显示 +
	 */
	public void showBtnAdd() {
		btnAdd.setVisibility(View.VISIBLE);
	}
	/**
	 * 显示查询按钮
	 */
	public void showSearchBtn() {
		btnSearch.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示save 按钮
	 */
	public void showSaveBtn() {
		btnSave.setVisibility(View.VISIBLE);
	}
	/**
	 * 显示位置按钮
	 */
	public void showSiteBtn() {
		btnSite.setVisibility(View.VISIBLE);
	}
	/**
	 * 显示clear 按钮
	 */
	public void showBtnClear() {
		btnClear.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示shop
	 */
	public void showShop() {
		lltShop.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示最左边btn 筛选
	 */
	public void showXuan() {
		btnXuan.setVisibility(View.VISIBLE);
	}

	/**
	 * 地址请输入描点
	 */
	public void showPoint(){
		btnPoint.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏shop
	 */
	public void hideShop() {
		lltShop.setVisibility(View.GONE);
	}

	/**
	 * 隐藏shopdetails
	 */
	public void hideShopDetails() {
		lltShopDetail.setVisibility(View.GONE);
	}

	/**
	 * 显示shopdetails
	 */
	public void showShopDetails() {
		lltShopDetail.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏返回按钮
	 */
	public void setBtnBackGone() {
		if (btnBack != null) {
			btnBack.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置标题
	 *
	 */
	public void setTitleTxt(String titleString) {
		// The title view is looked up on each call rather than cached in onCreate.
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText(titleString);
	}

	/**
	 * 设置标题
	 *
	 */
	public void setTitleTxt(int titleString) {
		// This overload passes an int to setText, which treats it as a string resource id.
		txtTitle = (TextView) findViewById(R.id.txtTitle);
		txtTitle.setText(titleString);
	}

	/**
	 * 容器放视图
	 */
	private View childView;

	public void createChildView(int layoutId) {
		// Inflated without a parent, and the layout id is stored as a tag under the rltContent key
		// so removeChildView can find this view later. The frame stays hidden until showChildPage
		// makes it visible. ViewUtils.inject then binds the activity's annotated view fields,
		// which can now resolve views inside the new child.
		childView = LayoutInflater.from(this).inflate(layoutId, null);
		RelativeLayout.LayoutParams rltParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		rltContent.setVisibility(View.GONE);
		childView.setTag(R.id.rltContent, layoutId);
		rltContent.addView(childView, rltParam);
		ViewUtils.inject(this);
	}

	public void removeChildView(int layoutId) {
		childView = null;
		// Searches from the last child backwards, so when the same layout was added twice, the
		// most recently added copy is the one removed; if nothing matches, childView stays null.
		for (int i = rltContent.getChildCount() - 1; i >= 0; i--) {
			// Boxing layoutId lets equals compare it with the Integer tag set in createChildView;
			// a child without that tag returns null and does not match.
			if (Integer.valueOf(layoutId).equals(rltContent.getChildAt(i).getTag(R.id.rltContent))) {
				childView = rltContent.getChildAt(i);
				break;
			}
		}
		RelativeLayout.LayoutParams rltParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// As in createChildView, the frame is hidden here; showChildPage shows it again.
		rltContent.setVisibility(View.GONE);
		rltContent.removeView(childView);
		ViewUtils.inject(this);
	}

	/**
	 * 显示数据为空时的页面
	 */
	public void showEmptyPage() {

		System.out.println("rltEmpty:"+rltEmpty);
		// Each of the three panel methods leaves exactly one of the empty, content and failed
		// panels visible and then dismisses the loading dialog.
		if (rltEmpty != null) {
			rltEmpty.setVisibility(View.VISIBLE);
		}
		if (rltContent != null) {
			rltContent.setVisibility(View.GONE);
		}
		if (rltFailed != null) {
			rltFailed.setVisibility(View.GONE);
		}
		closeBar();
	}

	/**
	 * @description 显示网络错误时的页面
	 *
	 */
	public void showFailedPage() {
		if (rltFailed != null) {
			rltFailed.setVisibility(View.VISIBLE);
		}
		if (rltContent != null) {
			rltContent.setVisibility(View.GONE);
		}
		if (rltEmpty != null) {
			rltEmpty.setVisibility(View.GONE);
		}
		closeBar();
	}

	/**
	 * @description 显示子页面
	 *
	 */
	public void showChildPage() {
		if (rltContent != null) {
			rltContent.setVisibility(View.VISIBLE);
		}
		if (rltFailed != null) {
			rltFailed.setVisibility(View.GONE);
		}
		if (rltEmpty != null) {
			rltEmpty.setVisibility(View.GONE);
		}
		closeBar();
	}

	/**
	 * @description 加载定义
	 *
	 */
	private AlertWidget bar;

	/**
	 * @description 加载
	 *
	 */
	public void showBar() {
		// Closing first keeps repeated calls from stacking dialogs; the new widget replaces the
		// reference, so closeBar, setBarContent and setBarCancelListener act on the latest one.
		closeBar();
		bar = new AlertWidget(this);
		bar.showBar();
	}

	/**
	 * @description 关闭
	 *
	 */
	public void closeBar() {
		// bar is not set to null after closing, so later calls call close on the same widget
		// again.
		if (bar != null) {
			bar.close();
		}
	}

	/**
	 * @description 加载条点击取消事件
	 *
	 */
	public void setBarCancelListener(DialogInterface.OnCancelListener listener) {
		// Has an effect only after showBar; a listener set earlier is not carried over to the
		// widget that a later showBar creates.
		if (bar != null) {
			bar.setOnCancelListener(listener);
		}
	}

	/**
	 * @description 加载条点击取消事件 默认先结束加载，再显示加载失败页
	 *
	 */
	public void setBarCancelListenrOnLoadData() {
		// Cancelling the loading dialog cancels the stored request and shows the failed panel, and
		// tapping that panel calls loadData again.
		setBarCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				stopLoadData();
				showFailedPage();
			}
		});
	}

	/**@description 获取页面数据  子类实现
	 *
	 */
	public abstract void loadData();

	/**
	 * @description 停止获取页面数据
	 *
	 */
	public void stopLoadData() {
		// Does nothing if no request was stored; the field still holds the request after it is
		// cancelled.
		if (httpHandlerLoadData != null) {
			httpHandlerLoadData.cancel();
		}
	}

	/**
	 * 获取用户信息
	 */
	public UserInfo getUserInfo() {
		return ((MyApp) getApplication()).getUserInfo();
	}

	/**
	 *
	 * 退出时用户信息清空
	 *
	 *
	 */
	public void getLoginOut() {
		((MyApp) getApplication()).getLoginOut();
	}

	/**重写onDestroy   基类Activity处理  destroy时结束http请求 以及 activity
	 *
	 */
	@Override
	protected void onDestroy() {
		// The request and dialog are stopped before the activity unregisters from MyApp and the
		// framework's own teardown runs.
		stopLoadData();
		closeBar();
		((MyApp) getApplication()).removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 每次使用默认配置，忽略系统字体缩放等设置
	 */
	@Override
	public Resources getResources() {
		// Runs on every resource access: a default Configuration, including a font scale of 1, is
		// written back into the Resources object, so sp text sizes ignore the system font-size
		// setting; the other configuration fields are reset as well.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	/**
	 * @description 加载条文字
	 *
	 */
	public void setBarContent(int resId) {
		// The string is read even when no dialog exists, and the text goes only to the current
		// bar.
		String content = getResources().getString(resId);
		if (bar != null) {
			bar.setContent(content);
		}
	}

}
