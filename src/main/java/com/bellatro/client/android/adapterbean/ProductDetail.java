/*
 * Turns a product-detail JSON response into one Serializable holder of display-ready product,
 * seller and pricing fields. The parsing constructor reads everything from the "Result" object and
 * keeps the raw basicInfo, picList, customAttributes and productSpecs as JSON text. It also turns
 * them into typed fields and into lists of the nested ProductSaleVolume, ProductAttr and
 * ProductSku classes. Derived values are built along the way: price text, a picture list with the
 * main image first, and "、"-joined craft and composition strings. ProductSku reads three price and
 * volume tiers and treats non-positive values as absent when it works out the minimum order and
 * the price range.
 */
package com.bellatro.client.android.adapterbean;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.bizsocialnet.R;
import com.bellatro.android.util.JSONUtils;
import com.bellatro.android.util.NumberUtils;
import com.bellatro.android.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * 产品详情
 */
public class ProductDetail implements Serializable {

    /**
     * Stays 0 when the JSON has no "id", since the parsing constructor passes the current value as
     * its fallback.
     */
    public int productId;

    public long userId;
    public String avatar;
    /**公司名称*/
    public String company;
    /**公司法人*/
    public String corporation;
    /**注册资本*/
    public double registeredCapital;
    /**注册资本单位类型*/
    public int registeredCapitalUnitType;
    /**注册资本*/
    public String registeredCapitalText;

    /**
     * Read from the "personIUCode" key and trimmed.
     */
    public String personCode = "";


    /**
     * 参考编号
     */
    public String productCode = "";

    /**
     * 产品名称
     */
    public String productName = "";

    /**
     * 品牌
     */
    public String brand = "";

    /**
     * 供货地
     */
    public String productArea = "";

    /**复制的供货地*/
    public String productAreaCopy = "";

    /**
     * 包邮地址
     */
    public String postArea = "";

    /**
     * 销售区域
     */
    public String salesArea = "";

    /**标签*/
    public String tag = "";

    /**
     * 详情
     */
    public String description = "";
    /**纯文本描述*/
    public String descriptionText = "";

    /**联系方式*/
    public String mobile = "";

    /**
     * 基础属性json文本
     */
    public String basicInfoJson = "";

    /**
     * 多图json文本
     */
    public String picListJson = "";

    /**
     * 动态属性json文本
     */
    public String dynamicAttrJson = "";

    public long itemKey;

    /**
     * 删除标记
     */
    public int deleteFlag = -99;
    /**
     * Read untrimmed from "deleteInfo"; empty when the key is absent.
     */
    public String deleteInfo = "";
    /**是否我的代理产品*/
    public int myProxyProduct;
    /**删除状态*/
    public int deleteStatus;

    /**
     * Builds a detail from values already at hand, with no JSON and no derived text. The
     * supportUnit argument is stored in unit, so the supportUnit field keeps its empty default.
     */
    public ProductDetail(int deleteFlag, int productNeedCount, int productId,
            String productName, int productNumber, String picUrl,
            String priceText, double price, String supportUnit, long uid) {
        this.deleteFlag = deleteFlag;
        this.stock = productNeedCount;
        this.productId = productId;
        this.productName = productName;
        this.stock = productNumber;
        this.picUrl = picUrl;
        this.priceText = priceText;
        this.price = price;
        this.userId = uid;
        this.unit = supportUnit;
    }

    /**
     * Filled only by the parsing constructor: the formatted price with "元" and "/unit", or an
     * ask-for-price string resource when price is not positive.
     */
    public String priceText = "";

    /**
     * Formatted with NumberUtils.toThousandString when price is positive; otherwise it holds the
     * same ask-for-price string as priceText.
     */
    public String priceThousandText = "";

