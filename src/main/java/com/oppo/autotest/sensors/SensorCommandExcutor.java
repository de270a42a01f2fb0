/*
 * Runs sensor and lid test commands: doCommand reads the command type of the last request, starts,
 * polls or stops the light, magnetic, accelerometer or proximity sensor, or the lid receiver, and
 * sends exactly one ResponseResult per call. Start commands register listeners that update shared
 * fields from sensor callbacks, and get-data commands only read those fields. A start must
 * therefore come before get-data for the value to mean anything, and exit unregisters the
 * listener. The magnetic and accelerometer tests latch per-axis pass flags into a single boolean
 * that is reset on each start.
 */
package com.oppo.autotest.sensors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.oppo.autotest.CommandExcutor;
import com.oppo.autotest.data.ResponseResult;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import static com.oppo.autotest.constants.Command.*;

public class SensorCommandExcutor extends CommandExcutor {
	
	private static final String TAG = "SensorCommandExcutor";
	/**
	 * An axis counts as off the gravity direction when its rounded reading lies strictly between
	 * -2 and 2.
	 */
	private static final float OFF_AXIS_MAX = 2.0f;  //G 传感器 判断3个轴的条件
	private static final float OFF_AXIS_MIN = -2.0f; //同上
	/**
	 * An axis counts as aligned with gravity when the absolute rounded reading lies strictly
	 * between 8 and 12, so both 9.8 and -9.8 match.
	 */
	private static final float GRAVITY_MIN = 8.0f;  //同上
	private static final float GRAVITY_MAX = 12.0f;  //G 传感器 判断3个轴的条件
	/**
	 * A magnetic axis passes once a reading differs from the first sample of the session by more
	 * than 10.
	 */
	private static final int M_PASS = 10; 	//M 传感器，初始值和当前值差异
	
	private static final int PASS_MARK = 3; // pass mark : 1, red; 2, green; 3,blue
	
	private static final int GYRO_PASS = 50;
	private volatile int gyroXpass;
	private volatile int gyroYpass;
	private volatile int gyroZpass;
	
	/**
	 * -1 means no light event has arrived yet; it is not reset on stop, so later reads return the
	 * last reading.
	 */
	private volatile int luxValue=-1;
	
	/*M G Mag Sensor*/
	private Sensor mMsensor;
	private SensorEventListener mMsensorListener;
	private Sensor mGsensor;
	private SensorEventListener mGsensorListener;
	private float[] mGsensorData = new float[3];
	/**
	 * Both locks are held only inside the listener callbacks, around the per-axis calculations.
	 */
	private Object mGsensorDataLock = new Object();
	private Object mMsensorDataLock = new Object();
	/**
	 * These flags make repeated starts register only once and make stop a no-op when nothing was
	 * started.
	 */
	private boolean mListeningMsensor;
	private boolean mListeningGsensor;
	
	/**
	 * Starts at 1.0 so the near check reports false until an event reports 0 or less.
	 */
	private volatile float proximity_status=1.0f;
	
	/**
	 * The first magnetic event after each start copies its values into mMData as the baseline.
	 */
	private boolean firsttime=true;
	float[] mMData=new float[3];
	
	private boolean mXpass=false;
	private boolean mYpass=false;
	private boolean mZpass=false;
	
	private boolean gXpass=false;
	private boolean gYpass=false;
	private boolean gZpass=false;

	private boolean mMsensorResult=false;
	private boolean mGsensorResult=false;
	
	private boolean mGyrosensorResult=false;
	
	/**
	 * Defaults to true, so stopHallTest without a successful start does nothing and returns false.
	 */
	private boolean mLidControlsSleep = true;
	
