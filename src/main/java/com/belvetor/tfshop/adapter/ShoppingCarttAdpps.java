/*
 * Drives an expandable shopping-cart list in which each group is a shop (ShoppingCartInfo in list)
 * and its children are the commodities at the same index in childlist. The two lists must stay
 * index-aligned, and removing a null group removes from both. Selection flows upward: a shop
 * checkbox sets every child in that shop, a child checkbox recomputes its shop's state, and both
 * then report through onAllCheckedBoxNeedChangeListener whether every shop is checked. Quantity
 * buttons change a commodity's count before the server request and undo the change on error or
 * failure. dealPrice, which runs after each selection or count change, sums the checked items and
 * reports the totals to onGoodsCheckedChangeListener, so both listeners must be set before the
 * user interacts.
 */
package com.belvetor.tfshop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.CommodityInfo;
import com.belvetor.tfshop.model.ShoppingCartInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.BitmapLoaderUtil;
import com.belvetor.tfshop.util.DensityUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车可折叠ListView的adp
 *
 *
 */
public class ShoppingCarttAdpps extends BaseExpandableAdp {

	/**
	 * Holders for the group or child row currently being bound; each is overwritten on every bind.
	 */
	private GroupCache groupcache;
	private ChildCache childcache;
	private List<ShoppingCartInfo> list;
	/**
	 * Child lists indexed by group position, parallel to list.
	 */
	private List<List<CommodityInfo>> childlist;

	private Activity activity;
	private BitmapLoaderUtil bitmapLoaderUtil;
	/**
	 * Read once in the constructor and used for every quantity request.
	 */
	private UserInfo userInfo;

	public ShoppingCarttAdpps(Activity activity, List<ShoppingCartInfo> list, List<List<CommodityInfo>> childlist) {
		this.activity = activity;
		this.list = list;
		this.childlist = childlist;
		// Both listener fields are initialized before the constructor body runs, so they are
		// non-null here.
		setConditions(list, childlist, GroupListener, Childlistener);
		this.bitmapLoaderUtil = new BitmapLoaderUtil(activity);

		userInfo = ((MyApp) activity.getApplication()).getUserInfo();
	}