    /**原价*/
    public double sellMoney;
    /**折扣价*/
    public double sellMoneyDiscount;
    /**原始原价*/
    public double sellMoneyLastModify;
    /**原始折扣价*/
    public double sellMoneyDiscountLastModify;
    /**
     * 价格（数字型）
     */
    public double price;

    /**
     * 库存
     */
    public int stock;

    /**
     * Read from "postage"; 0 when absent.
     */
    public int postage;

    /**
     * 单位
     */
    public String unit;

    /**
     * 计价单位
     */
    public String supportUnit = "";

    /**发货地*/
    public String shipArea;

    /**
     * The main image URL; the parsing constructor moves the matching picList entry to the front of
     * picListJson.
     */
    public String picUrl;

    /**
     * Read from "promoteMoney"; 0 when absent.
     */
    public double promoteMoney;

    /**价格区间*/
    public final ArrayList<ProductSaleVolume> saleVolumes = new ArrayList<ProductDetail.ProductSaleVolume>(3);

    /**
     * 自定义属性
     */
    public final ArrayList<ProductAttr> productAttrs = new ArrayList<ProductAttr>();



    /**
     * 产品Sku集合
     */
    public final ArrayList<ProductSku> productSpecs = new ArrayList<ProductSku>();

    /**
     * Entries of the "gongyi" array joined with "、"; stays null when that array is empty or
     * missing.
     */
    public String gongyi;

    /**
     * Entries of the "chengfen" array joined with "、"; stays null when that array is empty or
     * missing.
     */
    public String chengfen;

    /**是否认证*/
    public boolean hasMachAuth;

    /**
     * Read from "pack" and trimmed; empty when absent.
     */
    public String pack = "";

    /**自定义参数json串*/
    public String customAttributesJson = "";

    /**
     * Starts as the text of an empty JSON array, and the value-based constructor leaves it that
     * way.
     */
    public String productSpecsJson = "[]";

