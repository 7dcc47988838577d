/*
 * Runs the live-room detail screen: a video player area on top and a tabbed pager of fragments
 * below, for an upcoming, live, replay or ended room. Data enters through loadLiveFromArguments,
 * which either parses the route's JSON or asks the presenter, and through the presenter's
 * callbacks. The central callback is bindLiveDetail, which rebuilds the tabs, registers websocket
 * handlers, subscribes room and subtitle topics and then branches on liveEntity.status. Most
 * methods share the mutable fields liveEntity, playerView, controlView and subtitleOverlay, plus a
 * set of flags. Most of them return early while liveEntity or playerView is null. Websocket
 * callbacks and EventBus events re-enter the same helpers, for example reloading the source,
 * ending the live or forcing a rebind. finish may hand playback to a small window and return
 * without finishing; otherwise it releases the player and tears down the socket.
 */
package com.melritec.libnews.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.melritec.android.mdcomment.export.uilib.widget.TaskShareBubbleView;
import com.melritec.android.mdnews.export.entity.LiveDetailEntity;
import com.melritec.android.mdnews.export.entity.LiveEntity;
import com.melritec.common.base.FBaseActivity;
import com.melritec.common.global.entity.LiveSocketEntity;
import com.melritec.common.global.entity.Stock;
import com.melritec.common.manager.AppConfigManager;
import com.melritec.common.router.AppRoutes;
import com.melritec.common.tracker.LbTrackerManager;
import com.melritec.common.uiLib.listener.ImageLoadListener;
import com.melritec.common.utils.track.StockTracker;
import com.melritec.common.utils.ToastUtils;
import com.melritec.common.ws.IWSCallBack;
import com.melritec.common.ws.oldws.BaseLiveWSManager;
import com.melritec.common.ws.oldws.LiveWSManager;
import com.melritec.core.image.ImageLoader;
import com.melritec.core.multilingual.LanguageUtils;
import com.melritec.core.uitls.CollectionUtils2;
import com.melritec.core.uitls.DensityUtils;
import com.melritec.core.uitls.DeviceUtils2;
import com.melritec.core.uitls.LogUtils;
import com.melritec.core.uitls.NumberUtils2;
import com.melritec.core.uitls.StringUtils;
import com.melritec.core.uitls.JsonUtils;
import com.melritec.libnews.R;
import com.melritec.libnews.databinding.NewsLiveDetailPlayerLayoutBinding;
import com.melritec.libnews.entity.LiveMessagesEntity;
import com.melritec.libnews.feature.live.view.NewsLiveTranscriptDetailFragment;
import com.melritec.libnews.feature.live.viewmodel.LiveTranscriptViewModel;
import com.melritec.libnews.mvp.presenter.BaseLivePresenter;
import com.melritec.libnews.mvp.presenter.LiveDetailPresenter;
import com.melritec.libnews.mvp.presenter.LiveMessagePresenter;
import com.melritec.libnews.ui.adapter.LiveDetailTabAdapter;
import com.melritec.libnews.ui.fragment.NewsLiveDetailFragment;
import com.melritec.libnews.ui.fragment.NewsLiveMessageFragment;
import com.melritec.libnews.ui.newslive.ContinueDrawEvent;
import com.melritec.libnews.ui.newslive.CostDistributionOpenEvent;
import com.melritec.libnews.ui.newslive.DeleteDrawShapeEvent;
import com.melritec.libnews.ui.newslive.LiveBrightnessUtils;
import com.melritec.libnews.ui.newslive.LiveCompletionListener;
import com.melritec.libnews.ui.newslive.LiveControlViewHideListener;
import com.melritec.libnews.ui.newslive.LivePlayRecord;
import com.melritec.libnews.ui.newslive.LivePlayStateBtnClickListener;
import com.melritec.libnews.ui.newslive.LiveScreenBrightnessListener;
import com.melritec.libnews.ui.newslive.LiveShareUtil;
import com.melritec.libnews.ui.newslive.LiveSmallWindowUtils;
import com.melritec.libnews.ui.newslive.NewsLiveUtils;
import com.melritec.libnews.ui.newslive.TradeOpenChangedEvent;
import com.melritec.libnews.ui.widget.LiveBackPlaySubtitleView;
import com.melritec.libnews.ui.widget.LiveSubtitleViewFactory;
import com.melritec.libnews.ui.widget.LiveSubtitleWidget;
import com.melritec.libnews.uiLib.LiveNoticeView;
import com.melritec.libnews.viewmodel.LiveBehaviorViewModel;
import com.melritec.libnews.viewmodel.LiveEntityModel;
import com.melritec.libplayer.widget.AliyunRenderView;
import com.melritec.libplayer.widget.AliyunVodPlayerView;
import com.melritec.libplayer.widget.LiveSubtitleView;
import com.melritec.libplayer.widget.SmallWindowPlayerManager;
import com.melritec.libplayer.widget.control.ControlView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.LoginStateEvent;

import eventbus.EventBusHelper;

import contract.LiveDetailView;

import events.JumpEvent;
import events.LiveShareSuccessEvent;
import events.LiveStartEvent;

import network.MobileNetworkEvent;

import player.PlayerConstants;
import player.ScreenMode;

/**
 * Live detail page.
 */
@Route(path = "/news_live/detail")
@SuppressLint("NonConstantResourceId")
public class NewsLiveDetailPlayerActivity extends FBaseActivity<LiveDetailPresenter> implements LiveDetailView {
    /**
     * Tag used only by the socket-driven URL reset log; the other debug logs in this class pass
     * the class name directly.
     */
    private static final String LOG_TAG = "AliyunPlayerSkinActivit";

    /**
     * Label keys returned by getTabLabelKey. They are sent to click tracking and stored as
     * currentTabTitle for the exit report; the titles shown on the tabs come from string resources
     * in createTabAdapter instead.
     */
    private static final String TAB_LABEL_OVERVIEW = "概况";
    private static final String TAB_LABEL_DETAIL = "详情";
    private static final String TAB_LABEL_INTERACT = "互动";
    /**
     * Page indexes that resolveTabIndex picks from when no previous tab selection exists.
     */
    private static final int TAB_INDEX_OVERVIEW = 0;
    private static final int TAB_INDEX_SECOND = 1;
    /**
     * Height-to-width ratio used for the portrait player: for a 1080 px wide screen, 1080 * 0.5625
     * = 607.5, cast to an int of 607 px for both the player and the waiting view.
     */
    private static final float ASPECT_RATIO_16_9 = 0.5625f;
    /**
     * Bundle key written by both onSaveInstanceState overloads and read in onCreate to restore
     * liveId after recreation.
     */
    private static final String SAVE_LIVE_ID_KEY = "save_live_id";

    /**
     * Room identifier from the route. bindLiveDetail overwrites it with live.id and onNewIntent
     * replaces it through reloadWithLiveId, so it always follows the most recently bound room.
     */
    @Autowired(name = "id")
    protected String liveId;

    /**
     * Passed unchanged to NewsLiveTranscriptDetailFragment.newInstance whenever the transcript
     * fragment is created.
     */
    @Autowired(name = "tab")
    protected String tabName;

    /**
     * Serialized LiveEntity. When non-empty, loadLiveFromArguments binds it directly and no detail
     * request is made.
     */
    @Autowired(name = "json_data")
    protected String jsonData;

    /**
     * Serialized LiveDetailEntity parsed together with jsonData and then stored in the
     * LiveEntityModel's live detail at the end of bindLiveDetail.
     */
    @Autowired(name = "detail_data")
    protected String detailData;

    /**
     * While true, setupPlaybackSource skips setting a new UrlSource. loadLiveFromArguments sets it
     * back to false after binding JSON data.
     */
    @Autowired(name = "isFromSmallWindow")
    protected boolean isFromSmallWindow;

    /**
     * Defaults to true. When the route sets it false, finish never tries the small window and
     * always finishes the activity.
     */
    @Autowired(name = "showSmallWindow")
    protected boolean showSmallWindow = true;

    /**
     * View binding inflated in initContentView; every layout view is reached through it, so it
     * must exist before initViews runs.
     */
    private NewsLiveDetailPlayerLayoutBinding binding;

    /**
     * Created lazily by addPlayerView and set back to null by reloadWithLiveId, finish, onDestroy
     * and onEventJump, so callers check it for null. controlView is only added on the FLV live
     * path. screenHelper is fetched lazily from LiveEntityModel by getScreenHelper.
     */
    private AliyunVodPlayerView playerView = null;
    private LiveSubtitleWidget controlView = null;
    private TradeOpenChangedEvent screenHelper = null;

    /**
     * Rebuilt by createTabAdapter on every setupTabs call. transcriptFragment stays null while the
     * detail tab is not part of the tab list.
     */
    private NewsLiveMessageFragment messageFragment;
    private NewsLiveDetailFragment overviewFragment;
    private NewsLiveTranscriptDetailFragment transcriptFragment;

    /**
     * Current room data, set by bindLiveDetail and by the LiveEntityModel observers and cleared by
     * reloadWithLiveId. A null value makes most view helpers return without changes.
     */
    private LiveEntity liveEntity;
    private LiveEntityModel liveEntityModel;
    private LiveBehaviorViewModel behaviorViewModel;


