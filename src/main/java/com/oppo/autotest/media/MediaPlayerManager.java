/*
 * Plays a bundled MP3 resource and switches audio between speakerphone and earpiece for test
 * commands. doCommand maps each command to playMultimedia or stopPlayback, which share one
 * mediaPlayer field. Playing first tears down any current player, and stopping releases it and
 * sets it to null. Each command ends by sending a response.
 */
package com.oppo.autotest.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.oppo.autotest.CommandExcutor;
import com.oppo.autotest.R;
import com.oppo.autotest.data.ResponseResult;

import java.io.IOException;

import static com.oppo.autotest.constants.Command.*;

public class MediaPlayerManager extends CommandExcutor {

    private static final String TAG = "MediaPlayerManager";

    /**
     * Raw resource id of the test track played by every play command.
     */
    private static final int Mp3File = R.raw.test_mp3;
    
    private MediaPlayer mediaPlayer = null;
    
    public MediaPlayerManager(Context context) {
        super(context);
    }

    @Override
    public void doCommand() {
        ResponseResult response = new ResponseResult();

        switch (lastRequest.getCmdType()) {
            case FM_AT_MUSIC_PLAY_START:
                response.success = playMultimedia(Mp3File);
                break;

            case FM_AT_MUSIC_PLAY_EXIT:
                response.success = stopPlayback();
                break;
                
            case FM_AT_MUSIC_CHANNEL_SWITCH:       
                AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                // Reads speaker state before toggling: if speaker was off, the mic stays unmuted
                // and speaker turns on; if it was on, the mic is muted and output goes to the
                // earpiece.
                audioManager.setMicrophoneMute(audioManager.isSpeakerphoneOn());
                audioManager.setSpeakerphoneOn(!audioManager.isSpeakerphoneOn());
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                // Playback is restarted so the track is heard through the newly chosen output; its
                // result is ignored here.
                stopPlayback();
                playMultimedia(Mp3File);
                // Success reports the new speaker state, so switching to earpiece answers false.
                response.success = audioManager.isSpeakerphoneOn();
                break;

            default:
                break;
        }
        sendResponse(response);
    }

    private boolean playMultimedia(int mp3File) {
        boolean res = true;
        if (mediaPlayer != null){
            stopPlayback();
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
    
            // The caller owns this descriptor and closes it in finally once setDataSource returns,
            // whether or not it threw.
            AssetFileDescriptor afd = mContext.getResources().openRawResourceFd(mp3File);
            try {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
            } finally {
                afd.close();
            }
            mediaPlayer.prepare();
            mediaPlayer.start();
        }
        catch (IllegalArgumentException e) {
            Log.d(TAG, "playMultimedia IllegalArgumentException");
            e.printStackTrace();
            res = false;
        }
        catch (IllegalStateException e) {
            Log.d(TAG, "playMultimedia IllegalStateException");
            e.printStackTrace();
            res = false;
        }
        catch (IOException e) {
            Log.d(TAG, "playMultimedia IOException");
            e.printStackTrace();
            res = false;
        }
        return res;
    }

    private boolean stopPlayback() {
        boolean res = true;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            catch (IllegalStateException e) {
                e.printStackTrace();
                Log.d(TAG, "fail to stop playing because of IllegalStateException");
                mediaPlayer.release();
                mediaPlayer = null;
                res = false;
            }
        }
        return res;
    }
}
