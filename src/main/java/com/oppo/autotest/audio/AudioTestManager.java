/*
 * Runs audio factory tests: it reports whether a wired headset is plugged in, and it turns
 * microphone-to-output loopback routes on or off by writing key-value strings to
 * AudioManager.setParameters. doCommand maps each command code to a Sender/Acceptor pair and
 * builds the string through getParameter. It answers every request through sendResponse, with
 * success false only for codes it does not handle.
 */
package com.oppo.autotest.audio;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.oppo.autotest.CommandExcutor;
import com.oppo.autotest.data.ResponseResult;

import static com.oppo.autotest.constants.Command.*;

public class AudioTestManager extends CommandExcutor {
	
	private static final String TAG = "AudioTestManager";

	public AudioTestManager(Context context) {
		super(context);
		
	}

	// Loopback parameters have the form "<Sender>_<Acceptor>=1" (enter) or "=0" (exit).
	private void enterLoopbackTest(Sender sender,Acceptor acceptor){
		// Example: MAINMIC with RECEIVER gives "MainMic_Receiver=1".
		String enterParameter  = getParameter(sender, acceptor) + "=1";
		Log.d(TAG, "enterLoopbackTest: " + enterParameter);
		AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setParameters(enterParameter);
	}
	
	/**
	 * Uses the same key as enterLoopbackTest with the value 0, so an exit must name the same
	 * Sender/Acceptor pair as its enter to switch that route off.
	 */
	private void exitLoopbackTest(Sender sender,Acceptor acceptor){
		String exitParameter  = getParameter(sender, acceptor) + "=0";
		Log.d(TAG, "exitLoopbackTest: " + exitParameter);
		AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setParameters(exitParameter);
	}
	
	/**
	 * Passes its argument to setParameters unchanged, with no Sender/Acceptor mapping.
	 */
	private void setSecondMicLoopbackTest(String parameter){
		Log.d(TAG, "setSecondMicLoopbackTest: " + parameter);
		AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setParameters(parameter);
	}
	
	/**
	 * Example: HEADSET with SPEAKER gives "HpMic_Speaker".
	 */
	private String getParameter(Sender sender,Acceptor acceptor){
		String sendString = getSenderParameter(sender);
		String acceptorString = getAcceptorParameter(acceptor);
		return sendString + "_" + acceptorString;
	}
	
	/**
	 * SECONDMIC is sent as "RefMic" and HEADSET as "HpMic". The default branch cannot be reached
	 * with the four current enum values.
	 */
	private String getSenderParameter(Sender sender) {
		String result="";
		switch (sender) {
		case MAINMIC:
			result="MainMic";
			break;
		case SECONDMIC:
			result="RefMic";
			break;
		case HEADSET:
			result="HpMic";
			break;
		case	 PhoneMic:
			result="PhoneMic";
			break;
		default:
			break;
		}
		return result;
	}
	
	/**
	 * HEADSET and Earphone both map to "Earphone", so PhoneMic with Earphone gives
	 * "PhoneMic_Earphone".
	 */
	private String getAcceptorParameter(Acceptor acceptor) {
		String result="";
		switch (acceptor) {
		case RECEIVER:
			result="Receiver";
			break;
		case SPEAKER:
			result="Speaker";
			break;
		case HEADSET:
			result="Earphone";
			break;
		case Earphone:
			result="Earphone";
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void doCommand() {
		
		// Starts as success and is set false only in the default branch, so every handled code
		// reports success whether or not the audio call took effect.
		ResponseResult result = new ResponseResult();
		result.success = true;
		switch (lastRequest.getCmdType()) {
		case FM_AT_HEADSET_TEST:
			// If getSystemService returns null, responseData stays unset and success stays true.
			AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
			if(null!=audioManager){
				result.success =true;
			    result.responseData = audioManager.isWiredHeadsetOn();
				Log.d(TAG, "HEADSET ON :" + audioManager.isWiredHeadsetOn());
			}
			break;
		case FM_AT_MR:
			enterLoopbackTest(Sender.MAINMIC,Acceptor.RECEIVER);
			result.success = true;			
			break;
		case FM_AT_MR_EXIT:
			exitLoopbackTest(Sender.MAINMIC,Acceptor.RECEIVER);
		    result.success = true;
			break;
		case FM_AT_ML:
			enterLoopbackTest(Sender.MAINMIC,Acceptor.SPEAKER);
			result.success = true;			
			break;
		case FM_AT_ML_EXIT:
			exitLoopbackTest(Sender.MAINMIC,Acceptor.SPEAKER);
			result.success = true;
			break;
		case FM_AT_MH:
			enterLoopbackTest(Sender.PhoneMic,Acceptor.Earphone);
			result.success = true;
			break;
		case FM_AT_MH_EXIT:
			exitLoopbackTest(Sender.PhoneMic,Acceptor.Earphone);
			result.success = true;
			break;
		case FM_AT_XR:
		    enterLoopbackTest(Sender.HEADSET,Acceptor.RECEIVER);
			result.success = true;
			break;
		case FM_AT_XR_EXIT:
			exitLoopbackTest(Sender.HEADSET,Acceptor.RECEIVER);
		    result.success = true;
			break;
		case FM_AT_XL:
			enterLoopbackTest(Sender.HEADSET,Acceptor.SPEAKER);
			result.success = true;
			break;
		case FM_AT_XL_EXIT:
			exitLoopbackTest(Sender.HEADSET,Acceptor.SPEAKER);
		    result.success = true;
			break;
		case FM_AT_XH:
			enterLoopbackTest(Sender.HEADSET,Acceptor.HEADSET);
			result.success = true;
			break;
		case FM_AT_XH_EXIT:
			exitLoopbackTest(Sender.HEADSET,Acceptor.HEADSET);
		    result.success = true;
			break;
		// Two codes share each of these branches, so both send the same parameter string.
		case FM_AT_MH2:
		case FM_AT_SEC_MIC_HPR:
			enterLoopbackTest(Sender.SECONDMIC,Acceptor.HEADSET);
			result.success = true;
			break;
		case FM_AT_MH2_EXIT:
		case FM_AT_ANC_MIC_HPR:
			exitLoopbackTest(Sender.SECONDMIC,Acceptor.HEADSET);
			result.success = true;
			break;
		case FM_AT_MAIN_MIC_HPL:
			enterLoopbackTest(Sender.MAINMIC,Acceptor.HEADSET);
		    result.success = true;
			break;
		default:
			result.success = false;
			break;
		}
		
		// The reply carries the request's command and data type, which CommandExcutor.sendResponse
		// echoes back.
		sendResponse(result);

	}

	/**
	 * Sources of a loopback route; getSenderParameter gives each one its parameter name.
	 */
	public enum Sender {
		MAINMIC, 
		SECONDMIC, 
		HEADSET,
		PhoneMic
	}
	/**
	 * Outputs of a loopback route; HEADSET and Earphone produce the same name.
	 */
	public enum Acceptor {
		RECEIVER, 
		SPEAKER, 
		HEADSET,
		Earphone
	}
}
