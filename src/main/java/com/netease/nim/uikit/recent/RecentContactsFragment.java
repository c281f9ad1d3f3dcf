/*
 * Loads the SDK's recent contacts into loadedContacts. refresh then turns that list into the shown
 * items: it drops hidden ids, adds the pinned fans and family entries in the message tab, and
 * sorts. The SDK observer reloads on every recent contact change, while user info events only
 * rebind the rows. The host callback, when set, gets the unread total, a notice after each load,
 * row clicks, and the digests of messages the fragment can't describe itself. Hidden ids live only
 * in this fragment and are not removed from the SDK.
 */
package com.netease.nim.uikit.recent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.data.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The recent chats, newest first. In the message tab (argument "type" 1) the fans entry and,
 * with "show_family" 1, the family entry stand above them, showing the counts and texts the host
 * keeps in AppConfig.
 */
public class RecentContactsFragment extends Fragment {

    /**
     * These are the rows the adapter binds; only refresh replaces its contents.
     */
    private final List<RecentContact> items = new ArrayList<>();
    private final RecentContactAdapter adapter = new RecentContactAdapter();
    /**
     * The last list the SDK returned, kept so refresh can rebuild items after a hide or unhide
     * without querying again.
     */
    private List<RecentContact> loadedContacts = new ArrayList<>();
    private RecentContactsCallback callback;
    private TextView emptyView;
    private int type;
    private int showFamily;
    /**
     * Contact ids hidden from the list. They stay hidden across reloads, and addFamilyRecent
     * unhides only the family id.
     */
    private final List<String> removedContacts = new ArrayList<>();

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    /**
     * Takes effect at the next refresh; onCreate overwrites it from the arguments when there are
     * any.
     */
    public void setShow_family(int showFamily) {
        this.showFamily = showFamily;
    }

    public void addFamilyRecent() {
        // Unhides the family entry, which shows only when type is 1 and showFamily is 1.
        removedContacts.remove(AppConfig.getFamilyContactId());
        refresh();
    }

    public void removeRecentContact(String contactId) {
        if (!removedContacts.contains(contactId)) {
            removedContacts.add(contactId);
        }
        refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // A missing key reads as 0, which leaves out the pinned entries.
        if (arguments != null) {
            type = arguments.getInt("type");
            showFamily = arguments.getInt("show_family");
        }
        CoreManager.addClient(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nim_recent_contacts, container, false);
        RecyclerView list = view.findViewById(R.id.recent_contact_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        emptyView = view.findViewById(R.id.recent_empty);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The observer is registered with the view and unregistered in onDestroyView, so
        // change-driven reloads happen only while there is a list to show.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, true);
        requestMessages(true);
    }

    @Override
    public void onDestroyView() {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, false);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        CoreManager.removeClient(this);
        super.onDestroy();
    }

