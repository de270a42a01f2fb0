/*
 * Drives the FM radio service through three commands: start binds to it, search plays a station,
 * and exit mutes, powers down and unbinds. Binding completes asynchronously in serviceConnection,
 * which initialises the service and starts InitialThread. InitialThread opens the device and
 * powers up at 88.3 MHz if nothing is playing. The private wrappers return false, or -1 for
 * setMute, when the service is not connected or the call throws, yet doCommand reports success for
 * every handled command. mbPlaying is shared by the command path and the worker threads, and it
 * decides between tuning and powering up.
 */
package com.oppo.autotest.fm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.mediatek.FMRadio.IFMRadioService;
import com.oppo.autotest.CommandExcutor;
import com.oppo.autotest.data.ResponseResult;

import static com.oppo.autotest.constants.Command.*;
import static com.oppo.autotest.constants.Constants.DEFAULT_FM_FREQUENCY;

public class FMRadioManager extends CommandExcutor
{
	private IFMRadioService radioService = null;
	/**
	 * Set from bindService's result, so exit only unbinds after a successful bind.
	 */
	private boolean mBound = false;
	private volatile boolean mbPlaying = false;
	
	public FMRadioManager(Context context)
	{
		super(context);
	}
	@Override
	public void doCommand()
	{
		ResponseResult rsp = new ResponseResult();
		switch(lastRequest.getCmdType())
		{
			case FM_AT_FM_START: // start FM radio
				startFMRadio();
				rsp.success = true;
				break;
			case FM_AT_FM_SEARCH: // play station (frequency in units of 0.1 MHz)
				// Frame data must be an Integer in tenths of a megahertz, for example 883 for 88.3
				// MHz; unboxing throws if it is null.
				int station = (Integer)lastRequest.getFrameData();
			    tuneToStation(station);
				rsp.success = true;
				break;
			case FM_AT_FM_EXIT: // stop FM radio
			    setMute(true);
			    powerDown();
			    if (mBound)
			    {
			    	mContext.unbindService(serviceConnection);
			    	mBound = false;
			    }
			    // Cleared so that a later search after restarting powers up instead of only
			    // tuning.
			    mbPlaying = false;
				rsp.success = true;
				break;
		}
		
		sendResponse(rsp);
	}
	
	private void startFMRadio()
	{
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(mContext,"com.mediatek.FMRadio.IFMRadioService"));
		mContext.startService(intent);
		mBound = mContext.bindService(new Intent("com.mediatek.FMRadio.IFMRadioService"), serviceConnection, Context.BIND_AUTO_CREATE);
	}
	
	private ServiceConnection serviceConnection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) 
		{
			radioService = IFMRadioService.Stub.asInterface(service);
	        if (radioService != null)
	        {
	        	// A service that is already initialised is not initialised again. If its device is
	        	// open, mbPlaying is synced from its power state; otherwise nothing happens.
	        	if (!isServiceInit())
	        	{
			        if (initService(DEFAULT_FM_FREQUENCY))
			        {
			        	// Device open and power-up run on their own thread, not in this connection
			        	// callback.
			        	new InitialThread().start();
			        }
			    }
				else if (isDeviceOpen()) 
				{
					mbPlaying = isPowerUp();
				}
	        }
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			radioService = null;
		}	
	};
	
	private boolean isServiceInit()
	{
		boolean bRet = false;
		if (radioService != null)
		{
			try
			{
				if (radioService.isServiceInit())
				{
					bRet = true;
				}
				else 
				{
					bRet = false;
				}
			} 
			catch (Exception e) 
			{
			}
		}
		return bRet;
	}
	
	private boolean openDevice()
	{
		boolean bRet = false;
		if (radioService != null)
		{
			try
			{
		        if (radioService.openDevice())
				{
		       	   	bRet = true;
				}
			}
			catch (Exception e) 
			{	
			}
		}
		return bRet;
	}
	
	private boolean initService(int iCurrentStation)
	{
		boolean bRet = false;
		if (radioService != null) 
		{
			try 
			{
				// Only RemoteException is caught here, unlike the other wrappers, so other
				// exceptions reach onServiceConnected.
				radioService.initService(iCurrentStation);
				bRet = true;
			} 
			catch (RemoteException e) 
			{

			}
		}
		return bRet;
	}
	
	private boolean isDeviceOpen()
	{
		boolean bRet = false;
		if (radioService != null) 
		{
			try 
			{
				if (radioService.isDeviceOpen())
				{
					bRet = true;
				}
			} 
			catch (Exception e) 
			{
			}	
		}
		return bRet;
	}
	
	private void playFM(float frequency)
	{
		// Muting before power-up and unmuting only on success means a failed start stays muted and
		// is powered down.
		setMute(true);
        if (powerUp(frequency))
        {
            mbPlaying = true;
            setMute(false);
        }
        else 
        {
            setMute(true);
            powerDown();
        }
	}
	
	private boolean powerUp(float frequency)
	{
		boolean bRet = false;
		if (radioService != null)
		{
			try
			{
				if (radioService.powerUp(frequency))
				{
					bRet = true;
				}
				else 
				{
					bRet = false;
				}
			}
			catch (Exception e)
			{
			} 
		}
		return bRet;
	}
	
	private int setMute(boolean mute)
	{
		int iRet = -1;
		if (radioService != null)
		{
			try
			{
				iRet = radioService.setMute(mute);
			}
			catch (Exception e)
			{
			} 
		}
		return iRet;
	}
	
	private boolean powerDown()
	{
		boolean bRet = false;
		if (radioService != null)
		{
			try
			{
				if (radioService.powerDown())
				{
					bRet = true;
				}
				else 
				{
					bRet = false;
				}
			}
			catch (Exception e)
			{
			} 
		}
		return bRet;
	}
	
	private boolean tune(float frequency)
	{
		boolean bRet = false;
		if (radioService != null)
		{
			try
			{
				if (radioService.tune(frequency))
				{
					bRet = true;
				}
				else 
				{
					bRet = false;
				}
			}
			catch (Exception e)
			{
			} 
		}
		return bRet;
	}
	
	private void tuneToStation(int iStation) 
	{
		// Already playing means the radio is powered, so a retune is enough; otherwise a worker
		// thread powers up. For example, 1015 becomes 101.5 MHz.
		if (mbPlaying)
		{
			tune(iStation / 10f);
		} 
		else 
		{
			onPlayFM(iStation / 10f);
		}
	}
	
	private boolean isPowerUp()
	{
		boolean bRet = false;
		if (radioService != null)
		{
			try
			{
				if (radioService.isPowerUp())
				{
					bRet = true;
				}
				else 
				{
					bRet = false;
				}
			}
			catch (Exception e)
			{
			} 
		}
		return bRet;
	}
	
	private void onPlayFM(final float frequency)
	{
		new Thread()
		{
			public void run()
			{
				playFM(frequency);								
			}
		}.start();
	}
	class InitialThread extends Thread 
	{
		@Override
		public void run() 
		{
			openDevice();			
			// If the service was already powered up, the default station is not forced.
			mbPlaying = isPowerUp();
			if (!mbPlaying) 
			{
				playFM(88.3f);
			}
		}
	}
}
