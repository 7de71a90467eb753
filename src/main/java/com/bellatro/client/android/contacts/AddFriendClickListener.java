/*
 * Starts an add-friend request from a tapped view. Everything the request needs is read from the
 * view's tags: target ids, account, message, phone, purchase and bid ids, and callbacks. The code
 * that sets up the button must fill them. onClick first logs analytics, then stops unless the
 * current user's own name, company and job are filled in, then checks that some target identifier
 * exists. It then builds one AddFriendCallback and makes at most one service call, chosen by which
 * identifier is present. The owner supplies the activity, user info, service and handler that the
 * callback also uses.
 */
package com.bellatro.client.android.contacts;

import android.view.View;
import android.widget.Toast;

import com.bizsocialnet.AdvancedPeopleSearchUserListActivity;
import com.bizsocialnet.CityUserListActivity;
import com.bizsocialnet.GroupInnerMemberListActivity;
import com.bizsocialnet.IndustryUserListActivity;
import com.bizsocialnet.MayKnowUserListActivity;
import com.bizsocialnet.MyVisitorListActivity;
import com.bizsocialnet.R;
import com.bizsocialnet.SearchPeopleInnerListActivity;
import com.bizsocialnet.UserProfileActivity;
import com.bizsocialnet.app.msg.purchase.PurchaseDemandMessageListActivity;
import com.bizsocialnet.app.takebusiness.CheckBusinessActivity;
import com.bizsocialnet.app.takebusiness.MyTakeBusinessListActivity;
import com.bizsocialnet.app.takebusiness.TakeBusinessDetailActivity;
import com.bizsocialnet.db.ChatDbHelper;
import com.bellatro.android.util.BooleanUtils;
import com.bellatro.android.util.NumberUtils;
import com.bellatro.android.util.StringUtils;
import com.bellatro.client.android.adapterbean.UserAdapterBean;
import com.bellatro.client.android.analytics.AnalyticsHelper;
import com.bellatro.client.android.app.AbstractBaseActivity;
import com.bellatro.client.android.app.AbstractListActivity;
import com.bellatro.client.android.dialog.MemberTipsDialog;
import com.bellatro.client.android.dialog.MessageTipsDialog;
import com.bellatro.client.android.entity.constant.UserIndustryConstant;

import java.util.Map;

import org.json.JSONArray;

/**
 * 添加好友
 */
class AddFriendClickListener implements View.OnClickListener {

    final ProfileEditActivity owner;

    AddFriendClickListener(final ProfileEditActivity owner) {
        super();
        this.owner = owner;
    }

    /**
     * Picks the source class name to log: the activity's own class for list screens, otherwise the
     * class name passed in the launching intent's parent extra.
     */
    final void reportSource() {
        if (owner.getActivity() instanceof AbstractListActivity) {
            trackAddFriend(owner.getActivity().getClass().getName());
        } else if (owner.getActivity() instanceof UserProfileActivity) {
            trackAddFriend(owner.getActivity().getIntent().getStringExtra("Base_Extra_ParentActivityClassName"));
        } else {
            trackAddFriend(owner.getActivity().getIntent().getStringExtra("Base_Extra_ParentActivityClassName"));
        }
    }

    /**
     * Only one combination logs an event: the source is the purchase-demand message list and the
     * owner activity is a take-business detail page; an empty or any other source does nothing.
     */
    void trackAddFriend(String parentActivityClassName) {
        if (!StringUtils.isEmpty(parentActivityClassName)) {
            if (parentActivityClassName.equals(PurchaseDemandMessageListActivity.class.getName())) {
                if (owner.activity instanceof TakeBusinessDetailActivity) {
                    AnalyticsHelper.trackEvent(owner.getActivity(), "Message_PurchaseList_PurchaseDetailsPage_AddFriend_v170", "消息_采购需求_采购详情_加为人脉");
                }
            }
        }
    }