	private AdapterGroupListener GroupListener = new AdapterGroupListener() {

		@Override
		public View onGetGroupView(int groupPosition, boolean isExpanded,
                                   View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.adp_item_shoppingcart, null);
				groupcache = new GroupCache();
				groupcache.txtShopName = (TextView) convertView
						.findViewById(R.id.txtShopName);
				groupcache.ckboxAllShop = (CheckBox) convertView
						.findViewById(R.id.ckboxAllShop);
				convertView.setTag(groupcache);
			} else {
				groupcache = (GroupCache) convertView.getTag();
			}
			final ShoppingCartInfo info = list.get(groupPosition);// 获取父目录下的信息
			// A null shop is removed from both parallel lists at the same index so that group and
			// child indexes stay aligned.
			if (info == null) {
				list.remove(groupPosition);
				childlist.remove(groupPosition);
				notifyDataSetChanged();
			} else {
				groupcache.ckboxAllShop.setChecked(info.isChecked());// 单选框是否被选中

				TextViewWriterUtil.writeValue(groupcache.txtShopName,info.getF_mi_name());

				// Captured at bind time. Every toggle calls notifyDataSetChanged, which rebinds
				// the row, so the captured value matches the current state at the next tap.
				final boolean nowBeanChecked = info.isChecked();  // 单选框按钮
                // 处理单选框点击事件
				groupcache.ckboxAllShop.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sets the shop and all its children to the opposite of the bound state,
						// then reports whether every shop is now checked.
						setupOneParentAllChildChecked(!nowBeanChecked,groupPosition);  //反向选择
						onAllCheckedBoxNeedChangeListener.onCheckedBoxNeedChange(dealAllParentIsChecked());
					}
				});
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});

			return convertView;
		}
	};

	private AdapterChildListener Childlistener = new AdapterChildListener() {

		@Override
		public View onGetChildView(final int groupPosition, final int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.adp_item_shoppingcart_commodity, null);
				childcache = new ChildCache();
				childcache.ckboxShop = (CheckBox) convertView.findViewById(R.id.ckboxShop);
				childcache.imgCommodityLogo = (ImageView) convertView.findViewById(R.id.imgCommodityLogo);
				childcache.txtName = (TextView) convertView.findViewById(R.id.txtName);
				childcache.txtSpecifications = (TextView) convertView.findViewById(R.id.txtSpecifications);
				childcache.txtUnit = (TextView) convertView.findViewById(R.id.txtUnit);
				childcache.txtPrice = (TextView) convertView.findViewById(R.id.txtPrice);
				childcache.btnAdd = (Button) convertView.findViewById(R.id.btnAdd);
				childcache.editNum = (TextView) convertView.findViewById(R.id.editNum);
				childcache.btnSub = (Button) convertView.findViewById(R.id.btnSub);
				convertView.setTag(childcache);
			} else {
				childcache = (ChildCache) convertView.getTag();
			}
			// Child rows are looked up by group position first, then by child position, in the
			// parallel child list.
			final CommodityInfo info = childlist.get(groupPosition).get(childPosition);
			// A null commodity is removed from its group's child list and the adapter is
			// refreshed; the row is returned unbound.
			if (info == null) {
				childlist.get(groupPosition).remove(childPosition);
				notifyDataSetChanged();
			} else {
				int w = DensityUtil.getWidth(activity)	- DensityUtil.dip2px(activity, 30);
				// Square thumbnail one quarter of the screen width less 30dp; for example, w = 990
				// gives 990 / 4 = 247 px per side, because of integer division.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w / 4, w / 4 / 1);
				childcache.imgCommodityLogo.setLayoutParams(params);
				// A valid picture path is prefixed with Const.IP; otherwise the loader receives an
				// empty string.
				bitmapLoaderUtil.display(childcache.imgCommodityLogo,
						ValidatorUtil.isValidString(info.getF_cp_address()) ? Const.IP + info.getF_cp_address() : "");

				TextViewWriterUtil.writeValue(childcache.txtName, info.getF_co_name());
				TextViewWriterUtil.writeValue(childcache.txtSpecifications, info.getF_co_spec());
				TextViewWriterUtil.writeValue(childcache.txtUnit, info.getF_constant_name());
				TextViewWriterUtil.writeValue(childcache.txtPrice, "￥" + info.getF_co_money());

				childcache.editNum.setText(String.valueOf(info.getF_sc_count()));

				childcache.ckboxShop.setChecked(info.isChecked());
                // 加号
				childcache.btnAdd.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The count is raised before the request so the new value can be sent.
						// onSuccess recomputes the totals and refreshes the row, and onError and
						// onFailure lower the count back.
						info.setF_sc_count(info.getF_sc_count() + 1);  // 加1
						Map<String, String> map = new HashMap<String, String>();
						map.put("loginGuid", userInfo.getPkid());
						map.put("pkid", info.getPkid());
						map.put("count", info.getF_sc_count() + "");
						HttpRequest.request(activity, Const.URL_CHANGESHOPCARCOUNT, map, new HttpRequest.RequestListener() {
							@Override
							public void onSuccess(String code, String message) {
								dealPrice();
								notifyDataSetChanged();
							}

							@Override
							public void onError(String code, String message) {
								info.setF_sc_count(info.getF_sc_count() - 1);
							}
							@Override
							public void onFailure(String code, String message) {
								info.setF_sc_count(info.getF_sc_count() - 1);
							}
						});
					}
				});
                // 减号
				childcache.btnSub.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A count of 1 or less cannot be reduced further; a toast is shown and no
						// request is sent.
						if (info.getF_sc_count() <= 1) {
							ToastUtil.show(activity, "最小数量不能小于1");
						} else {
							// The count is lowered optimistically, and the callbacks below add 1
							// back if the request does not succeed.
							info.setF_sc_count(info.getF_sc_count() - 1);
							Map<String, String> map = new HashMap<String, String>();
							map.put("loginGuid", userInfo.getPkid());
							map.put("pkid", info.getPkid());
							map.put("count", info.getF_sc_count() + "");
							HttpRequest.request(activity, Const.URL_CHANGESHOPCARCOUNT, map, new HttpRequest.RequestListener() {
								@Override
								public void onSuccess(String code, String message) {
									dealPrice();
									notifyDataSetChanged();
								}

								@Override
								public void onError(String code, String message) {
									info.setF_sc_count(info.getF_sc_count() + 1);
								}
								@Override
								public void onFailure(String code, String message) {
									info.setF_sc_count(info.getF_sc_count() + 1);
								}
							});
						}
					}
				});
				childcache.ckboxShop.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean nowIsChecked = info.isChecked();   //  true 或者 false
						info.setChecked(!nowIsChecked);  //  为false 或者true
						// After the child toggles, its shop is marked checked only when every
						// child in that shop is checked. The list is then refreshed, the all-shops
						// state is reported and the totals are recomputed.
						boolean Childischecked = dealOneParentAllChildIsChecked(groupPosition);  // 所有child的选择状态
						list.get(groupPosition).setChecked(Childischecked);
						notifyDataSetChanged();
						onAllCheckedBoxNeedChangeListener.onCheckedBoxNeedChange(dealAllParentIsChecked());
						dealPrice();
					}
				});
			}
			return convertView;
		}
	};

    /**
     *
     * 针对于一个父目录下的所有子目录的选中状态
     * 如果当前子目录全部都选中了，返回true
     * 如果当前子目录没有全部选中，返回false
     */
	public boolean dealOneParentAllChildIsChecked(int groupPosition) {
		// Returns false at the first unchecked child; an empty child list returns true.
		List<CommodityInfo> ChildList = childlist.get(groupPosition);
		for (int i = 0; i < ChildList.size(); i++) {
			if (!ChildList.get(i).isChecked()) {
				return false;
			}
		}
		return true;
	}

    /**
     *  处理是否选中所有店铺（是否处于全选状态）checkbox 同处理是否选中单个店铺checkbox 原理相同
     */
	public boolean dealAllParentIsChecked() {
		// Returns false at the first unchecked shop; an empty list returns true.
		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i).isChecked()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 处理一个parent下所有child的选中状态
	 */
	private void setupOneParentAllChildChecked(boolean checked, int groupPostion) {
		// Updates the shop and every child in place, then refreshes and recomputes the totals so
		// the price display follows the new selection.
		list.get(groupPostion).setChecked(checked);
		List<CommodityInfo> childList = childlist.get(groupPostion);
		for (int j = 0; j < childList.size(); j++) {
			childList.get(j).setChecked(checked);
		}
		notifyDataSetChanged();
		dealPrice();
	}



    /**
     *
     *  全选按钮
     * @param checked
     *            全选选择控件状态，ture--选中
     */
	public void setupAllChecked(boolean checked) {
		// Walks list and childlist by the same index, so childlist needs at least as many entries
		// as list.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setChecked(checked);
			List<CommodityInfo> Childlist = childlist.get(i);
			for (int j = 0; j < Childlist.size(); j++) {
				Childlist.get(j).setChecked(checked);
			}
		}
		notifyDataSetChanged();
		dealPrice();
	}

	/**
	 * Running totals rebuilt from zero by every dealPrice call.
	 */
	int totalCount = 0;
	double totalPrice = 0;

	/**
	 * 当勾选状态改变 的处理商品数量和价格总和
	 */
	public void dealPrice() {
		// Totals are rebuilt from scratch rather than adjusted, so they always reflect current
		// counts and checks. For example, checked items of 2 × 9.5 and 1 × 3 give a count of 3 and
		// a price of 22.0. With nothing checked, 0 and 0.0 are still reported.
		totalCount = 0;
		totalPrice = 0;
		for (int i = 0; i < list.size(); i++) {
			List<CommodityInfo> Childlist = childlist.get(i);
			for (int j = 0; j < Childlist.size(); j++) {
				CommodityInfo shoppingCart = Childlist.get(j);
				int count =  shoppingCart.getF_sc_count();
				double price = shoppingCart.getF_co_money();
				if (shoppingCart.isChecked()) {
					totalCount = totalCount + count;
					totalPrice = totalPrice + count * price;
				}
			}
		}
		onGoodsCheckedChangeListener.onGoodsCheckedChange(totalCount, totalPrice);
	}

    /**
     * 编辑和完成状态切换监听接口
     */
	OnEditingTvChangeListener onEditingTvChangeListener;
	public void setOnEditingTvChangeListener(
			OnEditingTvChangeListener listener) {
		this.onEditingTvChangeListener = listener;
	}
	public interface OnEditingTvChangeListener {
		void onEditingTvChange(boolean EDITING);
	}


    /**
     *  购物车是否有商品监听接口
     */
	OnCheckHasGoodsListener onCheckHasGoodsListener;
	public void setOnCheckHasGoodsListener(
			OnCheckHasGoodsListener onCheckHasGoodsListener) {
		this.onCheckHasGoodsListener = onCheckHasGoodsListener;
	}
	public interface OnCheckHasGoodsListener {
		void onCheckHasGoods(boolean hasGoods);
	}

    /**
     * 处理商品数量和价格监听接口
     */
	OnGoodsCheckedChangeListener onGoodsCheckedChangeListener;
	public void setOnGoodsCheckedChangeListener(
			OnGoodsCheckedChangeListener listener) {
		this.onGoodsCheckedChangeListener = listener;
	}
	public interface OnGoodsCheckedChangeListener {
		void onGoodsCheckedChange(int totalCount, double totalPrice);
	}


    /**
     * 全选按钮状态监听
     */
	OnAllCheckedBoxNeedChangeListener onAllCheckedBoxNeedChangeListener;
    /**
     * The registered listener is invoked without a null check after every shop or child checkbox
     * tap.
     */
    public void setOnAllCheckedBoxNeedChangeListener( OnAllCheckedBoxNeedChangeListener listener) {
        this.onAllCheckedBoxNeedChangeListener = listener;
    }

    public interface OnAllCheckedBoxNeedChangeListener {
        void onCheckedBoxNeedChange(boolean isChecked);
    }
	/**
	 * View holders for group and child rows, stored as the row view's tag.
	 */
	class GroupCache {
		private TextView txtShopName;
		private CheckBox ckboxAllShop;
	}

	class ChildCache {
		private CheckBox ckboxShop;
		private ImageView imgCommodityLogo;
		private TextView txtName;
		private TextView txtSpecifications;
		private TextView txtUnit;
		private TextView txtPrice;
		private Button btnAdd;
		private TextView  editNum;
		private Button btnSub;
	}
}