    /**
     * Any missing section falls back to an empty object or array, so the machAuth, saleVolumes,
     * customAttributes and productSpecs steps still run. When basicInfo is empty, its fields keep
     * their initial values: productName "", deleteFlag -99, price 0, priceText "". A JSONException
     * from reading the gongyi or chengfen arrays ends construction.
     */
    public ProductDetail(Context context, final JSONObject params)
            throws JSONException {
        // A missing "Result" yields an empty object, so every lookup below takes its default.
        JSONObject result = JSONUtils.getJSONObject(params, "Result", JSONUtils.EMPTY_JSONOBJECT);
        final JSONObject basicInfo = JSONUtils.getJSONObject(result, "basicInfo", JSONUtils.EMPTY_JSONOBJECT);
        JSONArray picList = JSONUtils.getJSONArray(result, "picList", JSONUtils.EMPTY_JSONARRAY);
        JSONArray saleVolumes = JSONUtils.getJSONArray(result, "saleVolumes", JSONUtils.EMPTY_JSONARRAY);
        JSONArray customAttributes = JSONUtils.getJSONArray(result, "customAttributes", JSONUtils.EMPTY_JSONARRAY);
        customAttributesJson = customAttributes.toString();

        JSONArray productSpecs = JSONUtils.getJSONArray(result, "productSpecs", JSONUtils.EMPTY_JSONARRAY);
        // The raw specs array is kept here as text, next to the parsed ProductSku list built below.
        productSpecsJson = productSpecs.toString();

        // Holds the whole basicInfo object as text, whether or not it is empty.
        basicInfoJson = basicInfo.toString();
        picListJson = picList.toString();

        if (JSONUtils.isNotEmpty(basicInfo)) {
            // The current value is the fallback, so a missing key leaves the id at 0.
            productId = JSONUtils.getInt(basicInfo, "id", productId);
            userId = JSONUtils.getLong(basicInfo, "uid", userId);
            avatar = JSONUtils.getString(basicInfo, "avatar", null);

            productName = JSONUtils.getString(basicInfo, "name", "").trim();
            personCode = JSONUtils.getString(basicInfo, "personIUCode", "").trim();
            productCode = JSONUtils.getString(basicInfo, "productIUCodeN", "").trim();
            brand = JSONUtils.getString(basicInfo, "brand", "").trim();
            productArea = JSONUtils.getString(basicInfo, "productArea", "").trim();
            // The copy starts equal to productArea.
            productAreaCopy = productArea;
            postArea = JSONUtils.getString(basicInfo, "postArea", "").trim();
            salesArea = JSONUtils.getString(basicInfo, "salesArea", "").trim();
            pack = JSONUtils.getString(basicInfo, "pack", "").trim();
            price = JSONUtils.getDouble(basicInfo, "price", 0);
            stock = JSONUtils.getInt(basicInfo, "productStore", 0);
            postage = JSONUtils.getInt(basicInfo, "postage", 0);
            // unit and supportUnit both come from the same "supportUnit" key.
            unit = JSONUtils.getString(basicInfo, "supportUnit", "").trim();
            supportUnit = JSONUtils.getString(basicInfo, "supportUnit", "").trim();
            tag = JSONUtils.getString(basicInfo, "tag", "").trim();
            mobile = JSONUtils.getString(basicInfo, "mobile", mobile).trim();
            description = JSONUtils.getString(basicInfo, "description", "").trim();
            // Only &lt; and &gt; are turned back into angle brackets before Jsoup parses the body.
            // This lets escaped tags become markup, so descriptionText holds just the visible
            // text.
            description = description.replaceAll("\\&lt;", "<").replaceAll("\\&gt;", ">").trim();
            // Example: "&lt;b&gt;Soft&lt;/b&gt; cotton" becomes "<b>Soft</b> cotton", and
            // descriptionText becomes "Soft cotton".
            descriptionText = Jsoup.parseBodyFragment(description).text().trim();
            // "isDelete" is read twice: deleteFlag defaults to 0 here, while deleteStatus below
            // defaults to -2 when the key is absent.
            deleteFlag = JSONUtils.getInt(basicInfo, "isDelete", 0);
            deleteInfo = JSONUtils.getString(basicInfo, "deleteInfo", "");

            picUrl = JSONUtils.getString(basicInfo, "pic", "");
            promoteMoney = JSONUtils.getDouble(basicInfo, "promoteMoney", 0);
            sellMoney = JSONUtils.getDouble(basicInfo, "sellMoney", 0);
            sellMoneyDiscount = JSONUtils.getDouble(basicInfo, "sellMoneyDiscount", 0);
            sellMoneyLastModify = JSONUtils.getDouble(basicInfo, "sellMoneyLastModify", 0);
            sellMoneyDiscountLastModify = JSONUtils.getDouble(basicInfo, "sellMoneyDiscountLastModify", 0);
            deleteStatus = JSONUtils.getInt(basicInfo, "isDelete", -2);
            // Read from result, not from basicInfo, unlike the fields around it.
            myProxyProduct = JSONUtils.getInt(result, "isMyProxyProduct", 0);

            // 把主图排到多图列表的最前面
            if (StringUtils.isNotEmpty(picUrl) && JSONUtils.isNotEmpty(picList)) {
                // Example: picList [A, B, C] with picUrl matching B (ignoring case) gives [B, A,
                // C]. If nothing matches, tagIndex stays -1 and the list is copied in its original
                // order.
                final JSONArray newPicList = new JSONArray();
                int tagIndex = -1;
                JSONObject pic;
                // First pass: the loop stops at the first matching URL, so only that entry moves
                // and later duplicates keep their places.
                for (int i = 0, length = picList.length(); i < length; i++) {
                    pic = picList.optJSONObject(i);
                    final String url = JSONUtils.getString(pic, "url", "");
                    if (StringUtils.isNotEmpty(url)
                            && url.equalsIgnoreCase(picUrl)) {
                        tagIndex = i;
                        newPicList.put(pic);
                        break;
                    }
                }
                // Second pass: appends every other entry in its original order, skipping only the
                // index already placed first.
                for (int i = 0, length = picList.length(); i < length; i++) {
                    pic = picList.optJSONObject(i);
                    if (tagIndex == i) {
                        continue;
                    }
                    newPicList.put(pic);
                }
                picListJson = newPicList.toString();
            }

            // Example: ["a", "b", "c"] becomes "a、b、c"; the separator is left off after the last
            // item.
            final JSONArray gongyiJuArray = JSONUtils.getJSONArray(basicInfo, "gongyi", JSONUtils.EMPTY_JSONARRAY);
            if (JSONUtils.isNotEmpty(gongyiJuArray)) {
                StringBuilder gongyiJuSb = new StringBuilder();
                for (int i = 0, length = gongyiJuArray.length(); i < length; i++) {
                    String item = gongyiJuArray.getString(i);
                    gongyiJuSb.append(item);
                    if (i != gongyiJuArray.length() - 1) {
                        gongyiJuSb.append("、");
                    }
                }
                gongyi = gongyiJuSb.toString();
            }

            // Joined the same way as gongyi: "、" between entries and none after the last.
            final JSONArray chengfenJuArray = JSONUtils.getJSONArray(basicInfo, "chengfen", JSONUtils.EMPTY_JSONARRAY);
            if (JSONUtils.isNotEmpty(chengfenJuArray)) {
                StringBuilder chengfenJuSb = new StringBuilder();
                for (int i = 0, length = chengfenJuArray.length(); i < length; i++) {
                    String item = chengfenJuArray.getString(i);
                    chengfenJuSb.append(item);
                    if (i != chengfenJuArray.length() - 1) {
                        chengfenJuSb.append("、");
                    }
                }
                chengfen = chengfenJuSb.toString();
            }

            // Inside this branch price is positive, so the inner checks always pass. A non-empty
            // unit is always preceded by "/", e.g. the formatted price, then "元/件" when
            // supportUnit is "件".
            if (price > 0) {
                final StringBuilder priceTextSb = new StringBuilder();
                if (price > 0) {
                    priceTextSb.append(NumberUtils.toThousandSymbolString(price)).append("元");
                }
                if (StringUtils.isNotEmpty(supportUnit)) {
                    if (price > 0) {
                        priceTextSb.append("/");
                    }
                    priceTextSb.append(supportUnit);
                }
                this.priceText = priceTextSb.toString();
                this.priceThousandText = NumberUtils.toThousandString(price);
            } else {
                // A zero, negative or missing price gives both texts the same ask-for-price string
                // resource, which is why a Context is needed.
                this.priceText = context.getResources().getString(R.string.text_sent_message_ask_product_price);
                this.priceThousandText = context.getResources().getString(R.string.text_sent_message_ask_product_price);
            }

            // The dynamicAttr object is kept only as text; it is not parsed into fields.
            dynamicAttrJson = JSONUtils.getJSONObject(basicInfo, "dynamicAttr", JSONUtils.EMPTY_JSONOBJECT).toString();
        }

        // Read from result even when basicInfo is empty; hasMachAuth is true whenever this object
        // has any content.
        JSONObject machAuth = JSONUtils.getJSONObject(result, "machAuth", JSONUtils.EMPTY_JSONOBJECT);
        hasMachAuth = JSONUtils.isNotEmpty(machAuth);

        company = JSONUtils.getString(machAuth, "company", "");
        registeredCapitalUnitType = JSONUtils.getInt(machAuth, "registeredCapitalUnitType", 0);
        String registeredCapitalUnitTypeName = "";
        // Type 0, which is also the default when the key is missing, gives "元人民币" and 1 gives
        // "美元". Any other value leaves the suffix empty. With an empty machAuth the text is the
        // formatted 0 followed by "元人民币".
        switch (registeredCapitalUnitType) {
            case 0:
                registeredCapitalUnitTypeName = "元人民币";
                break;

            case 1:
                registeredCapitalUnitTypeName = "美元";
                break;
        }
        registeredCapital = JSONUtils.getDouble(machAuth, "registeredCapital", 0);
        registeredCapitalText = NumberUtils.toCompanyRegisteredCapitalStyle(registeredCapital) + registeredCapitalUnitTypeName;
        corporation = JSONUtils.getString(machAuth, "corporation", "");

        if (JSONUtils.isNotEmpty(saleVolumes)) {
            for (int i = 0, length = saleVolumes.length(); i < length; i++) {
                JSONObject item = saleVolumes.optJSONObject(i);
                // Entries that are not objects, are empty, or lack "price" or "saleVolume" (absent
                // or JSON null) are skipped; the rest keep their array order.
                if(JSONUtils.isNotEmpty(item) && !item.isNull("price") && !item.isNull("saleVolume")){
                    this.saleVolumes.add(new ProductSaleVolume(item));
                }
            }
        }

        // Uses the same "postArea" key as postArea. It is read outside the basicInfo check, so it
        // is empty when basicInfo is empty.
        shipArea = JSONUtils.getString(basicInfo, "postArea", "").trim();
        if (JSONUtils.isNotEmpty(customAttributes)) {
            for (int i = 0, length = customAttributes.length(); i < length; i++) {
                JSONObject item = customAttributes.optJSONObject(i);
                if(JSONUtils.isNotEmpty(item)){
                    ProductAttr attr = new ProductAttr(item);
                    productAttrs.add(attr);
                    // Fills shipArea only while it is still empty, so the first "发货地" attribute
                    // with a non-empty value wins.
                    if("发货地".equals(attr.attrTitle) && StringUtils.isEmpty(shipArea)){
                        shipArea = attr.attrValue;
                    }
                }
            }
        }
        // Every non-empty spec object becomes a ProductSku in array order; other entries are
        // dropped.
        if (JSONUtils.isNotEmpty(productSpecs)) {
            for (int i = 0, length = productSpecs.length(); i < length; i++) {
                JSONObject item = productSpecs.optJSONObject(i);
                if(JSONUtils.isNotEmpty(item)){
                    this.productSpecs.add(new ProductSku(item));
                }

            }
        }
    }

