/*
 * Turns in-app jump links into screen navigation. getActivityByUrl sorts a link into one of three
 * shapes by regular expression, pulls out a target code and, depending on the shape, a key and a
 * number, and passes them to toActivity. toActivity maps each target code to an activity class,
 * fills a Bundle with the extras that screen reads, such as "pkid", "number", "n" or "key", and
 * opens it through IntentUtil with false as the last argument in every case. Several codes lead to
 * the same screen and differ only in the integer stored under "number". A target that matches no
 * case opens nothing.
 */
package com.belvetor.tfshop.util;

import android.app.Activity;
import android.os.Bundle;

import com.belvetor.tfshop.activity.CommodityActivity;
import com.belvetor.tfshop.activity.CommodityDetailesActivity;
import com.belvetor.tfshop.activity.CouponsActivity;
import com.belvetor.tfshop.activity.EnterpriseDetailesActivity;
import com.belvetor.tfshop.activity.EnterpriseGoodsListActivity;
import com.belvetor.tfshop.activity.EnterpriseGoodsShopActivity;
import com.belvetor.tfshop.activity.EnterpriseListActivity;
import com.belvetor.tfshop.activity.EnterpriseQualificationActivity;
import com.belvetor.tfshop.activity.GroupActivity;
import com.belvetor.tfshop.activity.GroupGoodsActivity;
import com.belvetor.tfshop.activity.GroupGoodsDetailsActivity;
import com.belvetor.tfshop.activity.GuessLikeActivity;
import com.belvetor.tfshop.activity.LucklyGroupActivity;
import com.belvetor.tfshop.activity.MainActivity;
import com.belvetor.tfshop.activity.NewsDetailesActivity;
import com.belvetor.tfshop.activity.NewsEnterpriseListActivity;
import com.belvetor.tfshop.activity.NewsListActivity;
import com.belvetor.tfshop.activity.PersonalTailorActivity;
import com.belvetor.tfshop.activity.PersonalTailorDetailActivity;
import com.belvetor.tfshop.activity.ProprietaryProductsActivity;
import com.belvetor.tfshop.activity.RecommendGoodsActivity;
import com.belvetor.tfshop.activity.SearchActivity;
import com.belvetor.tfshop.activity.ShopActivity;
import com.belvetor.tfshop.activity.ShopStreetActivity;
import com.belvetor.tfshop.activity.SpecialSalesPromotionActivity;
import com.belvetor.tfshop.activity.TechnicalArticlesActivity;
import com.belvetor.tfshop.activity.TenderListActivity;
import com.belvetor.tfshop.activity.YoupinStoreActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityUtil {
	/**
	 * url格式: scheme://jump/目标#参数&编号
	 */
	public static void getActivityByUrl(Activity activity, String url) {
		String target = "";
		String key = "";
		if (ValidatorUtil.isDetailedWithName(url,
				"[a-zA-z]+://jump/[^\\s]*#[^\\s]*&[^\\s]*")) {
			// The target is the text between "jump/" and the next "#"; the lookbehind and
			// lookahead keep both markers out of the match. The key is what lies between "#" and
			// "&", and the number is everything after the first "&".
			Pattern pt = Pattern.compile("(?i)(?<=jump/)[^/]*(?=#)");
			Pattern pk = Pattern.compile("(?i)(?<=#)[^#]*(?=&)");
			Pattern pn = Pattern.compile("(?i)(?<=&)[^&]*");
			Matcher mt = pt.matcher(url);
			Matcher mk = pk.matcher(url);
			Matcher mn = pn.matcher(url);
			// All three pieces must be found; if any one is missing, nothing is opened.
			if (mt.find() && mk.find() && mn.find()) {
				target = mt.group();
				key = mk.group().replaceAll("'", "");
				String number = mn.group();
				toActivity(activity, target, key, number);
			}
		} else if (ValidatorUtil.isDetailed(url,
				"[a-zA-z]+://jump/[^\\s]*#[^\\s]*")) {
			Pattern pt = Pattern.compile("(?i)(?<=jump/)[^/]*(?=#)");
			Pattern pk = Pattern.compile("(?i)(?<=#)[^#]*");
			Matcher mt = pt.matcher(url);
			Matcher mk = pk.matcher(url);
			if (mt.find() && mk.find()) {
				target = mt.group();
				key = mk.group().replaceAll("'", "");
				toActivity(activity, target, key);
			}
		} else if (ValidatorUtil.isCategory(url, "^[^#]*$")) {
			Pattern pt = Pattern.compile("(?i)(?<=jump/)[^/]*");
			Matcher mt = pt.matcher(url);
			if (mt.find()) {
				target = mt.group();
				toActivity(activity, target);
			}
		}
	}

	/**
	 * These overloads pass null for the missing key and number, so a case that reads the key
	 * stores a null "pkid" when it is reached through them.
	 */
	public static void toActivity(Activity activity, String target) {
		toActivity(activity, target, null, null);
	}

	public static void toActivity(Activity activity, String target, String key) {
		toActivity(activity, target, key, null);
	}

	/**
	 * Builds a fresh Bundle for each call and switches on the exact, case-sensitive target code;
	 * switching on a String requires a non-null target.
	 */
	public static void toActivity(Activity activity, String target,
			String key, String number) {
		Bundle bundle = new Bundle();
		switch (target) {
		// "Category", "csptd" and "mCategory" all open MainActivity with "n" set to 4.
		case "Category":// 具体分类
			bundle.putInt("n", 4);
			IntentUtil.toNewActivity(activity, MainActivity.class, bundle,
					false);
			break;
		case "Search":// 搜索页
			IntentUtil.toNewActivity(activity, SearchActivity.class,
					bundle, false);
			break;
		case "mGuess":// 猜你喜欢
			bundle.putString("pkid", key);
			IntentUtil.toNewActivity(activity, GuessLikeActivity.class,
					bundle, false);
			break;
		/* 满减券地址 */
		case "mjqqd":// 满减券地址
			break;
		case "eljswz":// 科技文章
			bundle.putString("pkid", key);
			IntentUtil.toNewActivity(activity,
					TechnicalArticlesActivity.class, bundle, false);
			break;
		case "ejswz":// 科技文章
			bundle.putString("pkid", key);
			IntentUtil.toNewActivity(activity, NewsDetailesActivity.class,
					bundle, false);
			break;
		case "elqycp":// 企业产品
			// Here the key is stored under "fk_member_information_id" instead of "pkid", unlike
			// the other cases that open CommodityActivity.
			bundle.putString("fk_member_information_id", key);
			IntentUtil.toNewActivity(activity, CommodityActivity.class,
					bundle, false);
			break;
		case "eqycp":// 企业产品
			bundle.putString("pkid", key);
			// CommodityDetailesActivity gets "key" set to 1 alongside the pkid; "dCommodity" does
			// the same.
			bundle.putInt("key", 1);
			IntentUtil.toNewActivity(activity,
					CommodityDetailesActivity.class, bundle, false);
			break;
		case "eqyxw":// 企业新闻
			bundle.putString("pkid", key);
			IntentUtil.toNewActivity(activity, NewsDetailesActivity.class,
					bundle, false);
			break;
		case "elxwzx":// 行业资讯
			bundle.putString("pkid", key);
			IntentUtil.toNewActivity(activity,
					NewsEnterpriseListActivity.class, bundle, false);
			break;
		case "shopBuy":// 商城商品
			bundle.putString("pkid", key);
			// "shopBuy" and "mBuy" both open GroupGoodsActivity with the key as pkid; only
			// "shopBuy" also sets "number" to 1.
			bundle.putInt("number", 1);
			IntentUtil.toNewActivity(activity, GroupGoodsActivity.class,
					bundle, false);
			break;
		case "elqyzz":// 企业资质
			bundle.putString("pkid", key);
			IntentUtil.toNewActivity(activity,
					EnterpriseQualificationActivity.class, bundle, false);
			break;
		case "elsrdz":
			bundle.putString("pkid", key);
			bundle.putInt("number", 1);
			IntentUtil.toNewActivity(activity,
					PersonalTailorActivity.class, bundle, false);
			break;
		case "ctjsp":// 推荐商品
			// RecommendGoodsActivity gets "number" 1 here, 3 for "b2cctjhh", 2 with a pkid for
			// "mRecommend", and no number for "ctjhh".
			bundle.putInt("number", 1);
			IntentUtil.toNewActivity(activity, RecommendGoodsActivity.class,
					bundle, false);
			break;
		case "ctjjsp":// 今日精选
			// SpecialSalesPromotionActivity likewise gets "number" 1 here, 3 for "b2cctjcx", 2
			// with a pkid for "speCommodity", and none for "ctjcx" or "mPriceCommodity".
			bundle.putInt("number", 1);
			IntentUtil.toNewActivity(activity,
					SpecialSalesPromotionActivity.class, bundle, false);
			break;
		case "cztbxx":// 招投标信息
			IntentUtil.toNewActivity(activity, TenderListActivity.class,
					bundle, false);
			break;
		case "czxzx":// 行业资讯
			bundle.putString("pkid", key);
			IntentUtil.toNewActivity(activity, NewsListActivity.class,
					bundle, false);
			break;
		case "cactg":// 砍价团
			IntentUtil.toNewActivity(activity, LucklyGroupActivity.class,
					bundle, false);
			break;
		case "czysp":// 自营商品
			IntentUtil.toNewActivity(activity,
					ProprietaryProductsActivity.class, bundle, false);
			break;
		case "cqicg":// 企业采购
			IntentUtil.toNewActivity(activity,
					EnterpriseGoodsShopActivity.class, bundle, false);
			break;
		case "cypsc":// 优品商超
			IntentUtil.toNewActivity(activity, YoupinStoreActivity.class,
					bundle, false);
			break;
		case "cdpj":// 店铺街
			IntentUtil.toNewActivity(activity, ShopStreetActivity.class,
					bundle, false);
			break;
		case "ctjhh":// 品牌街
			IntentUtil.toNewActivity(activity, RecommendGoodsActivity.class,
					bundle, false);
			break;
		case "ctjcx":
			IntentUtil.toNewActivity(activity,
					SpecialSalesPromotionActivity.class, bundle, false);
			break;
		case "cqyfc":// 企业复产
			IntentUtil.toNewActivity(activity, EnterpriseListActivity.class,
					bundle, false);
			break;
		case "csptd":// 商品分类
			bundle.putInt("n", 4);
			IntentUtil
					.toNewActivity(activity, MainActivity.class, bundle, false);
			break;
		case "ctg":
			IntentUtil.toNewActivity(activity, GroupActivity.class, bundle,
					false);
			break;
		case "clj":// 领券优惠
			IntentUtil.toNewActivity(activity, CouponsActivity.class,
					bundle, false);
			break;
		/* 厂商街 */
		case "mPriceCommodity":// 厂商街一口价商品
			IntentUtil.toNewActivity(activity,
					SpecialSalesPromotionActivity.class, bundle, false);
			break;
		case "mEnterprise":// 厂商街企业产品
			IntentUtil.toNewActivity(activity,
					EnterpriseGoodsListActivity.class, bundle, false);
			break;
		case "mCustomization":// 厂商街定制产品
			IntentUtil.toNewActivity(activity,
					PersonalTailorActivity.class, bundle, false);
			break;
		case "dCustomization":// 定制产品点击详情
			bundle.putString("pkid", key);
			IntentUtil.toNewActivity(activity,
					PersonalTailorDetailActivity.class, bundle, false);
			break;
		case "mShop":// 厂商街-优品默认地址
			// CommodityActivity is told apart by "number": 3 here with no pkid, 5 for "dCategory",
			// 2 for "AllCommodity" and 1 for "mNewCommodity". The last three also carry the key as
			// pkid, while "elqycp" sets no number at all.
			bundle.putInt("number", 3);
			IntentUtil.toNewActivity(activity, CommodityActivity.class,
					bundle, false);
			break;
		case "dEnterprise":// 企业营销
			bundle.putString("pkid", key);
			IntentUtil.toNewActivity(activity,
					EnterpriseDetailesActivity.class, bundle, false);
			break;
		case "dCommodity":// 企业营销
			bundle.putString("pkid", key);
			bundle.putInt("key", 1);
			IntentUtil.toNewActivity(activity,
					CommodityDetailesActivity.class, bundle, false);
			break;
		case "dShop":// 厂商街-优品点击商品
			bundle.putString("pkid", key);
			IntentUtil.toNewActivity(activity, ShopActivity.class, bundle,
					false);
			break;
		/* B2C */
		case "b2cctjhh":// B2C推荐品牌
			bundle.putInt("number", 3);
			IntentUtil.toNewActivity(activity, RecommendGoodsActivity.class,
					bundle, false);
			break;
		case "b2cctjcx":
			bundle.putInt("number", 3);
			IntentUtil.toNewActivity(activity,
					SpecialSalesPromotionActivity.class, bundle, false);
			break;
		case "dBuy":// 商城商品详情
			bundle.putString("pkid", key);
			IntentUtil.toNewActivity(activity,
					GroupGoodsDetailsActivity.class, bundle, false);
			break;
		case "mCategory":// 商品分类
			bundle.putInt("n", 4);
			IntentUtil
					.toNewActivity(activity, MainActivity.class, bundle, false);
			break;
		case "dCategory":// 具体分类
			bundle.putString("pkid", key);
			bundle.putInt("number", 5);
			IntentUtil.toNewActivity(activity, CommodityActivity.class,
					bundle, false);
			break;
		case "mBuy":// 商城商品
			bundle.putString("pkid", key);
			IntentUtil.toNewActivity(activity, GroupGoodsActivity.class,
					bundle, false);
			break;
		/* 厂商街所有商品 */
		case "AllCommodity":// 所有产品
			bundle.putInt("number", 2);
			bundle.putString("pkid", key);
			IntentUtil.toNewActivity(activity, CommodityActivity.class,
					bundle, false);
			break;
		/* 最新产品 */
		case "mNewCommodity":// 最新产品
			bundle.putInt("number", 1);
			bundle.putString("pkid", key);
			IntentUtil.toNewActivity(activity, CommodityActivity.class,
					bundle, false);
			break;
		/* 特价产品 */
		case "speCommodity":// 特价产品
			bundle.putInt("number", 2);
			bundle.putString("pkid", key);
			IntentUtil.toNewActivity(activity,
					SpecialSalesPromotionActivity.class, bundle, false);
			break;
		case "mRecommend":// 推荐产品
			bundle.putInt("number", 2);
			bundle.putString("pkid", key);
			IntentUtil.toNewActivity(activity, RecommendGoodsActivity.class,
					bundle, false);
			break;
		}
	}
}
