/*
 * Holds the integer codes used for logging: ad SDK callback events grouped by ad format, common
 * app and game events, commerce-style events, event parameters and user properties, plus a session
 * id created on first use. The codes are public static ints and not final, so any class can read
 * or reassign them, and every read sees the current value. Each group occupies its own numeric
 * block, and a code's meaning comes from its field name, not from arithmetic on the block base.
 */
package com.sytenia.logger;

import android.text.TextUtils;

import java.util.UUID;

public class EventCode {

    //region SdkCallback
    public static int SDKCallback_Interstitial_OnAdLoadedEvent = 20000;
    /**
     * Interstitial callbacks use 20000 to 20009. Each ad format gets its own thousand block, from
     * 20000 for interstitial up to 26000 for cross promotion, with app open at 21000.
     */
    public static int SDKCallback_Interstitial_OnAdLoadFailedEvent = 20001;
    public static int SDKCallback_Interstitial_OnAdDisplayedEvent = 20002;
    public static int SDKCallback_Interstitial_OnAdDisplayFailedEvent = 20003;
    /**
     * Offsets inside a block do not line up across formats: a click is 20004 here but 24002 for
     * banners, so compare against the named field rather than base plus offset.
     */
    public static int SDKCallback_Interstitial_OnAdClickedEvent = 20004;
    public static int SDKCallback_Interstitial_OnAdRevenuePaidEvent = 20005;
    public static int SDKCallback_Interstitial_OnAdReviewCreativeIdGeneratedEvent = 20006;
    public static int SDKCallback_Interstitial_OnAdHiddenEvent = 20007;
    /**
     * The two _Total codes close the block after the per-event codes, at 20008 and 20009.
     */
    public static int SDKCallback_Interstitial_OnAdLoaded_TotalEvent = 20008;
    public static int SDKCallback_Interstitial_OnAdDisplayed_TotalEvent = 20009;

    /**
     * Rewarded video runs from 22000 to 22010. The extra reward event at 22007 pushes OnAdHidden
     * to 22008, one above the interstitial offset of 7.
     */
    public static int SDKCallback_RewardedVideo_OnAdLoadedEvent = 22000;
    public static int SDKCallback_RewardedVideo_OnAdLoadFailedEvent = 22001;
    public static int SDKCallback_RewardedVideo_OnAdDisplayedEvent = 22002;
    public static int SDKCallback_RewardedVideo_OnAdDisplayFailedEvent = 22003;
    public static int SDKCallback_RewardedVideo_OnAdClickedEvent = 22004;
    public static int SDKCallback_RewardedVideo_OnAdRevenuePaidEvent = 22005;
    public static int SDKCallback_RewardedVideo_OnAdReviewCreativeIdGeneratedEvent = 22006;
    /**
     * Reward events appear only in the two rewarded blocks, at 22007 and 23007.
     */
    public static int SDKCallback_RewardedVideo_OnAdReceivedRewardEvent = 22007;
    public static int SDKCallback_RewardedVideo_OnAdHiddenEvent = 22008;
    public static int SDKCallback_RewardedVideo_OnAdLoaded_TotalEvent = 22009;
    public static int SDKCallback_RewardedVideo_OnAdDisplayed_TotalEvent = 22010;

    /**
     * Interstitial rewarded video repeats the rewarded-video layout at 23000, so every offset
     * matches the 22000 block.
     */
    public static int SDKCallback_InterstitialRewardedVideo_OnAdLoadedEvent = 23000;
    public static int SDKCallback_InterstitialRewardedVideo_OnAdLoadFailedEvent = 23001;
    public static int SDKCallback_InterstitialRewardedVideo_OnAdDisplayedEvent = 23002;
    public static int SDKCallback_InterstitialRewardedVideo_OnAdDisplayFailedEvent = 23003;
    public static int SDKCallback_InterstitialRewardedVideo_OnAdClickedEvent = 23004;
    public static int SDKCallback_InterstitialRewardedVideo_OnAdRevenuePaidEvent = 23005;
    public static int SDKCallback_InterstitialRewardedVideo_OnAdReviewCreativeIdGeneratedEvent = 23006;
    public static int SDKCallback_InterstitialRewardedVideo_OnAdReceivedRewardEvent = 23007;
    public static int SDKCallback_InterstitialRewardedVideo_OnAdHiddenEvent = 23008;
    public static int SDKCallback_InterstitialRewardedVideo_OnAdLoaded_TotalEvent = 23009;
    public static int SDKCallback_InterstitialRewardedVideo_OnAdDisplayed_TotalEvent = 23010;

