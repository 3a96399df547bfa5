/*
 * Stand-in shop server (see ShopServer): the H5 pages that the app opens in WebViews, as plain HTML made from
 * the stand-in's data, with the tfshop://jump/Target#key&number links that ActivityUtil.getActivityByUrl routes.
 */
package shopserver;

import shopserver.ShopServer.Rec;
import shopserver.ShopServer.Req;

import java.util.List;
import java.util.stream.Collectors;

final class ShopPages {

    /** Targets that take no key, shown on every routed page so that each of their screens can be reached. */
    static final String[][] NAV = {
            {"czysp", "自营商品"}, {"cqicg", "企业采购"}, {"cypsc", "优品商超"}, {"cdpj", "店铺街"}, {"cqyfc", "企业复产"},
            {"ctg", "团购"}, {"cactg", "砍价团"}, {"clj", "领券优惠"}, {"cztbxx", "招投标信息"}, {"czxzx", "行业资讯"},
            {"ctjsp", "推荐商品"}, {"ctjjsp", "今日精选"}, {"ctjhh", "品牌街"}, {"ctjcx", "特价促销"}, {"b2cctjhh", "B2C推荐品牌"},
            {"b2cctjcx", "B2C促销"}, {"mShop", "优品店铺商品"}, {"mPriceCommodity", "一口价商品"}, {"mEnterprise", "企业产品"},
            {"mCustomization", "定制产品"}, {"mGuess", "猜你喜欢"}, {"Search", "搜索"}, {"Category", "商品分类"}, {"csptd", "全部分类"},
            {"mCategory", "分类导航"}, {"mjqqd", "满减券"}};

    private ShopPages() {
    }

    static String page(ShopServer s, String name, Req r) {
        String pk = r.s("pkid");
        switch (name) {
            case "home": return home(s);
            case "shop": return youpin(s, r.s("loginGuid"));
            case "enterpriseShop": return enterpriseShop(s);
            case "shopHome": return shopPage(s, pk, "店铺首页", s.products.stream().filter(p -> p.s("seller").equals(pk)).collect(Collectors.toList()), true);
            case "allGoods": return shopPage(s, pk, "全部商品", s.products.stream().filter(p -> p.s("seller").equals(pk)).collect(Collectors.toList()), false);
            case "price": return shopPage(s, pk, "促销商品", s.products.stream().filter(p -> p.s("seller").equals(pk) && s.flag(p, "price")).collect(Collectors.toList()), false);
            case "groupPurchase": return groupPurchase(s, pk);
            case "concernEnterprise": return enterprise(s, pk, r.s("f_mi_login_id"));
            case "enterpriseNewsDetail": return detail(s.news, pk, n -> n.s("title"), n -> n.s("source") + " " + n.s("author") + " " + n.s("time"), n -> n.s("body"));
            case "articleDetail": return detail(s.articles, pk, a -> a.s("title"), a -> a.s("source") + " " + a.s("author") + " " + a.s("time"), a -> a.s("body"));
            case "honorDetail": return detail(s.honors, pk, h -> h.s("name"), h -> h.s("authority") + " " + h.s("time"),
                    h -> "<img src=\"/upload/honor/" + h.s("pkid") + ".png\"/>");
            case "tenderBiddingInfo": return detail(s.tenders, pk, t -> t.s("title"), t -> s.sellerName(t.s("seller")) + " " + t.s("place") + " " + t.s("date"), t -> t.s("body"));
            case "customization": return detail(s.offers, pk, o -> o.s("name"), o -> s.sellerName(o.s("seller")) + " 参考价 ￥" + ShopServer.money(o.d("price")), o -> o.s("intro"));
            case "commodityGroupDetail": return detail(s.buyInfos, pk, b -> b.s("name"), b -> "团购价 ￥" + ShopServer.money(b.d("price")) + "，剩余 " + b.i("count") + " 件，每人限购 " + b.i("limit") + " 件",
                    b -> b.s("intro") + "<p>" + esc(s.product(b.s("product")).s("features")) + "</p>");
            case "logisticsInfo": return logistics(s, pk);
            case "disclaimerInfo": return html("免责声明", "<p>本平台展示的商品信息由商家提供，平台对信息的真实性进行审核，但不承担由此产生的间接损失。</p>");
            case "websiteAgreement": return html("网站服务协议", "<p>用户注册即表示同意遵守本平台的各项规则，文明购物、诚信交易。</p>");
            case "privacy": return html("隐私政策", "<p>我们仅在提供服务所必需的范围内收集您的手机号、收货地址等信息，不会向第三方出售您的个人信息。</p>");
            default: return null;
        }
    }

    static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String link(String target, String key, int number, String text) {
        String href = "tfshop://jump/" + target + (key == null ? "" : "#" + key + (number > 0 ? "&" + number : ""));
        return "<a href=\"" + href + "\">" + esc(text) + "</a>";
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }

