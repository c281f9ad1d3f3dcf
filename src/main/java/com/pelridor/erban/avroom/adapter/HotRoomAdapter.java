/*
 * Recycler adapter for the hot-rooms list. A mixed data list holds HomeRoom entries, shown as room
 * cards, and List entries, shown as a flipper that cycles the top rooms. getItemViewType picks the
 * type from each entry's class. onCreateViewHolder inflates the matching holder and
 * onBindViewHolder dispatches to it. HotRoomViewHolder and RankViewHolder both share
 * RoomItemBinder, which fills one card layout from a HomeRoom. Attach, recycle and bind callbacks
 * together start and stop the card's SVGA animations as views come and go.
 */
package com.pelridor.erban.avroom.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.widget.RoomFrameView;
import com.pelridor.erban.avroom.widget.RoomTitleView;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.room.RoomModelView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.erban.utils.CountryUtils;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.LevelIconUtils;

import java.util.ArrayList;
import java.util.List;

public class HotRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes, also used as literals in onCreateViewHolder and onBindViewHolder. typeRank
     * and typeBottom are declared further down.
     */
    private final int typeHeader = -1;
    private final int typeRoom = 0;
    private final int typeReserved = 1;

    private View headerView;

    private OnRoomClickListener roomClickListener;

    public void setOnRoomClickListener(OnRoomClickListener onRoomClickListener) {
        this.roomClickListener = onRoomClickListener;
    }

    /**
     * Empties the list in place without notifying, so the caller must refresh the adapter
     * afterwards.
     */
    public void clearData() {
        if (data != null) {
            data.clear();
        }
    }

    /**
     * Returns the live backing list, not a copy, so callers can add entries directly and then
     * notify.
     */
    public List<Object> getData() {
        return data;
    }

    List<Object> data = new ArrayList<>();

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is a header only when a header view has been set. Otherwise it falls through
        // to the normal class-based checks.
        if (position == 0) {
            if (headerView != null) {
                return typeHeader;
            }
        }
        if (position == data.size()) {
            return typeBottom;
        }
        // A List entry is treated as a ranking row and cast to List<HomeRoom> when bound. Any
        // other class falls back to a room card.
        if (data.get(position) instanceof HomeRoom) {
            return typeRoom;
        } else if (data.get(position) instanceof List) {
            return typeRank;
        }
        return typeRoom;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // Any exception during binding is logged and swallowed, so a bad entry leaves the holder
        // showing its previous content instead of crashing the list.
        try {
            if (-1 == itemViewType) {

            } else if (typeRoom == itemViewType) {
                if (data.get(position) instanceof HomeRoom) {
                    ((HotRoomViewHolder)holder).bind((HomeRoom)data.get(position), position, false);
                }
            } else if (typeRank == itemViewType) {
                ((RankViewHolder)holder).bindRanks((List<HomeRoom>) data.get(position));
            } else if (typeBottom == itemViewType) {
                ((BottomViewHolder)holder).bind(position);
            }

        } catch (Exception e) {
            Log.e("HotRoomAdapter", "error msg " + e.getLocalizedMessage());
        }

    }

    private HeaderViewHolder headerHolder;

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The literals 0 and -1 match typeRoom and typeHeader, so those constants and these checks
        // must change together.
        if (0 == viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_home_hot_new, parent, false);
            return new HotRoomViewHolder(view);
        } else if (-1 == viewType) {
            // The header holder is created once and reused, so every header request returns the
            // same wrapped view.
            if (headerHolder == null) {
                headerHolder = new HeaderViewHolder(headerView);
            }
            return headerHolder;
        } else if (typeRank == viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_home_hot_rank, parent, false);
            return new RankViewHolder(view);
        } else if (typeBottom == viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_home_hot_bottom, parent, false);
            return new BottomViewHolder(view);
        }

        // Unknown view types fall back to a plain room card.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_home_hot_new, parent, false);
        return new HotRoomViewHolder(view);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }



    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Each time a room card reaches the window, its online indicator restarts. setLoops(-1)
        // makes it loop until it is stopped in onViewRecycled.
        if (holder.getItemViewType() == typeRoom) {
            HotRoomViewHolder hotViewHolder = (HotRoomViewHolder) holder;
            if (hotViewHolder.itemBinder != null) {
                if (hotViewHolder.itemBinder.onlineSvga != null) {
                    hotViewHolder.itemBinder.onlineSvga.setLoops(-1);
                    SVGUtil.playLocalSvg("room/zaifang.svga", hotViewHolder.itemBinder.onlineSvga.getContext(), hotViewHolder.itemBinder.onlineSvga);
                }
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Stops the card's animations when the holder goes back to the pool, so an off-screen card
        // does not keep playing.
        if (holder.getItemViewType() == typeRoom) {
            HotRoomViewHolder hotViewHolder = (HotRoomViewHolder) holder;
            if (hotViewHolder.itemBinder != null) {
                if (hotViewHolder.itemBinder.onlineSvga != null) {
                    hotViewHolder.itemBinder.onlineSvga.stopAnimation();
                    if (hotViewHolder.itemBinder.gameSvga.isAnimating()) {
                        hotViewHolder.itemBinder.gameSvga.stopAnimation();
                    }
                }
            }
        }
    }

    private final int typeRank = 3;
    private final int typeBottom = 2;

    public class HotRoomViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Caches the card's child views once per holder, so findViewById runs only at creation.
         */
        private RoomItemBinder itemBinder;

        public HotRoomViewHolder(View itemView) {
            super(itemView);
            itemBinder = new RoomItemBinder(itemView);
        }

        public void bind(HomeRoom room, int position, boolean hot) {

           itemBinder.bindRoom(room, position, hot);
        }


        @Override
        public void onClick(View v) {
        }
    }

    public class BottomViewHolder extends RecyclerView.ViewHolder {
        View bottomRoot;

        public BottomViewHolder(View itemView) {
            super(itemView);
            bottomRoot = itemView.findViewById(R.id.ll_bottom_Root);
        }

        public void bind(int position) {
            bottomRoot.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {

                }
            });
        }
    }

    public interface OnRoomClickListener {
        void onRoomClick(HotRoomAdapter adapter, HomeRoom room);
    }

    public class RankViewHolder extends RecyclerView.ViewHolder {

        ViewFlipper rankFlipper;
        public RankViewHolder(View itemView) {
            super(itemView);
            rankFlipper = (ViewFlipper) itemView.findViewById(R.id.hot_rank_view_flipper);
        }

        /**
         * Rebuilds the flipper from at most the first three rooms. Each card is bound with
         * hot=true and its list index as the rank. Flipping is stopped first so children can be
         * replaced safely. A null or empty list skips the rebuild and keeps the previous children.
         */
        @SuppressLint("SetTextI18n") public void bindRanks(List<HomeRoom> roomList) {
            rankFlipper.stopFlipping();
            if (roomList != null && roomList.size() > 0) {
                rankFlipper.removeAllViews();
                View view = LayoutInflater.from(rankFlipper.getContext())
                        .inflate(R.layout.list_item_home_hot_new, rankFlipper, false);
                RoomItemBinder binder = new RoomItemBinder(view);

                binder.bindRoom(roomList.get(0), 0, true);
                rankFlipper.addView(view);
                if (roomList.size() > 1) {
                    view = LayoutInflater.from(rankFlipper.getContext())
                            .inflate(R.layout.list_item_home_hot_new, rankFlipper, false);
                    binder = new RoomItemBinder(view);
                    binder.bindRoom(roomList.get(1), 1, true);
                    rankFlipper.addView(view);
                }
                if (roomList.size() > 2) {
                    view = LayoutInflater.from(rankFlipper.getContext())
                            .inflate(R.layout.list_item_home_hot_new, rankFlipper, false);
                    binder = new RoomItemBinder(view);
                    binder.bindRoom(roomList.get(2), 2, true);
                    rankFlipper.addView(view);
                }
            }
            // Flipping needs at least two children. With one room the card stays still, and with
            // two or three it cycles.
            if (rankFlipper.getChildCount() > 1 && !rankFlipper.isFlipping()) {
                rankFlipper.startFlipping();
            }
        }
    }

    /**
     * Holds the view references of one room card and fills them from a HomeRoom. It serves both
     * the recycled list cards and the cards built inside the rank flipper.
     */
    public class RoomItemBinder {

        View rootView;

        ImageView coverImage;
        ImageView tagPicImage;
        ImageView avatarFirst;
        ImageView avatarSecond;
        ImageView avatarThird;
        TextView titleText;
        TextView tagNameText;
        ImageView countryIcon;
        ImageView levelIcon;
        TextView descText;
        TextView hotRankText;
        TextView roomModelText;
        TextView onlineNumText;
        CircleImageView activityImage;
        SVGAImageView onlineSvga;
        SVGAImageView gameSvga;

        RoomFrameView roomFrameView;

        RoomModelView roomModelView;
        RoomTitleView roomTitleView;
        View tagLayout;

        TextView liveText;

        public RoomItemBinder(View itemView) {
            coverImage = itemView.findViewById(R.id.iv_cover);
            tagPicImage = itemView.findViewById(R.id.room_tag_pic);
            avatarFirst = itemView.findViewById(R.id.room_avatar_first);
            avatarSecond = itemView.findViewById(R.id.room_avatar_second);
            avatarThird = itemView.findViewById(R.id.room_avatar_third);
            // The title id is taken from a different R class than the other views.
            titleText = itemView.findViewById(com.lions.mobile.R.id.tv_title);
            tagNameText = itemView.findViewById(R.id.tv_tag_name);
            countryIcon = itemView.findViewById(R.id.iv_tab_county);
            levelIcon = itemView.findViewById(R.id.iv_room_level_icon);
            descText = itemView.findViewById(R.id.tv_desc);
            hotRankText = itemView.findViewById(R.id.tv_hot_rank);
            roomModelText = itemView.findViewById(R.id.tv_room_model);
            onlineNumText = itemView.findViewById(R.id.tv_room_num);
            activityImage = itemView.findViewById(R.id.room_activity);
            onlineSvga = itemView.findViewById(R.id.svga_online);
            rootView = itemView.findViewById(R.id.rl_Root);
            roomModelView = itemView.findViewById(R.id.room_model_view);
            roomTitleView = itemView.findViewById(R.id.room_title_view);
            roomFrameView = itemView.findViewById(R.id.room_frame_view);
            tagLayout = itemView.findViewById(R.id.ll_room_tag);
            gameSvga = itemView.findViewById(R.id.tag_svga);
            liveText = itemView.findViewById(R.id.tv_live);
        }

        /**
         * Every visual state is set on both branches, because the views may be reused from an
         * earlier room. hot marks a rank-flipper card, which shows its rank and hides the title
         * badge.
         */
        public void bindRoom(HomeRoom room, int position, boolean hot) {

            // The avatars start hidden and are shown again below only for users actually present,
            // so a card reused from a busier room does not keep stale avatars.
            avatarFirst.setVisibility(View.GONE);
            avatarSecond.setVisibility(View.GONE);
            avatarThird.setVisibility(View.GONE);

            if (room.isRoomActLive()) {
                liveText.setVisibility(View.VISIBLE);
            } else {
                liveText.setVisibility(View.GONE);
            }

            // The listener captures this room, so a tap reports the room last bound to the card,
            // together with this adapter.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (roomClickListener != null) {
                        roomClickListener.onRoomClick(HotRoomAdapter.this, room);
                    }
                }
            });

            RelativeLayout.LayoutParams live_params =
                    (RelativeLayout.LayoutParams) liveText.getLayoutParams();

            if (hot) {
                hotRankText.setVisibility(View.VISIBLE);
                roomTitleView.setVisibility(View.GONE);
                // The rank shown is position + 1, so the first flipper card (index 0) reads as
                // rank 1.
                hotRankText.setText(hotRankText.getContext().getString(R.string.last_hour_top, position + 1 + ""));
                live_params.topMargin = UIUtil.dip2px(liveText.getContext(), 12);

            } else {
                hotRankText.setVisibility(View.GONE);
            }



            // A gif flag of 1 loads the avatar as an animated gif. Any other value loads a still
            // thumbnail with the 340 size suffix.
            if (room.getGif() == 1) {
                //加载gif
                ImageLoadUtils.loadGifImage(coverImage.getContext(), room.getAvatar(),
                        coverImage);
            } else {
                //加载图片
                ImageLoadUtils.loadDataWithSuffixDefault(coverImage.getContext(), room.getAvatar(),
                        coverImage, AppConfig.thumbSuffix340);
            }

            // The live label's top margin is 5dp only for a non-hot card with a title badge. In
            // every other case it is 12dp, which also replaces the 12dp set in the hot branch
            // above.
            if (room.getRoomTitleVO() != null && !hot) {
                roomTitleView.setVisibility(View.VISIBLE);
                roomTitleView.setTitle(room.getRoomTitleVO());
                live_params.topMargin = UIUtil.dip2px(liveText.getContext(), 5);
            } else {
                roomTitleView.setVisibility(View.GONE);
                live_params.topMargin = UIUtil.dip2px(liveText.getContext(), 12);
            }
            liveText.setLayoutParams(live_params);

            if (room.getRoomFrameVO() != null) {
                roomFrameView.setVisibility(View.VISIBLE);
                roomFrameView.showFrame(room.getRoomFrameVO());
            } else {
                roomFrameView.setVisibility(View.GONE);
            }

            // With a parent pattern id of 0 the card shows the room tag. Otherwise the tag is
            // hidden and a game badge may play instead.
            if (room.getParentPatternId() == 0) {
                gameSvga.setVisibility(View.GONE);
                gameSvga.stopAnimation();
                if (room.tagId > 0) {
                    tagLayout.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadImageFit(tagPicImage.getContext(), room.tagPict,
                            tagPicImage);
                    tagNameText.setText(room.getRoomTag());

                    // Tag ids 1 and 2 get their own backgrounds. Every other positive id shares
                    // the tag-3 background.
                    switch (room.tagId) {
                        case 1:
                            tagLayout.setBackgroundResource(R.drawable.shape_tag_1_bg);
                            break;
                        case 2:
                            tagLayout.setBackgroundResource(R.drawable.shape_tag_2_bg);
                            break;
                        case 3:
                            tagLayout.setBackgroundResource(R.drawable.shape_tag_3_bg);
                            break;
                        default:
                            tagLayout.setBackgroundResource(R.drawable.shape_tag_3_bg);
                    }
                } else {
                    tagLayout.setVisibility(View.GONE);
                }
            } else {
                tagLayout.setVisibility(View.GONE);
                // Game ids 0 and 1 each play their own badge, choosing the alternate-locale asset
                // when that locale is active. Any other id hides the badge and stops it.
                if (room.getRoomGameId() == 0) {
                    gameSvga.setVisibility(View.VISIBLE);
                    if (ConfigUtil.LocaleHelper.isAlternateLocale()) {
                        SVGUtil.playLocalSvg("room/game/zqz_BQ_zd.svga", gameSvga.getContext(), gameSvga);
                    } else {
                        SVGUtil.playLocalSvg("room/game/zqz_BQ.svga", gameSvga.getContext(), gameSvga);
                    }

                } else if (room.getRoomGameId() == 1) {
                    gameSvga.setVisibility(View.VISIBLE);
                    if (ConfigUtil.LocaleHelper.isAlternateLocale()) {
                        SVGUtil.playLocalSvg("room/game/xcz_BQ_zd.svga", gameSvga.getContext(), gameSvga);
                    } else {
                        SVGUtil.playLocalSvg("room/game/xcz_BQ.svga", gameSvga.getContext(), gameSvga);
                    }
                } else {
                    gameSvga.setVisibility(View.GONE);
                    gameSvga.stopAnimation();
                }
            }



            // Rooms at level 9 or above get a different title colour, and level 4 or above shows a
            // level icon. For example, level 5 gets the icon but the normal colour.
            if (room.getRoomLev() >= 9) {
                titleText.setTextColor(ContextCompat.getColor(titleText.getContext(), R.color.color_D6EC65));
            } else {
                titleText.setTextColor(ContextCompat.getColor(titleText.getContext(), R.color.color_272727));
            }
            titleText.setText(room.getTitle());
            //国家
            CountryUtils.setCountryIcon(countryIcon, room.getCountry(), room.getUid());

            if (!TextUtils.isEmpty(room.getIconList())) {
                ImageLoadUtils.loadImageFit(activityImage.getContext(), room.getIconList(),
                        activityImage);
                activityImage.setVisibility(View.VISIBLE);
            } else {
                activityImage.setVisibility(View.GONE);
            }

            if (room.getRoomLev() >= 4) {
                levelIcon.setVisibility(View.VISIBLE);
                levelIcon.setImageResource(
                        LevelIconUtils.getLevelIcon(levelIcon.getContext(), room.getRoomLev()));
            } else {
                levelIcon.setVisibility(View.GONE);
            }

            // Cleared first so a card reused from another room never keeps an old nickname when
            // this room has no recent users.
            descText.setText("");
            //最近在房
            if (room.getRoomExtraVo() != null
                    && room.getRoomExtraVo().getUserList() != null) {

                // Up to three recent-user avatars are shown. The description is the first user's
                // nick, replaced by the in_parting string when there are three or more users. With
                // two users, both avatars appear and the first nick is shown.
                if (room.getRoomExtraVo().getUserList().size() > 0) {
                    avatarFirst.setVisibility(View.VISIBLE);
                    descText.setText(
                            room.getRoomExtraVo().getUserList().get(0).getNick());
                    ImageLoadUtils.loadAvatarWithSuffix(avatarFirst.getContext(),
                            room.getRoomExtraVo().getUserList().get(0).getAvatar(),
                            avatarFirst, AppConfig.thumbSuffix48);
                }
                if (room.getRoomExtraVo().getUserList().size() > 1) {
                    avatarSecond.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadAvatarWithSuffix(avatarSecond.getContext(),
                            room.getRoomExtraVo().getUserList().get(1).getAvatar(),
                            avatarSecond, AppConfig.thumbSuffix48);
                }
                if (room.getRoomExtraVo().getUserList().size() > 2) {
                    avatarThird.setVisibility(View.VISIBLE);
                    descText.setText(R.string.in_parting);
                    ImageLoadUtils.loadAvatarWithSuffix(avatarThird.getContext(),
                            room.getRoomExtraVo().getUserList().get(2).getAvatar(),
                            avatarThird, AppConfig.thumbSuffix48);
                }
            }

            // The online count is shown as its decimal string.
            onlineNumText.setText(room.getOnlineNum()+"");

        }
    }

}