    /**
     * Banner codes 24000 to 24010 have no displayed or display-failed pair at the start. Instead,
     * expand and collapse sit at 24005 and 24006, and the show and display-failed codes come last.
     */
    public static int SDKCallback_Banner_OnAdLoadedEvent = 24000;
    public static int SDKCallback_Banner_OnAdLoadFailedEvent = 24001;
    public static int SDKCallback_Banner_OnAdClickedEvent = 24002;
    public static int SDKCallback_Banner_OnAdRevenuePaidEvent = 24003;
    public static int SDKCallback_Banner_OnAdReviewCreativeIdGeneratedEvent = 24004;
    public static int SDKCallback_Banner_OnAdExpandedEvent = 24005;
    public static int SDKCallback_Banner_OnAdCollapsedEvent = 24006;
    public static int SDKCallback_Banner_OnAdLoaded_TotalEvent = 24007;
    public static int SDKCallback_Banner_OnAdShowEvent = 24008;
    public static int SDKCallback_Banner_OnAdDisplayed_TotalEvent = 24009;
    public static int SDKCallback_Banner_OnAdDisplayed_FailedEvent = 24010;

    /**
     * MREC banner repeats the banner layout one block up, so 25000 plus an offset matches 24000
     * plus the same offset.
     */
    public static int SDKCallback_MRECBanner_OnAdLoadedEvent = 25000;
    public static int SDKCallback_MRECBanner_OnAdLoadFailedEvent = 25001;
    public static int SDKCallback_MRECBanner_OnAdClickedEvent = 25002;
    public static int SDKCallback_MRECBanner_OnAdRevenuePaidEvent = 25003;
    public static int SDKCallback_MRECBanner_OnAdReviewCreativeIdGeneratedEvent = 25004;
    public static int SDKCallback_MRECBanner_OnAdExpandedEvent = 25005;
    public static int SDKCallback_MRECBanner_OnAdCollapsedEvent = 25006;
    public static int SDKCallback_MRECBanner_OnAdLoaded_TotalEvent = 25007;
    public static int SDKCallback_MRECBanner_OnAdShowEvent = 25008;
    public static int SDKCallback_MRECBanner_OnAdDisplayed_TotalEvent = 25009;
    public static int SDKCallback_MRECBanner_OnAdDisplayed_FailedEvent = 25010;

    /**
     * Cross promotion has no review-creative-id code, so from expand onward its offsets are one
     * lower than the banner's: expanded is 26004 against 24005.
     */
    public static int SDKCallback_CrossPromotion_OnAdLoadedEvent = 26000;
    public static int SDKCallback_CrossPromotion_OnAdLoadFailedEvent = 26001;
    public static int SDKCallback_CrossPromotion_OnAdClickedEvent = 26002;
    public static int SDKCallback_CrossPromotion_OnAdRevenuePaidEvent = 26003;
    public static int SDKCallback_CrossPromotion_OnAdExpandedEvent = 26004;
    public static int SDKCallback_CrossPromotion_OnAdCollapsedEvent = 26005;
    public static int SDKCallback_CrossPromotion_OnAdLoaded_TotalEvent = 26006;
    public static int SDKCallback_CrossPromotion_OnAdShowEvent = 26007;
    public static int SDKCallback_CrossPromotion_OnAdDisplayed_TotalEvent = 26008;
    public static int SDKCallback_CrossPromotion_OnAdDisplayed_FailedEvent = 26009;