    static String nav() {
        StringBuilder b = new StringBuilder("<div class=\"nav\"><h3>频道导航</h3><ul>");
        for (String[] n : NAV) b.append("<li>").append(link(n[0], null, 0, n[1])).append("</li>");
        return b.append("</ul></div>").toString();
    }

    static String goods(ShopServer s, List<Rec> products, String target) {
        StringBuilder b = new StringBuilder("<ul class=\"goods\">");
        int i = 1;
        for (Rec p : products) {
            b.append("<li><img src=\"/").append(p.s("image")).append("\"/>").append(link(target, p.s("pkid"), i++, p.s("name")))
                    .append(" ￥").append(ShopServer.money(s.minPrice(p))).append("</li>");
        }
        if (products.isEmpty()) b.append("<li>暂无商品</li>");
        return b.append("</ul>").toString();
    }

    static String sellerLinks(ShopServer s, int type, String target) {
        StringBuilder b = new StringBuilder("<ul>");
        int i = 1;
        for (Rec x : s.sellers) if (x.i("f_mi_type") == type) b.append("<li>").append(link(target, x.s("pkid"), i++, x.s("name"))).append("</li>");
        return b.append("</ul>").toString();
    }

    static String buys(ShopServer s, List<Rec> list) {
        StringBuilder b = new StringBuilder("<ul>");
        int i = 1;
        for (Rec g : list) b.append("<li>").append(link("dBuy", g.s("pkid"), i++, g.s("name"))).append(" 团购价￥").append(ShopServer.money(g.d("price"))).append("</li>");
        if (list.isEmpty()) b.append("<li>暂无团购</li>");
        return b.append("</ul>").toString();
    }

    static String home(ShopServer s) {
        StringBuilder b = new StringBuilder("<h3>商品分类</h3><ul>");
        int i = 1;
        for (Rec c : s.categories) {
            b.append("<li>").append(link("dCategory", c.s("pkid"), i++, c.s("f_gc_name"))).append("：");
            for (Rec k : c.l("children")) b.append(link("dCategory", k.s("pkid"), i++, k.s("f_gc_name"))).append(" ");
            b.append("</li>");
        }
        b.append("</ul><h3>热销商品</h3>");
        List<Rec> hot = s.products.stream().sorted((x, y) -> y.i("sales") - x.i("sales")).limit(8).collect(Collectors.toList());
        b.append(goods(s, hot, "dCommodity")).append("<h3>团购</h3>").append(buys(s, s.buyInfos));
        b.append("<h3>店铺</h3>").append(sellerLinks(s, 3, "dShop")).append("<h3>企业</h3>").append(sellerLinks(s, 2, "dEnterprise"));
        return html("商城首页", b + nav());
    }

    static String youpin(ShopServer s, String loginGuid) {
        Rec u = loginGuid.isEmpty() ? null : ShopServer.find(s.db.get("users"), loginGuid);
        StringBuilder b = new StringBuilder("<p>").append(u == null ? "欢迎光临优品商超，登录后享受更多优惠" : "欢迎您，" + esc(u.s("f_mi_name"))
                + "，购物车中有 " + s.cartOf(u).size() + " 种商品").append("</p><h3>自营精选</h3>");
        b.append(goods(s, s.products.stream().filter(p -> p.s("seller").equals("ziying")).collect(Collectors.toList()), "dCommodity"));
        b.append("<h3>分类逛逛</h3><ul>");
        int i = 1;
        for (Rec c : s.categories) b.append("<li>").append(link("dCategory", c.s("pkid"), i++, c.s("f_gc_name"))).append("</li>");
        b.append("</ul><h3>优品店铺</h3>").append(sellerLinks(s, 3, "dShop")).append("<h3>品牌企业</h3>").append(sellerLinks(s, 2, "dEnterprise"));
        b.append("<h3>限时团购</h3>").append(buys(s, s.buyInfos));
        b.append("<h3>领券中心</h3><ul>");
        for (Rec v : s.vouchers) if (!s.expired(v)) b.append("<li>").append(esc(v.s("name"))).append(" ").append(link("clj", null, 0, "去领取")).append("</li>");
        return html("优品商超", b.append("</ul>") + nav());
    }

    static String enterpriseShop(ShopServer s) {
        StringBuilder b = new StringBuilder("<h3>认证企业</h3><ul>");
        int i = 1;
        for (Rec e : s.sellers) {
            if (e.i("f_mi_type") != 2) continue;
            b.append("<li>").append(link("dEnterprise", e.s("pkid"), i, e.s("name"))).append(" ").append(link("elqycp", e.s("pkid"), i, "企业产品"))
                    .append(" ").append(esc(e.s("synopsis"))).append("</li>");
            i++;
        }
        b.append("</ul><h3>企业产品</h3>");
        b.append(goods(s, s.products.stream().filter(p -> s.sellerType(p.s("seller")) == 2).collect(Collectors.toList()), "eqycp"));
        return html("企业采购", b + nav());
    }

