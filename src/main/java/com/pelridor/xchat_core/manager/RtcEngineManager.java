/*
 * Wraps one Agora RtcEngine in a lazily created singleton that joins a voice channel per room,
 * switches between broadcaster and audience roles, and controls mute, audio mixing and effects.
 * Engine callbacks arrive in EngineEventHandler, which either posts chat-room events straight away
 * or forwards messages (what 0, 1 and 2) to RtcEngineHandler on the main looper. That handler
 * starts the IM room join and optional recording, turns volume reports into mic-position lists and
 * speaker-exception reports, and announces remote mutes. Both handlers hold the manager through
 * weak references. The engine-backed calls do nothing until startRtcEngine or
 * joinHighQualityChannel creates mRtcEngine; leaveChannel drops the engine reference, pending
 * messages and per-room flags.
 */
package com.pelridor.xchat_core.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 语音相关的管理
 */

final public class RtcEngineManager {

    /**
     * Built with the manager and reused for every engine, because initRtcEngine only rebuilds it
     * when it is null.
     */
    private EngineEventHandler engineEventHandler = new EngineEventHandler(this);

    /**
     * Receives engine callbacks; work that reads manager state is posted to the manager's handler
     * so that it runs on the main looper.
     */
    private static class EngineEventHandler extends IRtcEngineEventHandler {

        private WeakReference<RtcEngineManager> mReference;

        EngineEventHandler(RtcEngineManager activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            if (mReference.get() != null) {
                // Message 0 makes the main-thread handler join the IM room and, if requested,
                // start recording.
                mReference.get().handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            APPLog.e("agora", "error code = " + err);
            if (mReference.get() != null) {
                mReference.get().handler.sendEmptyMessage(-1);
            }
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            super.onUserMuteAudio(uid, muted);
            RtcEngineManager engineManager = mReference.get();
            // Only mute events are forwarded; an unmute (muted == false) produces no event.
            if (engineManager != null && muted) {
                Message message = engineManager.handler.obtainMessage();
                message.what = 2;
                message.obj = uid;
                engineManager.handler.sendMessage(message);
            }
        }

        @Override
        public void onAudioMixingFinished() {
            super.onAudioMixingFinished();
            // Event 40 needs no manager state, so it is posted directly from the callback.
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(40));
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);

            RtcEngineManager engineManager = mReference.get();
            if (engineManager != null) {
                Message message = engineManager.handler.obtainMessage();
                message.what = 1;
                // The raw speakers array is handed over as msg.obj and decoded in branch 1 of
                // handleMessage.
                message.obj = speakers;
                engineManager.handler.sendMessage(message);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
        }

        @Override
        public void onLastmileQuality(int quality) {
            super.onLastmileQuality(quality);
            // Any quality value at or above POOR raises event 38; better readings are ignored.
            if (quality >= Quality.POOR) {
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(38));
            }
        }

