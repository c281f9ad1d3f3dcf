/*
 * Lays out a room's microphone seats and the overlays drawn on them, in one of two modes picked
 * from the current room type when the view is built or reset. Room types 10, 12 and 13 inflate a
 * fixed layout of MicroItemView seats. In that mode, list index i always holds mic position i-1,
 * and speaking state, faces and match results are written into the shared AvRoomDataManager queue
 * info and then pushed to the seat. Every other type uses a RecyclerView fed by MicroViewAdapter.
 * Face, head-wear, title, game, PK and wave views are added as siblings in this RelativeLayout,
 * kept in SparseArrays keyed by mic position, and placed by measuring seat children in window
 * coordinates. Both modes publish each seat's gift point into AvRoomDataManager.mMicPointMap after
 * layout, and while attached the view listens to chat room events and to face events.
 */
package com.pelridor.erban.avroom.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import tornezo.android.sample.turn.CircularRecyclerLayoutManager;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.adapter.MicroViewAdapter;
import com.pelridor.erban.ui.widget.MicroItemView;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.bean.RoomMicInfo;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.im.custom.bean.RoomMatchAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.room.face.FaceReceiveInfo;
import com.pelridor.xchat_core.room.face.IFaceCoreClient;
import com.pelridor.xchat_core.room.face.SvgaFaceReceiveInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.ConfigUtil.LocaleHelper;
import com.pelridor.xchat_framework.util.util.NumberUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the AttributeSet constructors exist, so the view is meant to be inflated from XML. The mode
 * it builds depends on AvRoomDataManager's roomType at construction time, so that value must be
 * set before inflation.
 */
public class MicroView extends RelativeLayout {
    private RecyclerView recyclerView;
    private MicroViewAdapter adapter;
    /**
     * One FaceView per mic position. These are created lazily by updateMicCenterPoints rather than
     * by an update method, so faces can only show after a center-point pass has run. Stays null in
     * fixed-seat mode, because only initRecyclerView allocates it.
     */
    private SparseArray<FaceView> faceViews;
    private SparseArray<UserTitleView> userTitleViews;
    /**
     * Size of the gift-point box, 80 dp. Half of it is subtracted from the gift point, so each
     * stored Point is the box's top-left corner. It is also the width of titles on small seats. It
     * stays 0 in fixed-seat mode until updateMicCenterPointsFromItems sets it.
     */
    private int pointWidth;
    private int pointHeight;
    /**
     * Size of each FaceView, 1.33 times the column width computed in initLayoutManager, and
     * refreshed every time that method runs.
     */
    private int micWidth;
    private int micHeight;
    private int itemWidth;
    private int itemHeight;
    /**
     * Size for newly created small head-wear and wave views. itemWidth and itemHeight are used
     * when such a view is resized. All four are 1.55 times the same column width, so a created
     * view and a resized one end up the same size.
     */
    private int defaultWidth;
    private int defaultHeight;
    /**
     * 横向-列之间的间隔
     */
    private int spacing = 0;
    /**
     * Head-wear overlays keyed by mic position, created hidden by updateMicHeadWear and moved by
     * updateMicCenterPoints.
     */
    private SparseArray<MicHeadWear> micHeadWearViews;
    /**
     * Allocated in initRecyclerView and handed out through getSvgPreUrl; this class never reads or
     * writes its entries.
     */
    private SparseArray<String> svgPreUrls;
    /**
     * Wave overlays keyed by mic position. These are the views playMicWaveAnimations and the
     * own-user branch of onRoomEvent start and stop.
     */
    private SparseArray<MicWaveView> micWaveViews;
    private SparseArray<ImageView> userGameStateViews;
    /**
     * Kept so initLayoutManager can remove the previous decoration before adding a new one;
     * without that each call would stack another top offset on every item.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    private SparseArray<ImageView> userPkStateViews;
    /**
     * Live while the view is attached; disposed and nulled in onDetachedFromWindow so events stop
     * reaching a detached view.
     */
    private Disposable roomEventSubscription;
    private Context context;
    /**
     * Fixed-seat mode only: index i holds the seat for mic position i-1, so position -1 is index
     * 0. Empty in RecyclerView mode, which makes every fixed-seat helper a no-op there.
     */
    private List<MicroItemView> microItemViews;
    /**
     * Remembered so that seats built later by initMicItems or refreshAllMicItems get the same
     * click listener.
     */
    MicroItemView.OnMicroItemClickListener onMicroItemClickListener = null;
    /**
     * Accounts currently marked as speaking in fixed-seat rooms. Entries are added by
     * playMicWaveAnimations and removed by room events; setMicWave re-marks the whole list.
     */
    private List<String> micWaveAccounts;

    /**
     * True for the three room types that use the fixed MicroItemView layout instead of the
     * RecyclerView.
     */
    public static boolean isSpecialRoomType(int roomType) {
        return roomType == 10 || roomType == 12 || roomType == 13;
    }

