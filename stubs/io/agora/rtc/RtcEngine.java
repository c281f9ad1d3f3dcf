// Stand-in for Agora's RtcEngine: a voice engine with no audio that keeps channel, role, mute and mixing state and calls its handler back.
package io.agora.rtc;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Settings that only shape the sound are taken and dropped. Joins and leaves are reported to the engine's own handler
 * and to the other engines in the same channel of this process (a test may create one to play another user).
 */
public class RtcEngine {
    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_NOT_READY = -3;
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;
    private static final int USER_OFFLINE_QUIT = 0;
    private static final int USER_OFFLINE_BECOME_AUDIENCE = 2;
    private static final Map<String, List<RtcEngine>> channels = new HashMap<>();

    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private int role = Constants.CLIENT_ROLE_AUDIENCE;
    private final Set<Integer> mutedRemoteUids = new HashSet<>();
    private boolean allRemoteMuted;
    private int mixingVolume = 100;
    private int recordingVolume = 100;
    private String mixingPath;
    private boolean mixingPaused;
    private int mixingPosition;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || handler == null) {
            throw new Exception("RtcEngine needs a context and an event handler");
        }
        return new RtcEngine(handler);
    }

    /** Whether any engine of this process is in that channel (for tests). */
    public static boolean anyoneIn(String channelName) {
        synchronized (channels) {
            return channels.containsKey(channelName);
        }
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        return 0;
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    /** uid 0 lets the engine pick one. Broadcasters already in the channel are reported as joined users. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) {
            return ERR_INVALID_ARGUMENT;
        }
        List<RtcEngine> peers;
        synchronized (channels) {
            if (channel != null) {
                return ERR_JOIN_CHANNEL_REJECTED;
            }
            channel = channelName;
            uid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
            List<RtcEngine> members = channels.get(channelName);
            if (members == null) {
                members = new ArrayList<>();
                channels.put(channelName, members);
            }
            peers = new ArrayList<>(members);
            members.add(this);
        }
        handler.onJoinChannelSuccess(channelName, uid, 0);
        for (RtcEngine peer : peers) {
            if (peer.role == Constants.CLIENT_ROLE_BROADCASTER) {
                handler.onUserJoined(peer.uid, 0);
            }
        }
        if (role == Constants.CLIENT_ROLE_BROADCASTER) {
            tellPeers(true, USER_OFFLINE_QUIT);
        }
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        stopAudioMixing();
        if (role == Constants.CLIENT_ROLE_BROADCASTER) {
            tellPeers(false, USER_OFFLINE_QUIT);
        }
        synchronized (channels) {
            List<RtcEngine> members = channels.get(channel);
            members.remove(this);
            if (members.isEmpty()) {
                channels.remove(channel);
            }
            channel = null;
        }
        mutedRemoteUids.clear();
        handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
        return 0;
    }

    /** Only broadcasters are heard: the others in the channel see a new broadcaster join and a former one go offline. */
    public int setClientRole(int newRole) {
        if (newRole != Constants.CLIENT_ROLE_BROADCASTER && newRole != Constants.CLIENT_ROLE_AUDIENCE) {
            return ERR_INVALID_ARGUMENT;
        }
        int oldRole = role;
        role = newRole;
        if (channel != null && oldRole != newRole) {
            tellPeers(newRole == Constants.CLIENT_ROLE_BROADCASTER, USER_OFFLINE_BECOME_AUDIENCE);
        }
        return 0;
    }

    public int muteRemoteAudioStream(int remoteUid, boolean muted) {
        if (muted) {
            mutedRemoteUids.add(remoteUid);
        } else {
            mutedRemoteUids.remove(remoteUid);
        }
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        allRemoteMuted = muted;
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        if (volume < 0 || volume > 100) {
            return ERR_INVALID_ARGUMENT;
        }
        mixingVolume = volume;
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        if (volume < 0 || volume > 400) {
            return ERR_INVALID_ARGUMENT;
        }
        recordingVolume = volume;
        return 0;
    }

    /** Music is mixed into the channel only while in one; nothing is decoded, so a mix plays until stopped. */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        if (filePath == null || filePath.isEmpty() || cycle == 0) {
            return ERR_INVALID_ARGUMENT;
        }
        if (channel == null) {
            return ERR_NOT_READY;
        }
        mixingPath = filePath;
        mixingPaused = false;
        mixingPosition = 0;
        return 0;
    }

    public int stopAudioMixing() {
        mixingPath = null;
        mixingPaused = false;
        mixingPosition = 0;
        return 0;
    }

    public int pauseAudioMixing() {
        if (mixingPath == null) {
            return ERR_NOT_READY;
        }
        mixingPaused = true;
        return 0;
    }

    public int resumeAudioMixing() {
        if (mixingPath == null) {
            return ERR_NOT_READY;
        }
        mixingPaused = false;
        return 0;
    }

    public int setAudioMixingPosition(int pos) {
        if (mixingPath == null) {
            return ERR_NOT_READY;
        }
        if (pos < 0) {
            return ERR_INVALID_ARGUMENT;
        }
        mixingPosition = pos;
        return 0;
    }

    public int startAudioRecording(String filePath, int quality) {
        if (filePath == null || filePath.isEmpty()) {
            return ERR_INVALID_ARGUMENT;
        }
        return 0;
    }

    /** Effects are played into the channel, so only while in one. */
    public IAudioEffectManager getAudioEffectManager() {
        return (soundId, filePath, loopCount, pitch, pan, gain, publish) -> channel == null ? ERR_NOT_READY : 0;
    }

    /** Reports this engine's uid to the other engines of its channel as a broadcaster who came or went. */
    private void tellPeers(boolean joined, int offlineReason) {
        List<RtcEngine> peers;
        synchronized (channels) {
            peers = new ArrayList<>(channels.get(channel));
        }
        for (RtcEngine peer : peers) {
            if (peer != this) {
                if (joined) {
                    peer.handler.onUserJoined(uid, 0);
                } else {
                    peer.handler.onUserOffline(uid, offlineReason);
                }
            }
        }
    }
}