    /**
     * isSocketOpened becomes true in the socket-open listener and then stops subscribeWsTopic and
     * switchSubtitleTopic from subscribing. isLivePlaying is always written through setLivePlaying
     * so the behavior ViewModel stays in step.
     */
    private boolean isSocketOpened;
    private boolean isLivePlaying;

    private LiveTranscriptViewModel transcriptViewModel;
    /**
     * isSubtitleEnabled is the user's subtitle toggle. isSubtitleRestorePending records that
     * onTranscriptSubtitleStateChanged turned subtitles off by itself, so they can be turned back
     * on later without a toast.
     */
    private boolean isSubtitleEnabled = true;
    private boolean isSubtitleRestorePending = false;
    private boolean isReplayStartedFlag = false;

    /**
     * Last configuration received in onConfigurationChanged; updatePlayerLayout prefers it and
     * falls back to the resources' configuration while it is null.
     */
    private Configuration lastConfiguration;
    /**
     * hasSubtitles is recomputed on every bind. isErrorExit is set by onErrorCode so that finish
     * skips the small-window hand-off.
     */
    private boolean hasSubtitles;
    private boolean isErrorExit;

    /**
     * Label key of the last selected page, reported by trackLiveExit in finish. It stays null
     * until a page selection fires onTabSelected.
     */
    @Nullable
    private String currentTabTitle;
    /**
     * Starts as the intent extra "local_video_path" and is then replaced by the FLV URL, the
     * replay URL or a socket reset event. setupPlaybackSource reads it.
     */
    private String playUrl;

    /**
     * Replay subtitle view added by addSubtitleOverlay; it is dropped whenever the player is
     * released, so the next overlay is attached to the new player.
     */
    private LiveBackPlaySubtitleView subtitleOverlay;

    /**
     * Refreshed in each onResume from the account service and compared with the member_id of mute
     * messages.
     */
    private String currentUserId;

    private LiveDetailTabAdapter tabAdapter;

    /**
     * Set by startReplayPlayback. Together with isLivePlaying it decides whether finish or
     * onEventJump try the small window, and what onResume restores after a jump.
     */
    private boolean isReplayStarted;

    /**
     * Last mute message that applied to this user; cleared on every bind.
     */
    private LiveSocketEntity.LiveMuteMessage lastMuteMessage;

    /**
     * Kept so setupTabs can remove the previous listener before adding a new one. Without the
     * removal each rebind would stack another listener and run onTabSelected once per stacked
     * copy.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * isTranscriptObserved keeps the transcript observers from being registered again on rebind.
     * isRebindRequested lets bindLiveDetail run for an entity equal to the current one.
     * isPlayerReleasedOnJump tells onResume to rebuild the control view or overlay and reload the
     * source.
     */
    private boolean isTranscriptObserved;
    private boolean isRebindRequested;
    private boolean isPlayerReleasedOnJump;


