/*
 * Publishes selected layout view ids as public int constants, each assigned straight from the
 * matching generated id field. Because of this, a constant always equals the id that the resource
 * build gave that view, and a lookup with it finds the same view the generated id would find. The
 * class holds no state and no logic.
 */
package com.zensavel.mobile;

import com.app.abhibus.R;

/**
 * View ids that the Kotlin screens find by name (ViewIds.x stands for R.id.x).
 */
public final class ViewIds {
    /**
     * Entries are in code-point order, with uppercase before lowercase, so NotifyTextView comes
     * first and toolbarTitleTextView precedes toolbarmoreOfferTitleTextView. Keeping this order
     * makes a duplicate easy to spot, and a duplicate name would not compile.
     */
    public static final int NotifyTextView = R.id.NotifyTextView;
    public static final int applyCouponsText = R.id.applyCouponsText;
    /**
     * An id resolves only in a layout that declares it. findViewById returns null for
     * backImageView, homeButton or any other id that is missing from the inflated layout, so each
     * screen must use ids its own layout contains.
     */
    public static final int backImageView = R.id.backImageView;
    public static final int boardingCodeTextView = R.id.boardingCodeTextView;
    public static final int boardingPointListView = R.id.boardingPointListView;
    public static final int bookNowButton = R.id.bookNowButton;
    public static final int catCardApplyLayout = R.id.catCardApplyLayout;
    public static final int classTypeTextView = R.id.classTypeTextView;
    public static final int clearSubLocalityTextView = R.id.clearSubLocalityTextView;
    /**
     * confirmationFailBUtton and copyToClipboardIageView keep the exact spelling of the resource
     * names; any other spelling would not compile against the generated ids.
     */
    public static final int confirmationFailBUtton = R.id.confirmationFailBUtton;
    public static final int copyToClipboardIageView = R.id.copyToClipboardIageView;
    public static final int couponCardDiffPaymentErrorLayout = R.id.couponCardDiffPaymentErrorLayout;
    public static final int couponCardDiffPaymentTitleTextView = R.id.couponCardDiffPaymentTitleTextView;
    public static final int couponCodeMoreOfferEditText = R.id.couponCodeMoreOfferEditText;
    public static final int couponImageView = R.id.couponImageView;
    public static final int couponMoreOfferButton = R.id.couponMoreOfferButton;
    /**
     * dataNotFoundLayout, errorLinearLayout, networkLayout and noDataFoundLinearLayout are
     * distinct ids, so a screen that toggles an empty or error state must reference the one that
     * its own layout declares.
     */
    public static final int dataNotFoundLayout = R.id.dataNotFoundLayout;
    public static final int dataNotFoundTitleTextView = R.id.dataNotFoundTitleTextView;
    public static final int defaultErrorTextView = R.id.defaultErrorTextView;
    public static final int detailsScrollView = R.id.detailsScrollView;
    public static final int detailsSuccessView = R.id.detailsSuccessView;
    public static final int droppingCodeTextView = R.id.droppingCodeTextView;
    public static final int errorImageView = R.id.errorImageView;
    public static final int errorLinearLayout = R.id.errorLinearLayout;
    public static final int expandButton = R.id.expandButton;
    public static final int expandImageButton = R.id.expandImageButton;
    public static final int facebookImageView = R.id.facebookImageView;
    public static final int headerPrimeValidTextView = R.id.headerPrimeValidTextView;
    public static final int hideLayout = R.id.hideLayout;
    public static final int homeButton = R.id.homeButton;
    public static final int locationSearchListView = R.id.locationSearchListView;
    public static final int loginButton = R.id.loginButton;
    public static final int mainLandingLayout = R.id.mainLandingLayout;
    public static final int mainLayout = R.id.mainLayout;
    public static final int menuImageView = R.id.menuImageView;
    public static final int moreDetailsTextView = R.id.moreDetailsTextView;
    public static final int moreOfferBackImageView = R.id.moreOfferBackImageView;
    public static final int moreOfferListview = R.id.moreOfferListview;
    public static final int myFrame = R.id.myFrame;
    public static final int networkLayout = R.id.networkLayout;
    public static final int noDataFoundLinearLayout = R.id.noDataFoundLinearLayout;
    public static final int offersHeadingText = R.id.offersHeadingText;
    public static final int offersViewPager = R.id.offersViewPager;
    public static final int oopsTitleTextView = R.id.oopsTitleTextView;
    /**
     * The prime ids form one block in code-point order, and a new prime id belongs inside that
     * block to keep the order.
     */
    public static final int primeButtonLayout = R.id.primeButtonLayout;
    public static final int primeConfirmTitleTextView = R.id.primeConfirmTitleTextView;
    public static final int primeDescrptnTextView = R.id.primeDescrptnTextView;
    public static final int primeFailureImageView = R.id.primeFailureImageView;
    public static final int primeFailureLayout = R.id.primeFailureLayout;
    public static final int primeFailureTitleTextView = R.id.primeFailureTitleTextView;
    public static final int primeFeaturesLayout = R.id.primeFeaturesLayout;
    public static final int primeFeaturesLayoutInfo = R.id.primeFeaturesLayoutInfo;
    public static final int primeHomeButton = R.id.primeHomeButton;
    public static final int primeImageView = R.id.primeImageView;
    public static final int primeImpInfoLayout = R.id.primeImpInfoLayout;
    public static final int primeInfoLayout = R.id.primeInfoLayout;
    public static final int primeNameTextView = R.id.primeNameTextView;
    public static final int primeOffersLayout = R.id.primeOffersLayout;
    public static final int primePreBookingInfoLayout = R.id.primePreBookingInfoLayout;
    public static final int primePreBookingTextView = R.id.primePreBookingTextView;
    public static final int primeTermsConditionsLayout = R.id.primeTermsConditionsLayout;
    /**
     * referFullImage and referFullImageWithOutLogin are separate ids, so a screen picks between
     * the two views itself; neither constant implies that the other view exists.
     */
    public static final int referBannerImageView = R.id.referBannerImageView;
    public static final int referCodeTextView = R.id.referCodeTextView;
    public static final int referFullImage = R.id.referFullImage;
    public static final int referFullImageWithOutLogin = R.id.referFullImageWithOutLogin;
    public static final int referSmallImage = R.id.referSmallImage;
    public static final int referelStatusLayout = R.id.referelStatusLayout;
    public static final int referralCodeLayout = R.id.referralCodeLayout;
    public static final int referralFeaturesLayoutInfo = R.id.referralFeaturesLayoutInfo;
    public static final int retryButton = R.id.retryButton;
    public static final int searchView = R.id.searchView;
    public static final int shareImageView = R.id.shareImageView;
    public static final int shareWithFriendsTextView = R.id.shareWithFriendsTextView;
    public static final int swapImage = R.id.swapImage;
    public static final int tabDots = R.id.tabDots;
    public static final int termsDynamicLayout = R.id.termsDynamicLayout;
    public static final int toolbar = R.id.toolbar;
    public static final int toolbarTitleTextView = R.id.toolbarTitleTextView;
    public static final int toolbarmoreOfferTitleTextView = R.id.toolbarmoreOfferTitleTextView;
    public static final int trainDateDividerView = R.id.trainDateDividerView;
    public static final int trainDateTextView = R.id.trainDateTextView;
    public static final int trainLevelTextView = R.id.trainLevelTextView;
    public static final int trainNameTextView = R.id.trainNameTextView;
    public static final int trainNumberTextView = R.id.trainNumberTextView;
    public static final int twitterImageView = R.id.twitterImageView;
    public static final int updateBoardingPointFailTextView = R.id.updateBoardingPointFailTextView;
    /**
     * upiDesc_TitleTextView keeps the underscore from its resource name, which places it after
     * upiDescCompleteLayout in code-point order.
     */
    public static final int upi2TextView = R.id.upi2TextView;
    public static final int upiDescCompleteLayout = R.id.upiDescCompleteLayout;
    public static final int upiDesc_TitleTextView = R.id.upiDesc_TitleTextView;
    public static final int upiEditText = R.id.upiEditText;
    public static final int verifyTextView = R.id.verifyTextView;
    public static final int whatsappImageView = R.id.whatsappImageView;

    /**
     * Private so that the holder is never instantiated; all access goes through the static fields.
     */
    private ViewIds() {
    }
}
