/*
 * Robolectric tests that feed ProductDetail a JSON object wrapped as {"Result": ...} and check its
 * derived texts, lists and fallbacks. They also cover the ProductSku tier helpers and the
 * ten-argument constructor. The full-product case round-trips the object through Java
 * serialization to check that the parsed lists survive. Expected strings pin exact formatting,
 * such as thousands separators, the 元/斤 price suffix and the registered-capital unit words, so a
 * format change in ProductDetail shows up here.
 */
package com.bellatro.client.android.adapterbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bellatro.client.android.adapterbean.ProductDetail.ProductSku;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric supplies the Android Context that ProductDetail's constructor takes.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Wraps the given text as the value of Result, where the constructor reads the product from.
     */
    private static ProductDetail parse(Context context, String result) throws Exception {
        return new ProductDetail(context, new JSONObject("{\"Result\":" + result + "}"));
    }

    @Test
    public void parsesAFullProduct() throws Exception {
        ProductDetail p = parse(context, "{\"isMyProxyProduct\":1,"
                + "\"basicInfo\":{\"id\":7,\"uid\":42,\"name\":\" 茶叶 \",\"price\":12345.5,\"supportUnit\":\"斤\",\"postArea\":\"杭州\","
                + "\"pic\":\"http://x/B.JPG\",\"description\":\"&lt;p&gt;好&lt;b&gt;茶&lt;/b&gt;&lt;/p&gt;\",\"gongyi\":[\"炒\",\"晒\"],\"chengfen\":[\"叶\"]},"
                + "\"picList\":[{\"url\":\"http://x/a.jpg\"},{\"url\":\"http://x/b.jpg\"},{\"url\":\"http://x/c.jpg\"}],"
                + "\"machAuth\":{\"company\":\"茶厂\",\"registeredCapital\":500,\"registeredCapitalUnitType\":1},"
                + "\"saleVolumes\":[{\"price\":10,\"saleVolume\":5},{\"price\":9},{}],"
                + "\"customAttributes\":[{\"attrTitle\":\"发货地\",\"attrValue\":\"福建\"},{\"attrTitle\":\"产地\",\"attrValue\":\"云南\"}],"
                + "\"productSpecs\":[{\"id\":3,\"title\":\"红\",\"price1\":12.5,\"saleVolume1\":0,\"price3\":9,\"saleVolume2\":10,\"saleVolume3\":5},5]}");

        assertEquals(7, p.productId);
        assertEquals(42L, p.userId);
        assertEquals("茶叶", p.productName);
        assertEquals(1, p.myProxyProduct);
        // 12345.5 becomes 12,345.5 in priceText but 12,345.50 in priceThousandText, so the two use
        // different decimal formats.
        assertEquals("12,345.5元/斤", p.priceText);
        assertEquals("12,345.50", p.priceThousandText);
        // The description arrives HTML-escaped; it is unescaped and its tags stripped, leaving
        // only 好茶.
        assertEquals("好茶", p.descriptionText);
        // Array entries are joined with 、.
        assertEquals("炒、晒", p.gongyi);
        assertEquals("叶", p.chengfen);
        // the main picture moves to the front, matched ignoring case; the rest keep their order
        assertEquals("[{\"url\":\"http:\\/\\/x\\/b.jpg\"},{\"url\":\"http:\\/\\/x\\/a.jpg\"},{\"url\":\"http:\\/\\/x\\/c.jpg\"}]"
                .replace("\\/", "/"), p.picListJson.replace("\\/", "/"));
        assertTrue(p.hasMachAuth);
        // Capital 500 with unit type 1 reads as 500万美元.
        assertEquals("500万美元", p.registeredCapitalText);
        // a tier without saleVolume and an empty tier are dropped
        assertEquals(1, p.saleVolumes.size());
        // Only the tier with both price 10 and saleVolume 5 survives.
        assertEquals(5, p.saleVolumes.get(0).saleVolume);
        assertEquals(2, p.productAttrs.size());
        // postArea wins over the custom ship-area attribute
        assertEquals("杭州", p.shipArea);
        // a non-object spec is skipped
        assertEquals(1, p.productSpecs.size());
        // productSpecsJson keeps both entries of the raw array, including the bare 5 that
        // productSpecs skipped.
        assertEquals(2, new JSONArray(p.productSpecsJson).length());
        // The spec's lowest and highest set prices, 9 and 12.5, form the range; sale volumes don't
        // enter the text.
        assertEquals("¥9 -¥12.5/斤", p.productSpecs.get(0).getPriceText("斤").toString());

        // passed on as a Serializable extra, the details and their lists come through whole
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(p);
        ProductDetail copy = (ProductDetail) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(p.productSpecsJson, copy.productSpecsJson);
        // The copy's minimum is still tier 3's 9, so the spec's tier fields were serialized too.
        assertEquals(9, copy.productSpecs.get(0).getMinPrice(), 0);
        assertEquals("福建", copy.productAttrs.get(0).attrValue);
        assertEquals(5, copy.saleVolumes.get(0).saleVolume);
    }

    @Test
    public void noPriceAsksForThePriceAndShipAreaComesFromTheAttribute() throws Exception {
        ProductDetail p = parse(context, "{\"basicInfo\":{\"name\":\"a\",\"price\":0,\"pic\":\"http://x/z.jpg\"},"
                + "\"picList\":[{\"url\":\"http://x/a.jpg\"}],"
                + "\"customAttributes\":[{\"attrTitle\":\"发货地\",\"attrValue\":\"\"},{\"attrTitle\":\"发货地\",\"attrValue\":\"福建\"},"
                + "{\"attrTitle\":\"发货地\",\"attrValue\":\"广东\"}]}");

        // A price of 0 shows 询价 in both price texts.
        assertEquals("询价", p.priceText);
        assertEquals("询价", p.priceThousandText);
        // The first ship-area attribute with a non-empty value is taken: the empty one is passed
        // over, and 广东 after 福建 is ignored.
        assertEquals("福建", p.shipArea);
        // A missing gongyi array leaves the field null rather than an empty string.
        assertNull(p.gongyi);
        assertFalse(p.hasMachAuth);
        // without machAuth the formatted 0 gets the RMB suffix
        assertEquals("0万元人民币", p.registeredCapitalText);
        // nothing matches the main picture: the gallery stays as it was
        assertTrue(p.picListJson.contains("a.jpg"));
        // a missing isDelete: deleteFlag falls back to 0, deleteStatus to -2
        assertEquals(0, p.deleteFlag);
        assertEquals(-2, p.deleteStatus);
    }

    @Test
    public void capitalSuffixFollowsTheUnitType() throws Exception {
        // A missing unit type gets the RMB suffix, as when machAuth is absent; 1200 is grouped as
        // 1,200.
        assertEquals("1,200万元人民币", parse(context, "{\"machAuth\":{\"registeredCapital\":1200}}").registeredCapitalText);
        // Unit type 2 gives a bare 万 after the number.
        assertEquals("3万", parse(context, "{\"machAuth\":{\"registeredCapital\":3,\"registeredCapitalUnitType\":2}}").registeredCapitalText);
    }

    @Test
    public void lightConstructorKeepsProductNumberAsStock() {
        // Of the ten arguments, the fifth (8) lands in stock, the seventh in priceText and the
        // ninth in unit.
        ProductDetail p = new ProductDetail(0, 4, 9, "a", 8, "u", "10元", 10, "件", 1L);
        assertEquals(8, p.stock);
        assertEquals("件", p.unit);
        assertEquals("10元", p.priceText);
    }

    @Test
    public void skuTierRules() {
        ProductSku sku = new ProductSku();
        sku.saleVolumeTier2 = 10;
        sku.saleVolumeTier3 = 5;
        sku.priceTier1 = 12.5;
        sku.priceTier3 = 9;
        // With tiers 2 and 3 both set, getSaleVolume returns tier 3's 5. The price range skips the
        // unset tier-2 price of 0, giving 9 to 12.5.
        assertEquals(5, sku.getSaleVolume());
        assertEquals(9, sku.getMinPrice(), 0);
        assertEquals(12.5, sku.getMaxPrice(), 0);

        ProductSku none = new ProductSku();
        // A SKU with no tiers set reports 0 for both sale volume and minimum price.
        assertEquals(0, none.getSaleVolume());
        assertEquals(0, none.getMinPrice(), 0);

        ProductSku single = new ProductSku();
        single.priceTier2 = 8;
        // With only one price set, the text is that price alone, with no range dash.
        assertEquals("¥8/件", single.getPriceText("件").toString());
    }
}