    /**
     * <p>自定义属性</p>
     */
    public static final class ProductAttr implements Serializable {

        /**
         * Leaves both fields null, unlike the JSON constructor, which gives empty strings.
         */
        public ProductAttr() {
        }

        /**
         * Missing keys give empty strings, and both values are trimmed.
         */
        public ProductAttr(JSONObject item) {
            attrTitle = JSONUtils.getString(item, "attrTitle", "").trim();
            attrValue = JSONUtils.getString(item, "attrValue", "").trim();
        }

        /**自定义属性名*/
        public String attrTitle;

        /**自定义属性值*/
        public String attrValue;

    }

    /**
     * <p>产品sku</p>
     */
    public static final class ProductSku implements Serializable {

        public ProductSku() {
        }

        public ProductSku(JSONObject item) {
            // Missing numbers default to 0, which the tier methods below treat as an absent tier;
            // title is not trimmed.
            skuId = JSONUtils.getLong(item, "id", 0);
            title = JSONUtils.getString(item, "title", "");
            stock = JSONUtils.getInt(item, "stock", 0);
            priceTier1 = JSONUtils.getDouble(item, "price1", 0);
            saleVolumeTier1 = JSONUtils.getInt(item, "saleVolume1", 0);
            priceTier2 = JSONUtils.getDouble(item, "price2", 0);
            saleVolumeTier2 = JSONUtils.getInt(item, "saleVolume2", 0);
            priceTier3 = JSONUtils.getDouble(item, "price3", 0);
            saleVolumeTier3 = JSONUtils.getInt(item, "saleVolume3", 0);
        }