    /**
     * App open takes the 21000 block, which lies numerically between interstitial and rewarded
     * even though it is declared last. With no review-creative-id code, its OnAdHidden is 21006.
     */
    public static int SDKCallback_AppOpen_OnAdLoadedEvent = 21000;
    public static int SDKCallback_AppOpen_OnAdLoadFailedEvent = 21001;
    public static int SDKCallback_AppOpen_OnAdDisplayedEvent = 21002;
    public static int SDKCallback_AppOpen_OnAdDisplayFailedEvent = 21003;
    public static int SDKCallback_AppOpen_OnAdClickedEvent = 21004;
    public static int SDKCallback_AppOpen_OnAdRevenuePaidEvent = 21005;
    public static int SDKCallback_AppOpen_OnAdHiddenEvent = 21006;
    public static int SDKCallback_AppOpen_OnAdLoaded_TotalEvent = 21007;
    public static int SDKCallback_AppOpen_OnAdDisplayed_TotalEvent = 21008;
    //endregion

    //region Event
    public static int Event_Common_AppOpen = 2000;
    /**
     * Common events run without gaps from 2000 to 2019.
     */
    public static int Event_Common_Login = 2001;
    public static int Event_Common_SignUp = 2002;
    public static int Event_Common_TutorialBegin = 2003;
    public static int Event_Common_TutorialComplete = 2004;
    public static int Event_Common_AdImpression = 2005;
    public static int Event_Common_EarnVirtualCurrency = 2006;
    public static int Event_Common_LevelEnd = 2007;
    public static int Event_Common_LevelStart = 2008;
    public static int Event_Common_LevelUp = 2009;
    public static int Event_Common_PostScore = 2010;
    public static int Event_Common_SpendVirtualCurrency = 2011;
    public static int Event_Common_UnlockAchievement = 2012;
    public static int Event_Common_EarnVirtualProps = 2013;
    public static int Event_Common_SpendVirtualProps = 2014;
    public static int Event_Common_Agreement = 2015;
    public static int Event_Common_Disagreement = 2016;
    public static int Event_Common_Loading_Start = 2017;
    public static int Event_Common_Loading_End = 2018;
    public static int Event_Common_Game_Start = 2019;
    /**
     * Heartbeat sits apart at 2999, the last value before the 3000 block, well clear of the run
     * that ends at 2019.
     */
    public static int Event_Common_Heartbeat = 2999;

    /**
     * Standard commerce and content events take 3000 to 3021 in declaration order.
     */
    public static int Event_AddPaymentInfo = 3000;
    public static int Event_AddShippingInfo = 3001;
    public static int Event_AddToCart = 3002;
    public static int Event_AddToWishlist = 3003;
    public static int Event_BeginCheckout = 3004;
    public static int Event_CampaignDetails = 3005;
    public static int Event_GenerateLead = 3006;
    public static int Event_JoinGroup = 3007;
    public static int Event_Purchase = 3008;
    public static int Event_Refund = 3009;
    public static int Event_RemoveFromCart = 3010;
    public static int Event_ScreenView = 3011;
    public static int Event_Search = 3012;
    public static int Event_SelectContent = 3013;
    public static int Event_SelectItem = 3014;
    public static int Event_SelectPromotion = 3015;
    public static int Event_Share = 3016;
    public static int Event_ViewCart = 3017;
    public static int Event_ViewItem = 3018;
    public static int Event_ViewItemList = 3019;
    public static int Event_ViewPromotion = 3020;
    public static int Event_ViewSearchResults = 3021;
    //endregion

