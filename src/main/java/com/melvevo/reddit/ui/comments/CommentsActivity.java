/*
 * Hosts the comment thread screen. It reads what to show from the launching intent, creates or
 * restores a single CommentsFragment, and wires the toolbar, floating buttons, on-screen arrows
 * and volume keys to that fragment's scroll, sort, filter and collapse calls. A bottom banner
 * comes either from AppLovin MAX, optionally preceded by an Amazon bid, or from AdMob, as chosen
 * by MediationSettings. Whichever banner loads toggles the ad container, and updateBottomMargins
 * then lifts the buttons and arrows above the banner or above the system bar inset. The flags
 * adRequestPending and maxAdLoadPending limit the explicit first loads to once per activity
 * instance, while pro and remove-ads changes switch banners off or restart mediation.
 */
package com.melvevo.reddit.ui.comments;

import androidx.core.view.MotionEventCompat;

import app.account.AccountDataManager;

import ads.mediation.AdKeys;
import ads.mediation.AdmobMediation;
import ads.mediation.AmazonAdsInitializer;
import ads.mediation.MaxMediation;
import ads.mediation.MediationNetwork;
import ads.mediation.MediationSettings;
import ads.mediation.ProviderKeys;

import com.melvevo.reddit.ui.activities.BaseActivity;

import app.config.RemoteConfig;

import logging.Logger;

import comments.CommentTreeParser;

import rating.FeedbackListener;
import rating.RatingListener;
import rating.RatingPrompt;

import app.settings.SettingsUtils;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.ThemeUtils;

import app.widget2.ImageWidgetUpdater;

import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amazon.admob_adapter.APSAdMobCustomEvent;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdUtil;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.melvevo.reddit.R;
import com.melvevo.reddit.models.reddit.PublicContributionModel;
import com.melvevo.reddit.models.reddit.SubmissionModel;
import com.melvevo.reddit.models.reddit.SubscriptionViewModel;
import com.melvevo.reddit.ui.activities.ActivityLauncher;
import com.melvevo.reddit.ui.customviews.NavigationArrowsView;
import com.melvevo.reddit.ui.customviews.SavedCategoryDialog;
import com.melvevo.reddit.ui.customviews.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;
import androidx.core.content.ContextCompat;

public class CommentsActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener, CommentsFragment.Callbacks {

    private String subredditName;
    /**
     * Parcelled submission from the intent. When present it wins in createFragment, and it is
     * required before the submission menu item is shown or does anything.
     */
    private SubmissionModel submission;

    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;

    @BindView(R.id.main_content)
    View mainContent;

    @BindView(R.id.fab_menu)
    FloatingActionMenu fabMenu;

    @BindView(R.id.fab_navigation)
    FloatingActionButton fabNavigation;

    @BindView(R.id.fab_up)
    FloatingActionButton fabUp;

    @BindView(R.id.fab_down)
    FloatingActionButton fabDown;

    @BindView(R.id.fab_reply)
    FloatingActionButton fabReply;

    @BindView(R.id.fab_collapse)
    FloatingActionButton fabCollapse;

    @BindView(R.id.fab_container)
    ViewGroup fabContainer;

    @BindView(R.id.navigation_arrows)
    NavigationArrowsView navigationArrows;

    @BindView(R.id.ad_container)
    ViewGroup adContainer;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Each banner view is created lazily by its start method and set back to null in onDestroy, so
     * every use null-checks it because the path that creates it may never run.
     */
    private AdView adMobView;
    private MaxAdView maxAdView;
    /**
     * Identifiers from the intent. Any of them may stay null, and createFragment uses the first
     * usable one in its priority order.
     */
    private String submissionId = null;
    private String commentId = null;
    private String parentId = null;
    private String commentPath = null;

    /**
     * Either created in createFragment or looked up by tag after recreation. It stays null when
     * the intent carried nothing usable, so every forwarder checks it first.
     */
    CommentsFragment fragment;

    private int commentContext;

    MenuItem submissionMenuItem;

