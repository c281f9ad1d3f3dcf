// Stand-in for Agora's IAudioEffectManager: plays a sound effect into the channel.
package io.agora.rtc;

public interface IAudioEffectManager {
    int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish);
}