	private static final String EXTRA_LID_STATE = "lid_state";  
	private static final int LID_OPENED = 0;
	private static final int LID_CLOSED = 1;
	private int lid_state = LID_OPENED;
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra is treated as lid opened.
            lid_state = intent.getIntExtra(EXTRA_LID_STATE, LID_OPENED);
            Log.i(TAG, "onReceive atcion:"+intent.getAction()+", lid_state:"+lid_state);
		}
	};
	
	private SensorManager mSensorManager;

	public SensorCommandExcutor(Context context) {
		super(context);
		// mContext is set by the superclass constructor, so it must run first.
		mSensorManager = (SensorManager)mContext.getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	public void doCommand() {
		ResponseResult responseResult;
		int cmdType = lastRequest.getCmdType();
		
		responseResult = new ResponseResult();
		switch(cmdType){
		case FM_AT_LIGHT_SENSOR_START:
			startListeningLightSensor();
			responseResult.success = true;
			break;
		case FM_AT_LIGHT_SENSOR_GET_DATA:
			responseResult.success = true;
			responseResult.responseData = getCurrentLightSensorData();
			break;
		case FM_AT_LIGHT_SENSOR_EXIT:
			stopListeningLightSensor();
			responseResult.success = true;
			break;
			
		case FM_AT_M_SENSOR_START://m 传感器
			startListeningMsensor();
			responseResult.success = true;
			break;
		case FM_AT_M_SENSOR_GET_DATA:
			responseResult.success = true;
			// Stays false unless a start came first and all three axes have moved past the
			// threshold.
			responseResult.responseData = mMsensorResult;
			break;
		case FM_AT_M_SENSOR_EXIT:
			stopListeningMsensor();
			responseResult.success = true;
			break;
		case FM_AT_GSENSOR_START:
			this.startListeningGsensor();
			responseResult.success = true;
			break;
		case FM_AT_GSENSOR_GET_DATA:
			responseResult.responseData = mGsensorResult;
			responseResult.success = true;
			break;
		case FM_AT_GSENSOR_EXIT:
			stopListeningGsensor();
			responseResult.success = true;
			break;
			
		case FM_AT_D_SENSOR_START:
			startListeningProximitySensor();
			responseResult.success = true;
			break;
		case FM_AT_D_SENSOR_GET_DATA:
			responseResult.success = true;
			responseResult.responseData = this.getCurrentProximityData();
			break;
		case FM_AT_D_SENSOR_EXIT:
			stopListeningProximitySensor();
			responseResult.success = true;
			break;
			
			
		case FM_AT_HALL_TEST_START:
			// Success reports whether the lid receiver was registered.
			responseResult.success = startHallTest();
			break;
		case FM_AT_HALL_TEST_GET_DATA:
			responseResult.responseData = getHallTestData();
			responseResult.success = true;
			break;
		case FM_AT_HALL_TEST_EXIT:
			responseResult.success = stopHallTest();
			break;
			
		// Unknown command types still send a response, with the fields as the new ResponseResult
		// holds them.
		default:
				break;
		}
		sendResponse(responseResult);
	}
    private void stopListeningProximitySensor(){
    	mSensorManager.unregisterListener(mProximitySensorEventListener);
    }
    /**
     * Parses only the first line as an integer and returns -2 when the file is missing,
     * unreadable, empty or has an empty first line; for example "37" gives 37, while "37 " throws
     * NumberFormatException, which is logged, and gives -2. The reader is closed in the finally
     * block.
     */
    public static int readFileByLines(String fileName) {
    	int testValue = -2;//-2时表示 文件读取失败
        File file = new File(fileName);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String tempString = null;
            if ((tempString = reader.readLine()) != null) {
            	if(tempString==null || "".equals(tempString))
            	{
            		return testValue; 
            	}
            	try{
            		testValue = Integer.valueOf(tempString.toString());
            		Log.e(TAG, "readFileByLines tempString:"+tempString);
            	}catch(NumberFormatException e){
            		Log.e(TAG, "readFileByLines NumberFormatException:"+e.getMessage());    		
            	}
            	
            }
        } catch (IOException e) {
            Log.e(TAG, "readFileByLines io exception:"+e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                	Log.e(TAG, "readFileByLines io close exception :"+e1.getMessage());
                }
            }
        }
		return testValue;
    }
    private boolean getCurrentProximityData() {
		Log.d(TAG, " getCurrentProximityData proximity_status:"+proximity_status);
		// Near means a value of 0 or less: 0.0 gives true, 5.0 gives false.
		return !(proximity_status > 0.0f );
	}
    private void startListeningProximitySensor() {
		Log.d(TAG, "startListeningProximitySensor");
		mSensorManager.registerListener(mProximitySensorEventListener, mSensorManager
				.getDefaultSensor(Sensor.TYPE_PROXIMITY),
				SensorManager.SENSOR_DELAY_UI);
	}
	private void stopListeningLightSensor() {
		mSensorManager.unregisterListener(mLightSensorEventListener);
	}
	
	private int getCurrentLightSensorData() {
		int lightSensity = luxValue;
		Log.d(TAG, "getCurrentLightSensorData "+lightSensity);
		return lightSensity;
	}
	private void startListeningLightSensor() {
		mSensorManager.registerListener(mLightSensorEventListener, mSensorManager
				.getDefaultSensor(Sensor.TYPE_LIGHT),
				SensorManager.SENSOR_DELAY_UI);
	}
	
	private void stopListeningMsensor() {	
		if (mListeningMsensor) {
			mSensorManager.unregisterListener(mMsensorListener);
			mListeningMsensor = false;
			// Dropping the listener lets the next start build a new one.
			mMsensor = null;
			mMsensorListener = null;
		}
	}

	private void startListeningMsensor() {
		if (!mListeningMsensor) {
			// Resetting before registering makes the result reflect only this session, with a new
			// baseline.
			firsttime = true;
			mXpass = mYpass = mZpass = mMsensorResult = false;
			mMsensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
			mMsensorListener = new MyMSensorListener();
			mSensorManager.registerListener(mMsensorListener, mMsensor,
					SensorManager.SENSOR_DELAY_NORMAL);
			mListeningMsensor = true;
		}
	}
	
	private void startListeningGsensor() {
		if (!mListeningGsensor) {
			// Unlike the magnetic test, no baseline is needed, because each axis is judged against
			// fixed bounds.
			gXpass = gYpass = gZpass = mGsensorResult = false;
			mGsensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			mGsensorListener = new MyGsensorListener();
			mSensorManager.registerListener(mGsensorListener, mGsensor,
					SensorManager.SENSOR_DELAY_NORMAL);
			mListeningGsensor = true;
		}
	}
	
	private void stopListeningGsensor() {	
		if (mListeningGsensor) {
			mSensorManager.unregisterListener(mGsensorListener);
			mListeningGsensor = false;
			mGsensor = null;
			mGsensorListener = null;
		}
	}
	
	private boolean startHallTest(){
		// framework bool resource: whether closing the lid puts the device to sleep
	    mLidControlsSleep = mContext.getResources().getBoolean(17891363);
	    Log.i(TAG, "mLidControlsSleep:"+mLidControlsSleep);
		// The receiver is registered only when the lid does not control sleep; otherwise the test
		// reports failure and stop will also return false.
		if (!mLidControlsSleep) {
			mContext.registerReceiver(mReceiver, new IntentFilter("com.oppo.intent.action.LID_STATE_CHANGED"));
			return true;
		}
		
		return false;
	}
	
	private boolean stopHallTest(){
		if (!mLidControlsSleep) {
			mContext.unregisterReceiver(mReceiver);
			// Resetting to true keeps a second stop from unregistering again, which would throw
			// IllegalArgumentException.
			mLidControlsSleep = true;
			return true;
		}
		return false;
	}
	
	private boolean getHallTestData() {
		// lid_state is not reset on stop, so this reports the last state received.
		return lid_state == LID_CLOSED;
	}
	
	class MyMSensorListener implements SensorEventListener {	
		
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			float[] data = event.values;
			Log.d(TAG, "MyMSensorListener"+" x :"+data[0] + " Y :"+data[1] + "Z :"+data[2]);
			
			synchronized (mMsensorDataLock) {
				// The first event only sets the baseline, so its differences are zero and it
				// cannot pass an axis.
				if(firsttime){
					firsttime=false;
					mMData[0]=event.values[0];
					mMData[1]=event.values[1];
					mMData[2]=event.values[2];
				}
				
				// Example: with a baseline x of 20, a later x of 31.5 differs by 11.5 and passes,
				// while 30 differs by exactly 10 and does not. The flags latch, so the axes may
				// pass on different events.
				if(!firsttime && Math.abs( event.values[0]-mMData[0])>M_PASS ){
					mXpass=true;
				}
				if(!firsttime && Math.abs( event.values[1]-mMData[1])>M_PASS ){
					mYpass=true;
				}
				if(!firsttime && Math.abs( event.values[2]-mMData[2])>M_PASS ){
					mZpass=true;
				}
				
				// Once true it stays true until the next start resets it.
				if(mXpass && mYpass && mZpass ){
					mMsensorResult = true;
				}
				
			}
		}
	}

	class MyGsensorListener implements SensorEventListener {
		
		boolean highlyMatch(float numb){
			// Uses the absolute value, so the axis may point either way along gravity.
			return (Math.abs(numb)<GRAVITY_MAX )&&(Math.abs(numb)>GRAVITY_MIN);
		}
		
		boolean lowlyMatch(float numb){
			return (numb<OFF_AXIS_MAX )&&(numb>OFF_AXIS_MIN);
		}
		
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			float[] data = event.values;
			Log.d(TAG, "MyGsensorListener"+" x :"+data[0] + " Y :"+data[1] + "Z :"+data[2]);
			
			float nX=0,nY=0,nZ=0;
			
			synchronized (mGsensorDataLock) {
				// 四舍五入保留一位小数
				nX = (float) (Math.round(event.values[0] * 10) )/10;
				nY = (float) (Math.round(event.values[1] * 10) )/10;
				nZ = (float) (Math.round(event.values[2] * 10) )/10;
				
				// 每个轴分别朝向重力方向时，该轴通过
				if ( highlyMatch( nX ) && lowlyMatch( nY )&& lowlyMatch(nZ)){
					gXpass = true;
				}
				if ( highlyMatch( nY ) && lowlyMatch( nX )&& lowlyMatch(nZ)){
					gYpass = true;
				}
				if ( highlyMatch( nZ ) && lowlyMatch( nX )&& lowlyMatch(nY)){
					gZpass = true;
				}
				
				if(gXpass && gYpass && gZpass ){
					mGsensorResult = true;
				}
				
			}
			
		}
	}

	private SensorEventListener mLightSensorEventListener = new SensorEventListener() {

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// The cast truncates toward zero, so 123.9 lux is stored as 123.
			luxValue = (int) event.values[0];
		}
	};

	private SensorEventListener mProximitySensorEventListener = new SensorEventListener() {

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			//假设 0表示 近距离
			proximity_status = event.values[0];
		}
	};
	
}