    static String shopPage(ShopServer s, String shop, String title, List<Rec> products, boolean full) {
        Rec x = s.seller(shop);
        if (x == null) return html(title, "<p>店铺不存在</p>" + nav());
        StringBuilder b = new StringBuilder("<p>").append(esc(x.s("name"))).append(" · ").append(esc(x.s("synopsis"))).append("</p>");
        if (full) {
            b.append("<ul><li>").append(link("mNewCommodity", shop, 1, "新品")).append("</li><li>").append(link("AllCommodity", shop, 2, "全部商品"))
                    .append("</li><li>").append(link("speCommodity", shop, 3, "特价商品")).append("</li><li>").append(link("mRecommend", shop, 4, "推荐商品"))
                    .append("</li><li>").append(link("mBuy", shop, 5, "店铺团购")).append("</li><li>").append(link("shopBuy", shop, 6, "商城商品"))
                    .append("</li><li>").append(link("dShop", shop, 7, "进入店铺")).append("</li></ul>");
        }
        b.append(goods(s, products, "dCommodity"));
        return html(x.s("name") + " - " + title, b + nav());
    }

    static String groupPurchase(ShopServer s, String shop) {
        Rec x = s.seller(shop);
        List<Rec> list = s.buyInfos.stream().filter(g -> s.product(g.s("product")).s("seller").equals(shop)).collect(Collectors.toList());
        return html((x == null ? "" : x.s("name") + " - ") + "团购", buys(s, list) + "<p>" + link("mBuy", shop, 1, "查看全部团购") + "</p>" + nav());
    }

    static String enterprise(ShopServer s, String id, String loginGuid) {
        Rec e = s.seller(id);
        if (e == null) return html("企业详情", "<p>企业不存在</p>" + nav());
        Rec u = loginGuid.isEmpty() ? null : ShopServer.find(s.db.get("users"), loginGuid);
        boolean followed = s.followsSeller(u, id);
        StringBuilder b = new StringBuilder("<p>").append(esc(e.s("synopsis"))).append("</p><p>地址：").append(esc(e.s("address")))
                .append("</p><p>联系电话：").append(esc(e.s("phone"))).append("</p><p>").append(followed ? "已关注" : "未关注")
                .append(" <button onclick=\"JSAndroid.OnConcern()\">").append(followed ? "取消关注" : "关注").append("</button></p><ul>")
                .append("<li>").append(link("elqycp", id, 1, "企业产品")).append("</li><li>").append(link("eljswz", id, 2, "技术文章"))
                .append("</li><li>").append(link("elxwzx", id, 3, "企业新闻")).append("</li><li>").append(link("elqyzz", id, 4, "企业资质"))
                .append("</li><li>").append(link("elsrdz", id, 5, "私人定制")).append("</li></ul><h3>产品</h3>");
        b.append(goods(s, s.products.stream().filter(p -> p.s("seller").equals(id)).collect(Collectors.toList()), "eqycp"));
        b.append("<h3>新闻</h3><ul>");
        int i = 1;
        for (Rec n : s.news) if (n.s("seller").equals(id)) b.append("<li>").append(link(i % 2 == 1 ? "eqyxw" : "ejswz", n.s("pkid"), i++, n.s("title"))).append("</li>");
        b.append("</ul><h3>定制服务</h3><ul>");
        i = 1;
        for (Rec o : s.offers) if (o.s("seller").equals(id)) b.append("<li>").append(link("dCustomization", o.s("pkid"), i++, o.s("name"))).append("</li>");
        return html(e.s("name"), b.append("</ul>") + nav());
    }

    interface Field {
        String of(Rec r);
    }

    static String detail(List<Rec> rows, String pkid, Field title, Field meta, Field body) {
        Rec x = ShopServer.find(rows, pkid);
        if (x == null) return html("详情", "<p>内容不存在</p>");
        return html(title.of(x), "<p class=\"meta\">" + esc(meta.of(x)) + "</p><div>" + body.of(x) + "</div>");
    }

    static String logistics(ShopServer s, String code) {
        Rec o = ShopServer.first(s.db.get("orders"), x -> x.s("code").equals(code) || x.s("pkid").equals(code));
        if (o == null) return html("物流信息", "<p>没有找到该订单的物流信息</p>");
        StringBuilder b = new StringBuilder("<p>订单号：").append(esc(o.s("code"))).append("</p><p>收货人：").append(esc(o.s("consignee")))
                .append(" ").append(esc(o.s("phone"))).append("</p><p>收货地址：").append(esc(o.s("address"))).append("</p><ul>");
        b.append("<li>").append(esc(o.s("created"))).append(" 订单已提交</li>");
        if (!o.s("paid").isEmpty()) b.append("<li>").append(esc(o.s("paid"))).append(" 订单已支付，").append(esc(s.sellerName(o.s("seller")))).append("正在备货</li>");
        b.append("<li>").append(esc(o.s("changed"))).append(" ").append(esc(s.logistics(o))).append("</li>");
        return html("物流信息", b.append("</ul>").toString());
    }
}