    /**
     * Enlarges the title-bar icons to 1.5x in full screen and restores 1x otherwise. It applies
     * the same scale to two views inside the first ControlView child of the player; the loop stops
     * at that first match.
     */
    private void applyScreenModeScale(ScreenMode screenMode) {
        final float scale = screenMode == ScreenMode.Full ? 1.5f : 1.0f;
        binding.ivBack.setScaleX(scale);
        binding.ivBack.setScaleY(scale);
        binding.ivSubtitle.setScaleX(scale);
        binding.ivSubtitle.setScaleY(scale);
        binding.ivSetting.setScaleX(scale);
        binding.ivSetting.setScaleY(scale);
        if (playerView != null) {
            for (int i = 0; i < playerView.getChildCount(); i++) {
                View childView = playerView.getChildAt(i);
                if (childView instanceof ControlView) {
                    final View alivcInfoLargePlayerState = childView.findViewById(R.id.alivc_info_large_player_state);
                    final View alivcScreenMode = childView.findViewById(R.id.alivc_screen_mode);
                    if (alivcInfoLargePlayerState != null) {
                        alivcInfoLargePlayerState.setScaleX(scale);
                        alivcInfoLargePlayerState.setScaleY(scale);
                    }
                    if (alivcScreenMode != null) {
                        alivcScreenMode.setScaleX(scale);
                        alivcScreenMode.setScaleY(scale);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Only a non-null true value acts. It reopens the settings panel in the player's current
     * screen mode, or in Small when no player exists.
     */
    private void onPlaybackToggled(Boolean playing) {
        if (liveEntity == null || playing == null || !playing) {
            return;
        }
        ScreenMode screenMode = playerView != null ? playerView.getScreenMode() : ScreenMode.Small;
        getScreenHelper().restoreSettingPanel(this, screenMode, liveEntity);
    }

    /**
     * On the first setup (tabbed false) it selects index 1 when there are three or more tabs,
     * which is the detail tab, and index 0 otherwise. On later setups it keeps the current page,
     * clamped to the last index: a current page of 2 with a new two-tab adapter gives max(0, 1) =
     * 1.
     */
    private int resolveTabIndex(boolean tabbed) {
        if (!tabbed) {
            return ((tabAdapter.getCount() >= 3) ? TAB_INDEX_SECOND : TAB_INDEX_OVERVIEW);
        }
        final int current = binding.viewPager.getCurrentItem();
        return current >= tabAdapter.getCount() ? Math.max(TAB_INDEX_OVERVIEW, tabAdapter.getCount() - 1) : current;
    }

    /**
     * Only refresh events reload the detail; the presenter then calls back into bindLiveDetail.
     */
    private void handleRefreshLiveEvent(LiveSocketEntity.LiveRoomEventMessage liveRoomEventMessage) {
        if (!liveRoomEventMessage.isRefreshLive()) {
            return;
        }
        mPresenter.loadLiveDetail(liveId);
    }

    /**
     * Order matters here. The player must exist before addSubtitleOverlay, which returns while
     * playerView is null, and playUrl must hold the replay URL before setupPlaybackSource reads
     * it.
     */
    private void startReplayPlayback() {
        if (liveEntity == null) {
            return;
        }
        updateSubtitleButtonVisibility(true);
        binding.ivCover.setVisibility(View.GONE);
        binding.tvTip.setVisibility(View.GONE);
        addPlayerView();
        addSubtitleOverlay();
        showCoverIfNeeded(liveEntity);
        playUrl = liveEntity.replay_url;
        isReplayStarted = true;
        setupPlaybackSource();
    }

    /**
     * Maps a page to its tracking label key. Position 1 means detail when three tabs exist and
     * interaction when only two do; any other position yields an empty string. Example: (1, 2)
     * gives TAB_LABEL_INTERACT and (1, 3) gives TAB_LABEL_DETAIL.
     */
    private static String getTabLabelKey(int position, int tabCount) {
        if (position == 0) {
            return TAB_LABEL_OVERVIEW;
        }
        if (position == 1) {
            return tabCount >= 3 ? TAB_LABEL_DETAIL : TAB_LABEL_INTERACT;
        }
        if (position == 2) {
            return TAB_LABEL_INTERACT;
        }
        return "";
    }

    /**
     * Status 1 path. It shows the cover image and, when enabled, the subscribe count; no player
     * view is created.
     */
    private void showUpcomingLive() {
        if (liveEntity == null) {
            return;
        }
        binding.ivCover.setVisibility(View.VISIBLE);
        binding.tvTip.setVisibility(View.GONE);
        showSubscribeCount(liveEntity.book_count);
        ImageLoader.load(binding.ivCover, liveEntity.cover);
    }

    /**
     * Status 2 path. playUrl is set and the live flag raised before the player, control view and
     * source are built. The pager moves to page 1. Subtitle translation is requested only when
     * subtitle tracks exist and the setting bean enables it.
     */
    private void startFlvLive() {
        if (liveEntity == null) {
            return;
        }
        updateSubtitleButtonVisibility(true);
        playUrl = liveEntity.flv_live_url;
        setLivePlaying(true);
        binding.ivCover.setVisibility(View.GONE);
        binding.tvTip.setVisibility(View.GONE);
        binding.viewPager.setCurrentItem(1);
        addPlayerView();
        addControlView();
        showCoverIfNeeded(liveEntity);
        setupPlaybackSource();
        if (hasSubtitleTracks() && liveEntity.getSettingBean() != null && liveEntity.getSettingBean().isSubtitle_transfy()) {
            mPresenter.startSubtitleTranslate(liveId, liveId);
        }
    }

    /**
     * Acts only while the current page's title equals the detail tab title. A count of 0 turns
     * subtitles off if they were on, marks them for restore and shows the controls. A count of 1
     * with a pending restore turns them back on. Other counts change nothing. Both calls pass
     * showTip false, so no toast appears.
     */
    private void onTranscriptSubtitleStateChanged(Integer count) {
        if (tabAdapter == null || count == null) {
            return;
        }

        int currentPosition = binding.viewPager.getCurrentItem();
        List<String> tabPieces = tabAdapter.getTitles();
        if (currentPosition < 0 || currentPosition >= tabPieces.size() || !TextUtils.equals(tabPieces.get(currentPosition), getString(R.string.news_live_detail_title))) {
            return;
        }

        if (count == 0) {
            if (isSubtitleEnabled) {
                isSubtitleRestorePending = true;
                isSubtitleEnabled = false;
                toggleSubtitle(binding.ivSubtitle, false);
            }
            setControlsVisible(true);
        } else if (count == 1 && isSubtitleRestorePending) {
            isSubtitleRestorePending = false;
            isSubtitleEnabled = true;
            toggleSubtitle(binding.ivSubtitle, false);
        }
    }

    /**
     * Dereferences liveEntity.user, so it needs a loaded entity that has a user. The toast appears
     * only when the call succeeded and the result is followed.
     */
    private void followAnchor() {
        mPresenter.follow(this, liveEntity, liveEntity.user.getMember_id(), liveEntity.user.isFollowing(), (message, isFollowed, isSuccess) -> {
            if (isSuccess && isFollowed) {
                ToastUtils.showSuccess(R.string.follow_success);
            }
        });
    }

    /**
     * Resets all three fragments and releases the player while dropping its child views, so
     * addPlayerView builds fresh ones. Clearing liveEntity makes the next bindLiveDetail treat the
     * room as new, so it tracks page start and joins the room again.
     */
    private void reloadWithLiveId(String liveId) {
        if (overviewFragment != null) {
            overviewFragment.reset();
        }
        if (messageFragment != null) {
            messageFragment.reset();
        }
        if (transcriptFragment != null) {
            transcriptFragment.reset();
        }
        if (playerView != null) {
            playerView.release();
            playerView = null;
            controlView = null;
            subtitleOverlay = null;
        }
        binding.tvSubscribeCount.setVisibility(View.GONE);
        liveEntity = null;
        this.liveId = liveId;
        if (mPresenter != null) {
            mPresenter.loadLiveDetail(liveId);
        }
    }

    /**
     * Replaces the play URL with the event value and reloads the source on the existing player.
     */
    private void handleResetLiveUrlEvent(LiveSocketEntity.LiveRoomEventMessage liveRoomEventMessage) {
        if (!liveRoomEventMessage.isResetLiveUrl()) {
            return;
        }
        playUrl = liveRoomEventMessage.event_value;
        LogUtils.d(LOG_TAG, "onWSReceived:" + liveRoomEventMessage.live_id + " - " + playUrl);
        setupPlaybackSource();
    }

    /**
     * Callback given to the screen helper in onCreate. Status 2 switches the websocket subtitle
     * topic, status 4 loads the subtitle file for that language into the player, and any other
     * status is ignored.
     */
    private void onSubtitleSelected(String languageCode) {
        if (liveEntity == null) {
            return;
        }
        final int liveStatus = liveEntity.status;
        if (liveStatus == 2) {
            switchSubtitleTopic(languageCode);
        } else if (liveStatus == 4) {
            applySubtitle(languageCode);
        }
    }

    /**
     * The subtitle button is visible only when the controls are shown, the status is 2 or 4 and
     * the entity carries subtitle tracks.
     */
    private void updateSubtitleButtonVisibility(boolean controlsVisible) {
        if (liveEntity == null) {
            return;
        }
        int liveStatus = liveEntity.status;
        boolean allowed = liveStatus == 2 || liveStatus == 4;
        binding.ivSubtitle.setVisibility((!controlsVisible || !allowed || !hasSubtitleTracks()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Leaving the detail tab while a restore is pending turns subtitles back on silently, so the
     * automatic switch-off only lasts while that tab is shown.
     */
    private void onTabSelected(int position) {
        if (tabAdapter == null) {
            return;
        }
        List<String> tabPieces = tabAdapter.getTitles();
        if (tabPieces.isEmpty() || position < 0 || position >= tabPieces.size()) {
            return;
        }
        if (!TextUtils.equals(tabPieces.get(position), getString(R.string.news_live_detail_title))
                && isSubtitleRestorePending) {
            isSubtitleRestorePending = false;
            isSubtitleEnabled = true;
            toggleSubtitle(binding.ivSubtitle, false);
        }
        currentTabTitle = getTabLabelKey(position, tabAdapter.getCount());
    }

    /**
     * hasSubtitleTracks also guarantees liveEntity is non-null here. An empty URL for the language
     * is skipped, and a NullPointerException from the player while loading is swallowed.
     */
    private void applySubtitle(String languageCode) {
        if (!hasSubtitleTracks() || playerView == null) {
            return;
        }
        String subtitleUrl = liveEntity.getSubtitle(languageCode);
        if (!TextUtils.isEmpty(subtitleUrl)) {
            try {
                playerView.loadSubtitle(subtitleUrl);
            } catch (NullPointerException e) {
                // Subtitle loading failures are ignored.
            }
        }
    }

    /**
     * Speed callback given to the screen helper in onCreate; it does nothing while no player
     * exists.
     */
    private void applyPlaybackSpeed(float speed) {
        if (playerView != null) {
            playerView.setSpeed(speed);
        }
    }

    /**
     * When the network comes back and the room status is 2, it hides the waiting view and rebuilds
     * the FLV live path through startFlvLive.
     */
    private void bindNetworkListener() {
        playerView.setNetConnectedListener(new AliyunVodPlayerView.NetConnectedListener() {
            @Override
            public void onNetConnected(boolean connected) {
                if (!connected || liveEntity.status != 2) {
                    return;
                }
                setWaitingVisible(false);
                startFlvLive();
            }

            @Override
            public void onNetDisconnected() {
            }
        });
    }

    /**
     * Width is the last parameter. The -1 that callers pass equals
     * ViewGroup.LayoutParams.MATCH_PARENT.
     */
    private void setViewSize(View view, int height, int width) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Track selection applies only to replay (status 4) with a player present.
     */
    private void onSubtitleTrackChanged(Integer trackIndex) {
        if (trackIndex == null || liveEntity == null || liveEntity.status != 4 || playerView == null) {
            return;
        }
        playerView.selectSubtitleTrack(trackIndex);
    }

    /**
     * The count shows only for status 1 with book_count enabled in the setting bean; every other
     * case hides the view.
     */
    private void showSubscribeCount(int bookCount) {
        if (liveEntity == null || liveEntity.getSettingBean() == null || !liveEntity.getSettingBean().isBook_count() || liveEntity.status != 1) {
            binding.tvSubscribeCount.setVisibility(View.GONE);
        } else {
            binding.tvSubscribeCount.setVisibility(View.VISIBLE);
            binding.tvSubscribeCount.setText(getString(R.string.news_live_detail_subscribe_num, bookCount));
        }
    }

    /**
     * The button's selected state mirrors isSubtitleEnabled. For status 2 it shows or hides both
     * the live subtitle widget and the player subtitles; for status 4 it sets only the player
     * subtitles. The toast appears only when subtitles end up off and showTip is true.
     */
    private void toggleSubtitle(View toggleView, boolean showTip) {
        if (liveEntity == null || toggleView == null || playerView == null) {
            return;
        }
        toggleView.setSelected(isSubtitleEnabled);
        int liveStatus = liveEntity.status;
        if (liveStatus == 2) {
            if (isSubtitleEnabled) {
                showSubtitleView();
            } else {
                hideSubtitleView();
            }
        } else if (liveStatus == 4) {
            playerView.setSubtitleVisible(isSubtitleEnabled);
        }
        if (!isSubtitleEnabled && showTip) {
            ToastUtils.showShort(R.string.news_live_closed_captions_disabled);
        }
    }

    /**
     * Removes the player view from the container by id rather than through playerView, and shows
     * the end-of-live tip instead.
     */
    private void showLiveEnded() {
        binding.ivCover.setVisibility(View.GONE);
        binding.tvTip.setText(R.string.news_live_detail_end_tip);
        binding.tvTip.setVisibility(View.VISIBLE);
        View playerContainer = binding.videoContainer.findViewById(R.id.live_detail_video_view_id);
        if (playerContainer != null) {
            binding.videoContainer.removeView(playerContainer);
        }
    }

    @Override
    public void showLoading() {
        binding.loadingView.setVisibility(View.VISIBLE);
    }

    private void hideSubtitleView() {
        if (playerView == null) {
            return;
        }
        if (controlView != null) {
            controlView.getView().setVisibility(View.GONE);
        }
        playerView.setSubtitleVisible(false);
    }

    /**
     * Shows the Lottie animation and the error text while hiding the static waiting image and
     * text. It then publishes true to the waiting state, and the observer from observeViewModels
     * answers that by hiding the player's control view.
     */
    private void showLoadingAnimation() {
        binding.waitingView.findViewById(R.id.rl_waiting_root).setVisibility(View.VISIBLE);
        binding.waitingView.findViewById(R.id.iv_waiting).setVisibility(View.GONE);
        binding.waitingView.findViewById(R.id.tv_waiting).setVisibility(View.GONE);
        LottieAnimationView loadingView = binding.waitingView.findViewById(R.id.lottie_animation_view);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.playAnimation();
        binding.waitingView.findViewById(R.id.tv_error).setVisibility(View.VISIBLE);
        setControlsVisible(true);
        if (behaviorViewModel != null) {
            behaviorViewModel.getWaitingState().setValue(true);
        }
    }

    /**
     * Each listener receives the activity as a callback target. Autoplay is on only when the
     * entity reports its video as playing. This runs on every addPlayerView call, so the listeners
     * are set again each time.
     */
    private void bindPlayerListeners() {
        if (playerView == null) {
            return;
        }
        playerView.setKeepScreenOn(true);
        playerView.setAutoPlay(liveEntity != null && liveEntity.isVideoPlaying());
        playerView.setOnPreparedListener(new CostDistributionOpenEvent(NewsLiveDetailPlayerActivity.this));
        playerView.setOnCompletionListener(new LiveCompletionListener(NewsLiveDetailPlayerActivity.this));
        playerView.setOrientationChangeListener(new ContinueDrawEvent(NewsLiveDetailPlayerActivity.this));
        playerView.setOnPlayStateBtnClickListener(new LivePlayStateBtnClickListener(NewsLiveDetailPlayerActivity.this));
        playerView.setOnScreenBrightness(new LiveScreenBrightnessListener(NewsLiveDetailPlayerActivity.this));
        playerView.setOnTipClickListener(new DeleteDrawShapeEvent(NewsLiveDetailPlayerActivity.this));
        playerView.setOnControlViewHideListener(new LiveControlViewHideListener(NewsLiveDetailPlayerActivity.this));
        playerView.setupGesture();
        playerView.setScreenBrightness(LiveBrightnessUtils.getBrightness(this));
        playerView.startNetWatch();
        playerView.setOnClickListener(NewsLiveDetailPlayerActivity.this::onPlayerViewClick);
    }

    /**
     * Same teardown as showLiveEnded but with a caller-supplied message.
     */
    private void showErrorMessage(String message) {
        binding.ivCover.setVisibility(View.GONE);
        binding.tvTip.setText(message);
        binding.tvTip.setVisibility(View.VISIBLE);
        View playerContainer = binding.videoContainer.findViewById(R.id.live_detail_video_view_id);
        if (playerContainer != null) {
            binding.videoContainer.removeView(playerContainer);
        }
    }

    private void bindBackButton() {
        binding.ivBack.setOnClickListener(NewsLiveDetailPlayerActivity.this::onBackClick);
    }

    /**
     * The loading animation is shown on player errors only for status 2.
     */
    private void showWaitingIfLive() {
        if (liveEntity != null && liveEntity.status == 2) {
            showLoadingAnimation();
        }
    }

    /**
     * First stops playback when the entity says its video is not playing. A new source is set only
     * when not coming from a small window and playUrl is non-empty; in that case music-stream
     * audio focus is also requested.
     */
    private void setupPlaybackSource() {
        if (playerView == null) {
            return;
        }
        if (liveEntity != null && !liveEntity.isVideoPlaying()) {
            playerView.stopPlayback();
        }
        if (!isFromSmallWindow) {
            UrlSource source = new UrlSource();
            if (!TextUtils.isEmpty(playUrl)) {
                source.setUri(playUrl);
                playerView.setLocalSource(source);
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }
    }

    /**
     * Sets the cover only when the entity asks for it with show_cover and a player exists.
     */
    private void showCoverIfNeeded(LiveEntity entity) {
        if (entity == null || !entity.show_cover || playerView == null) {
            return;
        }
        playerView.setCoverUri(entity.cover);
    }

    /**
     * Prefers the JSON from the route, then a network load by id, and finishes when neither is
     * present.
     */
    private void loadLiveFromArguments() {
        if (!TextUtils.isEmpty(jsonData)) {
            bindLiveDetail(JsonUtils.fromJson(jsonData, LiveEntity.class), JsonUtils.fromJson(detailData, LiveDetailEntity.class));
            isFromSmallWindow = false;
        } else if (!TextUtils.isEmpty(liveId)) {
            mPresenter.loadLiveDetail(liveId);
        } else {
            finish();
        }
    }

    /**
     * Unlike hideSubtitleView it does not check playerView, so callers must ensure the player
     * exists; toggleSubtitle does.
     */
    private void showSubtitleView() {
        if (controlView != null) {
            controlView.getView().setVisibility(View.VISIBLE);
        }
        playerView.setSubtitleVisible(true);
    }

    /**
     * Must run before any bind, because refreshBookingState and setLivePlaying use
     * behaviorViewModel without a null check. The behavior ViewModel comes from the context cast
     * to ViewModelStoreOwner, unlike the other ViewModels, which come from this activity.
     */
    private void observeViewModels() {
        LiveEntityModel viewModel = getLiveEntityModel();
        viewModel.getLiveEntity().observe(this, this::onLiveEntityChanged);
        if (behaviorViewModel == null) {
            behaviorViewModel = new ViewModelProvider((ViewModelStoreOwner) getContext()).get(LiveBehaviorViewModel.class);
        }
        behaviorViewModel.getWaitingState().observe(this, this::onLiveStateChanged);
        viewModel.getTranscriptState().observe(this, this::onMessageCountChanged);
    }

    /**
     * Whether showing or hiding the waiting view, it stops the Lottie animation and hides the
     * error text, then publishes the new state to the behavior ViewModel.
     */
    private void setWaitingVisible(boolean waiting) {
        int visibility = waiting ? View.VISIBLE : View.GONE;
        binding.waitingView.findViewById(R.id.rl_waiting_root).setVisibility(visibility);
        binding.waitingView.findViewById(R.id.iv_waiting).setVisibility(visibility);
        binding.waitingView.findViewById(R.id.tv_waiting).setVisibility(visibility);
        LottieAnimationView loadingView = binding.waitingView.findViewById(R.id.lottie_animation_view);
        loadingView.cancelAnimation();
        loadingView.setVisibility(View.GONE);
        binding.waitingView.findViewById(R.id.tv_error).setVisibility(View.GONE);
        if (behaviorViewModel != null) {
            behaviorViewModel.getWaitingState().setValue(waiting);
        }
    }

    /**
     * Caps the delay at 500 and takes the start buffer from the entity, or from the default
     * constant while no entity is bound.
     */
    private void configurePlayer() {
        if (playerView == null) {
            return;
        }
        PlayerConfig config = playerView.getPlayerConfig();
        if (config != null) {
            config.mMaxDelayTime = 500;
            config.mStartBufferDuration = liveEntity != null ? liveEntity.start_buffer_duration : PlayerConstants.Buffer.DEFAULT_START_BUFFER;
        }
    }

    /**
     * Live subtitles are drawn only for status 2 with subtitles enabled, and not while the player
     * state is 4 or 5. The text is shown in the language the screen helper currently holds.
     */
    private void onLiveSubtitle(LiveSocketEntity.LiveSubtitle liveSubtitle) {
        if (!isSubtitleEnabled || liveEntity == null || liveEntity.status != 2 || playerView == null || liveSubtitle == null) {
            return;
        }
        if (playerView.getPlayerState() != 4 && playerView.getPlayerState() != 5 && controlView != null) {
            controlView.showSubtitle(liveSubtitle, getScreenHelper().getSubtitleLanguage());
        }
    }

    /**
     * Reads liveEntity.status without a null check, so it must run after liveEntity is set, as it
     * does at the end of bindLiveDetail.
     */
    private void updateSubtitleEntry() {
        if (liveEntity.status != 4 && liveEntity.status != 2) {
            return;
        }
        binding.ivSetting.setVisibility(getScreenHelper().isSettingEnabled(liveEntity) ? View.VISIBLE : View.GONE);
        binding.ivSetting.setOnClickListener(this::onSubtitleButtonClick);
    }

    /**
     * Subscribes to the entity's ws_topic, or to "live:" plus the id when that topic is empty. It
     * does nothing once the socket reported open or while no entity is bound.
     */
    private void subscribeWsTopic() {
        if (isSocketOpened) {
            return;
        }
        if (liveEntity != null) {
            if (!TextUtils.isEmpty(liveEntity.ws_topic)) {
                LiveWSManager.getInstance().subLive(liveEntity.ws_topic);
            } else {
                LiveWSManager.getInstance().subLive(String.format("%s%s", "live:", liveEntity.id));
            }
        }
    }

    /**
     * The share report is skipped for two specific label values passed to the listener. The bubble
     * is positioned with offsets of 8 dp, -35 dp and -4 dp.
     */
    private void setupShare() {
        ImageLoadListener shareListener = new ImageLoadListener() {
            @Override
            public void share(String value) {
                if (!"取消".equals(value) && !"转发".equals(value) && mPresenter != null) {
                    mPresenter.reportShare(liveId, getString(R.string.news_live_detail_share_live));
                }
            }
        };
        binding.ivShare.setOnClickListener(view -> onShareClick(shareListener, view));
        TaskShareBubbleView.Companion.showBubble(binding.ivShare, DensityUtils.dp2px(8f), -DensityUtils.dp2px(35f), -DensityUtils.dp2px(4.0f));
    }

    /**
     * Starts from the device language and falls back to the first subtitle's key when no topic
     * exists for it. Example: language "en" without a topic and subtitles ["zh", "en-GB"] gives
     * "zh".
     */
    private void subscribeSubtitleTopic() {
        if (liveEntity == null) {
            return;
        }
        String languageCode = LanguageUtils.getLanguage();
        if (TextUtils.isEmpty(liveEntity.getSubtitleWSTopic(languageCode)) && liveEntity.subtitles != null && !liveEntity.subtitles.isEmpty()) {
            languageCode = liveEntity.subtitles.get(0).getKey();
        }
        switchSubtitleTopic(languageCode);
    }

    private void bindSubtitleButton() {
        binding.ivSubtitle.setSelected(isSubtitleEnabled);
        binding.ivSubtitle.setOnClickListener(NewsLiveDetailPlayerActivity.this::onSubtitleToggle);
    }

    /**
     * Skips when the new topic is empty, the socket already reported open or the status is not 2.
     * Otherwise it unsubscribes the topic for the previously stored language, subscribes the new
     * one and stores the new language so the next switch unsubscribes the right topic.
     */
    private void switchSubtitleTopic(String languageCode) {
        if (liveEntity == null) {
            return;
        }
        String newTopic = liveEntity.getSubtitleWSTopic(languageCode);
        if (TextUtils.isEmpty(newTopic) || isSocketOpened || liveEntity.status != 2) {
            return;
        }
        String oldTopic = liveEntity.getSubtitleWSTopic(getScreenHelper().getSubtitleLanguage());
        LiveWSManager.getInstance().unSubLive(oldTopic);
        LiveWSManager.getInstance().subLive(newTopic);
        getScreenHelper().setSubtitleLanguage(languageCode);
    }

    /**
     * hasTabs is captured before the adapter is replaced, so resolveTabIndex can tell a first
     * setup from a rebuild. The old page listener is removed before the new one is added, and an
     * offscreen limit of 3 keeps all tabs alive.
     */
    private void setupTabs(boolean purgeOldTabs) {
        final boolean hasTabs = tabAdapter != null;
        tabAdapter = createTabAdapter();
        tabAdapter.setRefreshAll(purgeOldTabs);
        binding.tabLayout.setPagerAdapter(tabAdapter);
        binding.tabLayout.setOnTabChangeListener(NewsLiveDetailPlayerActivity.this::onTabChanged);
        binding.viewPager.setAdapter(tabAdapter);
        binding.viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Not used.
            }

            @Override
            public void onPageSelected(int position) {
                binding.tabLayout.setCurrentItem(position);
                onTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Not used.
            }
        };
        binding.viewPager.addOnPageChangeListener(pageChangeListener);
        binding.viewPager.setOffscreenPageLimit(3);
        final int position = resolveTabIndex(hasTabs);
        binding.tabLayout.setCurrentItem(position);
        binding.viewPager.setCurrentItem(position, true);
    }

    /**
     * Each non-null fragment receives the new status and entity.
     */
    private void notifyFragments(LiveEntity entity, int status) {
        if (overviewFragment != null) {
            overviewFragment.onLiveStatusChanged(status, entity);
        }
        if (messageFragment != null) {
            messageFragment.onLiveStatusChanged(status, entity);
        }
        if (transcriptFragment != null) {
            transcriptFragment.onLiveStatusChanged(status, entity);
        }
    }

    /**
     * Taps on the video container toggle the title-bar controls in the same way as taps on the
     * player.
     */
    private void bindVideoClick() {
        binding.videoContainer.setOnClickListener(NewsLiveDetailPlayerActivity.this::onPlayerTap);
    }

    /**
     * Publishes the booked and followed flags. Followed is published only when the entity has a
     * user.
     */
    private void refreshBookingState() {
        if (liveEntity != null) {
            behaviorViewModel.getBooked().setValue(liveEntity.isBooked());
            if (liveEntity.user != null) {
                behaviorViewModel.getFollowed().setValue(liveEntity.user.isFollowing());
            }
        }
    }

    /**
     * Connects the live socket and starts its timer before any room is loaded, so the socket can
     * be up when bindLiveDetail subscribes.
     */
    private void connectWebSocket() {
        LiveWSManager.getInstance().connect();
        LiveWSManager.getInstance().startTimer();
    }

    /**
     * behaviorViewModel must already exist; it is created in observeViewModels during initViews.
     */
    private void setLivePlaying(boolean playing) {
        isLivePlaying = playing;
        behaviorViewModel.getLivePlaying().setValue(playing);
    }

    private boolean hasSubtitleTracks() {
        return liveEntity != null && liveEntity.subtitles != null && !liveEntity.subtitles.isEmpty();
    }

    /**
     * Portrait clears full screen and sizes the player and waiting view to width * 0.5625.
     * Landscape fills the parent and, except on a pad, sets window full screen and the system UI
     * flags. It runs from addPlayerView, onConfigurationChanged, onResume and
     * onWindowFocusChanged.
     */
    private void updatePlayerLayout() {
        if (playerView == null) {
            return;
        }
        Configuration currentConfiguration = lastConfiguration;
        if (currentConfiguration == null) {
            currentConfiguration = getResources().getConfiguration();
        }
        if (currentConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            LogUtils.d("NewsLiveDetailPlayerActivity", "updatePlayerViewMode PORTRAIT");
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            playerView.setSystemUiVisibility(0);
            playerView.changeScreenMode(ScreenMode.Small, false);
            setViewSize(playerView, (int) (DensityUtils.getScreenWidth(this) * ASPECT_RATIO_16_9), -1);
            setViewSize(binding.waitingView, (int) (DensityUtils.getScreenWidth(this) * ASPECT_RATIO_16_9), -1);
        } else if (currentConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LogUtils.d("NewsLiveDetailPlayerActivity", "updatePlayerViewMode LANDSCAPE");
            if (!NewsLiveUtils.isPad()) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                playerView.setSystemUiVisibility(5894);
            }
            playerView.changeScreenMode(ScreenMode.Full, false);
            setViewSize(playerView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            setViewSize(binding.waitingView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Mobile-network prompt callback given to each new player view.
     */
    private void onMobileNetworkPrompt(MobileNetworkEvent prompt) {
        NewsLiveUtils.showMobileNetworkDialog(getContext(), prompt);
    }

    /**
     * Updates the text only when live_count is enabled; otherwise the previous text stays.
     */
    private void showWatcherCount(int watcherCount) {
        if (liveEntity != null && liveEntity.getSettingBean() != null && liveEntity.getSettingBean().isLive_count()) {
            binding.tvWatcherCount.setText(getString(R.string.news_live_detail_join_room_num, NumberUtils2.formatCount(watcherCount)));
        }
    }

    /**
     * Player errors only switch to the loading animation, and only for status 2.
     */
    private void onPlayerError(ErrorInfo errorInfo) {
        showWaitingIfLive();
    }

    /**
     * Created lazily from this activity's ViewModelStore and cached for later calls.
     */
    private LiveEntityModel getLiveEntityModel() {
        if (liveEntityModel == null) {
            liveEntityModel = new ViewModelProvider(this).get(LiveEntityModel.class);
        }
        return liveEntityModel;
    }

    /**
     * Forwards playback position updates to the transcript ViewModel and ignores other info codes.
     */
    private void onPlayerInfo(InfoBean infoBean) {
        if (infoBean.getCode() == InfoCode.CurrentPosition) {
            getTranscriptViewModel().getCurrentPosition().setValue(infoBean.getExtraValue());
        }
    }

    /**
     * Toggles the controls using the back button's visibility as the current state: visible hides
     * them, anything else shows them.
     */
    private void onPlayerViewClick(View view) {
        setControlsVisible(binding.ivBack.getVisibility() != View.VISIBLE);
    }

    /**
     * With a player, back is delegated to the player's own handling; without one the activity
     * finishes.
     */
    private void onBackClick(View view) {
        if (playerView != null) {
            playerView.handleBack();
        } else {
            finish();
        }
    }

    /**
     * Any waiting-state value, true or false, hides the player's control view.
     */
    private void onLiveStateChanged(Boolean live) {
        if (playerView != null) {
            playerView.hideControlView();
        }
    }

    /**
     * Forwards the transcript state count to onTranscriptSubtitleStateChanged.
     */
    private void onMessageCountChanged(Integer count) {
        onTranscriptSubtitleStateChanged(count);
    }

    /**
     * Nulls are ignored so that finish, which posts null to this LiveData, does not clear
     * liveEntity.
     */
    private void onLiveEntityChanged(LiveEntity entity) {
        if (entity != null) {
            liveEntity = entity;
        }
    }

    /**
     * Adds the overlay at most once per player. Example: children [render, control,
     * LiveSubtitleView] give index 2; with no LiveSubtitleView the index equals the child count
     * and the overlay is appended.
     */
    private void addSubtitleOverlay() {
        if (playerView == null || subtitleOverlay != null) {
            return;
        }

        // Insert in front of the first LiveSubtitleView, or at the end if there is none.
        int insertIndex;
        for (insertIndex = 0; insertIndex < playerView.getChildCount(); insertIndex++) {
            View child = playerView.getChildAt(insertIndex);
            if (child instanceof LiveSubtitleView) {
                break;
            }
        }

        subtitleOverlay = new LiveBackPlaySubtitleView(this);
        playerView.addSubtitleView(subtitleOverlay, insertIndex);
        subtitleOverlay.show();
    }

    /**
     * Opens the settings panel in the player's screen mode, or in Small while no player exists.
     */
    private void onSubtitleButtonClick(View view) {
        if (liveEntity == null) {
            return;
        }
        ScreenMode screenMode = playerView != null ? playerView.getScreenMode() : ScreenMode.Small;
        getScreenHelper().showSettingPanel(this, screenMode, liveEntity);
    }

    /**
     * Ignores taps while no entity is bound or the share icon is hidden. It tracks the click and
     * then opens the share sheet with poster, link and forward options.
     */
    private void onShareClick(ImageLoadListener shareListener, View view) {
        if (liveEntity == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        LbTrackerManager.trackClick("20072", 1,
                String.valueOf(liveId), NewsLiveUtils.getStatusText(liveEntity.status));
        new LiveShareUtil.Builder(this, liveEntity)
                .showPoster(true)
                .showLink(true)
                .showForward(true)
                .setShareListener(shareListener).build().show();
    }

    /**
     * Creates the player only once, first removing any stale view with the same id. The new player
     * is inserted at index 0 so the overlays drawn later sit above it. The status-specific setup,
     * listeners, config and layout run on every call, including from onResume.
     */
    private void addPlayerView() {
        if (playerView == null) {
            View oldView = binding.videoContainer.findViewById(R.id.live_detail_video_view_id);
            if (oldView != null) {
                binding.videoContainer.removeView(oldView);
            }

            playerView = new AliyunVodPlayerView(this);
            playerView.setOnMobileNetworkListener(NewsLiveDetailPlayerActivity.this::onMobileNetworkPrompt);
            playerView.setOnLoadCoverListener(ImageLoader::load);
            playerView.setId(R.id.live_detail_video_view_id);
            playerView.initView();
            binding.videoContainer.addView(playerView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            playerView.setOnErrorListener(NewsLiveDetailPlayerActivity.this::onPlayerError);
            playerView.setOnInfoListener(NewsLiveDetailPlayerActivity.this::onPlayerInfo);
            bindNetworkListener();
        }

        if (liveEntity != null && liveEntity.status == 2) {
            playerView.enterLiveMode();
            playerView.setSubtitleVisible(false);
        } else if (liveEntity != null && liveEntity.status == 4) {
            playerView.setControlBarCanShow(true);
            applySubtitle(LanguageUtils.getLanguage());
        }

        if (!isSubtitleEnabled) {
            hideSubtitleView();
        }

        bindPlayerListeners();
        configurePlayer();
        LogUtils.d("NewsLiveDetailPlayerActivity", "addVideoView");
        updatePlayerLayout();
    }

    /**
     * Flips the toggle state and applies it with a toast when subtitles are turned off.
     */
    private void onSubtitleToggle(View view) {
        isSubtitleEnabled = !isSubtitleEnabled;
        toggleSubtitle(view, true);
    }

    /**
     * Handlers are keyed by message type strings. The room-count handler shows the larger of the
     * entity's count and the socket's total: 120 and 95 give 120. Mute messages apply only for
     * this room and when member_id is 0 or the current user's id.
     */
    private void registerWsCallbacks() {
        LiveWSManager.getInstance().setWSSocketOpenListener(new BaseLiveWSManager.WSSocketOpenListener() {
            @Override
            public void onSocketOpen() {
                isSocketOpened = true;
            }
        });

        LiveWSManager.getInstance().addWSCallback("4", new IWSCallBack<LiveSocketEntity.LiveRoomNum>() {
            @Override
            public void onWSReceived(LiveSocketEntity.LiveRoomNum liveRoomNum) {
                if (liveRoomNum == null || liveEntity == null) {
                    return;
                }
                showWatcherCount(Math.max(liveEntity.watchers_count, liveRoomNum.getTotal()));
            }
        });

        LiveWSManager.getInstance().addWSCallback("9", new IWSCallBack<LiveSocketEntity.LiveMuteMessage>() {
            @Override
            public void onWSReceived(LiveSocketEntity.LiveMuteMessage liveMuteMessage) {
                if (liveMuteMessage != null && TextUtils.equals(liveMuteMessage.live_id, liveId)) {
                    if (liveMuteMessage.member_id == 0L || liveMuteMessage.member_id == NumberUtils2.parseLong(currentUserId)) {
                        messageFragment.updateMuteState(liveMuteMessage.isCurrentMuted(), liveMuteMessage.isRoomMuted());
                        lastMuteMessage = liveMuteMessage;
                    }
                }
            }
        });
        // Events with an empty value or for another room are dropped. Each event then goes through
        // both handlers, and each one checks its own event kind.
        LiveWSManager.getInstance().addWSCallback("8", new IWSCallBack<LiveSocketEntity.LiveRoomEventMessage>() {
            @Override
            public void onWSReceived(LiveSocketEntity.LiveRoomEventMessage roomEvent) {
                if (roomEvent == null || TextUtils.isEmpty(roomEvent.event_value) || !TextUtils.equals(roomEvent.live_id, liveId)) {
                    return;
                }
                handleResetLiveUrlEvent(roomEvent);
                handleRefreshLiveEvent(roomEvent);
            }
        });

        // The observers are added once per activity, but start runs on every bind.
        LiveTranscriptViewModel viewModel = getTranscriptViewModel();
        if (!isTranscriptObserved) {
            isTranscriptObserved = true;
            viewModel.getLiveSubtitle().observe(this, this::onLiveSubtitle);
            viewModel.getSubtitleTrack().observe(this, this::onSubtitleTrackChanged);
        }
        viewModel.start();

        // On an end message for this room it shows the end tip, stops playback and clears the live
        // flag, so finish no longer offers the small window for live.
        LiveWSManager.getInstance().addWSCallback("1", new IWSCallBack<LiveSocketEntity.LiveEnd>() {
            @Override
            public void onWSReceived(LiveSocketEntity.LiveEnd liveEnd) {
                if (liveEnd != null && StringUtils.equals(String.valueOf(liveId), liveEnd.getLive_id())) {
                    showLiveEnded();
                    if (playerView != null) {
                        playerView.stopPlayback();
                    }
                    setLivePlaying(false);
                }
            }
        });
    }

    /**
     * Moves the pager to the tapped tab and tracks the tab's label key with the room status when
     * an entity is bound.
     */
    private void onTabChanged(int position) {
        binding.viewPager.setCurrentItem(position);
        int tabCount = tabAdapter.getCount();
        if (liveEntity != null) {
            LbTrackerManager.trackClick("20072", 3, getTabLabelKey(position, tabCount), NewsLiveUtils.getStatusText(liveEntity.status));
        }
    }

    /**
     * Adds the live widget at most once per player, just after the first AliyunRenderView.
     * Example: a render view at index 0 puts the widget at index 1. The height is 211 dp in small
     * mode.
     */
    private void addControlView() {
        if (playerView == null || controlView != null) {
            return;
        }

        // Insert right after the first AliyunRenderView.
        int insertIndex;
        for (insertIndex = 0; insertIndex < playerView.getChildCount(); insertIndex++) {
            View child = playerView.getChildAt(insertIndex);
            if (child instanceof AliyunRenderView) {
                break;
            }
        }

        controlView = LiveSubtitleViewFactory.create(this, liveEntity);
        playerView.addView(controlView.getView(), insertIndex + 1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(211.0f)));
    }

    private void onPlayerTap(View view) {
        setControlsVisible(binding.ivBack.getVisibility() != View.VISIBLE);
    }

    private void hideControls() {
        if (playerView != null) {
            playerView.hideControlView();
        }
    }

    private void prepareFullscreen() {
    }

    /**
     * Opens the related-stock dialog and tracks the counter id of the stock at index, so index
     * must be a valid position in stocks.
     */
    private void openStockDialog(ArrayList stocks, int index, String counterId) {
        ((DialogFragment) AppRoutes.instance.relatedStockDialog(stocks).build().navigation())
                .show(getSupportFragmentManager(), "goLiveRelativeStockDialog");
        if (liveEntity != null && !CollectionUtils2.isEmpty(stocks)) {
            LbTrackerManager.trackClick("20072", 4,
                    ((Stock) stocks.get(index)).getCounter_id(), NewsLiveUtils.getStatusText(liveEntity.status));
        }
    }

    /**
     * Hides both the player's control view and the title-bar controls.
     */
    private void scheduleHideControls() {
        if (playerView != null) {
            playerView.hideControlView();
        }
        setControlsVisible(false);
    }

    private void releasePendingWork() {
    }

    /**
     * Seeds the LiveData with the current entity, then keeps liveEntity, the subscribe count and
     * the booking state in step with later values; nulls are ignored.
     */
    private void observeEntityChanges() {
        LiveEntityModel viewModel = getLiveEntityModel();
        viewModel.getLiveEntity().setValue(liveEntity);
        viewModel.getLiveEntity().observe(this, new Observer<LiveEntity>() {
            @Override
            public void onChanged(LiveEntity live) {
                if (live != null) {
                    liveEntity = live;
                    showSubscribeCount(live.book_count);
                    refreshBookingState();
                }
            }
        });
    }

    /**
     * The detail tab is added only when the feature flag is on and the status is above 1, which
     * gives three tabs instead of two. Fragments are looked up by title string: the chat title
     * gives messageFragment, the detail title creates or reuses transcriptFragment and any other
     * title gives overviewFragment.
     */
    private LiveDetailTabAdapter createTabAdapter() {
        boolean showTranscriptTab = AppConfigManager.getInstance().isFeatureEnabled("live.transcript.tab");
        boolean showDetailTab = liveEntity != null && liveEntity.status > 1;
        List<String> tabTitles = new ArrayList<>();

        tabTitles.add(getString(R.string.news_live_detail_overview));
        overviewFragment = NewsLiveDetailFragment.newInstance();
        messageFragment = NewsLiveMessageFragment.newInstance();
        if (showDetailTab && showTranscriptTab) {
            tabTitles.add(getString(R.string.news_live_detail_title));
            tabTitles.add(getString(R.string.news_live_detail_chat));
            transcriptFragment = NewsLiveTranscriptDetailFragment.newInstance(tabName);
        } else {
            tabTitles.add(getString(R.string.news_live_detail_chat));
            transcriptFragment = null;
        }

        return new LiveDetailTabAdapter(getSupportFragmentManager(), 1,
                tabTitles) {
            @Nullable
            @Override
            public Fragment getFragment(@NonNull String s) {
                if (TextUtils.equals(s, getString(R.string.news_live_detail_chat))) {
                    return messageFragment;
                } else if (TextUtils.equals(s, getString(R.string.news_live_detail_title))) {
                    if (transcriptFragment == null) {
                        transcriptFragment = NewsLiveTranscriptDetailFragment.newInstance(tabName);
                    }
                    return transcriptFragment;
                } else {
                    return overviewFragment;
                }
            }
        };
    }

    /**
     * Small mode shows share and gives the live widget a 211 dp height; other modes hide share and
     * let the widget fill the parent. The new mode is then passed on to both subtitle views.
     */
    public void onScreenModeChanged(ScreenMode screenMode) {
        applyScreenModeScale(screenMode);
        if (screenMode == ScreenMode.Small) {
            binding.ivShare.setVisibility(View.VISIBLE);
            if (controlView != null) {
                controlView.getView().setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(211.0f)));
            }
        } else {
            binding.ivShare.setVisibility(View.GONE);
            if (controlView != null) {
                controlView.getView().setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        if (controlView != null) {
            controlView.setScreenMode(screenMode);
        }
        if (subtitleOverlay != null) {
            subtitleOverlay.setScreenMode(screenMode);
        }
    }

    /**
     * Share is visible only when the controls are visible and the player is in Small mode. Showing
     * the controls schedules hideControls after 5000 ms, which hides the player's control view but
     * not the title-bar icons.
     */
    public void setControlsVisible(boolean visible) {
        binding.titleBar.setBackgroundResource(visible ? R.drawable.alivc_titlebar_bg : 0);
        boolean smallMode = playerView != null && playerView.getScreenMode() == ScreenMode.Small;
        binding.ivShare.setVisibility(visible && smallMode ? View.VISIBLE : View.GONE);
        updateSubtitleButtonVisibility(visible);
        binding.ivBack.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        binding.ivSetting.setVisibility(getScreenHelper().isSettingEnabled(liveEntity) && visible ? View.VISIBLE : View.GONE);
        if (visible) {
            binding.titleBar.postDelayed(NewsLiveDetailPlayerActivity.this::hideControls, 5000L);
        }
    }

    /**
     * Flipping starts only with more than one stock; a notice tap opens the related-stock dialog.
     */
    @Override
    public void showNotices(final ArrayList<Stock> stocks) {
        LiveNoticeView noticeView = findViewById(R.id.notice_dynamic);
        noticeView.setStocks(stocks);
        if (stocks.size() > 1) {
            noticeView.startFlipping();
        }
        noticeView.setOnNoticeClickListener((index, counterId) -> openStockDialog(stocks, index, counterId));
    }

    /**
     * The broadcast is limited to this app's package. State 3 adds "live_play_start", state 4 adds
     * "live_play_pause" and any other state is sent with no extra. The entity's playing flag
     * becomes true only for state 3.
     */
    public void notifyPlaybackState(int state) {
        Intent intent = new Intent("global.melritec.news_voice.notification_action");
        intent.setPackage(DeviceUtils2.getPackageName(this));
        if (state == 3) {
            intent.putExtra("extra", "live_play_start");
        } else if (state == 4) {
            intent.putExtra("extra", "live_play_pause");
        }
        sendBroadcast(intent);
        if (liveEntity != null) {
            liveEntity.setVideoPlaying(state == 3);
        }
    }

    @Override
    public void onMuteStateChanged(boolean muted) {
    }

    /**
     * Schedules the controls to hide after 8000 ms and saves the play record for the current
     * entity.
     */
    public void showShareBubble() {
        if (playerView != null) {
            playerView.postDelayed(NewsLiveDetailPlayerActivity.this::scheduleHideControls, 8000L);
        }
        LivePlayRecord.save(liveEntity);
    }

    public void resumePlayer() {
        if (playerView != null) {
            playerView.resumePlayback();
        }
    }

    @Override
    public void showToast(String message) {
    }

    /**
     * Taken from the activity-scoped LiveEntityModel and cached, so the helper is the same
     * instance the model holds.
     */
    public TradeOpenChangedEvent getScreenHelper() {
        if (screenHelper == null) {
            screenHelper = new ViewModelProvider(this).get(LiveEntityModel.class).getScreenHelper();
        }
        return screenHelper;
    }

    /**
     * Saves the brightness and applies it to the player when one exists.
     */
    public void setBrightness(int brightness) {
        LiveBrightnessUtils.saveBrightness(this, brightness);
        if (playerView != null) {
            playerView.setScreenBrightness(brightness);
        }
    }

    /**
     * Stores the configuration before updatePlayerLayout so the layout uses it. Landscape adds
     * full-screen and no-limits window flags, and portrait removes them.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        lastConfiguration = newConfig;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            prepareFullscreen();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(params);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            releasePendingWork();
        }
        LogUtils.d("NewsLiveDetailPlayerActivity", "onConfigurationChanged");
        updatePlayerLayout();
    }

    /**
     * Mutes first so audio stops even when the activity stays up. When the small window accepts,
     * the method returns without super.finish and without teardown. Otherwise it finishes,
     * releases the player, closes the socket, leaves the room, clears the play record, tracks page
     * end and exit, and posts null to the entity LiveData.
     */
    @Override
    public void finish() {
        if (playerView != null) {
            playerView.setMute(true);
        }
        releasePendingWork();

        if (!isErrorExit
                && showSmallWindow
                && (isLivePlaying || isReplayStarted)
                && LiveSmallWindowUtils.showSmallWindow(this, liveEntity,
                liveEntityModel.getLiveDetail().getValue())) {
            return;
        }

        super.finish();
        if (playerView != null) {
            playerView.release();
            playerView = null;
        }
        LiveWSManager.getInstance().stopTimer();
        LiveWSManager.getInstance().closeConnect();
        LiveWSManager.getInstance().setWSSocketOpenListener(null);
        LiveWSManager.getInstance().clear();

        mPresenter.exitRoom(liveId, getString(R.string.news_live_detail_exit_room));
        LivePlayRecord.clear();
        if (liveEntity != null) {
            LbTrackerManager.trackPageEnd("20072",
                    String.valueOf(liveId), "", NewsLiveUtils.getStatusText(liveEntity.status));
        }
        LiveEntityModel liveEntityModelVM = getLiveEntityModel();
        liveEntityModelVM.getLiveEntity().setValue(null);
        String trackParam = liveEntityModelVM.getTrackSource();
        if (liveEntity != null) {
            StockTracker.trackLiveExit(liveEntity.status, liveEntity.id, liveEntity.title, playUrl, currentTabTitle,
                    trackParam);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_live_detail_player_layout;
    }

    @Override
    public String getSensorPageName() {
        return "lb_content_live_detail";
    }

    /**
     * Inflates the binding and sets it as content, so binding exists before initViews.
     */
    @Override
    protected void initContentView() {
        binding = NewsLiveDetailPlayerLayoutBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
    }

    @Override
    public void setupComponent() {
        mPresenter = new LiveDetailPresenter();
    }

    @Override
    protected void initParams() {
        // No params needed.
    }

    /**
     * Order matters: observeViewModels creates behaviorViewModel before loadLiveFromArguments can
     * bind, and the socket connects before the bind subscribes topics.
     */
    @Override
    protected void initViews() {
        bindVideoClick();
        bindSubtitleButton();
        bindBackButton();
        setupShare();
        observeViewModels();
        connectWebSocket();
        loadLiveFromArguments();
    }

    @Override
    public void hideLoading() {
        binding.loadingView.setVisibility(View.GONE);
    }

    /**
     * Created lazily from this activity and cached.
     */
    public LiveTranscriptViewModel getTranscriptViewModel() {
        if (transcriptViewModel == null) {
            transcriptViewModel = new ViewModelProvider(this).get(LiveTranscriptViewModel.class);
        }
        return transcriptViewModel;
    }

    @Override
    public void showError(String message) {
        ToastUtils.showMessage(message);
    }

    /**
     * Skips null input and an entity equal to the current one unless a rebind was requested. The
     * first bind for a room tracks page start and joins it. It then rebuilds tabs, registers
     * socket handlers, subscribes topics and dispatches on status: 1 upcoming, 2 FLV live, 4
     * replay when replay is allowed, 3 or 5 ended.
     */
    @Override
    public void bindLiveDetail(LiveEntity live, LiveDetailEntity detailEntity) {
        if (live == null || (live.equals(liveEntity) && !isRebindRequested)) {
            return;
        }
        isRebindRequested = false;
        hasSubtitles = BaseLivePresenter.hasSubtitles(live);
        if (liveEntity == null) {
            LbTrackerManager.trackPageStart("20072", String.valueOf
                    (liveId), "", NewsLiveUtils.getStatusText(live.status));
            mPresenter.joinRoom(liveId, getString(R.string.news_live_detail_join_room));
        }
        liveEntity = live;
        liveId = live.id;
        observeEntityChanges();
        setupTabs(true);
        setWaitingVisible(false);
        registerWsCallbacks();
        subscribeWsTopic();

        if (!isSocketOpened) {
            LiveWSManager.getInstance().subLive(String.format("%s%s", "live:", live.id));
        }
        subscribeSubtitleTopic();
        refreshBookingState();

        int status = live.status;
        if (status == 1) {
            showUpcomingLive();
        } else if (status == 2) {
            startFlvLive();
        } else if (status == 4) {
            if (!live.replay) {
                ToastUtils.showShort(R.string.news_live_playback_not_supported);
            } else {
                startReplayPlayback();
            }
        } else if (status == 5 || status == 3) {
            showLiveEnded();
        }

        binding.liveInfoView.bind(live, true);
        binding.liveInfoView.setVisibility(live.status == 2 ? View.VISIBLE : View.GONE);
        binding.tabLayout.setVisibility(View.VISIBLE);
        notifyFragments(live, status);
        lastMuteMessage = null;
        if (live.getSettingBean() != null && live.getSettingBean().isShow_counter_ids()) {
            mPresenter.loadRelatedStocks(live.stocks);
        }
        updateSubtitleEntry();
        showWatcherCount(live.watchers_count);
        getLiveEntityModel().getLiveDetail().setValue(detailEntity);
    }

    /**
     * These two codes mark an error exit, show the message in place of the player and finish
     * without the small window; any other code only shows its message.
     */
    @Override
    public void onErrorCode(int errorCode, String msg) {
        if (errorCode == 1901700) {
            isErrorExit = true;
            showErrorMessage(getString(R.string.news_live_illeaglstate));
            ToastUtils.showError(R.string.news_live_illeaglstate);
            finish();
        } else if (errorCode == 1901120) {
            isErrorExit = true;
            showErrorMessage(getString(R.string.news_live_illeagl_local_donot_match));
            ToastUtils.showError(R.string.news_live_illeagl_local_donot_match);
            finish();
        } else {
            ToastUtils.showMessage(msg);
        }
    }

    /**
     * A message id of 0 is ignored. For content type 3, the matching message in the model's list
     * is marked answered in place.
     */
    @Override
    public void onMessageAnswered(long messageId, int contentType, String senderId) {
        if (messageId == 0L) {
            return;
        }
        if (contentType == 3) {
            ArrayList<LiveMessagesEntity.Message> messages =
                    (ArrayList<LiveMessagesEntity.Message>) getLiveEntityModel().getMessages().getValue();
            int diffArray = LiveMessagePresenter.indexOfMessage(messages, messageId);

            if (diffArray >= 0 && diffArray < messages.size()) {
                messages.get(diffArray).setAnswered(true);
            }
        }
    }

    @Override
    public void onRequestFinished() {
    }

    public void pausePlayer() {
        if (playerView != null) {
            playerView.pausePlayback();
        }
    }


    /**
     * The theme is set before super.onCreate so it applies to the window; pads keep the default
     * theme. The screen helper receives the speed and subtitle callbacks here, before any player
     * exists.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (!NewsLiveUtils.isPad()) {
            setTheme(R.style.Live_NoActionTheme);
        }
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString(SAVE_LIVE_ID_KEY) != null) {
            liveId = savedInstanceState.getString(SAVE_LIVE_ID_KEY);
        }
        playUrl = getIntent().getStringExtra("local_video_path");
        LiveBrightnessUtils.init(this);
        EventBusHelper.register(this);
        StockTracker.startLiveTiming();
        getScreenHelper().init(this, NewsLiveDetailPlayerActivity.this::applyPlaybackSpeed,
                NewsLiveDetailPlayerActivity.this::onSubtitleSelected);
        new ViewModelProvider(this)
                .get(LiveEntityModel.class)
                .getPlaybackToggle()
                .observe(this, NewsLiveDetailPlayerActivity.this::onPlaybackToggled);
    }

    /**
     * Releases the player and socket listeners and stops the waiting animation before
     * super.onDestroy, then unregisters from EventBus.
     */
    @Override
    protected void onDestroy() {
        if (playerView != null) {
            playerView.release();
            playerView = null;
        }
        LiveWSManager.getInstance().setWSSocketOpenListener(null);
        LiveWSManager.getInstance().clear();
        if (binding != null) {
            View currentWaitingView = binding.waitingView;
            if (currentWaitingView != null) {
                LottieAnimationView loadingLottieTemp = currentWaitingView.findViewById(R.id.lottie_animation_view);
                if (loadingLottieTemp != null) {
                    loadingLottieTemp.cancelAnimation();
                }
            }
        }
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    /**
     * When the small window does not take over, it releases and removes the player and drops its
     * child views. It then marks the release so onResume rebuilds the player for the live or
     * replay path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventJump(JumpEvent eventJumpEvent) {
        boolean intoFloatingWindow = (isReplayStarted || isLivePlaying)
                && LiveSmallWindowUtils.showSmallWindow(this, liveEntity,
                liveEntityModel.getLiveDetail().getValue());
        if (!intoFloatingWindow && playerView != null) {
            playerView.release();
            binding.videoContainer.removeView(playerView);
            playerView = null;
            controlView = null;
            subtitleOverlay = null;
            isPlayerReleasedOnJump = true;
        }
    }

    /**
     * The key is handled by the activity only when the player also returns true, or when there is
     * no player.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean press = true;
        if (playerView != null) {
            press = playerView.onKeyDown(keyCode, event);
        }
        return press && super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveShareSuccess(LiveShareSuccessEvent liveShareEvent) {
        if (mPresenter == null || TextUtils.isEmpty(liveId)) {
            return;
        }
        mPresenter.reportShare(liveId, getString(R.string.news_live_detail_share_live));
    }

    /**
     * While waiting is required it shows the waiting view. Otherwise it forces status 2 and a
     * rebind, so bindLiveDetail runs the FLV live path even for the same entity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveStartEvent(LiveStartEvent event) {
        if (liveEntity == null) {
            return;
        }
        if (liveEntity.shouldShowWaiting()) {
            setWaitingVisible(true);
        } else {
            liveEntity.status = 2;
            isRebindRequested = true;
            bindLiveDetail(liveEntity, getLiveEntityModel().getLiveDetail().getValue());
        }
    }

    /**
     * After login the detail is reloaded, but only when an id exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(LoginStateEvent loginStateEvent) {
        if (mPresenter == null || TextUtils.isEmpty(liveId)) {
            return;
        }
        mPresenter.loadLiveDetail(liveId);
    }

    /**
     * Only a different, non-null id triggers a reload; the same id keeps the current state.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        String newLiveId = intent.getStringExtra("id");
        if (newLiveId == null || TextUtils.equals(newLiveId, liveId)) {
            return;
        }
        reloadWithLiveId(newLiveId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        releasePendingWork();
    }

    /**
     * Without a small window it re-adds the player and, after a jump release, restores the control
     * view or overlay and the source. With a small window showing and an entity bound, it forces a
     * rebind instead. In both cases the small window is dismissed at the end.
     */
    @Override
    protected void onResume() {
        super.onResume();
        releasePendingWork();
        currentUserId = AppRoutes.instance.accountService().build().navigation().getMemberId();


        boolean hasSmallWindow = SmallWindowPlayerManager.getInstance().isShowing();
        if (!hasSmallWindow) {
            addPlayerView();
            if (isPlayerReleasedOnJump) {
                isPlayerReleasedOnJump = false;
                if (isLivePlaying) {
                    addControlView();
                    setupPlaybackSource();
                } else if (isReplayStarted) {
                    addSubtitleOverlay();
                    setupPlaybackSource();
                }
            }
            LogUtils.d("NewsLiveDetailPlayerActivity", "onResume");
            updatePlayerLayout();
            showCoverIfNeeded(liveEntity);
        } else if (hasSmallWindow) {
            if (liveEntity != null) {
                isRebindRequested = true;
                bindLiveDetail(liveEntity, getLiveEntityModel().getLiveDetail().getValue());
            }
        }

        LiveSmallWindowUtils.dismissSmallWindow();
    }

    /**
     * Stores liveId only when set, so onCreate finds the key only after a room was known.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (liveId != null) {
            outState.putString(SAVE_LIVE_ID_KEY, liveId);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if (liveId != null) {
            outState.putString(SAVE_LIVE_ID_KEY, liveId);
        }
    }

    /**
     * Reapplies the player layout on every focus change, using the last stored configuration.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtils.d("NewsLiveDetailPlayerActivity", "onWindowFocusChanged");
        updatePlayerLayout();
    }

    @Override
    protected void translucent() {
        // No status bar styling needed on this page.
    }
}