        /**sku id*/
        public long skuId;
        /**sku 标题*/
        public String title;
        /**库存*/
        public int stock;
        /**第一阶梯价格*/
        public double priceTier1;
        /**第一阶梯销量*/
        public int saleVolumeTier1;
        /**第二阶梯价格*/
        public double priceTier2;
        /**第二阶梯销量*/
        public int saleVolumeTier2;
        /**第三阶梯价格*/
        public double priceTier3;
        /**第三阶梯销量*/
        public int saleVolumeTier3;

        /**商品最小起订量*/
        public int getSaleVolume(){
            // Returns the smallest positive tier volume. Example: tiers 10, 0, 5 start at 10, tier
            // 2 is skipped, min(10, 5) = 5. If no tier is positive, the result is tier 3's value,
            // e.g. 0.
            int saleVolume = saleVolumeTier1 > 0 ? saleVolumeTier1 : saleVolumeTier2;
            if(saleVolume <= 0){
                saleVolume = saleVolumeTier3;
            }
            if(saleVolumeTier2 > 0){
                saleVolume = Math.min(saleVolume,saleVolumeTier2);
            }
            if(saleVolumeTier3 > 0){
                saleVolume = Math.min(saleVolume,saleVolumeTier3);
            }

            return saleVolume;
        }