    @Override
    public void onClick(final View v) {
        if (owner.getActivity() instanceof MyVisitorListActivity) {
            AnalyticsHelper.trackEvent(owner.getActivity(), "Click_xiaoxi_kanguowo_tianjiarenmai", "消息内谁看过我添加人脉点击");
        }

        if (owner.getActivity() instanceof CheckBusinessActivity) {
            AnalyticsHelper.trackEvent(owner.getActivity(), "Buy_MyPurchaseList_PurchaseOfferPage_OfferDetails_AddFriend_v170", "买_我的采购列表_采购报价_报价详情_加为好友");
        }

        if (owner.getActivity() instanceof TakeBusinessDetailActivity) {
            // The view's data tag holds the parent screen's class name; a null or unknown name
            // falls through to the purchase-details event.
            String parentClassName = (String) v.getTag(R.id.tag_data);
            if (MyTakeBusinessListActivity.class.getName().equals(parentClassName)) {
                AnalyticsHelper.trackEvent(owner.getActivity(), "Sell_PurchaseList_MyOfferList_MyOfferDetails_AddFriend_v170", "卖_抢单报价_我的报价_我的报价详情_加为人脉");
            } else {
                AnalyticsHelper.trackEvent(owner.getActivity(), "Sell_PurchaseList_PurchaseDetailsPage_AddFriend_v170", "卖_抢单报价_采购需求_加为人脉");
            }
        }

        // The current user needs a Chinese or English name, plus a company and a job; e.g. an
        // English name with an empty job still shows the tip and sends nothing.
        if ((StringUtils.isEmpty(owner.getUserInfo().chineseName)
                && StringUtils.isEmpty(owner.getUserInfo().englishName))
                || StringUtils.isEmpty(owner.getUserInfo().company)
                || StringUtils.isEmpty(owner.getUserInfo().job)) {
            new MessageTipsDialog(owner.getActivity(), owner.getActivity().getString(R.string.text_perfect_person_info_can_namecard_card_exchange)).display();

            return;
        }

        // Missing tags fall back to -1 for ids and null for strings, while the notification flag
        // falls back to true.
        final long uid = NumberUtils.getLong(v.getTag(R.id.tag_user_uid), -1);
        final long serverId = NumberUtils.getLong(v.getTag(R.id.tag_user_serverid), -1);
        final String account = StringUtils.getString(v.getTag(R.id.tag_user_account), null);
        final String message = StringUtils.getString(v.getTag(R.id.tag_message), null);
        final boolean isDelTipOnFriendShipChanged = BooleanUtils.getBoolean(v.getTag(R.id.tag_notification), true);

        final Runnable callbackInvoke = v.getTag(R.id.tag_callback_start) != null ? (Runnable) v.getTag(R.id.tag_callback_start):null;

        final Runnable callbackSuccess = v.getTag(R.id.tag_callback_successful) != null ? (Runnable) v.getTag(R.id.tag_callback_successful):null;

        final Runnable callbackFail = v.getTag(R.id.tag_callback_failure) != null ? (Runnable) v.getTag(R.id.tag_callback_failure):null;
        // 手机号码
        final String mobileNumber = StringUtils.getString(v.getTag(R.id.tag_mobile_phone), null);
        // iucode
        String personIUC = StringUtils.getString(v.getTag(R.id.tag_personiucode), null);
        // 尝试获取输入的用户的iucode
        if (StringUtils.isEmpty(personIUC) && uid != 0L && uid != -1L) {
            // Looked up only for a real uid (not 0 or -1) without an IU code tag: the user cache
            // first, then the chat database for the current account. If neither has the user, the
            // code stays empty and the member check below is skipped.
            UserAdapterBean userAdapterBean = com.bellatro.client.android.db.UserDbCache.findUser(uid);

            if (userAdapterBean == null) {
                userAdapterBean = ChatDbHelper.queryUser(owner.getUserInfo().getAccountId(), uid);
            }

            if (userAdapterBean != null) {
                personIUC = userAdapterBean.mPersonIUCode;
            }
        }

        // True when no request to this target is yet recorded as sent; the key is uid unless it is
        // -1, then serverId.
        final boolean isAddFriend = !owner.getUserInfo().isFriendRequestSent(uid != -1L ? uid:serverId);
        // 采购需求ID
        final int purchaseID = NumberUtils.getInt(v.getTag(R.id.tag_purchase_id), -1);
        // 采购报价ID
        final int bidID = NumberUtils.getInt(v.getTag(R.id.tag_bid_id), -1);

        // At least one of uid, serverId or account is needed. A uid of 0 counts as absent, as below.
        if (((uid == -1L || uid == 0L) && serverId == -1L && !StringUtils.isNotEmpty(account))) {
            Toast.makeText(owner.getActivity(), owner.getActivity().getString(R.string.text_input_can_not_be_empty), Toast.LENGTH_SHORT).show();
            return;
        }

        // Holds the owner activity's own class name; it picks the analytics event here and the
        // attach scene below.
        final String parentActivityClassName = owner.activity.getClass().getName();

        if (SearchPeopleInnerListActivity.class.getName().equals(parentActivityClassName)) {
            AnalyticsHelper.trackEvent(owner.getActivity(), "HP_Search_Contacts_Add_v1635", "首页_综合搜索_人脉_点击加为人脉");
        } else if (MyVisitorListActivity.class.getName().equals(parentActivityClassName)) {
            AnalyticsHelper.trackEvent(owner.getActivity(), "HP_Browsing_Add_v1635", "首页_谁看过我_点击加为人脉");
        } else if (AdvancedPeopleSearchUserListActivity.class.getName().equals(parentActivityClassName)) {
            AnalyticsHelper.trackEvent(owner.getActivity(), "SC_Search_Add_v1635", "搜人脉_人脉搜索_点击加为人脉");
        } else if (CityUserListActivity.class.getName().equals(parentActivityClassName)) {
            AnalyticsHelper.trackEvent(owner.getActivity(), "SC_Nearby_Add_v1635", "搜人脉_附近人脉_点击加为人脉");
        } else if (IndustryUserListActivity.class.getName().equals(parentActivityClassName)) {
            AnalyticsHelper.trackEvent(owner.getActivity(), "SC_TradeContacts_Add_v1635", "搜人脉_行业人脉_点击加为人脉");
        } else if (GroupInnerMemberListActivity.class.getName().equals(parentActivityClassName)) {
            AnalyticsHelper.trackEvent(owner.getActivity(), "SC_GroupMember_Add_v1635", "搜人脉_群成员_点击加为人脉");
        } else if (MayKnowUserListActivity.class.getName().equals(parentActivityClassName)) {
            AnalyticsHelper.trackEvent(owner.getActivity(), "Contacts_Recommend_AddFriendsClick_V203", "人脉页面_推荐人脉_添加人脉");
        }

        // The notification flag becomes the callback's showProgress and isAddFriend becomes its
        // removeOnError; if the member check below returns, no request ever uses this callback.
        AddFriendCallback addFriendCallback = new AddFriendCallback(this, isDelTipOnFriendShipChanged, isAddFriend, uid, serverId, callbackFail, v, callbackSuccess);

        // Blocks a WeiShang user with member 0 from adding someone whose known IU code is not
        // WeiShang; it returns before the start callback runs, so the caller gets neither a start
        // nor a failure call.
        if (uid != -1 && uid != 0L && owner.getUserInfo().isWeiShangUser() && owner.getUserInfo().member == 0 && StringUtils.isNotEmpty(personIUC) && !UserIndustryConstant.isWeiShang(personIUC) ) {
            new MemberTipsDialog(owner, owner.getActivity()).withMessage(R.string.text_tips_member_weishang_is_add_other_industry_people).show();
            return;
        }

        // Runs on the click path just before the request is sent.
        if (callbackInvoke != null) {
            callbackInvoke.run();
        }

        // Identifier precedence is uid, then serverId, then account; e.g. uid 0, serverId 42 and
        // an account take the serverId path, since 0 counts as no uid.
        if(uid != -1 && uid != 0L){
            String attachScene = null;

            // Scene is recListAdd from the may-know list, and recProfileAdd from a profile page
            // whose getPACN value names that list; otherwise it stays null.
            if(MayKnowUserListActivity.class.getName().equals(parentActivityClassName)){
                attachScene = "recListAdd";
            } else if(UserProfileActivity.class.getName().equals(parentActivityClassName)){
                if(MayKnowUserListActivity.class.getName().equals(((AbstractBaseActivity)owner.activity).getPACN())){
                    attachScene = "recProfileAdd";
                }
            }
            // When set, the tag must hold a Map<String, String>; null sends no extra params.
            Object attachParams = v.getTag(R.id.tag_attach_params);
            @SuppressWarnings("unchecked")
            Map<String, String> attachMap = attachParams == null ? null : (Map<String, String>)attachParams;
            owner.getService().addFriendByUid(attachScene, uid, message, purchaseID, bidID, addFriendCallback, attachMap);
            return;
        }

        if(serverId != -1){
            // With a phone number, the serverId target is invited by mobile instead. The call gets
            // a one-entry mobile array, an empty second array and the user's own Chinese name;
            // message, purchase id and bid id are not sent on this path.
            if (StringUtils.isNotEmpty(mobileNumber)) {
                JSONArray mobiles = new JSONArray();
                mobiles.put(mobileNumber);

                owner.getService().inviteByMobiles(mobiles, new JSONArray(), owner.getUserInfo().chineseName, addFriendCallback);
            } else {
                owner.getService().addFriendByServerId(serverId, message, purchaseID, bidID, addFriendCallback);
            }
            return;
        }

        // Reached only with no usable uid and a serverId of -1, so the validation above guarantees
        // the account is non-empty here.
        if (StringUtils.isNotEmpty(account)) {
            owner.getService().addFriendByAccount(account, message, purchaseID, bidID, addFriendCallback);
        }
    }
}
