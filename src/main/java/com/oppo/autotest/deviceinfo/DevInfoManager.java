/*
 * Answers device-information and setup commands. doCommand switches on the command type of
 * lastRequest, fills a ResponseResult from build, telephony or settings queries, and passes it to
 * sendResponse. Screen keep-on and its cancel both lead to a single write of the screen-off
 * timeout. Master clear only launches its activity from a timer thread, after the response call. A
 * command type not listed in the switch still gets a response, with success false and no data.
 */
package com.oppo.autotest.deviceinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.Phone;
import com.android.internal.telephony.PhoneFactory;
import com.android.internal.telephony.gemini.GeminiPhone;
import com.mediatek.common.telephony.ITelephonyEx;
import com.mediatek.telephony.TelephonyManagerEx;
import com.oppo.autotest.CommandExcutor;
import com.oppo.autotest.data.ResponseResult;

import java.util.Timer;
import java.util.TimerTask;

import static com.oppo.autotest.constants.Command.*;

public class DevInfoManager extends CommandExcutor
{
	static final private String TAG = "DevInfoManager";
	static final private int DEFAULT_SLEEP_TIME = 1000 * 30;
	static final private int NEVER_SLEEP = 1000 * 60 * 60 * 24;

	public DevInfoManager(Context context)
	{
		super(context);
	}

    /**
     * Returns the phone in slot 0 if present, otherwise slot 1, otherwise null; it also returns
     * null when the default phone is null.
     */
    public static Phone getCurrentPhone(){
        Phone phone1 = null, phone2 = null;
        Phone ret = null;
        
        GeminiPhone geminiPhone = (GeminiPhone)PhoneFactory.getDefaultPhone();
        if(geminiPhone != null){
               phone1 = geminiPhone.getPhonebyId(0);
               phone2 = geminiPhone.getPhonebyId(1);
        }
               
        if(phone1 != null){
            ret = phone1;
        }else if(phone2 != null){
            ret = phone2;
        }
        return ret;
    }
    
    /**
     * Never returns null: a missing phoneEx service, a RemoteException, a NullPointerException or
     * a null serial all yield an empty string.
     */
    public static String getPCBNumber() {
        String sn = null;
        try {
            ITelephonyEx iTelEx = ITelephonyEx.Stub.asInterface(ServiceManager.getService("phoneEx"));
            if (null == iTelEx) {
                return "";
            }
            sn = (null == iTelEx) ? "" : iTelEx.getSerialNumber();
        } catch (RemoteException rEX) {
            sn = "";
        } catch (NullPointerException nEX) {
            sn = "";
        }
        if (null == sn) {
            sn = "";
        }
        return sn;
    }
      
      
    @Override
	public void doCommand() 
	{
		ResponseResult rsp = new ResponseResult();
		switch (lastRequest.getCmdType()) 
		{
			case FM_AT_SW_VERSION: // version info
				rsp.responseData = Build.DISPLAY;
				rsp.success = (rsp.responseData == null) ? false : true;
				break;
			case FM_AT_PCB_INFO: // PCB number
				rsp.responseData = getPCBNumber();
				rsp.success = (rsp.responseData == null) ? false : true;
				break;
			case FM_AT_SIM_TEST: // SIM state
				rsp.success = true;
				// responseData here is a byte bitmask from getSimState, not a string.
				rsp.responseData = getSimState();
				break;
			case FM_AT_INIT_SETTING: // keep screen on
				rsp.success = true;				
				setScreenKeepOn();
				break;
			case FM_AT_TEST_FINISHED: // allow screen sleep
				rsp.success = true;
				cancelScreenKeepOn();
				break;
			case FM_AT_MASTER_CLEAR: // master clear
				rsp.success = true;				
				masterClear();
				break;	
			case FM_AT_IMEI_INF: // IMEI info
			    rsp.success = true;
			    // Two-element array holding the device ids of slot 0 and slot 1, in that order.
			    String[] deviceIds = new String[] {TelephonyManagerEx.getDefault().getDeviceId(0),
			            TelephonyManagerEx.getDefault().getDeviceId(1) };
			    rsp.responseData = deviceIds;
			    break;
		}
		sendResponse(rsp);
	}

	private void setScreenKeepOn()
	{
		setScreenSleepTime(NEVER_SLEEP);
	}

	private void cancelScreenKeepOn()
	{
		setScreenSleepTime(DEFAULT_SLEEP_TIME);
	}

	/**
	 * Writes the system screen-off timeout in milliseconds: 30,000 (30 seconds) by default, or
	 * 86,400,000 (24 hours) to keep the screen on.
	 */
	private void setScreenSleepTime(int nSleepTime)
	{
		Log.i(TAG, "in setScreenSleepTime(), nSleepTime = " + nSleepTime);
		Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, nSleepTime);

	}

    /**
     * @return Bit 0: SIM 1, Bit 4: SIM 2, if the bit is 1<br>
     *  there is a sim card<br>
     *  otherwise there is no sim card for this slot
     */
    private byte getSimState() {
        byte result = 0;
        boolean sim0 = false, sim1 = false;
    
        TelephonyManagerEx tmEx = new TelephonyManagerEx(mContext);
        // Any state other than absent, such as a locked card, counts as present.
        sim0 = (tmEx.getSimState(0) != TelephonyManager.SIM_STATE_ABSENT);
        sim1 = (tmEx.getSimState(1) != TelephonyManager.SIM_STATE_ABSENT);
    
        Log.d(TAG, "getsim0State: result" + sim0);
        Log.d(TAG, "getsim1State: result" + sim1);
            
        // Shift binds tighter than OR, so slot 1 lands in bit 4: a card only in slot 1 gives 0x10
        // (16), and cards in both slots give 0x11 (17).
        result = (byte) ((sim0 ? 1 : 0) | (sim1 ? 1 : 0) << 4);
        return result;
    }
	
    private void masterClear()
	{
		TimerTask masterClearTimerTask = new TimerTask() 
		{	
			public void run()
			{
		    	Intent intent = new Intent("com.oppo.engineermode.manualtest.MasterClear");
		    	intent.putExtra("auto_start", "true");
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    mContext.startActivity(intent);
				Log.d(TAG, "masterclear()");
			}
		};
		// start after a short delay
		Timer timer = new Timer();
		// The intent starts 200 ms later on the timer's thread, so doCommand reaches sendResponse
		// without waiting for it.
		timer.schedule(masterClearTimerTask, 200);
	}
}