    public MicroView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both lists are created before initLayout, because initMicItems fills microItemViews straight
     * away.
     */
    public MicroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.microItemViews = new ArrayList<>();
        this.micWaveAccounts = new ArrayList<>();
        this.context = context;
        initLayout(context);
    }

    /**
     * Called from the constructor and from reset. The room type is read at call time, so a reset
     * after the type changes switches modes.
     */
    private void initLayout(Context context) {
        this.context = context;
        if (AvRoomDataManager.get().roomType == 10 ||
                AvRoomDataManager.get().roomType == 12 ||
                AvRoomDataManager.get().roomType == 13) {
            // 加载固定麦位的View
            initMicItems();
        } else {
            initRecyclerView();
        }
    }

    /**
     * Inflates the fixed layout for the room type into this view, collects its seats in order and
     * binds each seat to its queue entry.
     */
    private void initMicItems() {
        if (AvRoomDataManager.get().roomType == 10) {
            inflate(context, R.layout.layout_love_micro, this);
        } else if (AvRoomDataManager.get().roomType == 12) {
            inflate(context, R.layout.layout_sing_micro, this);
        } else if (AvRoomDataManager.get().roomType == 13) {
            inflate(context, R.layout.layout_football_micro, this);
        }
        // Every fixed layout must hold miv_1 to miv_8. List order, not id, decides each seat's mic
        // position: miv_1 becomes position -1 and miv_8 position 6.
        MicroItemView miv_1 = (MicroItemView) this.findViewById(R.id.miv_1);
        MicroItemView miv_2 = (MicroItemView) this.findViewById(R.id.miv_2);
        MicroItemView miv_3 = (MicroItemView) this.findViewById(R.id.miv_3);
        MicroItemView miv_4 = (MicroItemView) this.findViewById(R.id.miv_4);
        MicroItemView miv_5 = (MicroItemView) this.findViewById(R.id.miv_5);
        MicroItemView miv_6 = (MicroItemView) this.findViewById(R.id.miv_6);
        MicroItemView miv_7 = (MicroItemView) this.findViewById(R.id.miv_7);
        MicroItemView miv_8 = (MicroItemView) this.findViewById(R.id.miv_8);
        microItemViews.add(miv_1);
        microItemViews.add(miv_2);
        microItemViews.add(miv_3);
        microItemViews.add(miv_4);
        microItemViews.add(miv_5);
        microItemViews.add(miv_6);
        microItemViews.add(miv_7);
        microItemViews.add(miv_8);
        // Type 12 adds five more seats, giving thirteen items for mic positions -1 to 11.
        if (AvRoomDataManager.get().roomType == 12) {
            MicroItemView miv_9 = (MicroItemView) this.findViewById(R.id.miv_9);
            MicroItemView miv_10 = (MicroItemView) this.findViewById(R.id.miv_10);
            MicroItemView miv_11 = (MicroItemView) this.findViewById(R.id.miv_11);
            MicroItemView miv_12 = (MicroItemView) this.findViewById(R.id.miv_12);
            MicroItemView miv_13 = (MicroItemView) this.findViewById(R.id.miv_13);
            microItemViews.add(miv_9);
            microItemViews.add(miv_10);
            microItemViews.add(miv_11);
            microItemViews.add(miv_12);
            microItemViews.add(miv_13);
        }
        // Example: with 8 seats, i = 0 reads position -1 and i = 7 reads position 6. clear runs
        // before setData so nothing from an earlier binding stays on the seat.
        for (int i = 0; i < microItemViews.size(); i++) {
            RoomQueueInfo roomQueueMemberInfoByMicPosition = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(i - 1);
            microItemViews.get(i).clear();
            microItemViews.get(i).setData(roomQueueMemberInfoByMicPosition, i - 1);
            if (onMicroItemClickListener != null) {
                microItemViews.get(i).setOnMicroItemClickListener(onMicroItemClickListener);
            }
        }
        // Window coordinates are only right once the inflated seats have been laid out, so the
        // gift points are measured one second later instead of now.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                updateMicCenterPointsFromItems();
            }
        }, 1000);
    }

    /**
     * Rebinds one seat from the queue, or falls back to a full refresh. Example with 8 seats:
     * position 3 updates index 4, but position 7 fails 7 > 7 and so does refreshAllMicItems. With
     * no seats the condition fails for any position of -1 or more, and the refresh then finds
     * nothing to do.
     */
    public void updateMicItem(int position) {
        if (microItemViews.size() - 1 > position) {
            if (microItemViews.size() > 0) {
                RoomQueueInfo roomQueueMemberInfoByMicPosition = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
                microItemViews.get(position + 1).clear();
                microItemViews.get(position + 1).setData(roomQueueMemberInfoByMicPosition, position);
            }
        } else {
            // Positions at or past the last index also land here, so every seat is rebound, not
            // just the one asked for.
            refreshAllMicItems();
        }
    }

    /**
     * Same binding loop as initMicItems: index i gets the queue entry for position i-1, is cleared
     * first, and gets the stored click listener if one is set.
     */
    public void refreshAllMicItems() {
        if (microItemViews.size() > 0) {
            for (int i = 0; i < microItemViews.size(); i++) {
                RoomQueueInfo roomQueueMemberInfoByMicPosition = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(i - 1);
                microItemViews.get(i).clear();
                microItemViews.get(i).setData(roomQueueMemberInfoByMicPosition, i - 1);
                if (onMicroItemClickListener != null) {
                    microItemViews.get(i).setOnMicroItemClickListener(onMicroItemClickListener);
                }
            }
        }
    }

    /**
     * RecyclerView mode: inflates the layout, wires MicroViewAdapter, picks a layout manager for
     * the room type and allocates the overlay arrays.
     */
    private void initRecyclerView() {
        inflate(context, R.layout.layout_micro_view, this);
        recyclerView = (RecyclerView) findViewById(com.lions.mobile.R.id.recycler_view);
        adapter = new MicroViewAdapter(context, this);
        adapter.setHasStableIds(false);
        // Must run before the adapter is attached. It replaces the layout manager, sets the
        // RecyclerView's LinearLayout.LayoutParams and computes the overlay sizes used by later
        // update calls.
        initLayoutManager();
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        // Waits for the first layout that actually has seat children before measuring where the
        // overlays and gift points go.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Early layout passes can run before the adapter has produced any child. Those
                // passes are skipped and the listener stays registered.
                if (recyclerView.getChildCount() > 0) {
                    // The listener is removed so that later relayouts don't trigger measurement
                    // again; after this, updates come from initLayoutManager or outside callers.
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    recyclerView.postDelayed(() -> {
                        //礼物动画执行点
                        refreshCenter();
                    }, 200);
                }
            }

            private void refreshCenter() {
                updateMicCenterPoints();
            }
        });

        // These arrays are only allocated in RecyclerView mode, so in fixed-seat mode they stay
        // null and code reading them must not run there.
        faceViews = new SparseArray<>(15);
        userTitleViews = new SparseArray<>(15);
        micHeadWearViews = new SparseArray<>(15);
        svgPreUrls = new SparseArray<>(15);
        micWaveViews = new SparseArray<>(15);
        userGameStateViews = new SparseArray<>(15);
        userPkStateViews = new SparseArray<>(15);
    }

    /**
     * Thin wrapper used by the delayed call at the end of initLayoutManager.
     */
    private void refreshMicPoints() {
        updateMicCenterPoints();
    }

    /**
     * Handles chat room events delivered by the subscription made in onAttachedToWindow. Null
     * events and event code 0 are ignored; unlisted codes fall through the switch and do nothing.
     */
    private void onRoomEvent(RoomEvent event) {
        if (event == null || event.getEvent() == 0) {
            return;
        }
        switch (event.getEvent()) {
            // The event's mic position list is passed straight to playMicWaveAnimations.
            case 13:
                playMicWaveAnimations(event.getMicPositionList());
                break;
            // In fixed-seat rooms this only drops the event's account from the speaking list; no
            // seat view is changed here.
            case 6:
                if (isSpecialRoomType(AvRoomDataManager.get().roomType)) {
                    // List.remove with a String argument removes the first matching element by
                    // equals. The contains check keeps the call from running when the account is
                    // not in the list.
                    if (micWaveAccounts.size() > 0 && micWaveAccounts.contains(event.getAccount())) {
                        micWaveAccounts.remove(event.getAccount());
                    }
                }
                break;
            // Fixed-seat rooms only: the uid leaves the speaking list, and the seat's speaking
            // flag is cleared in both the shared queue and the seat view.
            case 81:
                if (isSpecialRoomType(AvRoomDataManager.get().roomType)) {
                    if (micWaveAccounts.size() > 0 && micWaveAccounts.contains(String.valueOf(event.getUid()))) {
                        micWaveAccounts.remove(String.valueOf(event.getUid()));
                    }
                    //处理唱听房，恋爱房的下麦波纹
                    RoomQueueInfo roomQueueMemberInfoByMicPosition = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(event.getUid() + "");
                    // Without a queue entry for this uid, the handler returns and touches no view.
                    if (roomQueueMemberInfoByMicPosition == null) {
                        return;
                    }
                    // The mic position maps to seat index i + 1, so position -1 updates the first
                    // seat.
                    int i = AvRoomDataManager.get().getMicPosition(event.getUid());
                    roomQueueMemberInfoByMicPosition.isMicSpeak = false;
                    // The changed entry is written back under the position as a string key, so
                    // other readers of AvRoomDataManager see isMicSpeak false.
                    AvRoomDataManager.get().addRoomQueueInfo(i + "", roomQueueMemberInfoByMicPosition);
                    microItemViews.get(i + 1).setMicSpeak(roomQueueMemberInfoByMicPosition);
                }
                break;
            // Acts on the signed-in user's own seat, looked up by current uid. If that user has no
            // queue entry, the handler returns.
            case 62:
                long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
                RoomQueueInfo roomQueueMemberInfoByAccount = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(uid));
                if (roomQueueMemberInfoByAccount == null) {
                    return;
                }
                if (isSpecialRoomType(AvRoomDataManager.get().roomType)) {
                    //处理唱听房，恋爱房的下麦波纹
                    if (micWaveAccounts.size() > 0 && micWaveAccounts.contains(String.valueOf(uid))) {
                        micWaveAccounts.remove(String.valueOf(uid));
                    }
                    int i = AvRoomDataManager.get().getMicPosition(uid);
                    roomQueueMemberInfoByAccount.isMicSpeak = false;
                    AvRoomDataManager.get().addRoomQueueInfo(i + "", roomQueueMemberInfoByAccount);
                    microItemViews.get(i + 1).setMicSpeak(roomQueueMemberInfoByAccount);
                } else {
                    // RecyclerView rooms keep no speaking list. The wave overlay at the user's
                    // seat position is stopped and its SVGA view cleared and hidden.
                    RoomMicInfo roomMicInfo = roomQueueMemberInfoByAccount.mRoomMicInfo;
                    int i = roomMicInfo.getPosition();
                    MicWaveView childAt = micWaveViews.get(i);
                    if (childAt != null) {
                        childAt.getSvgaImageView().stopAnimation();
                        childAt.getSvgaImageView().clear();
                        childAt.getSvgaImageView().setVisibility(View.GONE);
                        WaveView waveView = childAt.getWaveView();
                        if (waveView != null) {
                            waveView.stop();
                        }
                    }
                }
                break;
        }
    }

    /**
     * These getters return the live arrays held in the fields, so entries a caller adds or removes
     * change what updateMicCenterPoints positions and what releaseViews stops.
     */
    public SparseArray<MicHeadWear> getSvgImageViews() {
        return micHeadWearViews;
    }

    public SparseArray<UserTitleView> getUserTitleViews() {
        return userTitleViews;
    }

    public SparseArray<String> getSvgPreUrl() {
        return svgPreUrls;
    }

    public SparseArray<MicWaveView> getWareViews() {
        return micWaveViews;
    }

    public SparseArray<ImageView> getUserGameStateViews() {
        return userGameStateViews;
    }

    public SparseArray<ImageView> getUserPkStateViews() {
        return userPkStateViews;
    }

    /**
     * Null in fixed-seat mode, since only initRecyclerView creates the adapter.
     */
    public MicroViewAdapter getAdapter() {
        return adapter;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }


    /**
     * Creates a hidden 32 dp game-out icon for a position the first time it is asked for. Later
     * calls for the same position change nothing, and placement is left to updateMicCenterPoints.
     */
    public void updateGameOutIcon(int micPosition) {
        if (userGameStateViews.get(micPosition) == null) {
            LayoutParams rl_layoutParams = new LayoutParams(UIUtil.dip2px(context, 32.0), UIUtil.dip2px(context, 32.0));
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.game_out_icon);
            imageView.setLayoutParams(rl_layoutParams);
            this.addView(imageView);
            imageView.setVisibility(GONE);//设置为隐藏
            userGameStateViews.put(micPosition, imageView);
        }
    }

    /**
     * Creates or resizes the hidden PK badge for a position. Large seats get 34 by 28 dp and
     * others 24 by 20 dp. Either path leaves the badge GONE, so showing it is up to the caller.
     */
    public void updateUserPkState(int micPosition) {
        if (userPkStateViews.get(micPosition) == null) {
            LayoutParams rl_layoutParams;
            // Large seats are the ones whose grid items span five columns in initLayoutManager.
            // Type 5 and 11 adapter position 0 is mic -1; type 6 adapter positions 0 and 1 are
            // mics -1 and 0, hence micPosition < 1.
            if ((AvRoomDataManager.get().roomType == 5 && micPosition == -1)
                    || (AvRoomDataManager.get().roomType == 6 && micPosition < 1)
                    || (AvRoomDataManager.get().roomType == 11 && micPosition == -1)) {
                int micWidth = UIUtil.dip2px(context, 71.0);
                rl_layoutParams = new LayoutParams(ScreenUtil.dip2px(34.0F), ScreenUtil.dip2px(28.0F));
            } else {
                rl_layoutParams = new LayoutParams(ScreenUtil.dip2px(24.0F), ScreenUtil.dip2px(20.0F));
            }
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(rl_layoutParams);
            this.addView(imageView);
            imageView.setVisibility(GONE);//设置为隐藏
            userPkStateViews.put(micPosition, imageView);
        } else {
            ImageView imageView = userPkStateViews.get(micPosition);
            LayoutParams rl_layoutParams = (LayoutParams) imageView.getLayoutParams();
            if ((AvRoomDataManager.get().roomType == 5 && micPosition == -1)
                    || (AvRoomDataManager.get().roomType == 6 && micPosition < 1)
                    || (AvRoomDataManager.get().roomType == 11 && micPosition == -1)) {
                int micWidth = UIUtil.dip2px(context, 71.0);
                rl_layoutParams.width = ScreenUtil.dip2px(34.0F);
                rl_layoutParams.height = ScreenUtil.dip2px(28.0F);
            } else {
                rl_layoutParams.width = ScreenUtil.dip2px(24.0F);
                rl_layoutParams.height = ScreenUtil.dip2px(20.0F);
            }
            imageView.setLayoutParams(rl_layoutParams);
            imageView.setVisibility(GONE);//设置为隐藏
        }
    }

    /**
     * Creates or resizes the hidden title strip for a position. Height stays 19 dp in both paths,
     * and the resize path changes only the width.
     */
    public void updateUserTitle(int micPosition) {
        if (userTitleViews.get(micPosition) == null) {
            LayoutParams rl_layoutParams;
            if ((AvRoomDataManager.get().roomType == 5 && micPosition == -1)
                    || (AvRoomDataManager.get().roomType == 6 && micPosition < 1)
                    || (AvRoomDataManager.get().roomType == 11 && micPosition == -1)) {
                int micWidth = UIUtil.dip2px(context, 71.0);
                // Large seats get 1.33 times 71 dp. Example: if 71 dp is 213 px, the width is
                // (int) 283.29 = 283 px.
                rl_layoutParams = new LayoutParams((int) (micWidth * 1.33), UIUtil.dip2px(context, 19.0));
            } else {
                // Small seats use the 80 dp gift-point width, which is only set once
                // initLayoutManager or updateMicCenterPointsFromItems has run.
                rl_layoutParams = new LayoutParams(pointWidth, UIUtil.dip2px(context, 19.0));
            }
            UserTitleView userTitleView = new UserTitleView(context);
            userTitleView.setLayoutParams(rl_layoutParams);
            this.addView(userTitleView);
            userTitleView.setVisibility(GONE);//设置为隐藏
            userTitleViews.put(micPosition, userTitleView);
        } else {
            UserTitleView userTitleView = userTitleViews.get(micPosition);
            LayoutParams rl_layoutParams = (LayoutParams) userTitleView.getLayoutParams();
            if ((AvRoomDataManager.get().roomType == 5 && micPosition == -1)
                    || (AvRoomDataManager.get().roomType == 6 && micPosition < 1)
                    || (AvRoomDataManager.get().roomType == 11 && micPosition == -1)) {
                int micWidth = UIUtil.dip2px(context, 71.0);
                rl_layoutParams.width = (int) (micWidth * 1.33);
            } else {
                rl_layoutParams.width = pointWidth;
            }
            userTitleView.setLayoutParams(rl_layoutParams);
            userTitleView.setVisibility(GONE);//设置为隐藏
        }
    }

    /**
     * Creates or resizes the hidden head-wear overlay for a position. Large seats are 1.55 times
     * 71 dp square; others use the column-based size from initLayoutManager.
     */
    public void updateMicHeadWear(int micPosition) {
        if (micHeadWearViews.get(micPosition) == null) {
            LayoutParams rl_layoutParams;
            if ((AvRoomDataManager.get().roomType == 5 && micPosition == -1)
                    || (AvRoomDataManager.get().roomType == 6 && micPosition < 1)
                    || (AvRoomDataManager.get().roomType == 11 && micPosition == -1)) {
                int micWidth = UIUtil.dip2px(context, 71.0);
                // New head wear on a large seat is 1.55 times 71 dp. Resizing an existing one uses
                // the same factor, so the size does not depend on which branch ran.
                rl_layoutParams = new LayoutParams((int) (micWidth * 1.55), (int) (micWidth * 1.55));//头饰所需要的布局属性
            } else {
                // defaultWidth equals itemWidth, so a new small head wear matches the size the
                // resize path would give it.
                rl_layoutParams = new LayoutParams(defaultWidth, defaultHeight);//头饰所需要的布局属性
            }
            MicHeadWear micHeadWear = new MicHeadWear(context);
            micHeadWear.setLayoutParams(rl_layoutParams);
            this.addView(micHeadWear);
            micHeadWear.setVisibility(GONE);//设置为隐藏
            micHeadWearViews.put(micPosition, micHeadWear);
        } else {
            MicHeadWear micHeadWear = micHeadWearViews.get(micPosition);
            LayoutParams rl_layoutParams = (LayoutParams) micHeadWear.getLayoutParams();
            if ((AvRoomDataManager.get().roomType == 5 && micPosition == -1)
                    || (AvRoomDataManager.get().roomType == 6 && micPosition < 1)
                    || (AvRoomDataManager.get().roomType == 11 && micPosition == -1)) {
                int micWidth = UIUtil.dip2px(context, 71.0);
                rl_layoutParams.width = (int) (micWidth * 1.55);
                rl_layoutParams.height = (int) (micWidth * 1.55);
            } else {
                // Example: with a 138 px column, 138 × 1.55 = 213.9 truncates to 213 px square.
                rl_layoutParams.width = itemWidth;
                rl_layoutParams.height = itemHeight;
            }
            micHeadWear.setLayoutParams(rl_layoutParams);
            micHeadWear.setVisibility(GONE);//设置为隐藏
        }
    }

    /**
     * Creates or resizes the wave overlay for a position. Large seats are 1.33 times 71 dp square;
     * others use 1.55 times the column width.
     */
    public void updateMicWave(int micPosition) {
        if (micWaveViews.get(micPosition) == null) {
            LayoutParams rl_waveLayoutParams;
            if ((AvRoomDataManager.get().roomType == 5 && micPosition == -1)
                    || (AvRoomDataManager.get().roomType == 6 && micPosition < 1)
                    || (AvRoomDataManager.get().roomType == 11 && micPosition == -1)) {
                int micWidth = UIUtil.dip2px(context, 71.0);
                rl_waveLayoutParams = new LayoutParams((int) (micWidth * 1.33), (int) (micWidth * 1.33));
            } else {
                rl_waveLayoutParams = new LayoutParams(defaultWidth, defaultHeight);
            }
            MicWaveView micHeadWear = new MicWaveView(context);
            micHeadWear.setLayoutParams(rl_waveLayoutParams);
            micHeadWear.setVisibility(GONE);//设置为隐藏
            // Inserted at child index 0, so the wave is drawn beneath the seats and every other
            // overlay.
            this.addView(micHeadWear, 0);
            micWaveViews.put(micPosition, micHeadWear);
        } else {
            MicWaveView micHeadWear = micWaveViews.get(micPosition);
            LayoutParams rl_waveLayoutParams = (LayoutParams) micHeadWear.getLayoutParams();
            if ((AvRoomDataManager.get().roomType == 5 && micPosition == -1)
                    || (AvRoomDataManager.get().roomType == 6 && micPosition < 1)
                    || (AvRoomDataManager.get().roomType == 11 && micPosition == -1)) {
                int micWidth = UIUtil.dip2px(context, 71.0);
                rl_waveLayoutParams.width = (int) (micWidth * 1.33);
                rl_waveLayoutParams.height = (int) (micWidth * 1.33);
            } else {
                rl_waveLayoutParams.width = itemWidth;
                rl_waveLayoutParams.height = itemHeight;
            }
            // Unlike the other resize paths, visibility is left as it was, so a wave that is
            // showing stays visible while it is resized.
            micHeadWear.setLayoutParams(rl_waveLayoutParams);
        }
    }

    /**
     * 播放正在说话的麦位的波纹
     *
     * @param micPositionList
     */
    public void playMicWaveAnimations(List<Integer> micPositionList) {
        // Fixed-seat rooms: positions with no seat view (seat count minus one or more) are skipped. Each newly speaking
        // account is appended once, and setMicWave then re-marks every account in the list.
        if (isSpecialRoomType(AvRoomDataManager.get().roomType)) {
            // The bound compares position plus one with the seat count. Example with 8 seats:
            // position 6 gives 7 < 8 and is handled, while position 7 is skipped.
            int microItemSize = microItemViews.size();
            for (int i = 0; i < micPositionList.size(); i++) {
                Integer positionServer = micPositionList.get(i);
                if (positionServer + 1 < microItemSize) {
                    RoomQueueInfo roomQueueMemberInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(positionServer);
                    // Both branches add an account only if it is new, then re-mark every listed
                    // account. An empty list goes straight to the add.
                    if (micWaveAccounts.size() > 0) {
                        if (!micWaveAccounts.contains(roomQueueMemberInfo.mChatRoomMember.getAccount())) {
                            micWaveAccounts.add(roomQueueMemberInfo.mChatRoomMember.getAccount());
                            setMicWave(micWaveAccounts);
                        }
                    } else {
                        micWaveAccounts.add(roomQueueMemberInfo.mChatRoomMember.getAccount());
                        setMicWave(micWaveAccounts);
                    }
                }
            }
        } else {
            if (recyclerView != null) {
                // Positions are checked against the number of attached children, so a position
                // that has no laid-out child is skipped even if the adapter has it.
                int childSize = recyclerView.getChildCount();
                for (int i = 0; i < micPositionList.size(); i++) {
                    final Integer positionServer = micPositionList.get(i);//服务器的下标,跟本地的position相差1
                    if (positionServer < childSize) {
                        MicWaveView childAt = micWaveViews.get(positionServer);
                        // No wave overlay has been created for this position yet, so nothing is
                        // played for it.
                        if (childAt == null) {
                            continue;
                        }
                        childAt.setVisibility(View.VISIBLE);
                        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(positionServer);
                        // A missing queue entry counts as VIP grade 0. Grades above 8 are clamped.
                        // Example: grade 11 plays the vip8 asset, and grade 3 plays vip3.
                        int userVip = roomQueueInfo != null ? roomQueueInfo.vipGrade : 0;
                        if (userVip > 8) {
                            userVip = 8;
                        }
                        if (userVip > 0) {
                            // VIP seats play their SVGA once per trigger, and the plain wave is
                            // stopped so the two don't overlap.
                            childAt.getSvgaImageView().setLoops(1);
                            childAt.getWaveView().stop();
                            SVGAImageView svgaImageView = childAt.getSvgaImageView();
                            svgaImageView.setVisibility(View.VISIBLE);
                            if (!svgaImageView.isAnimating()) {//没有在播放时才开始播放
                                SVGUtil.playLocalSvg("vip" + userVip + "_bowen.svga", getContext(), svgaImageView);
                            }
                        } else if (AvRoomDataManager.get().roomType == 6) {
                            childAt.getSvgaImageView().setLoops(2);
                            childAt.getWaveView().stop();
                            SVGAImageView svgaImageView = childAt.getSvgaImageView();
                            svgaImageView.setVisibility(View.VISIBLE);
                            if (!svgaImageView.isAnimating()) {//没有在播放时才开始播放
                                SVGUtil.playLocalSvg("room_bk_model.svga", getContext(), svgaImageView);
                            }
                        } else {
                            // Every other seat stops and hides any SVGA left from an earlier VIP
                            // play, then runs the plain WaveView.
                            childAt.getSvgaImageView().stopAnimation();
                            childAt.getSvgaImageView().clear();
                            childAt.getSvgaImageView().setVisibility(View.GONE);
                            WaveView waveView = childAt.getWaveView();
                            if (waveView != null) {
                                waveView.start();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops animations and clears content before a reset. It does not remove views; reset does
     * that afterwards.
     */
    public void releaseViews() {
        if (recyclerView != null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View view = recyclerView.getChildAt(i);
                RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                // Only normal seat holders are reset; other holder types are left as they are.
                if (viewHolder instanceof MicroViewAdapter.NormalMicViewHolder) {
                    ((MicroViewAdapter.NormalMicViewHolder) viewHolder).reset();
                }
            }
        }

        if (micWaveViews != null && micWaveViews.size() > 0) {
            // Iterates by index with valueAt, so every stored wave view is reached whatever its
            // key.
            for (int i = 0; i < micWaveViews.size(); i++) {
                MicWaveView waveView = micWaveViews.valueAt(i);
                if (waveView != null) {
                    if (waveView.getSvgaImageView() != null) {
                        waveView.getSvgaImageView().stopAnimation();
                        waveView.getSvgaImageView().clear();
                        waveView.getSvgaImageView().setVisibility(View.GONE);
                    }
                    if (waveView.getWaveView() != null) {
                        waveView.getWaveView().stop();
                    }
                }
            }
        }

        if (faceViews != null) {
            // These three loops look entries up by key from -1 to size minus 2. Example: with 9
            // faces, keys -1 to 7 are visited.
            for (int i = -1; i < faceViews.size() - 1; i++) {
                FaceView faceView = faceViews.get(i);
                if (faceView != null) {
                    faceView.reset();
                }
            }
        }

        if (micHeadWearViews != null) {
            for (int i = -1; i < micHeadWearViews.size() - 1; i++) {
                MicHeadWear micHeadWear = micHeadWearViews.get(i);
                if (micHeadWear != null) {
                    SVGAImageView svga_headwear = micHeadWear.findViewById(R.id.svga_imageview);
                    if (svga_headwear != null) {
                        svga_headwear.stopAnimation();
                        svga_headwear.clear();
                    }
                }
            }
        }

        if (userTitleViews != null) {
            for (int i = -1; i < userTitleViews.size() - 1; i++) {
                UserTitleView userTitleView = userTitleViews.get(i);
                if (userTitleView != null) {
                    SVGAImageView svga_user_title = userTitleView.getSvga_user_title();
                    if (svga_user_title != null) {
                        svga_user_title.stopAnimation();
                        svga_user_title.clear();
                    }
                }
            }
        }

        // Emptying the list here matters for reset: initMicItems appends seats, and a list that
        // was not emptied would keep the old seats ahead of the new ones.
        if (microItemViews.size() > 0) {
            for (int i = 0; i < microItemViews.size(); i++) {
                microItemViews.get(i).clear();
            }
            microItemViews.clear();
        }
        if (micWaveAccounts.size() > 0) {
            micWaveAccounts.clear();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering as a CoreManager client is what lets the @CoreEvent face methods below
        // receive calls.
        CoreManager.addClient(this);
        // Events are handled by onRoomEvent on whatever thread the observable emits on, since no
        // scheduler is set here.
        roomEventSubscription = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(new Consumer<RoomEvent>() {
                    @Override
                    public void accept(RoomEvent roomEvent) throws Exception {
                        onRoomEvent(roomEvent);
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the client and disposes the subscription in the reverse order of attach, so a
        // detached view gets neither face nor room events.
        CoreManager.removeClient(this);

        if (roomEventSubscription != null) {
            roomEventSubscription.dispose();
            roomEventSubscription = null;
        }
    }

    /**
     * Plays a local SVGA face. The uid argument is used directly as the mic position in both
     * branches: it is the key for the queue lookup, the seat index (uid + 1) and the faceViews
     * key.
     */
    @CoreEvent(coreClientClass = IFaceCoreClient.class)
    public void onMicLocalSvga(String url, int uid, int width, int height) {
        if (isSpecialRoomType(AvRoomDataManager.get().roomType)) {//唱听房，恋爱房公用（麦位固定）
            RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(uid);
            // The face source, position and size are stored on the queue entry before the seat is
            // updated, so the seat reads them from the entry.
            queueInfo.roomFaceViewBean.setSoure(url);
            queueInfo.roomFaceViewBean.setPosition(uid);
            queueInfo.roomFaceViewBean.setW(width);
            queueInfo.roomFaceViewBean.setH(height);
            AvRoomDataManager.get().addRoomQueueInfo(uid + "", queueInfo);
            microItemViews.get(uid + 1).setRoomFaceView(queueInfo);
        } else {//交友房，多泡泡
            // In RecyclerView rooms, a position with no FaceView yet (no center-point pass so far)
            // is ignored.
            FaceView roomFaceView = faceViews.get(uid);
            if (roomFaceView == null) {
                return;
            }
            roomFaceView.playLocalSvga(url, width, height);
        }
    }

    @CoreEvent(coreClientClass = IFaceCoreClient.class)
    public void onReceiveFace(List<FaceReceiveInfo> receiveInfoList) {
        if (receiveInfoList == null || receiveInfoList.size() == 0) {
            return;
        }
        for (FaceReceiveInfo receiveInfo : receiveInfoList) {
            // 麦位坐标
            int tmpIndex = AvRoomDataManager.get().getMicPosition(receiveInfo.getUid());
            // -1 is a valid seat, so only values below it are treated as off-mic.
            if (tmpIndex < -1) {
                continue;
            } else {
                if (isSpecialRoomType(AvRoomDataManager.get().roomType)) {//唱听房，恋爱房公用（麦位固定）
                    RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(receiveInfo.getUid()));
                    // Fixed-seat rooms store the face on the sender's queue entry, write it back
                    // under its position, and hand it to seat index i + 1.
                    int i = AvRoomDataManager.get().getMicPosition(receiveInfo.getUid());
                    queueInfo.faceReceiveInfo = receiveInfo;
                    AvRoomDataManager.get().addRoomQueueInfo(i + "", queueInfo);
                    microItemViews.get(i + 1).setFaceReceiveInfo(queueInfo);
                } else {//交友房
                    // RecyclerView rooms draw the face on the FaceView for that position, if one
                    // exists.
                    FaceView roomFaceView = faceViews.get(tmpIndex);
                    if (roomFaceView == null) {
                        continue;
                    }
                    roomFaceView.showFace(receiveInfo);
                }
            }
        }
    }

    @CoreEvent(coreClientClass = IFaceCoreClient.class)
    public void onReceiveMatchFace(RoomMatchAttachment roomMatchAttachment) {
        if (roomMatchAttachment == null) return;
        // 麦位坐标
        int tmpIndex = AvRoomDataManager.get().getMicPosition(roomMatchAttachment.getUid());
        if (tmpIndex < -1) {
            return;
        } else {
            if (isSpecialRoomType(AvRoomDataManager.get().roomType)) {//唱听房，恋爱房公用（麦位固定）
                RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(roomMatchAttachment.getUid()));
                int i = AvRoomDataManager.get().getMicPosition(roomMatchAttachment.getUid());
                queueInfo.roomMatchAttachment = roomMatchAttachment;
                AvRoomDataManager.get().addRoomQueueInfo(i + "", queueInfo);
                microItemViews.get(i + 1).setRoomMatch(queueInfo);
            } else {//交友房
                FaceView roomFaceView = faceViews.get(tmpIndex);
                if (roomFaceView == null) {
                    return;
                }
                roomFaceView.showRoomMatch(roomMatchAttachment);
            }
        }
    }

    @CoreEvent(coreClientClass = IFaceCoreClient.class)
    public void onReceiveSvgaFace(List<SvgaFaceReceiveInfo> receiveInfoList) {
        if (receiveInfoList == null || receiveInfoList.size() == 0) {
            return;
        }
        for (SvgaFaceReceiveInfo receiveInfo : receiveInfoList) {
            // 麦位坐标
            int tmpIndex = AvRoomDataManager.get().getMicPosition(receiveInfo.getUid());
            if (tmpIndex < -1) {
                continue;
            } else {
                if (isSpecialRoomType(AvRoomDataManager.get().roomType)) {//唱听房，恋爱房公用（麦位固定）
                    RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(String.valueOf(receiveInfo.getUid()));
                    int i = AvRoomDataManager.get().getMicPosition(receiveInfo.getUid());
                    queueInfo.svgaFaceReceiveInfo = receiveInfo;
                    AvRoomDataManager.get().addRoomQueueInfo(i + "", queueInfo);
                    microItemViews.get(i + 1).setSvgaFace(queueInfo);
                } else {//交友房
                    FaceView roomFaceView = faceViews.get(tmpIndex);
                    if (roomFaceView == null) {
                        continue;
                    }
                    roomFaceView.showSvgaFace(receiveInfo);
                }
            }
        }
    }

    /**
     * Marks every listed account as speaking. Each account is parsed to a long to find its
     * position, the flag is written back to the shared queue, and seat index position + 1 is
     * updated.
     */
    public void setMicWave(List<String> accounts) {
        for (int i = 0; i < accounts.size(); i++) {
            RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(accounts.get(i));
            int micPosition = AvRoomDataManager.get().getMicPosition(NumberUtils.parseLong(accounts.get(i)));
            roomQueueInfo.isMicSpeak = true;
            AvRoomDataManager.get().addRoomQueueInfo(micPosition + "", roomQueueInfo);
            microItemViews.get(micPosition + 1).setMicSpeak(roomQueueInfo);
        }
    }

    /**
     * The listener is stored even when null, but a null one is not pushed to the seats, which then
     * keep whatever listener they had.
     */
    public void setOnMicroItemClickListener(MicroItemView.OnMicroItemClickListener onMicroItemClickListener) {
        this.onMicroItemClickListener = onMicroItemClickListener;
        for (int i = 0; i < microItemViews.size(); i++) {
            if (onMicroItemClickListener != null) {
                microItemViews.get(i).setOnMicroItemClickListener(onMicroItemClickListener);
            }
        }
    }

    /**
     * 清空麦位上的内容
     *
     * @param position
     */

    public void clearMicItem(int position) {
        // Same bound as updateMicItem, but positions at or past the last index are ignored instead
        // of triggering a full refresh.
        if (microItemViews.size() - 1 > position) {
            if (microItemViews.size() > 0) {
                // An empty entry, a mic info for this position with zeros and no member, so the
                // seat renders as vacant.
                RoomQueueInfo roomQueueMemberInfo = new RoomQueueInfo(new RoomMicInfo(position, 0, 0), null);
                microItemViews.get(position + 1).clear();
                microItemViews.get(position + 1).setData(roomQueueMemberInfo, position);
            }
        }
    }

    /**
     * Rebuilds the view from scratch for the current room type.
     */
    public void reset() {
        releaseViews();

        // Removes the inflated layout and every overlay added to this view, so the next initLayout
        // starts from an empty parent.
        removeAllViews();
        requestLayout();
        postInvalidate();

        // In RecyclerView mode, initRecyclerView allocates fresh overlay arrays, so entries from
        // before the reset are dropped along with their views.
        initLayout(context);
    }

    /**
     * 更新麦位的中心点坐标
     */
    public void updateMicCenterPoints() {
        // RecyclerView mode only, since it reads recyclerView and adapter directly. For each
        // attached child it places that seat's overlays and records its gift point. Child index i
        // is taken as mic position i-1, which matches adapter order while all items are laid out
        // from the first one.
        SparseArray<Point> points = new SparseArray<>();
        int childSize = recyclerView.getChildCount();
        Log.d("GiftAnimation", "setMicCenterPoint: count of children: " + childSize);
        Log.d("GiftAnimation", "setMicCenterPoint: item count of children: " + adapter.getItemCount());

        // Every horizontal margin below is the seat center minus half the overlay width, minus
        // spacing / 5, plus this 5 dp.
        int leftInterval = UIUtil.dip2px(context, 5.0);
        for (int i = 0; i < childSize; i++) {
            View childAt = recyclerView.getChildAt(i);
            int microPosition = i - 1;
            int[] locThumbImage = new int[2];
            int[] locNick = new int[2];
            // Children without a micro_layout view use the whole child for the face position.
            View thumbImageView = childAt.findViewById(R.id.micro_layout);
            View nick = childAt.findViewById(R.id.nick);
            View gift_point = childAt.findViewById(R.id.gift_point);
            View view = null;
            if (thumbImageView != null) {
                view = thumbImageView;
            } else {
                view = childAt;
            }
            view.getLocationInWindow(locThumbImage);
            nick.getLocationInWindow(locNick);

            // First pass for this position: a FaceView is created at micWidth by micHeight and
            // centred on the seat.
            if (faceViews.get(microPosition) == null) {
                RelativeLayout.LayoutParams layoutParams = new LayoutParams(micWidth, micHeight);
                view.getLocationInWindow(locThumbImage);
                int[] locThis = new int[2];
                getLocationInWindow(locThis);
                // RTL layouts anchor to the parent's end and put the same left-based offset into
                // the end margin.
                if (LocaleHelper.INSTANCE.isRtl()) {
                    layoutParams.addRule(ALIGN_PARENT_END);
                    // Example at 3 px per dp: the seat is at x 300 with this view at 0, the seat
                    // is 150 wide and micWidth is 183. That gives 300 + 75 − 91 − 15 + 15 = 284.
                    layoutParams.setMarginEnd(locThumbImage[0] - locThis[0] + view.getWidth() / 2 - micWidth / 2 - spacing / 5 + leftInterval);
                } else {
                    layoutParams.setMarginStart(locThumbImage[0] - locThis[0] + view.getWidth() / 2 - micWidth / 2 - spacing / 5 + leftInterval);
                }
                // Vertical centre: seat top relative to this view, plus half the seat height,
                // minus half the face height.
                layoutParams.topMargin = locThumbImage[1] - locThis[1] + view.getHeight() / 2 - micHeight / 2;
                FaceView faceView = new FaceView(context);
                faceView.setLayoutParams(layoutParams);
                faceViews.put(microPosition, faceView);
                addView(faceView);
            } else {
                // Later passes reuse the FaceView, refreshing its size from the current micWidth
                // and moving it to the seat's current position.
                FaceView faceView = faceViews.get(microPosition);
                LayoutParams rl_layoutParams = (LayoutParams) faceView.getLayoutParams();
                rl_layoutParams.width = micWidth;
                rl_layoutParams.height = micHeight;
                view.getLocationInWindow(locThumbImage);
                int[] locThis = new int[2];
                getLocationInWindow(locThis);
                if (LocaleHelper.INSTANCE.isRtl()) {
                    rl_layoutParams.addRule(ALIGN_PARENT_END);
                    rl_layoutParams.setMarginEnd(locThumbImage[0] - locThis[0] + view.getWidth() / 2 - micWidth / 2 - spacing / 5 + leftInterval);
                } else {
                    rl_layoutParams.setMarginStart(locThumbImage[0] - locThis[0] + view.getWidth() / 2 - micWidth / 2 - spacing / 5 + leftInterval);
                }
                rl_layoutParams.topMargin = locThumbImage[1] - locThis[1] + view.getHeight() / 2 - micHeight / 2;
                faceView.setLayoutParams(rl_layoutParams);
            }
            // From here on the location comes from micro_layout, while the centring still uses the
            // width and height of view.
            thumbImageView.getLocationInWindow(locThumbImage);
            if (micHeadWearViews.get(microPosition) != null) {
                MicHeadWear micHeadWear = micHeadWearViews.get(microPosition);
                int[] locThis = new int[2];
                getLocationInWindow(locThis);
                LayoutParams rl_layoutParams = (LayoutParams) micHeadWear.getLayoutParams();
                if (LocaleHelper.INSTANCE.isRtl()) {
                    rl_layoutParams.addRule(ALIGN_PARENT_END);
                    rl_layoutParams.setMarginEnd(locThumbImage[0] - locThis[0] + view.getWidth() / 2 - rl_layoutParams.width / 2 - spacing / 5 + leftInterval);
                } else {
                    rl_layoutParams.setMarginStart(locThumbImage[0] - locThis[0] + view.getWidth() / 2 - rl_layoutParams.width / 2 - spacing / 5 + leftInterval);
                }
                rl_layoutParams.topMargin = locThumbImage[1] - locThis[1] + view.getHeight() / 2 - rl_layoutParams.height / 2;
                micHeadWear.setLayoutParams(rl_layoutParams);
            }

            if (userTitleViews.get(microPosition) != null) {
                UserTitleView userTitleView = userTitleViews.get(microPosition);
                int[] locThis = new int[2];
                getLocationInWindow(locThis);
                LayoutParams rl_layoutParams = (LayoutParams) userTitleView.getLayoutParams();
                if (LocaleHelper.INSTANCE.isRtl()) {
                    rl_layoutParams.addRule(ALIGN_PARENT_END);
                    rl_layoutParams.setMarginEnd(locThumbImage[0] - locThis[0] + view.getWidth() / 2 - rl_layoutParams.width / 2 - spacing / 5 + leftInterval);
                } else {
                    rl_layoutParams.setMarginStart(locThumbImage[0] - locThis[0] + view.getWidth() / 2 - rl_layoutParams.width / 2 - spacing / 5 + leftInterval);
                }
                // Titles are centred on the seat's top edge, not its middle, so half the strip
                // sits above the seat.
                rl_layoutParams.topMargin = locThumbImage[1] - locThis[1] - rl_layoutParams.height / 2;
                userTitleView.setLayoutParams(rl_layoutParams);
            }
            if (userGameStateViews.get(microPosition) != null) {
                ImageView imageView = userGameStateViews.get(microPosition);
                int[] locThis = new int[2];
                getLocationInWindow(locThis);
                LayoutParams rl_layoutParams = (LayoutParams) imageView.getLayoutParams();
                if (LocaleHelper.INSTANCE.isRtl()) {
                    rl_layoutParams.addRule(ALIGN_PARENT_END);
                    rl_layoutParams.setMarginEnd(locThumbImage[0] - locThis[0] + view.getWidth() / 2 - rl_layoutParams.width / 2 - spacing / 5 + leftInterval);
                } else {
                    rl_layoutParams.setMarginStart(locThumbImage[0] - locThis[0] + view.getWidth() / 2 - rl_layoutParams.width / 2 - spacing / 5 + leftInterval);
                }
                rl_layoutParams.topMargin = locThumbImage[1] - locThis[1] + view.getHeight() / 2 - rl_layoutParams.height / 2;
                imageView.setLayoutParams(rl_layoutParams);
            }
            if (userPkStateViews.get(microPosition) != null) {
                ImageView imageView = userPkStateViews.get(microPosition);
                int[] locThis = new int[2];
                getLocationInWindow(locThis);
                LayoutParams rl_layoutParams = (LayoutParams) imageView.getLayoutParams();
                if (LocaleHelper.INSTANCE.isRtl()) {
                    rl_layoutParams.addRule(ALIGN_PARENT_END);
                    // The PK badge is centred 5 dp inside the seat's right edge and 9 dp below its
                    // top, which puts it at the corner.
                    rl_layoutParams.setMarginEnd(locThumbImage[0] - locThis[0] + view.getWidth() - ScreenUtil.dip2px(5.0F) - rl_layoutParams.width / 2 - spacing / 5 + leftInterval);
                } else {
                    rl_layoutParams.setMarginStart(locThumbImage[0] - locThis[0] + view.getWidth() - ScreenUtil.dip2px(5.0F) - rl_layoutParams.width / 2 - spacing / 5 + leftInterval);
                }
                rl_layoutParams.topMargin = locThumbImage[1] - locThis[1] + ScreenUtil.dip2px(9.0F) - rl_layoutParams.height / 2;
                imageView.setLayoutParams(rl_layoutParams);
            }
            if (micWaveViews.get(microPosition) != null) {
                MicWaveView waveView = micWaveViews.get(microPosition);
                int[] locThis = new int[2];
                getLocationInWindow(locThis);
                LayoutParams rl_waveLayoutParams = (LayoutParams) waveView.getLayoutParams();
                if (LocaleHelper.INSTANCE.isRtl()) {
                    rl_waveLayoutParams.addRule(ALIGN_PARENT_END);
                    rl_waveLayoutParams.setMarginEnd(locThumbImage[0] - locThis[0] + view.getWidth() / 2 - rl_waveLayoutParams.width / 2 - spacing / 5 + leftInterval);
                } else {
                    rl_waveLayoutParams.setMarginStart(locThumbImage[0] - locThis[0] + view.getWidth() / 2 - rl_waveLayoutParams.width / 2 - spacing / 5 + leftInterval);
                }
                rl_waveLayoutParams.topMargin = locThumbImage[1] - locThis[1] + view.getHeight() / 2 - rl_waveLayoutParams.height / 2;
                waveView.setLayoutParams(rl_waveLayoutParams);
            }
            // The gift point overwrites the location array, and the stored Point stays in window
            // coordinates, unlike the overlay margins, which are relative to this view.
            gift_point.getLocationInWindow(locThumbImage);
            // Example: a gift point at 540, 900 with an 80 dp box of 240 px stores (420, 780).
            int x = locThumbImage[0] - pointWidth / 2;
            int y = locThumbImage[1] - pointHeight / 2;
            Point point = new Point(x, y);
            points.put(microPosition, point);
        }
        // The whole map is replaced, so positions with no attached child disappear from it.
        AvRoomDataManager.get().mMicPointMap = points;
    }

    /**
     * Fixed-seat counterpart of updateMicCenterPoints. It only records gift points; overlays are
     * not positioned here.
     */
    public void updateMicCenterPointsFromItems() {
        SparseArray<Point> points = new SparseArray<>();
        // This mode never runs initLayoutManager, so the point size must be set here or it would
        // stay 0.
        pointWidth = UIUtil.dip2px(context, 80.0);
        pointHeight = UIUtil.dip2px(context, 80.0);
        for (int i = 0; i < microItemViews.size(); i++) {
            int[] locThumbImage = new int[2];
            int[] locNick = new int[2];
            View thumbImageView = microItemViews.get(i).findViewById(R.id.micro_layout);
            View nick = microItemViews.get(i).findViewById(R.id.nick);
            View gift_point = microItemViews.get(i).findViewById(R.id.gift_point);

            thumbImageView.getLocationInWindow(locThumbImage);
            nick.getLocationInWindow(locNick);

            // Only the gift point's location ends up in the stored Point; the seat and nick
            // locations read above are not used in it.
            gift_point.getLocationInWindow(locThumbImage);

            int x = locThumbImage[0] - pointWidth / 2;
            int y = locThumbImage[1] - pointHeight / 2;
            Point point = new Point(x, y);
            // Keyed by i - 1, so the first seat's point is stored under -1, matching the queue's
            // position numbering.
            points.put(i - 1, point);
        }
        AvRoomDataManager.get().mMicPointMap = points;
    }

    /**
     * Picks the grid or circular layout manager for the room, sizes the RecyclerView, recomputes
     * the overlay sizes and hides every existing overlay. It can be called again later; the old
     * decoration is swapped out and head wear is repositioned afterwards.
     */
    public void initLayoutManager() {
        spacing = UIUtil.dip2px(context, 26.0);
        // Most types use a 5-column grid. Types 6, 12 and 13 change the column count, and the span
        // lookups below divide it into rows.
        int microViewSpan = 5;
        if (AvRoomDataManager.get().roomType == 6) {
            microViewSpan = 10;
        }
        if (AvRoomDataManager.get().roomType == 12) {
            microViewSpan = 15;
        }
        if (AvRoomDataManager.get().roomType == 13) {
            microViewSpan = 8;
        }
        GridLayoutManager layoutManager = new GridLayoutManager(context, microViewSpan);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Type 5: position 0 fills the whole 5-column row, and each later seat takes 1 column, so
        // five sit per row.
        if (AvRoomDataManager.get().roomType == 5) {
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        return 5;
                    }
                    return 1;
                }
            });
        } else if (AvRoomDataManager.get().roomType == 6) {
            // Type 6: positions 0 and 1 take 5 of the 10 columns each and share the first row.
            // Later seats take 2 columns, so five sit per row.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0 || position == 1) {
                        return 5;
                    }
                    return 2;
                }
            });
        } else if (AvRoomDataManager.get().roomType == 11) {
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0) {
                        return 5;
                    }
                    return 1;
                }
            });
        } else if (AvRoomDataManager.get().roomType == 12) {
            // Type 12: the first three positions take 5 of the 15 columns each and share the first
            // row. Later seats take 3 columns, so five sit per row.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position == 0 || position == 1 || position == 2) {
                        return 5;
                    }
                    return 3;
                }
            });
        } else if (AvRoomDataManager.get().roomType == 13) {
            // Type 13: every seat takes 2 of the 8 columns, so four sit per row.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 2;
                }
            });
        }
        // 取消之前的recycleView装饰
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds half the column spacing above every item and nothing on the other sides.
                outRect.top = spacing / 2;
            }
        };
        /*底层扇形处理*/
        int childWidth = (UIUtil.getScreenWidth(context) - spacing * 5) / 5;
        // The cast requires recycler_view's parent in layout_micro_view to be a LinearLayout.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        if (null != AvRoomDataManager.get().mServiceRoominfo) {
            // Parent pattern 1 uses the circular layout manager and no item decoration, so the
            // grid and span lookup built above go unused.
            if (AvRoomDataManager.get().mServiceRoominfo.getParentPatternId() == 1) {
                double _over = 4.6;
                double angleRadian = 230;
                int angleMaxValue = 10;
                // The radius is half of the screen width left over after one column, minus 10 dp.
                double exteriorRadiusValue = ((UIUtil.getScreenWidth(context) - childWidth) / 2) - UIUtil.dip2px(context, 10.0);
                boolean forward_order = false;
                int itemHeight = UIUtil.dip2px(context, 37.0) + childWidth;
                CircularRecyclerLayoutManager layoutManager1 = new CircularRecyclerLayoutManager(angleMaxValue, Double.NaN, exteriorRadiusValue,
                        Double.NaN, false, forward_order, angleRadian, true);
                layoutManager1.setItemHeight(itemHeight);
                layoutManager1.setItemWidth(childWidth);
                recyclerView.setLayoutManager(layoutManager1);
                // The circular list gets a fixed height of 4.6 item heights, each item being the
                // column width plus 37 dp.
                linearParams.height = (int) (itemHeight * _over);
                linearParams.setMarginStart(0);
                linearParams.setMarginEnd(0);
            } else {
                // All other rooms, and rooms without server room info, use the grid with
                // wrap-content height, 5 dp side margins and the new decoration.
                linearParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                linearParams.setMarginStart(UIUtil.dip2px(context, 5.0));
                linearParams.setMarginEnd(UIUtil.dip2px(context, 5.0));
                recyclerView.addItemDecoration(itemDecoration);
                recyclerView.setLayoutManager(layoutManager);
            }
        } else {
            linearParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            linearParams.setMarginStart(UIUtil.dip2px(context, 5.0));
            linearParams.setMarginEnd(UIUtil.dip2px(context, 5.0));
            recyclerView.addItemDecoration(itemDecoration);
            recyclerView.setLayoutManager(layoutManager);
        }

        /*获取麦位布局宽度*/
        pointWidth = UIUtil.dip2px(context, 80.0);
        pointHeight = UIUtil.dip2px(context, 80.0);
        // Example with a 138 px column: faces are (int) 183.54 = 183 px, and head wear and waves
        // are (int) 213.9 = 213 px.
        micWidth = (int) (childWidth * 1.33);
        micHeight = (int) (childWidth * 1.33);
        defaultWidth = (int) (childWidth * 1.55);
        defaultHeight = (int) (childWidth * 1.55);
        itemWidth = (int) (childWidth * 1.55);
        itemHeight = (int) (childWidth * 1.55);
        // Hides the first 15 entries of each overlay array, by index, without removing any.
        // Overlays come back only when their owners show them again.
        for (int i = 0; i < 15; i++) {
            if (faceViews != null && i < faceViews.size()) {
                View faceView = faceViews.valueAt(i);
                if (faceView != null) {
                    faceView.setVisibility(GONE);//设置为隐藏
                }
            }
            if (micWaveViews != null && i < micWaveViews.size()) {
                View micWaveView = micWaveViews.valueAt(i);
                if (micWaveView != null) {
                    MicWaveView waveView = (MicWaveView) micWaveView;
                    // Wave overlays also have their SVGA stopped and cleared and their WaveView
                    // stopped, so no animation keeps running while they are hidden.
                    waveView.getSvgaImageView().stopAnimation();
                    waveView.getSvgaImageView().clear();
                    waveView.getSvgaImageView().setVisibility(View.GONE);
                    WaveView wave2View = waveView.getWaveView();
                    if (wave2View != null) {
                        wave2View.stop();
                    }
                    micWaveView.setVisibility(GONE);//设置为隐藏
                }
            }
            if (micHeadWearViews != null && i < micHeadWearViews.size()) {
                View micHeadWearView = micHeadWearViews.valueAt(i);
                if (micHeadWearView != null) {
                    micHeadWearView.setVisibility(GONE);//设置为隐藏
                }
            }

            if (userTitleViews != null && i < userTitleViews.size()) {
                View userTitleView = userTitleViews.valueAt(i);
                if (userTitleView != null) {
                    userTitleView.setVisibility(GONE);//设置为隐藏
                }
            }

            if (userGameStateViews != null && i < userGameStateViews.size()) {
                View gameStateView = userGameStateViews.valueAt(i);
                if (gameStateView != null) {
                    gameStateView.setVisibility(GONE);//设置为隐藏
                }
            }
            if (userPkStateViews != null && i < userPkStateViews.size()) {
                View userPkStateView = userPkStateViews.valueAt(i);
                if (userPkStateView != null) {
                    userPkStateView.setVisibility(GONE);//设置为隐藏
                }
            }
        }
        //重新设置头饰的位置
        if (micHeadWearViews != null && micHeadWearViews.size() > 0) {
            recyclerView.postDelayed(() -> {
                refreshMicPoints();
            }, 200);
        }
    }

}
