package com.oppo.autotest.host;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

/**
 * Host part: AudioManager.setParameters as a phone takes it. The phone's audio system takes
 * "key=value" with or without a closing ';'; Robolectric refuses it without one.
 */
@Implements(AudioManager.class)
public class ShadowPhoneAudioManager extends ShadowAudioManager {

    @Implementation
    @Override
    protected void setParameters(String keyValuePairs) {
        super.setParameters(keyValuePairs.endsWith(";") ? keyValuePairs : keyValuePairs + ";");
    }
}
