/*
 * A process-wide store of the server emoji lists (hot, normal and children), their thumbnail URLs
 * and a name-to-entry index, plus a registry of change listeners. Each refresh method replaces one
 * list wholesale and adds its entries to the name index, keeping the first entry seen for each
 * name. The index is never cleared, so names from replaced lists remain findable. The index-based
 * getters return null or false for out-of-range indexes instead of throwing. Only listener
 * registration and notification lock on the listener list; the emoji lists and the index are read
 * and written without that lock.
 */
package com.netease.nim.uikit.session.emoji;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SerEmojiTopicDataManager {
    private static SerEmojiTopicDataManager instance;
    public List<Entry> serverHotEmojiList;
    public List<Entry> serverNormalEmojiList;
    public List<Entry> serverChildrenEmojiList;
    public String hotEmojiUrl;
    public String normalEmojiUrl;
    private Map<String, Entry> name2EmojiEntry;
    private List<OnEmojiTopicDataChangeListener> listDataChangeListeners;

    private SerEmojiTopicDataManager() {
        this.serverNormalEmojiList = new ArrayList<>();
        this.serverHotEmojiList = new ArrayList<>();
        this.serverChildrenEmojiList = new ArrayList<>();
        this.name2EmojiEntry = new HashMap<>();
        this.listDataChangeListeners = new ArrayList<>();
    }

    /**
     * Created on the first call and the same instance is returned afterwards.
     */
    public static SerEmojiTopicDataManager getInstance() {
        if (instance == null) {
            instance = new SerEmojiTopicDataManager();
        }
        return instance;
    }

    /**
     * Looks the name up in the index filled by the refresh methods; an empty or unknown name gives
     * null.
     */
    public Entry getDisplayEmojiEntry(String emojiName) {
        if (this.name2EmojiEntry == null || TextUtils.isEmpty(emojiName) || !this.name2EmojiEntry.containsKey(emojiName)) {
            return null;
        }
        return this.name2EmojiEntry.get(emojiName);
    }


    /**
     * Example: with three hot entries, index 3 or -1 returns null, while index 0 returns the first
     * entry's picture URL.
     */
    public final String getHotEmojiUrl(int emojiIndex) {
        if (this.serverHotEmojiList == null || emojiIndex < 0 || emojiIndex >= this.serverHotEmojiList.size()) {
            return null;
        }
        return this.serverHotEmojiList.get(emojiIndex).getPicture();
    }

    /**
     * Same bounds rule as above, but returns the entry's staticPicture URL.
     */
    public final String getHotStaticEmojiUrl(int emojiIndex) {
        if (this.serverHotEmojiList == null || emojiIndex < 0 || emojiIndex >= this.serverHotEmojiList.size()) {
            return null;
        }
        return this.serverHotEmojiList.get(emojiIndex).getStaticPicture();
    }

    /**
     * Same bounds rule as the hot getters, applied to the normal list.
     */
    public final String getNormalEmojiUrl(int emojiIndex) {
        if (emojiIndex < 0 || emojiIndex >= this.serverNormalEmojiList.size()) {
            return null;
        }
        return this.serverNormalEmojiList.get(emojiIndex).getPicture();
    }

    public final String getNormalStaticEmojiUrl(int emojiIndex) {
        if (emojiIndex < 0 || emojiIndex >= this.serverNormalEmojiList.size()) {
            return null;
        }
        return this.serverNormalEmojiList.get(emojiIndex).getStaticPicture();
    }

    /**
     * Out-of-range indexes read as not dynamic; in range, the result is true only when the entry's
     * hasDynamic is 1.
     */
    public final boolean isHotEmojiDynamic(int emojiIndex) {
        if (this.serverHotEmojiList == null || emojiIndex < 0 || emojiIndex >= this.serverHotEmojiList.size()) {
            return false;
        }
        return this.serverHotEmojiList.get(emojiIndex).getHasDynamic();
    }

    public final boolean isNormalEmojiDynamic(int emojiIndex) {
        if (emojiIndex < 0 || emojiIndex >= this.serverNormalEmojiList.size()) {
            return false;
        }
        return this.serverNormalEmojiList.get(emojiIndex).getHasDynamic();
    }

    /**
     * Listeners run in registration order on the caller's thread while the lock is held. Changing
     * the registry from inside a callback alters the list during iteration, which ArrayList's
     * iterator rejects with ConcurrentModificationException.
     */
    public void notifyEmojiListDataChanged(long topicId, boolean checkData) {
        synchronized (this.listDataChangeListeners) {
            if (this.listDataChangeListeners != null) {
                for (OnEmojiTopicDataChangeListener listDataChangeListener : this.listDataChangeListeners) {
                    listDataChangeListener.onEmojiListCHanged(topicId, checkData);
                }
            }
        }
    }

    /**
     * Passes the topic id and the topic JSON text to each listener's onTopicUpdated under the same
     * lock.
     */
    public void notifyTopicDataUpdated(long current, String topics) {
        synchronized (this.listDataChangeListeners) {
            if (this.listDataChangeListeners != null) {
                for (OnEmojiTopicDataChangeListener listDataChangeListener : this.listDataChangeListeners) {
                    listDataChangeListener.onTopicUpdated(current, topics);
                }
            }
        }
    }

    /**
     * The given list is stored by reference. Passing null clears the hot list and skips indexing.
     */
    public void refreshHotEmojiList(List<Entry> serverHotEmojiList, String serverHotEmojiThu) {
        this.serverHotEmojiList = serverHotEmojiList;
        this.hotEmojiUrl = serverHotEmojiThu;
        if (this.serverHotEmojiList != null) {
            if (name2EmojiEntry != null) {
                for (Entry entry : this.serverHotEmojiList) {
                    // First entry wins: if the hot and normal lists both hold an entry named
                    // "smile", a lookup returns whichever list was refreshed first.
                    if (!name2EmojiEntry.containsKey(entry.getName())) {
                        name2EmojiEntry.put(entry.getName(), entry);
                    }
                }
            }
        }
    }

    /**
     * Same replace-and-index steps as the hot refresh, applied to the normal list and its URL.
     */
    public void refreshNormalEmojiList(List<Entry> serverNormalEmojiList, String url) {
        this.serverNormalEmojiList = serverNormalEmojiList;
        this.normalEmojiUrl = url;
        if (this.serverNormalEmojiList != null) {
            if (name2EmojiEntry != null) {
                for (Entry entry : this.serverNormalEmojiList) {
                    if (!name2EmojiEntry.containsKey(entry.getName())) {
                        name2EmojiEntry.put(entry.getName(), entry);
                    }
                }
            }
        }
    }

    /**
     * The children list carries no URL; its entries join the index by the same first-wins rule.
     */
    public void refreshSlideEmojiList(List<Entry> serverChildrenEmojiList) {
        this.serverChildrenEmojiList = serverChildrenEmojiList;
        if (this.serverChildrenEmojiList != null) {
            for (Entry entry : serverChildrenEmojiList) {
                if (name2EmojiEntry != null) {
                    if (!name2EmojiEntry.containsKey(entry.getName())) {
                        name2EmojiEntry.put(entry.getName(), entry);
                    }
                }
            }
        }
    }

    /**
     * With register true, the listener is added only once and duplicates are ignored; with false,
     * it is removed, which does nothing if it was never added.
     */
    public void registerEmojiListDataChangeListener(boolean register, OnEmojiTopicDataChangeListener listDataChangeListener) {
        synchronized (this.listDataChangeListeners) {
            if (register) {
                if (!this.listDataChangeListeners.contains(listDataChangeListener)) {
                    this.listDataChangeListeners.add(listDataChangeListener);
                }
            } else {
                this.listDataChangeListeners.remove(listDataChangeListener);
            }
        }
    }

    /**
     * Callbacks receive the topic id together with either a check flag or the topic JSON string.
     */
    public interface OnEmojiTopicDataChangeListener {
        void onEmojiListCHanged(long topicId, boolean checkData);


        void onTopicUpdated(long topicId, String json);
    }


}