    /**
     * Set true in onCreate and cleared by whichever of startAdMobAds or loadMaxAd first issues a
     * load. That explicit load therefore happens once per activity instance, and afterwards the
     * MAX path only restarts auto refresh.
     */
    private boolean adRequestPending;
    /**
     * Taken from the remote config flag isMaxAutoRefreshMethod, not from purchase state. When
     * true, Amazon bid results call maxAdView.loadAd() directly and the MAX listener requests no
     * follow-up bids.
     */
    private boolean proUser;
    /**
     * Bottom system bar inset in pixels, recorded by the insets listener and used as the FAB
     * offset while no banner is shown. It is zero until the first insets dispatch.
     */
    private int bottomInset = 0;
    /**
     * Guards startAds so the Amazon bid before the first MAX load is requested only once; later
     * bids come from the banner listener.
     */
    private boolean maxAdLoadPending = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comments);
        // Binds the @BindView fields, and every later step in onCreate relies on them.
        ButterKnife.bind(this);
        setToolbarTitle(getString(R.string.reader_mode));
        // Must be read before setupFabs and setupNavigationArrows below, which decide arrow and
        // up/down FAB visibility from it.
        navigationArrowsEnabled = SettingsUtils.getInstance().isCommentsNavigationBar();
        proUser = RemoteConfig.isMaxAutoRefreshMethod();

        setupToolbar();

        setupFabs();
        setupNavigationArrows();

        // Extras must be read before createFragment, which picks its factory from them.
        readIntentExtras();
        if (savedInstanceState != null) {

            // On recreation the fragment manager restores the fragment itself, so only the field
            // is rebound through the tag used in createFragment. Creating one again would replace
            // the restored fragment and lose its state.
            fragment = (CommentsFragment) getSupportFragmentManager().findFragmentByTag(CommentsFragment.class.getName());
        } else {
            createFragment();
        }

        // Arms the one-shot explicit ad load shared by both mediation paths.
        adRequestPending = true;

        // Tapping the toolbar jumps the thread back to its first item.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollFragmentToTopOnce();
            }
        });

        // When the user chooses to give feedback instead of a rating, the listener opens a dialog
        // that offers an email or opening a fixed subreddit screen. The threshold and delay values
        // are passed through as given.
        new RatingPrompt(this, "developer@mail.example")
                .setDebug(false)
                .setThreshold(5)
                .setFeedbackListener(new FeedbackListener() {
                    @Override
                    public void onFeedback(int count) {
                        final String lemmyLabel = getString(R.string.send_lemmy_dm);
                        final String emailLabel = getString(R.string.send_email);
                        final String boostLabel = getString(R.string.title_boost_for_lemmy);

                        // Two items are listed, and onSelection compares the tapped item's text
                        // with the labels captured above.
                        List<CharSequence> arrayList = new ArrayList<>();
                        arrayList.add(emailLabel);
                        arrayList.add(boostLabel);

                        new MaterialDialog.Builder(CommentsActivity.this)
                                .title(R.string.enjoying_dialog_title)
                                .items(arrayList)
                                .itemsCallback(new MaterialDialog.ListCallback() {
                                    @Override
                                    public void onSelection(@NonNull MaterialDialog dialog, @NonNull View itemView, int position, @NonNull CharSequence text) {
                                        if (lemmyLabel.equals(text)) {
                                            ActivityLauncher.openComposeMessage(CommentsActivity.this, "developer@lemmy.world");
                                        } else if (emailLabel.equals(text)) {
                                            Intent emailIntent = new Intent(Intent.ACTION_SEND);
                                            emailIntent.setType("text/email");
                                            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"developer@mail.example"});
                                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Boost feedback");
                                            emailIntent.putExtra(Intent.EXTRA_TEXT, "");

                                            // The catch turns an ActivityNotFoundException from
                                            // starting the chooser into a toast instead of a
                                            // crash.
                                            try {
                                                startActivity(Intent.createChooser(emailIntent, getString(R.string.send_email)));
                                            } catch (ActivityNotFoundException ex) {
                                                Toast.makeText(CommentsActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                                            }
                                        } else if (boostLabel.equals(text)) {
                                            ActivityLauncher.openSubredditActivity(CommentsActivity.this, new SubscriptionViewModel("BoostForLemmy", "lemmy.world", ""));
                                        }
                                    }
                                })
                                .positiveText(android.R.string.cancel)
                                .show();
                    }
                })
                .setRatingListener(new RatingListener() {
                    @Override
                    public void onRated(int remaining) {

                    }
                })
                .showAfter(40);

        // Clears the static recreate flag so a value left set earlier does not make onResume
        // recreate this freshly built activity.
        SettingsUtils.isCompactMode = false;
        // The container starts hidden. The posted update runs after the pending layout, so the
        // FABs are first placed bottomInset plus 8 dp above the bottom.
        adContainer.setVisibility(View.GONE);
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                updateBottomMargins(false);
            }
        });
    }

    @Override
    protected void configureEdgeToEdge() {
        super.configureEdgeToEdge();

        AppUtils.applyBottomPaddingInsets(adContainer);

        // Records only the bottom system bar inset for updateBottomMargins and returns the insets
        // without consuming any.
        ViewCompat.setOnApplyWindowInsetsListener(protectionLayout, new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                Insets innerPadding = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                bottomInset = innerPadding.bottom;
                return insets;
            }
        });
    }



    private void readIntentExtras() {
        // Every extra is optional, and missing string extras leave their fields null.
        if (getIntent() != null) {
            this.subredditName = getIntent().getStringExtra(AppConstants.urlKey);

            this.submission = getIntent().getParcelableExtra("submission");

            this.submissionId = getIntent().getStringExtra("submission_id");
            this.commentId = getIntent().getStringExtra("comment_id");
            this.parentId = getIntent().getStringExtra("parent_id");
            String commentPath = getIntent().getStringExtra("comment_path");
            // The raw path is parsed only when non-empty. Otherwise commentPath keeps its null
            // default and the fragment receives null.
            if (!TextUtils.isEmpty(commentPath)) {
                this.commentPath = CommentTreeParser.parsePath(commentPath);
            }

            commentContext = getIntent().getIntExtra("comment_context", 3);

            // If it's a widget: update the widget
            int widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                ImageWidgetUpdater.refreshWidgetWithMode(this, widgetId, 15);
            }
        }
    }

    private void createFragment() {
        // Factories are tried in priority order: a full submission object, then a submission id,
        // then a bare comment id, then a name for the user listing. For example, an intent
        // carrying only comment_id takes the third branch, which passes the empty submissionId and
        // forces the parent id to "0".
        if (submission != null) {
            fragment = CommentsFragment.newInstance(
                    submission,
                    commentId,
                    parentId,
                    commentPath
            );
        } else if (!TextUtils.isEmpty(submissionId)) {
            fragment = CommentsFragment.newInstanceForSubmissionId(
                    submissionId,
                    commentId,
                    parentId,
                    commentPath
            );
        } else if (!TextUtils.isEmpty(commentId)) {
            fragment = CommentsFragment.newInstanceForSubmissionId(
                    submissionId,
                    commentId,
                    "0",
                    commentPath
            );
        } else if (!TextUtils.isEmpty(subredditName)) {
            fragment = CommentsFragment.newInstanceForUser(subredditName);
        } else {
            // With nothing usable, no fragment is added. The field stays null and the user only
            // sees the toast.
            showToastMessage(R.string.error_unknown_error);

            return;
        }
        // The tag must match the lookup in onCreate's restore branch.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.comments_fragment_container, fragment, CommentsFragment.class.getName());
        transaction.commit();
    }

    /**
     * Mediation
     */

    private void initAdsByMediation() {
        // Private and called only from resumeAdsAfterRemoval. MAX gets its own path, and every
        // other network value falls back to AdMob.
        MediationNetwork mediationNetwork = MediationSettings.getPrimaryPlatform();
        switch (mediationNetwork) {
            case MAX:
                initMax();
                break;

            default:
                initAdMob();
                break;
        }
    }

    private void initMax() {
        Logger.d("MaxMediation: Initialize MAX");
        // The static AppConstants.enabled flag is set true only after the SDK reports success, and
        // startAds runs from that same callback.
        MaxMediation.getInstance().initialize(this, new MaxMediation.MaxInitCallback() {
            @Override
            public void onInitializeSuccess() {
                Logger.d("MaxMediation: Initialize success");
                AppConstants.enabled = true;
                startAds();
            }
        });
    }

    private void initAdMob() {
        Logger.d("AdmobMediation: Initialize Admob");
        // MAX is also initialized on the AdMob path, with an empty callback that nothing waits on.
        MaxMediation.getInstance().initialize(this, new MaxMediation.MaxInitCallback() {
            @Override
            public void onInitializeSuccess() {
            }
        });

        AdmobMediation.getInstance().initialize(this, new AdmobMediation.AdmobInitCallback() {
            @Override
            public void onInitializeSuccess() {
                Logger.d("AdmobMediation: Initialize success");
                AppConstants.enabled = true;
                startAdMobAds();
            }
        });
    }

    private void startAds() {
        Logger.d("MaxMediation: Start Max ads");
        // The banner is created once and reused, so a later start after resumeAdsAfterRemoval does
        // not add a second view to the container.
        if (maxAdView == null) {
            createMaxBanner();
        }

        // With Amazon bidding on, the first load waits for the bid result, whose callback calls
        // loadMaxAd or loadAd. Without bidding, loadMaxAd issues the one-shot load directly.
        if (canUseAmazonBid()) {
            if (maxAdLoadPending) {
                maxAdLoadPending = false;
                loadAmazonBid();
            }
        } else {
            loadMaxAd();
        }

        Logger.d("MaxMediation: Start Auto refresh in start");
        // Auto refresh starts right away, even while a bid is still outstanding; maxAdView is
        // non-null here because of the lazy creation above.
        maxAdView.startAutoRefresh();
    }

    public void startAdMobAds() {
        Logger.d("AdmobMediation: Start Admob ads");
        if (adMobView == null) {
            createAdMobBanner();
        }

        // Shares the one-shot flag with loadMaxAd, so once it is cleared a repeated call loads
        // nothing.
        if (adRequestPending) {
            adRequestPending = false;
            AdRequest.Builder builder = new AdRequest.Builder();
            // With Amazon bidding on, the Amazon SDK is set up for AdMob and a 320 by 50 bid
            // bundle for the configured key is attached as network extras for the APS custom
            // event.
            if (canUseAmazonBid()) {
                AmazonAdsInitializer.initialize(this, MediationNetwork.ADMOB);
                builder.addNetworkExtrasBundle(APSAdMobCustomEvent.class,
                    DTBAdUtil.createAdMobBannerRequestBundle(
                            AdKeys.configKeyOne, 320, 50));
            }
            adMobView.loadAd(builder.build());
        }
    }

    /**
     * Does nothing for a banner that was never created.
     */
    public void disableAds() {
        disableMaxAd();
        disableAdMob();
    }

    /**
     * Clears the static enabled flag set by the init callbacks before hiding both banners.
     */
    private void disableAdsAfterPro() {
        AppConstants.enabled = false;
        disableAds();
    }

    /**
     * Mediation restarts only when canUseSystemFeature allows it; otherwise ads stay off.
     */
    private void resumeAdsAfterRemoval() {
        if (SettingsUtils.getInstance().canUseSystemFeature()) {
            initAdsByMediation();
        }
    }

    public void disableMaxAd() {
        if (maxAdView != null) {
            maxAdView.setEnabled(false);
            setAdViewVisibility(maxAdView, false);

            // The extra is set before stopAutoRefresh, matching onPause, so refresh is paused at
            // once rather than after the current cycle.
            maxAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            maxAdView.stopAutoRefresh();
        }
    }

    public void disableAdMob() {
        if (adMobView != null) {
            adMobView.setEnabled(false);
            setAdViewVisibility(adMobView, false);
        }
    }

    /**
     * Only load success and load failure act; the other callbacks are no-ops. Both of them request
     * a fresh Amazon bid when bidding is on and proUser is false, so a newer bid is stored on the
     * banner before its next request.
     */
    class MaxBannerAdListener implements MaxAdViewAdListener {

        @Override
        public void onAdExpanded(MaxAd ad) {

        }

        @Override
        public void onAdCollapsed(MaxAd ad) {

        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {

        }

        @Override
        public void onAdLoaded(final MaxAd ad) {
            Logger.d("MaxMediation: MAX banner loaded for %s", ad.getAdUnitId());
            // The null check covers callbacks that arrive after onDestroy has nulled the view.
            if (maxAdView != null) {
                setAdViewVisibility(maxAdView, true);

                if (canUseAmazonBid() && !proUser) {
                    loadAmazonBid();
                }
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {

        }

        @Override
        public void onAdHidden(MaxAd ad) {

        }

        @Override
        public void onAdClicked(MaxAd ad) {

        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            Logger.e("MaxMediation: MAX banner failed %s", error);

            // On failure the container is left as it was, so a previously loaded ad stays visible
            // and only a new bid is requested.
            if (maxAdView != null) {
                Logger.d("Don't hide, keep previous ad on screen");
                if (canUseAmazonBid() && !proUser) {
                    loadAmazonBid();
                }
            }
        }
    }

    /**
     * Amazon bidding depends only on remote config.
     */
    private boolean canUseAmazonBid() {
        return RemoteConfig.isApsAdsEnabled();
    }

    private void loadAmazonBid() {
        Logger.d("MaxMediation: Load Amazon bid");
        AmazonAdsInitializer.initialize(this, MediationNetwork.MAX);

        // Create a DTBAdSize object with the dimensions and slot ID
        String slotId;
        AppLovinSdkUtils.Size size;
        // Tablets get the leaderboard format with the second provider key, and phones get the
        // standard banner with the first key.
        if (AppLovinSdkUtils.isTablet(getApplicationContext())) {
            slotId = ProviderKeys.providerKeyTwo;
            size = MaxAdFormat.LEADER.getSize();
        } else {
            slotId = ProviderKeys.providerKeyOne;
            size = MaxAdFormat.BANNER.getSize();
        }

        DTBAdSize dtbAdSize = new DTBAdSize(size.getWidth(), size.getHeight(), slotId);

        DTBAdNetworkInfo infoNetwork = new DTBAdNetworkInfo(DTBAdNetwork.MAX);
        DTBAdRequest dtbAdRequest = new DTBAdRequest(infoNetwork);
        dtbAdRequest.setSizes(dtbAdSize);

        // Both outcomes hand the result to MAX through a local extra parameter and then load, so a
        // failed bid never blocks the banner. With proUser the load is forced through loadAd;
        // otherwise loadMaxAd issues its one-shot load the first time and afterwards only restarts
        // auto refresh.
        dtbAdRequest.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(AdError adError) {
                Logger.e("MaxMediation: Amazon bid Failure: %s %s", adError.getCode(), adError.getMessage());

                // The bid can return after onDestroy, which is why the view is checked.
                if (maxAdView != null) {
                    maxAdView.setLocalExtraParameter("amazon_ad_error", adError);
                    if (proUser) {
                        maxAdView.loadAd();
                    } else {
                        loadMaxAd();
                    }
                }
            }

            @Override
            public void onSuccess(final DTBAdResponse dtbAdResponse) {
                Logger.d("MaxMediation: Amazon bid Success");

                if (maxAdView != null) {
                    // Pass the Amazon DTBAdResponse to MAX SDK via the MAX SDK localExtraParameters API
                    maxAdView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                    if (proUser) {
                        maxAdView.loadAd();
                    } else {
                        loadMaxAd();
                    }
                }
            }
        });
    }

    private void loadMaxAd() {
        if (maxAdView == null) {
            // If there's no one, return
            return;
        }

        // Only the first caller issues an explicit load. Later calls, such as those from bid
        // callbacks, leave the next request to auto refresh.
        if (adRequestPending) {
            adRequestPending = false;

            Logger.d("MaxMediation: Calling MaxAdView.loadAd()");
            maxAdView.loadAd();
        }

        Logger.d("MaxMediation: Start Auto refresh in load");
        maxAdView.startAutoRefresh();
    }

    private AdSize getAdaptiveBannerSize() {
        // Converts the screen width to dp for the adaptive banner API. For example, 1080 px at
        // density 2.625 gives 411 dp (411.43 truncated), and AdMob returns an anchored banner size
        // for that width in the current orientation.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void createMaxBanner() {
        Logger.d("MaxMediation: Create MaxAdView");
        // The fallback height is the banner_height dimension. With adaptive MAX banners enabled,
        // the height comes from MAX's adaptive banner size in dp converted to pixels.
        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);
        if (ProviderKeys.isEnabled()) {
            height = AppLovinSdkUtils.dpToPx(this, MaxAdFormat.BANNER.getAdaptiveSize(this).getHeight());
            MaxAdViewConfiguration maxAdViewConfiguration = MaxAdViewConfiguration.builder()
                    .setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.ANCHORED)
                    .build();

            maxAdView = new MaxAdView(ProviderKeys.providerKeyThree, maxAdViewConfiguration);
        } else {
            maxAdView = new MaxAdView(ProviderKeys.providerKeyThree);
        }

        maxAdView.setListener(new MaxBannerAdListener());

        // The fixed pixel height set here is what the container's measured height in
        // updateBottomMargins is built from.
        maxAdView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        maxAdView.setBackgroundColor(ThemeUtils.resolveAttr(R.attr.drawer_background, this));

        // This local lookup shadows the bound field but resolves the same ad_container id.
        ViewGroup adContainer = findViewById(R.id.ad_container);
        adContainer.addView(maxAdView);

        // Added hidden; the listener reveals it on the first successful load.
        setAdViewVisibility(maxAdView, false);
    }

    private void createAdMobBanner() {
        Logger.d("AdmobMediation: Create AdView");
        adMobView = new AdView(this);
        // Uses the standard banner unless adaptive AdMob banners are enabled, in which case the
        // width-based size from getAdaptiveBannerSize is used.
        AdSize size = AdSize.BANNER;
        if (AdKeys.isEnabled()) {
            size = getAdaptiveBannerSize();
        }
        adMobView.setAdSize(size);
        adMobView.setAdUnitId(AdKeys.configKeyTwo);
        adMobView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Failure only logs and leaves visibility unchanged.
                super.onAdFailedToLoad(loadAdError);
                Logger.e("AdmobMediation: Banner failed %s", loadAdError.toString());
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Logger.d("AdmobMediation: Banner loaded");
                setAdViewVisibility(adMobView, true);
            }
        });

        // WRAP_CONTENT lets the view take the height of whatever size it loads.
        adMobView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        adContainer.addView(adMobView);

        setAdViewVisibility(adMobView, false);
    }

    /**
     * Utils
     */
    private void setAdViewVisibility(final View view, final boolean visible) {
        // Container and banner are shown or hidden together. The margin update is posted so it
        // runs after the change has been laid out; measuring at once could read adContainer's
        // height from before the change.
        adContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                updateBottomMargins(visible);
            }
        });
    }

    private int dpToPixels(int dp) {
        // Uses the system display density and truncates toward zero. For example, at density 2.75,
        // 8 dp gives 22 px and 16 dp gives 44 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Callback methods
     */
    @Override
    public void onContributionUpdated(PublicContributionModel contribution) {
        // Account id 0 is passed to the snackbar and from there to the category dialog.
        showContributionSnackbar(0, contribution);
    }

    @Override
    public void setSortTitle(String sortTitle) {
        setToolbarSubtitle(sortTitle);
    }

    @Override
    public void onPanelClosed() {
        AppUtils.showErrorSnackbar(this, mainContent);
    }

    /**
     * Fabs / Arrows
     */
    boolean navigationArrowsEnabled = false;

    /**
     * Depends on navigationArrowsEnabled having been read in onCreate. The listener is attached
     * even when the arrows start hidden, which matters because onRefreshRequested can show them
     * later. Each arrow forwards to the same helper as the matching FAB or volume key.
     */
    private void setupNavigationArrows() {
        if (navigationArrows != null) {
            navigationArrows.setVisibility(navigationArrowsEnabled ? View.VISIBLE : View.GONE);

            navigationArrows.setNavigationArrowsListener(new NavigationArrowsView.NavigationArrowsListener() {
                @Override
                public void onUp() {
                    onVolumeDownAction();

                }

                @Override
                public void onDown() {
                    onVolumeUpAction();
                }

                @Override
                public void onBottom() {
                    scrollFragmentToBottom();
                }

                @Override
                public void onGoTop() {
                    scrollFragmentToTopOnce();
                }

                @Override
                public void onSearch() {
                    scrollFragmentToNext();
                }

                @Override
                public void onReply() {
                    refreshFragment();
                }

                @Override
                public void onCollapse() {

                }
            });
        }
    }

    /**
     * Runs before readIntentExtras and before any fragment exists, so the listeners look up the
     * fragment only when tapped. Up and down each get a long press that jumps to the list ends.
     */
    private void setupFabs() {
        if (fabMenu != null) {
            boolean isCommentsFloatingButton = SettingsUtils.getInstance().isCommentsFloatingButton();
            fabMenu.setVisibility(isCommentsFloatingButton ? View.VISIBLE : View.GONE);

            fabDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVolumeUpAction();
                }
            });
            fabDown.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    scrollFragmentToBottom();
                    return true;
                }
            });

            fabUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVolumeDownAction();

                }
            });
            fabUp.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    scrollFragmentToTopOnce();
                    return true;
                }
            });

            fabNavigation.setVisibility(View.GONE);
            fabNavigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scrollFragmentToNext();
                }
            });

            fabReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The FAB menu is opened after the fragment call.
                    refreshFragment();
                    setFabMenuOpen(true);
                }
            });

            fabCollapse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragment == null) {
                        return;
                    }
                    // toggleCollapse reports the new state, and that result drives the icon, so
                    // the icon cannot drift from the fragment.
                    boolean collapsed = fragment.toggleCollapse();
                    updateCollapseIcon(collapsed);
                }
            });

            // If we use arrows we won't use fab up and fab down
            if (navigationArrowsEnabled) {
                fabUp.setVisibility(View.GONE);
                fabDown.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Has no effect when the layout has no FAB menu.
     */
    public void setFabMenuOpen(boolean open) {
        if (fabMenu != null) {
            fabMenu.toggle(open);
        }
    }

    private void updateCollapseIcon(boolean isCollapsed) {
        if (fabCollapse == null) return;

        // A collapsed thread shows the expand icon and an expanded one shows the collapse icon, so
        // the icon names the action a tap will perform.
        Drawable drawable = ContextCompat.getDrawable(this, isCollapsed ? R.drawable.ic_expand_16dp : R.drawable.ic_collapse_16dp);
        fabCollapse.setImageDrawable(drawable);
    }

    private void updateBottomMargins(boolean visible) {
        // With a visible banner the FABs clear the container's measured height; otherwise they
        // clear only the bottom system inset. 8 dp is added to that, and the arrows sit 16 dp
        // higher still. For example, at density 2 a visible 150 px container gives a FAB margin of
        // 166 px and an arrow margin of 198 px, while hidden with a 48 px inset gives 64 and 96.
        int adContainerHeight = visible ? adContainer.getHeight() : bottomInset;
        int marginBetweenFabButtons = dpToPixels(8);
        int fabMargin = adContainerHeight + marginBetweenFabButtons;

        // Update FAB margin
        ViewGroup.MarginLayoutParams mlp = (CoordinatorLayout.LayoutParams) fabContainer.getLayoutParams();
        mlp.bottomMargin = fabMargin;
        fabContainer.setLayoutParams(mlp);

        // Update navigation arrows margin
        ViewGroup.MarginLayoutParams navLayoutParams = (ViewGroup.MarginLayoutParams) navigationArrows.getLayoutParams();
        navLayoutParams.bottomMargin = fabMargin + dpToPixels(16);
        navigationArrows.setLayoutParams(navLayoutParams);
    }

    /**
     * Utils
     */

    private void refreshFragment() {
        // Asks the fragment to show its current submission menu. This helper and the ones below do
        // nothing while no fragment exists.
        if (fragment != null) {
            fragment.showCurrentSubmissionMenu();
        }
    }

    private void scrollFragmentToTopOnce() {
        if (fragment != null) {
            fragment.scrollToPosition(0);
        }
    }

    private void scrollFragmentToBottom() {
        if (fragment != null) {
            fragment.scrollToLast();
        }
    }

    private void scrollFragmentToNext() {
        if (fragment != null) {
            fragment.showFilterDialog();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When volume scrolling is off, keys pass straight to the default handling and change the
        // volume.
        if (!SettingsUtils.getInstance().isCommentsVolumeScroll()) {
            return super.dispatchKeyEvent(event);
        }

        int action = event.getAction();
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            // Both ACTION_DOWN and ACTION_UP of the volume keys are consumed, so the system volume
            // does not change, but the action runs only on ACTION_DOWN. A held key that
            // auto-repeats sends repeated ACTION_DOWN events and fires the action each time.
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_DOWN) {
                    onVolumeDownAction();
                }

                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_DOWN) {
                    onVolumeUpAction();
                }

                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    private void onVolumeDownAction() {
        if (fragment != null) {
            fragment.applySearchFilter();
        }
    }

    private void onVolumeUpAction() {
        if (fragment != null) {
            fragment.applyCurrentSort();
        }

        // When the toolbar setting is on, the app bar is collapsed instantly, without animation,
        // after the fragment call.
        if (SettingsUtils.getInstance().isToolbarEnabled()) {
            appBarLayout.setExpanded(false, false);
        }
    }

    /**
     * Reads the static flag that onCreate and markFlagsDone reset.
     */
    private boolean shouldRecreate() {
        return SettingsUtils.isCompactMode;
    }

    @Override
    protected void markFlagsDone() {
        super.markFlagsDone();
        // Clearing the flag before fadeRecreate keeps the recreated activity from seeing it in
        // onResume and recreating again.
        SettingsUtils.isCompactMode = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.submission_single, menu);

        // Kept so onPrepareOptionsMenu can reveal it once a submission is known.
        submissionMenuItem = menu.findItem(R.id.submission);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ads are disabled before the views are destroyed. The fields are then nulled, so late MAX
        // and Amazon callbacks, which check maxAdView, skip their work.
        disableAds();
        if (maxAdView != null) {
            maxAdView.destroy();
            maxAdView = null;
        }

        if (adMobView != null) {
            adMobView.destroy();
            adMobView = null;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The settings and submission items fall through to super after acting. Only home returns
        // true, after finishing with the close transition.
        switch (itemId) {
            case R.id.action_comments_settings:
                ActivityLauncher.openCommentsSettings(this);
                break;
            case R.id.submission:
                // Without a parcelled submission, the submission item does nothing.
                if (submission != null) {
                    ActivityLauncher.openSidebarForSubmission(this, submission);
                }
                break;
            case android.R.id.home:
                finish();
                applyCloseTransition();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MAX auto refresh is stopped while the screen is not in front, using the same
        // immediate-pause extra as disableMaxAd.
        if (maxAdView != null) {
            Logger.d("MaxMediation: Stopped Auto refresh");
            maxAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            maxAdView.stopAutoRefresh();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The item is only ever made visible here, never hidden. It needs both the inflated item
        // and a parcelled submission.
        if ((submissionMenuItem != null) && (submission != null)) {
            submissionMenuItem.setVisible(true);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onProChanged(boolean isPro) {
        super.onProChanged(isPro);

        // Only the switch to pro acts; losing pro does not restart ads here.
        if (isPro) {
            disableAdsAfterPro();
        }
    }

    @Override
    protected void onRemoveAdsChanged(boolean enabled) {
        super.onRemoveAdsChanged(enabled);

        // Turning ad removal on shares the pro shutdown. Turning it off restarts mediation if the
        // system feature check allows it.
        if (enabled) {
            disableAdsAfterPro();
        } else {
            resumeAdsAfterRemoval();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, since the static flag can be set while this activity is in the
        // background.
        if (shouldRecreate()) {
            markFlagsDone();
            fadeRecreate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registered in onStart and removed in onStop, so the offset is tracked only while the
        // activity is started.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onStop() {
        appBarLayout.removeOnOffsetChangedListener(this);

        super.onStop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Refresh permission is re-evaluated at the start and end of each gesture, before children
        // see the event, using the last app bar offset. An offset of 0 means fully expanded and a
        // negative one means partly or fully collapsed. Move events are ignored, so the decision
        // holds for the whole gesture.
        int action = MotionEventCompat.getActionMasked(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Allow swipe-to-refresh only while the app bar is fully expanded
                if (fragment != null) {
                    if (appBarOffset == 0) {
                        fragment.setRefreshEnabled(true);
                    } else {
                        fragment.setRefreshEnabled(false);
                    }
                }
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Latest offset from onOffsetChanged. It starts at 0, which treats the bar as expanded until
     * the first callback.
     */
    int appBarOffset = 0;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        appBarOffset = offset;
    }

    @Override
    public void onRefreshRequested() {
        // Shows the arrows even when the setting hid them in setupNavigationArrows.
        if (navigationArrows != null) {
            navigationArrows.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Contribution
     */

    private void showContributionSnackbar(int accountId, final PublicContributionModel contribution) {
        // Offered only to accounts with gold. The action opens the category picker for the same
        // contribution and account id.
        if (AccountDataManager.peekInstance().hasGold()) {
            Snackbar snackbar = Snackbar.make(mainContent, R.string.save_contribution, Snackbar.LENGTH_LONG)
                    .setAction(R.string.change, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showContributionDialog(accountId, contribution);
                        }
                    });
            snackbar.show();
        }
    }

    private void showContributionDialog(int accountId, PublicContributionModel contribution) {
        SavedCategoryDialog dialog = new SavedCategoryDialog(this,
                accountId,
                contribution,
                new SavedCategoryDialog.CategorySaveCallback() {
                    @Override
                    public void onResult(int accountId, PublicContributionModel contribution, String category) {
                        // The picked category is passed to the account manager, with null as the
                        // first argument.
                        AccountDataManager.peekInstance().saveToCategory(null, contribution, category);
                    }
                });
        dialog.showCategoryPicker();
    }

}