        /**
         * One price with the unit when min and max are equal; otherwise the min followed by " -",
         * then the max followed by the unit. Example: tiers 12, 10, 0 give a range from 10 to 12.
         */
        public CharSequence getPriceText(String unit) {
            double minPrice = getMinPrice();
            double maxPrice = getMaxPrice();
            if(minPrice == maxPrice){
                return NumberUtils.toCommonPriceStyle(minPrice, "", unit);
            }else{
                return new SpannableStringBuilder().append(NumberUtils.toCommonPriceStyle(minPrice, " -", "")).append(
                        NumberUtils.toCommonPriceStyle(maxPrice, "", unit));
            }
        }

        /**商品最小价格*/
        public double getMinPrice(){
            // Starts from the first positive of tiers 1 to 3, then takes the smaller of any
            // positive later tier. Example: 0, 8, 6 starts at 8 and ends at 6.
            double minPrice = priceTier1 > 0 ? priceTier1 : priceTier2;
            if(minPrice <= 0){
                minPrice = priceTier3;
            }
            if(priceTier2 > 0){
                minPrice = Math.min(minPrice,priceTier2);
            }
            if(priceTier3 > 0){
                minPrice = Math.min(minPrice,priceTier3);
            }

            return minPrice;
        }

        /**商品最大价格*/
        public double getMaxPrice(){
            // Same scan as getMinPrice but keeps the larger value. Example: tiers 0, 8, 6 start at
            // 8 and stay at 8.
            double maxPrice = priceTier1 > 0 ? priceTier1 : priceTier2;
            if(maxPrice <= 0){
                maxPrice = priceTier3;
            }
            if(priceTier2 > 0){
                maxPrice = Math.max(maxPrice,priceTier2);
            }
            if(priceTier3 > 0){
                maxPrice = Math.max(maxPrice,priceTier3);
            }

            return maxPrice;
        }

    }

    /**
     * <p>市场销售信息</p>
     */
    public static final class ProductSaleVolume implements Serializable {
        /**市场批发价格*/
        public double price;
        /**消费数量*/
        public int saleVolume;

        /**
         * Leaves price and saleVolume at 0.
         */
        public ProductSaleVolume(){
        }

        /**
         * The parsing constructor calls this only when both keys are present and not null, so the
         * 0 fallbacks apply only to other callers.
         */
        public ProductSaleVolume(JSONObject item){
            price = JSONUtils.getDouble(item, "price", 0);
            saleVolume = JSONUtils.getInt(item, "saleVolume", 0);
        }
    }

}
