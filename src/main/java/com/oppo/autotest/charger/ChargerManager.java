/*
 * Handles charger commands. Two codes set a persisted fast-charge system property on or off, and
 * one samples battery status, current, temperature and voltage from sysfs into a ChargeInfo that
 * becomes the response data. Every branch, including unknown codes, marks the response successful
 * before it is sent.
 */
package com.oppo.autotest.charger;

import android.content.Context;
import android.os.SystemProperties;
import android.util.Log;

import com.oppo.autotest.CommandExcutor;
import com.oppo.autotest.data.ChargeInfo;
import com.oppo.autotest.data.ResponseResult;

import java.io.BufferedReader;
import java.io.FileReader;

public class ChargerManager extends CommandExcutor {

    private static final String TAG = "ChargerManager";

    /**
     * These private codes have the same values as Command.FM_AT_CHG_CHGR_IN through FM_AT_CHG_OFF
     * (176 to 179), so frames built with either set match the switch below.
     */
    private static final int AT_CHG_CHGR_IN = 176;

    private static final int AT_CHG_ON = 177;

    private static final int AT_CHG_INF = 178;

    private static final int AT_CHG_OFF = 179;

    private static final String FAST_CHARGER_PROP = "persist.sys.fastcharger";

    private static final String BATTERY_LOW_PROP = "sys.batterylow.hidetips";

    public ChargerManager(Context context) {
        super(context);
    }

    @Override
    public void doCommand() {
        ResponseResult response = new ResponseResult();
        switch (lastRequest.getCmdType()) {
            case AT_CHG_ON:
                // The property is stored as the string "true"; AT_CHG_OFF writes "false" to the
                // same key.
                SystemProperties.set(FAST_CHARGER_PROP, Boolean.toString(true));
                response.success = true;
                break;
            case AT_CHG_INF:
                Log.d(TAG, "actin AT_CHG_INF begin");
                ChargeInfo chargerInfo = new ChargeInfo();
                chargerInfo.chgringStatus = readLine("/sys/class/power_supply/battery/status");
                // Each numeric field is parsed from the first line of its sysfs file. If opening
                // or reading the file throws, readLine yields "0" and the field becomes 0.
                chargerInfo.chgrCur = Integer.valueOf(readLine("/sys/class/power_supply/battery/current_now"));
                chargerInfo.battTemp = Integer.valueOf(readLine("/sys/class/power_supply/battery/temp"));
                chargerInfo.battVol = Integer.valueOf(readLine("/sys/class/power_supply/battery/voltage_now"));
                // Charger voltage is not read from any file and is always reported as 0.
                chargerInfo.chgrVol = 0;
                response.success = true;
                response.responseData = chargerInfo;
                Log.d(TAG, chargerInfo.toString());
                break;
            case AT_CHG_OFF:
                SystemProperties.set(FAST_CHARGER_PROP, Boolean.toString(false));
                response.success = true;
                break;
            default:
                response.success = true;
                break;
        }
        sendResponse(response);
    }

    /**
     * Returns the file's first line, or the default "0" when opening or reading throws; the
     * exception is printed instead of propagated. try-with-resources closes the reader on both
     * paths.
     */
    public static String readLine(String filename) {
        String line = "0";
        try (BufferedReader reader = new BufferedReader(new FileReader(filename))) {
            line = reader.readLine();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return line;
    }
}