        @Override
        public void onActiveSpeaker(int uid) {
            super.onActiveSpeaker(uid);
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            // Uses the singleton rather than the weak reference, so the role drops to audience
            // even if this handler's manager was collected.
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(39));
            RtcEngineManager.get().setRole(Constants.CLIENT_ROLE_AUDIENCE);
        }

        @Override
        public void onConnectionInterrupted() {
            super.onConnectionInterrupted();
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(39));
            RtcEngineManager.get().setRole(Constants.CLIENT_ROLE_AUDIENCE);
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            // For states 2, 3 or 4 a user who is on a mic asks for broadcaster again; setRole
            // still keeps them an audience member while muted or while IM is disconnected.
            if (state == 2 || state == 3 || state == 4) {
                if (AvRoomDataManager.get().isOnMic(CoreManager.getCore(IAccountCore.class).getCurrentUid())) {
                    RtcEngineManager.get().setRole(Constants.CLIENT_ROLE_BROADCASTER);
                }
            }
        }
    }

    /**
     * Bound to the main looper, so every message from EngineEventHandler is handled on the UI
     * thread.
     */
    private static class RtcEngineHandler extends Handler {

        private WeakReference<RtcEngineManager> mReference;

        RtcEngineHandler(RtcEngineManager activity) {
            super(Looper.getMainLooper());
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            RtcEngineManager engineManager = mReference.get();

            if (engineManager == null) {
                return;
            }

            if (msg.what == 0) {
                IMNetEaseManager.get().joinAvRoom();
                if (engineManager.needRecord) {
                    // Records to "<cache root>/audio/<current millis>.aac", so each join with
                    // needRecord set writes a new file.
                    engineManager.mRtcEngine.startAudioRecording(
                            StorageUtil.getRootCacheFile(BasicConfig.INSTANCE.getAppContext(), null)
                                    .getPath() + "/audio/" + System.currentTimeMillis() + ".aac",
                            0);
                }
            } else if (msg.what == 1) {
                IRtcEngineEventHandler.AudioVolumeInfo[] speakers = (IRtcEngineEventHandler.AudioVolumeInfo[]) msg.obj;
                RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (currentRoomInfo == null) {
                    return;
                }
                // The same list instance is cleared and refilled on every report and is also the
                // one passed in event 13, so subscribers see it change on the next report.
                if (engineManager.speakQueueMembersPosition.size() > 0) {
                    engineManager.speakQueueMembersPosition.clear();
                }
                String exceptionUserId = "";
                if (speakers != null && speakers.length > 0) {
                    for (IRtcEngineEventHandler.AudioVolumeInfo speaker : speakers) {
                        int uid = speaker.uid;
                        // A uid of 0 in a volume report stands for the local user, so it is
                        // replaced by the uid saved in initRtcEngine.
                        if (uid == 0) {
                            uid = Integer.valueOf(engineManager.uid);
                        }
                        int position = AvRoomDataManager.get().getMicPosition(uid);
                        // MIN_VALUE from getMicPosition means the speaker holds no mic position.
                        if (position == Integer.MIN_VALUE) {
                            //该用户不在麦位
                            if (currentRoomInfo.isAlarmEnable()) {
                                //房间开启禁播而且该用户已下麦
                                if (speaker.volume > 0) {
                                    //该用户有声音
                                    RtcEngineManager.get().muteRemoteAudioStream(uid, true);
                                    // The braceless if below governs the whole if/else that
                                    // appends the uid. For example, if the user left the mic at
                                    // 10000 ms, now is 10500 and the room interval is 1000, then
                                    // 500 is not greater than 1000, so the stream is muted but the
                                    // uid is not reported.
                                    long downTime = AvRoomDataManager.get().getUserDownMicTime(uid);
                                    long timeInterval = System.currentTimeMillis() - downTime;
                                    if (timeInterval > currentRoomInfo.getTimeInterval())
                                        //延迟判断，做容错处理
                                        if (!TextUtils.isEmpty(exceptionUserId)) {
                                            // Builds a comma-separated id list, e.g. "101" then
                                            // "101,202".
                                            exceptionUserId = exceptionUserId.concat(",").concat(String.valueOf(uid));
                                        } else {
                                            exceptionUserId = exceptionUserId.concat(String.valueOf(uid));
                                        }
                                }
                            }
                        } else {
                            engineManager.speakQueueMembersPosition.add(position);
                        }
                    }
                }
                // Exceptions are reported only when the local user is on a mic themselves.
                if (!TextUtils.isEmpty(exceptionUserId)
                        && AvRoomDataManager.get().isOnMic(engineManager.uid)) {
                    //房间开启音频管控，主动释放已下麦用户的音频流
                    APPLog.e("speaker", "exceptionUserId = " + exceptionUserId);
                    CoreManager.invokeCoreMethod(IAVRoomCoreClient.class, "onSpeakerException", exceptionUserId, currentRoomInfo.getUid());
                }
                // Event 13 carries the mic positions that had a volume entry in this report; it is
                // posted even when the list is empty.
                RoomEvent roomEvent = new RoomEvent();
                roomEvent.setEvent(13);
                roomEvent.setMicPositionList(engineManager.speakQueueMembersPosition);
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(roomEvent);
            } else if (msg.what == 2) {
                // Branch 2 turns a remote mute into event 81 carrying that uid.
                Integer uid = (Integer) msg.obj;
                RoomEvent roomEvent = new RoomEvent();
                roomEvent.setEvent(81);
                roomEvent.setUid(uid);
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(roomEvent);
            }
        }
    }

    private Handler handler = new RtcEngineHandler(this);

    private static final Object SYNC_OBJECT = new Object();

    private static volatile RtcEngineManager sEngineManager;

    private RtcEngineManager() {
    }

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static RtcEngineManager get() {
        if (sEngineManager == null) {
            synchronized (SYNC_OBJECT) {
                if (sEngineManager == null) {
                    sEngineManager = new RtcEngineManager();
                }
            }
        }
        return sEngineManager;
    }

    private RtcEngine mRtcEngine;

    private String uid;

    private Map<String, Integer> speakers;
    private List<Integer> speakMembersPosition = new ArrayList<>();
    /**
     * Rebuilt on each volume report from the mic positions of the current speakers;
     * isQueueSpeaking reads it.
     */
    private List<Integer> speakQueueMembersPosition = new ArrayList<>();

    /**
     * isMute follows the role set through setMute, isRemoteMute follows setRemoteMute, and
     * isAudienceRole records the last role that setRole requested.
     */
    public boolean isMute;
    public boolean isRemoteMute;
    public boolean isAudienceRole;

    /**
     * Read when the join-success message is handled, so it must be set before joining.
     */
    private boolean needRecord;

    /**
     * 初始化的时候调用， 也是创建房间调用
     *
     * @param roomId
     * @param uid
     * @param audioProfile
     */
    private void initRtcEngine(long roomId, long uid, int audioProfile, int audioScenario, String rtcToken) {
        // Kept as a string so the main-thread handler can map the local speaker (uid 0) to a mic
        // position.
        this.uid = uid + "";
        isMute = false;
        isRemoteMute = false;
        // The engine is created and configured only once; later calls while it exists skip setup
        // and only join again.
        if (mRtcEngine == null) {
            try {
                if (engineEventHandler == null) {
                    engineEventHandler = new EngineEventHandler(this);
                }
                // If create throws, mRtcEngine stays null and both the setup and the join below
                // are skipped.
                mRtcEngine = RtcEngine.create(BasicConfig.INSTANCE.getAppContext(), AppConfig.AGORA_APP_ID, engineEventHandler);
            } catch (Exception e) {

            }
            if (mRtcEngine != null) {
                // Profile 1 is live broadcasting, which is what gives setClientRole its
                // broadcaster and audience roles.
                mRtcEngine.setChannelProfile(1);
                mRtcEngine.setAudioProfile(audioProfile, audioScenario);
                // Requests volume reports every 600 ms with smoothing 3; these feed message 1 and
                // the event 13 mic lists.
                mRtcEngine.enableAudioVolumeIndication(600, 3, false);
                mRtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
                mRtcEngine.setLogFile(StorageUtil.getRootCacheFile(BasicConfig.INSTANCE.getAppContext(), null)
                        .getPath() + "/log/agora-rtc.log");
            }
        }
        if (mRtcEngine != null) {
            // The room id becomes the channel name, and the long uid is narrowed to int for the
            // engine.
            mRtcEngine.joinChannel(rtcToken, String.valueOf(roomId), null, (int) uid);
        }
    }

    /**
     * 在线多人语音方法
     *
     * @param roomId
     * @param uid
     */
    private void joinChannel(long roomId, long uid, String rtcToken) {
        // Differs from the high-quality join only in the audio profile passed (0 instead of 5),
        // and it leaves needRecord unchanged.
        initRtcEngine(roomId, uid, 0, 4, rtcToken);
    }

    public void adjustAudioMixingVolume(int volume) {
        if (mRtcEngine != null) {
            mRtcEngine.adjustAudioMixingVolume(volume);
        }
    }

    public void adjustRecordingSignalVolume(int volume) {
        if (mRtcEngine != null) {
            mRtcEngine.adjustRecordingSignalVolume(volume);
        }
    }

    public boolean isQueueSpeaking(int micPosition) {
        return speakQueueMembersPosition != null && speakQueueMembersPosition.contains(micPosition);
    }

    public boolean isSpeaking(int micPosition) {
        return speakMembersPosition != null && speakMembersPosition.contains(micPosition);
    }

    /**
     * 高质量语音方法
     *
     * @param roomId
     * @param uid
     * @param needRecord
     * @param rtcToken
     */
    public void joinHighQualityChannel(long roomId, long uid, boolean needRecord, String rtcToken) {

        // Stored before the join so the join-success handler sees it.
        this.needRecord = needRecord;

        initRtcEngine(roomId, uid, 5, 4, rtcToken);
    }

    public void leaveChannel() {
        if (mRtcEngine != null) {
            // Mixing is stopped before leaving; clearing mRtcEngine makes the next join create and
            // configure a new engine.
            stopAudioMixing();
            mRtcEngine.leaveChannel();
            mRtcEngine = null;
        }

        if (handler != null) {
            // Removes queued join, volume and mute messages so that none fire after the room is
            // left.
            handler.removeCallbacksAndMessages(null);
        }
        // Resets flags so the next room starts unmuted, as an audience member, and without
        // recording.
        isAudienceRole = true;
        isMute = false;
        isRemoteMute = false;
        needRecord = false;
    }

    public void muteRemoteAudioStream(int uid, boolean mute) {
        // Never touches the current user's own uid, and does nothing while all remote audio is
        // muted by setRemoteMute.
        if (mRtcEngine != null && uid != CoreManager.getCore(IAccountCore.class).getCurrentUid() && !isRemoteMute) {
            mRtcEngine.muteRemoteAudioStream(uid, mute);
        }
    }

    /**
     * Returns -1 without an engine, otherwise the engine's result code.
     */
    public int pauseAudioMixing() {
        if (mRtcEngine != null) {
            return mRtcEngine.pauseAudioMixing();
        }
        return -1;
    }

    public void playEffect(String path, int soundId) {
        if (mRtcEngine != null) {
            try {
                // Arguments: sound id, file path, loop count 0, pitch 1.0, pan 0.0, gain 30.0, and
                // false so the effect is not published to the channel.
                mRtcEngine.getAudioEffectManager().playEffect(
                        soundId,
                        path,
                        0,
                        1.0,  // pitch
                        0.0,  // pan: 音效声像
                        30.0,
                        false);
            } catch (Exception e) {
                Log.e("playEffect", String.valueOf(e.getMessage()));
            }
        }
    }

    public int resumeAudioMixing() {
        if (mRtcEngine != null) {
            return mRtcEngine.resumeAudioMixing();
        }
        return -1;
    }

    public void setAudioMixingPosition(int pos) {
        if (mRtcEngine != null) {
            mRtcEngine.setAudioMixingPosition(pos);
        }
    }

    /**
     * Muting is done by role: unmuting becomes broadcaster only while IM is connected; any other
     * case, including an unmute while disconnected, becomes audience. isMute changes only when
     * setClientRole returns 0.
     */
    public void setMute(boolean mute) {
        if (mRtcEngine != null) {
            APPLog.i("setMute", "mute = " + mute + " IMNetEaseManager.get().isConnected() = " + IMNetEaseManager.get().isConnected());
            if (!mute && IMNetEaseManager.get().isConnected()) {
                int result = mRtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
                if (result == 0) {
                    isMute = false;
                } else {
                    APPLog.i("setMute", "mute = " + false + "  result = " + result);
                }
            } else {
                int result = mRtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
                if (result == 0) {
                    isMute = true;
                } else {
                    APPLog.i("setMute", "mute = " + mute + "  result = " + result);
                }
            }
        }
    }

    /**
     * Mutes or unmutes all remote streams and records the choice only on success;
     * muteRemoteAudioStream is skipped while isRemoteMute is true.
     */
    public void setRemoteMute(boolean mute) {
        if (mRtcEngine != null) {
            int result = mRtcEngine.muteAllRemoteAudioStreams(mute);
            APPLog.i("setRemoteMute", "mute = " + mute + "  result = " + result);
            if (result == 0) {
                isRemoteMute = mute;
            }
        }
    }

    /**
     * Same call as setRemoteMute but leaves isRemoteMute untouched, so a network-driven mute does
     * not overwrite the user's own setting.
     */
    public void setRemoteMuteByNetWork(boolean mute) {
        if (mRtcEngine != null) {
            int result = mRtcEngine.muteAllRemoteAudioStreams(mute);
            APPLog.i("setRemoteMuteByNetWork", "mute = " + mute + "  result = " + result);
        }
    }

    /**
     * A broadcaster request still ends up as audience while isMute is set, yet isAudienceRole
     * becomes false; isAudienceRole is set whatever result the engine returns.
     */
    public void setRole(int role) {
        if (mRtcEngine != null) {
            if (role == Constants.CLIENT_ROLE_BROADCASTER && IMNetEaseManager.get().isConnected()) {
                int result = mRtcEngine.setClientRole(isMute ? Constants.CLIENT_ROLE_AUDIENCE : Constants.CLIENT_ROLE_BROADCASTER);
                APPLog.d("setRole", "role = " + role + "  result = " + result);
                isAudienceRole = false;
            } else {
                int result = mRtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
                APPLog.d("setRole", "role = " + role + "  result = " + result);
                isAudienceRole = true;
            }
        }
    }

    public int startAudioMixing(String filePath, boolean loopback, int cycle) {
        if (mRtcEngine != null) {
            // Any current track is stopped first so only one mixing file plays; an exception from
            // the start call yields -1.
            mRtcEngine.stopAudioMixing();
            try {
                return mRtcEngine.startAudioMixing(filePath, loopback, false, cycle);
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * The channel comes from roomInfo.getRoomId() and the roomId argument is passed on as the user
     * id; both room-type branches join the same way.
     */
    public void startRtcEngine(long roomId, String rtcToken, RoomInfo roomInfo) {
        if (roomInfo.getType() == RoomInfo.ROOMTYPE_LIGHT_CHAT) {
            joinChannel(roomInfo.getRoomId(), roomId, rtcToken);
        } else {
            joinChannel(roomInfo.getRoomId(), roomId, rtcToken);
        }

        // The room owner (room uid equal to that id) starts as broadcaster except in home-party
        // rooms; everyone else starts as audience.
        if (roomInfo.getUid() == roomId && roomInfo.getType() != RoomInfo.ROOMTYPE_HOME_PARTY) {
            setRole(Constants.CLIENT_ROLE_BROADCASTER);
        } else {
            setRole(Constants.CLIENT_ROLE_AUDIENCE);
        }

    }

    /**
     * Returns -1 when no engine exists, otherwise the engine's result code.
     */
    public int stopAudioMixing() {
        if (mRtcEngine != null) {
            return mRtcEngine.stopAudioMixing();
        }
        return -1;
    }

}
