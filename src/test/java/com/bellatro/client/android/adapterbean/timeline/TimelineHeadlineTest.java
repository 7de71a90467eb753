/*
 * Robolectric tests that build each timeline item type from a JSON entry. They check the HTML
 * headline and view type each writes into a TimelineAdapterBean, and the fields parsed from the
 * entry's first event. Every entry starts from the same author fields: with member 1 the name is
 * coloured #E4393C and followed by the VIP icon, and without a member field it is #FF5000. One
 * test renders the headline to a Spanned and checks that the icons become ImageSpans with the
 * birthday first. Another covers TimelineProductUpdate.create, which builds an update from a bare
 * product object.
 */
package com.bellatro.client.android.adapterbean.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ImageSpan;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimelineHeadlineTest {

    /**
     * Shared author fields; isBirthDay false keeps the birthday icon out of the headline.
     */
    private static final String WHO = "\"uid\":5,\"chineseName\":\"张三\",\"company\":\"甲公司\",\"job\":\"经理\",\"isBirthDay\":false";

    /**
     * The headline prefix expected for member 1: coloured name, VIP icon, then company and job
     * separated by spaces.
     */
    private static final String VIP_NAME = "<font color='#E4393C'>张三</font> <img src='ic_list_vip.png' /> 甲公司 经理";

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Appends the given fields after the author fields to form one JSON entry.
     */
    private static JSONObject entry(String fields) throws Exception {
        return new JSONObject("{" + WHO + "," + fields + "}");
    }

    @Test
    public void eachTypeFillsItsHeadlineAndViewType() throws Exception {
        // One bean is reused; each constructor overwrites the headline and view type, so each
        // assertion sees only the last item built.
        TimelineAdapterBean bean = new TimelineAdapterBean();
        new TimelineVipUpgrade(bean, context, entry("\"member\":1"), 0);
        assertEquals(VIP_NAME + " 已升级为高级会员", bean.mHtmlTextInfo);
        assertEquals(24, bean.mViewType);

        // A link item's headline is just its orange name field, with no author prefix.
        new TimelineLinkItem(bean, context, entry("\"name\":\"链接\""), 0);
        assertEquals("<font color='#FF5000'>链接</font>", bean.mHtmlTextInfo);
        assertEquals(26, bean.mViewType);

        new TimelineArticleSocial(bean, context, entry("\"member\":1,\"events\":[{\"articleName\":\"好文\",\"socialType\":2}]"), 0);
        // socialType 2 is worded as a share to 微信.
        assertEquals(VIP_NAME + " 把文章<font color='#FF5000'>好文</font>分享到了微信", bean.mHtmlTextInfo);
        assertEquals(11, bean.mViewType);

        new TimelineArticleSpread(bean, context, entry("\"events\":[{\"spreadContent\":[{\"articleName\":\"新闻\",\"newsId\":3}]}]"), 0);
        // Without member the author name is orange, and the article name comes from the first
        // spreadContent entry.
        assertEquals("<font color='#FF5000'>张三</font> 甲公司 经理 推广了文章<font color='#FF5000'>新闻</font>", bean.mHtmlTextInfo);
        assertEquals(33, bean.mViewType);

        new TimelineProductShare(bean, context, entry("\"events\":[{\"pname\":\"李四\",\"company\":\"乙\",\"name\":\"茶\",\"url\":\"http://x/c.jpg\"}]"), 0);
        // The share headline ends at 分享了; the shared person and product name are not in it.
        assertEquals("<font color='#FF5000'>张三</font> 甲公司 经理 分享了", bean.mHtmlTextInfo);
        assertEquals(32, bean.mViewType);

        new TimelineProductUpdate(bean, context, entry("\"events\":[{\"name\":\"茶\",\"price\":\"1234.5\"}]"), 0);
        assertEquals("<font color='#FF5000'>张三</font> 甲公司 经理 更新了产品<font color='#FF5000'>茶</font>", bean.mHtmlTextInfo);
        assertEquals(10, bean.mViewType);
    }

    @Test
    public void iconsBecomeImageSpansWithTheBirthdayFirst() throws Exception {
        TimelineAdapterBean bean = new TimelineAdapterBean();
        // isBirthDay true plus member 2 put two icons into the text.
        new TimelineProductUpdate(bean, context, new JSONObject("{" + WHO.replace("false", "true") + ",\"member\":2}"), 0);

        Spanned text = (Spanned) bean.mTextInfo;
        ImageSpan[] icons = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(2, icons.length);
        assertEquals("ic_birthday.png", icons[0].getSource());
        assertEquals("ic_list_vip.png", icons[1].getSource());
        assertNotNull(icons[0].getDrawable());
        // The birthday icon starts the text, at offset 0.
        assertEquals(0, text.getSpanStart(icons[0]));
    }

    @Test
    public void articleFieldsComeFromTheEventWithoutSpreadContentAndUnknownSocialTypesAddNothing() throws Exception {
        TimelineAdapterBean bean = new TimelineAdapterBean();
        // With no spreadContent, articleName and siteId are read from the event itself.
        TimelineArticleSpread spread = new TimelineArticleSpread(bean, context, entry("\"events\":[{\"articleName\":\"新闻\",\"siteId\":4}]"), 0);
        assertEquals("新闻", spread.articleName);
        assertEquals(4, spread.siteId);

        TimelineArticleSocial social = new TimelineArticleSocial(bean, context, entry("\"events\":[{\"articleName\":\"好文\",\"socialType\":9}]"), 0);
        // socialType 9 adds no wording after the author prefix, and newsId falls back to -1.
        assertEquals("<font color='#FF5000'>张三</font> 甲公司 经理 ", bean.mHtmlTextInfo);
        assertEquals(-1, social.newsId);
    }

    @Test
    public void productFieldsOfTheFirstEvent() throws Exception {
        TimelineProductUpdate update = new TimelineProductUpdate(null, context,
                entry("\"personIUCode\":\"P1\",\"events\":[{\"id\":8,\"price\":\"1234.5\",\"urls\":[\"http://x/a.png\",\"http://x/b.png\"]}]"), 0);
        assertEquals(8, update.eventId);
        assertEquals("P1", update.personCode);
        assertEquals("1,234.5", update.price);
        assertEquals("http://x/amiddle.jpg", update.imageUrl);
        // a price that is no number is kept as given
        assertEquals("面议", new TimelineProductUpdate(null, context, entry("\"events\":[{\"price\":\"面议\"}]"), 0).price);

        TimelineProductShare share = new TimelineProductShare(null, context,
                entry("\"events\":[{\"avatar\":\" \",\"pavatar\":\"http://x/p.png\",\"url\":\"http://x/c.jpg\",\"price\":\"1234.5\"}]"), 0);
        // A blank avatar of one space falls back to pavatar.
        assertEquals("http://x/p.png", share.avatar);
        assertEquals("[http://x/c.jpg]", share.productUrls.toString());
        // Unlike the update, the share keeps 1234.5 unformatted, and puid defaults to -1.
        assertEquals("1234.5", share.price);
        assertEquals(-1L, share.puid);
    }

    @Test
    public void createBuildsAnUpdateFromAProduct() throws Exception {
        TimelineAdapterBean bean = new TimelineAdapterBean();
        // create reads the owner from productOwnerInfo and the product fields from the top level.
        TimelineProductUpdate update = TimelineProductUpdate.create(bean, context, new JSONObject(
                "{\"id\":11,\"name\":\"茶\",\"pic\":\"http://x/p.jpg\",\"price\":\"99\",\"productOwnerInfo\":"
                        + "{\"uid\":5,\"chineseName\":\"张\\n三\",\"member\":1,\"company\":\"甲公司\",\"personIUCode\":\"P2\",\"isBirthDay\":false}}"));

        // create marks the bean with view type 35, id -1 and op code -99, and stores the update on
        // the bean.
        assertEquals(35, bean.mViewType);
        assertEquals(-1, bean.mId);
        assertEquals(-99, bean.mOpCode);
        assertEquals(update, bean.releaseProductDynamic);
        assertEquals(11, update.eventId);
        assertEquals(5, update.uid);
        assertEquals("P2", update.personCode);
        assertEquals("[http://x/p.jpg]", update.urls.toString());
        // The product pic goes into urls, while imageUrl stays null.
        assertNull(update.imageUrl);
        // The line break in the name becomes a space, and with no job the company is followed
        // directly by the wording.
        assertEquals("<font color='#E4393C'>张 三</font> <img src='ic_list_vip.png' /> 甲公司 更新了产品<font color='#FF5000'>茶</font>",
                bean.mHtmlTextInfo);
        assertEquals("99", update.price);
        // create trims a non-numeric price: " 面议 " becomes 面议.
        assertEquals("面议", TimelineProductUpdate.create(bean, context, new JSONObject("{\"price\":\" 面议 \"}")).price);
    }
}