    /**
     * Loads the recent contacts again and shows them.
     */
    public void requestMessages(boolean delay) {
        // The rows change only when onResult runs. A null list is treated as empty, which clears
        // every chat row.
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                loadedContacts = result == null ? new ArrayList<>() : result;
                // refresh runs first, so the host's load notice comes after its unread count
                // update.
                refresh();
                if (callback != null) {
                    callback.onRecentContactsLoaded();
                }
            }
        });
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(UserInfo userInfo) {
        // Rebinds every row so names and avatars pick up newly fetched user info; the order of
        // items is unchanged.
        adapter.notifyDataSetChanged();
    }

    /**
     * Ignores the changed contacts it is handed and runs a full query instead.
     */
    private final Observer<List<RecentContact>> recentContactObserver = recents -> requestMessages(false);

    private void refresh() {
        // Hidden ids are filtered here, at display time, so loadedContacts itself keeps them.
        List<RecentContact> shown = new ArrayList<>();
        for (RecentContact recent : loadedContacts) {
            if (!removedContacts.contains(recent.getContactId())) {
                shown.add(recent);
            }
        }
        if (type == 1) {
            // The pinned entries are stamped with the current time, but their order comes from
            // rank, not from this time.
            long now = System.currentTimeMillis();
            // The fans entry is added in the message tab whatever removedContacts holds.
            shown.add(entry(AppConfig.getFansContactId(), AppConfig.fansUnreadCount, now));
            if (showFamily == 1 && !removedContacts.contains(AppConfig.getFamilyContactId())) {
                shown.add(entry(AppConfig.getFamilyContactId(), AppConfig.familyUnreadCount, now));
            }
        }
        items.clear();
        items.addAll(sortRecentContacts(shown));
        adapter.notifyDataSetChanged();
        // emptyView is null until onCreateView runs, so a refresh before that only updates items.
        if (emptyView != null) {
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
        if (callback != null) {
            // Sums loadedContacts, so hidden chats still count and the pinned counts don't. For
            // example, chats with 2 and 3 unread, one of them hidden, report 5.
            int unread = 0;
            for (RecentContact recent : loadedContacts) {
                unread += recent.getUnreadCount();
            }
            callback.onUnreadCountChange(unread);
        }
    }

    private static RecentContact entry(String contactId, int unreadCount, long time) {
        // A P2P entry carrying an empty message at the given time, with unreadCount as its badge
        // count.
        return new RecentContact(contactId, SessionTypeEnum.P2P, MessageBuilder.createEmptyMessage(contactId, SessionTypeEnum.P2P, time), unreadCount);
    }

    /**
     * The fans entry first, then the family entry, then the chats, the latest first.
     */
    public static List<RecentContact> sortRecentContacts(List<RecentContact> contacts) {
        // Sorts a copy, so the caller's list is left as it was.
        List<RecentContact> sorted = new ArrayList<>(contacts);
        Collections.sort(sorted, (a, b) -> {
            int rank = Integer.compare(rank(a), rank(b));
            // Lower rank comes first, then newer time: chats at times 200 and 100 come out as 200,
            // 100, after fans and family.
            return rank != 0 ? rank : Long.compare(b.getTime(), a.getTime());
        });
        return sorted;
    }

    private static int rank(RecentContact recent) {
        // 0 for fans, 1 for family, 2 for every other contact; a rank below 2 marks a pinned
        // entry.
        if (AppConfig.getFansContactId().equals(recent.getContactId())) {
            return 0;
        }
        return AppConfig.getFamilyContactId().equals(recent.getContactId()) ? 1 : 2;
    }

    private String nameOf(RecentContact recent) {
        if (AppConfig.getFansContactId().equals(recent.getContactId())) {
            return getString(R.string.fans_name);
        }
        if (AppConfig.getFamilyContactId().equals(recent.getContactId())) {
            return getString(R.string.nim_family_message);
        }
        return UserInfoHelper.getUserTitleName(recent.getContactId(), recent.getSessionType());
    }

    private String digestOf(RecentContact recent) {
        if (AppConfig.getFansContactId().equals(recent.getContactId())) {
            return AppConfig.fansNoticeText;
        }
        if (AppConfig.getFamilyContactId().equals(recent.getContactId())) {
            return AppConfig.noticeText;
        }
        // Text shows its content and an image shows a fixed label. Tips go to getDigestOfTipMsg,
        // and other types with an attachment go to getDigestOfAttachment.
        MsgTypeEnum msgType = recent.getMsgType();
        if (msgType == MsgTypeEnum.text) {
            return recent.getContent();
        }
        if (msgType == MsgTypeEnum.image) {
            return getString(R.string.nim_msg_picture);
        }
        String digest = null;
        if (callback != null) {
            digest = msgType == MsgTypeEnum.tip ? callback.getDigestOfTipMsg(recent)
                    : recent.getAttachment() == null ? null : callback.getDigestOfAttachment(recent, recent.getAttachment());
        }
        // Without a callback, with no attachment, or when the callback returns null, the row shows
        // the unknown message label.
        return digest != null ? digest : getString(R.string.nim_msg_unknown);
    }

    private class RecentContactAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nim_recent_contact_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            RecentContact recent = items.get(position);
            View item = holder.itemView;
            ((TextView) item.findViewById(R.id.tv_nickname)).setText(nameOf(recent));
            ((TextView) item.findViewById(R.id.tv_message)).setText(digestOf(recent));
            // Pinned rows show no time, and a fixed icon in place of an avatar.
            boolean pinned = rank(recent) < 2;
            TextView time = item.findViewById(R.id.tv_date_time);
            time.setText(pinned ? "" : TimeUtil.getTimeShowString(recent.getTime(), true));
            TextView unread = item.findViewById(R.id.tv_unread);
            unread.setVisibility(recent.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
            // Counts above 99 show as "99+", e.g. 150; a zero count hides the badge.
            unread.setText(recent.getUnreadCount() > 99 ? "99+" : String.valueOf(recent.getUnreadCount()));
            ImageView avatar = item.findViewById(R.id.img_head);
            if (pinned) {
                // Clearing cancels any Glide load left over from the row's earlier use, so that
                // load can't replace the fixed icon later.
                GlideApp.with(avatar).clear(avatar);
                avatar.setImageResource(rank(recent) == 0 ? R.drawable.nim_recent_fans : R.drawable.nim_recent_family);
            } else {
                NimUserInfo info = NimUserInfoCache.getInstance().getUserInfo(recent.getContactId());
                // An unknown user gives a null model, which ends on the default avatar, since both
                // the placeholder and the error drawable use it.
                GlideApp.with(avatar).load(info == null ? null : info.getAvatar())
                        .placeholder(R.drawable.nim_avatar_default).error(R.drawable.nim_avatar_default).into(avatar);
            }
            item.setOnClickListener(v -> {
                // Without a callback, a tap opens the one-to-one chat with the contact id.
                if (callback != null) {
                    callback.onItemClick(recent);
                } else {
                    NimUIKit.startP2PSession(v.getContext(), recent.getContactId());
                }
            });
        }
    }
}