    //region Parameter
    public static int ParameterAchievementId = 1000;
    /**
     * Parameters run without gaps from 1000 to 1068 and share the 1000 block with the user
     * properties that follow.
     */
    public static int ParameterAdFormat = 1001;
    public static int ParameterAdNetworkClickID = 1002;
    public static int ParameterAdPlatform = 1003;
    public static int ParameterAdSource = 1004;
    public static int ParameterAdUnitName = 1005;
    public static int ParameterAffiliation = 1006;
    public static int ParameterCP1 = 1007;
    public static int ParameterCampaign = 1008;
    public static int ParameterCampaignID = 1009;
    public static int ParameterCharacter = 1010;
    public static int ParameterContent = 1011;
    public static int ParameterContentType = 1012;
    public static int ParameterCoupon = 1013;
    public static int ParameterCreativeFormat = 1014;
    public static int ParameterCreativeName = 1015;
    public static int ParameterCreativeSlot = 1016;
    public static int ParameterCurrency = 1017;
    public static int ParameterDestination = 1018;
    public static int ParameterDiscount = 1019;
    public static int ParameterEndDate = 1020;
    public static int ParameterExtendSession = 1021;
    public static int ParameterFlightNumber = 1022;
    public static int ParameterGroupId = 1023;
    public static int ParameterIndex = 1024;
    public static int ParameterItemBrand = 1025;
    public static int ParameterItemCategory = 1026;
    public static int ParameterItemCategory2 = 1027;
    public static int ParameterItemCategory3 = 1028;
    public static int ParameterItemCategory4 = 1029;
    public static int ParameterItemCategory5 = 1030;
    public static int ParameterItemId = 1031;
    public static int ParameterItemListID = 1032;
    public static int ParameterItemListName = 1033;
    public static int ParameterItemName = 1034;
    public static int ParameterItemVariant = 1035;
    public static int ParameterItems = 1036;
    public static int ParameterLevel = 1037;
    public static int ParameterLevelName = 1038;
    public static int ParameterLocation = 1039;
    public static int ParameterLocationID = 1040;
    public static int ParameterMarketingTactic = 1041;
    public static int ParameterMedium = 1042;
    public static int ParameterMethod = 1043;
    public static int ParameterNumberOfNights = 1044;
    public static int ParameterNumberOfPassengers = 1045;
    public static int ParameterNumberOfRooms = 1046;
    public static int ParameterOrigin = 1047;
    public static int ParameterPaymentType = 1048;
    public static int ParameterPrice = 1049;
    public static int ParameterPromotionID = 1050;
    public static int ParameterPromotionName = 1051;
    public static int ParameterQuantity = 1052;
    public static int ParameterScore = 1053;
    public static int ParameterScreenClass = 1054;
    public static int ParameterScreenName = 1055;
    public static int ParameterSearchTerm = 1056;
    public static int ParameterShipping = 1057;
    public static int ParameterShippingTier = 1058;
    public static int ParameterSource = 1059;
    public static int ParameterSourcePlatform = 1060;
    public static int ParameterStartDate = 1061;
    public static int ParameterSuccess = 1062;
    public static int ParameterTax = 1063;
    public static int ParameterTerm = 1064;
    public static int ParameterTransactionId = 1065;
    public static int ParameterTravelClass = 1066;
    public static int ParameterValue = 1067;
    public static int ParameterVirtualCurrencyName = 1068;
    //endregion

    //region UserProperty
    public static int UserPropertyAllowAdPersonalizationSignals = 1069;
    /**
     * User properties continue the parameter sequence at 1069 and 1070, so the values taken in the
     * 1000 block end at 1070.
     */
    public static int UserPropertySignUpMethod = 1070;
    //endregion

    //region 自定义事件-特殊关卡
    public static int guidebookForBeginnersLevel = -100;    //新手引导关卡 tutorial
    //endregion

    //region 会话
    private static String sessionId;

    /**
     * Creates the id on the first call and returns that same id on every later call for as long as
     * the class stays loaded.
     */
    public static String getSessionId() {
        // isEmpty covers both the initial null and an empty string.
        if(TextUtils.isEmpty(sessionId)) {
            // A random UUID in its 36-character 8-4-4-4-12 form loses its four hyphens, leaving 32
            // lowercase hexadecimal characters.
            sessionId = UUID.randomUUID().toString().toLowerCase().replaceAll("-", "");
        }
        return sessionId;
    }
    //endregion
}
