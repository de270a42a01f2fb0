/*
 * Integer command codes matched against the request's command type in each executor's doCommand
 * switch; the call-log, call and USB managers import them directly. Codes are grouped by feature
 * into numeric bands, mostly as start, action and exit sets. Every value appears only once, so any
 * one switch can mix them without duplicate case labels.
 */
package com.oppo.autotest.constants;

public class Command {

    /**
     * Device setup and information codes occupy 1 to 7; 8 to 14 have no constant.
     */
    public static final int FM_AT_INIT_SETTING = 1;

    public static final int FM_AT_SW_VERSION = 2;

    public static final int FM_AT_PCB_INFO = 3;

    public static final int FM_AT_SIM_TEST = 4;

    public static final int FM_AT_TEST_FINISHED = 5;

    public static final int FM_AT_MASTER_CLEAR = 6;

    public static final int FM_AT_IMEI_INF = 7;

    /**
     * Handled by UsbConnectionManager, which turns off ADB and stops the server service.
     */
    public static final int FM_AT_DISCONNECTED_USB = 15;

    /**
     * Display and touch codes run from 16 to 31 without gaps, and each test has a matching exit
     * code.
     */
    public static final int FM_AT_DRAW_TEST_START = 16;

    public static final int FM_AT_DRAW_TEST_EXIT = 17;

    public static final int FM_AT_LCD_TEST_START = 18;

    public static final int FM_AT_COLOR_RED = 19;

    public static final int FM_AT_COLOR_GREEN = 20;

    public static final int FM_AT_COLOR_BLUE = 21;

    public static final int FM_AT_COLOR_WHITE = 22;

    public static final int FM_AT_COLOR_BLACK = 23;

    public static final int FM_AT_COLOR_EXIT = 24;

    public static final int FM_AT_KEYTEST = 25;

    public static final int FM_AT_KEYTEST_EXIT = 26;

    public static final int FM_AT_COLOR_MIX = 27;

    public static final int FM_AT_TOUCHPANEL_AUTOTEST = 28;

    public static final int FM_AT_GREY_PICTURE = 29;

    public static final int FM_AT_GREY_PICTURE_VERTICAL = 30;

    public static final int FM_AT_TOUCHPANEL_AUTOTEST_EXIT = 31;

    /**
     * LED, flash, vibrator and LCD brightness codes fill 34 to 45 as on/off or apply/release
     * pairs.
     */
    public static final int FM_AT_BR_LED_ON = 34;

    public static final int FM_AT_BR_LED_OFF = 35;

    public static final int FM_AT_LED_ON = 36;

    public static final int FM_AT_LED_OFF = 37;

    public static final int FM_AT_FLASH_ON = 38;

    public static final int FM_AT_FLASH_OFF = 39;

    public static final int FM_AT_VIBRATOR_START = 40;

    public static final int FM_AT_VIBRATOR_STOP = 41;

    public static final int FM_AT_LCD_BRIGHT = 42;

    public static final int FM_AT_LCD_BRIGHT_RELEASE = 43;

    public static final int FM_AT_LCD_DIM = 44;

    public static final int FM_AT_LCD_DIM_RELEASEE = 45;

    /**
     * Audio path codes run from 48 to 65; each start code is followed by its exit code one higher.
     */
    public static final int FM_AT_HEADSET_TEST = 48;

    public static final int FM_AT_MR = 49;

    public static final int FM_AT_MR_EXIT = 50;

    public static final int FM_AT_ML = 51;

    public static final int FM_AT_ML_EXIT = 52;

    public static final int FM_AT_MH = 53;

    public static final int FM_AT_MH_EXIT = 54;

    public static final int FM_AT_XR = 55;

    public static final int FM_AT_XR_EXIT = 56;

    public static final int FM_AT_XL = 57;

    public static final int FM_AT_XL_EXIT = 58;

    public static final int FM_AT_XH = 59;

    public static final int FM_AT_XH_EXIT = 60;

    public static final int FM_AT_FM_START = 61;

    public static final int FM_AT_FM_SEARCH = 62;

    public static final int FM_AT_FM_EXIT = 63;

    public static final int FM_AT_MH2 = 64;

    public static final int FM_AT_MH2_EXIT = 65;

    /**
     * Music codes are 96, 98 and 102, leaving 97 and 99 to 101 without constants.
     */
    public static final int FM_AT_MUSIC_PLAY_START = 96;

    public static final int FM_AT_MUSIC_PLAY_EXIT = 98;

    public static final int FM_AT_MUSIC_CHANNEL_SWITCH = 102;

    /**
     * The rear camera uses 112 to 114 and the front camera 115 to 117, each as start, shutter and
     * exit.
     */
    public static final int FM_AT_CAMERA_REAR_START = 112;

    public static final int FM_AT_CAMERA_REAR_SHUTTER = 113;

    public static final int FM_AT_CAMERA_REAR_EXIT = 114;

    public static final int FM_AT_CAMERA_FRONT_START = 115;

    public static final int FM_AT_CAMERA_FRONT_SHUTTER = 116;

    public static final int FM_AT_CAMERA_FRONT_EXIT = 117;

    /**
     * These are declared out of numeric order. CommunicationManager handles 80 and 81, and
     * CallLogManager handles 82 and 83.
     */
    public static final int FM_AT_3GCALL_10010 = 80;

    public static final int FM_AT_3GCALL_END = 81;

    public static final int FM_AT_GET_CALL_LOG = 82;

    public static final int FM_AT_CLEAR_CALL_LOG = 83;

    /**
     * 147 lies between the WLAN and Bluetooth bands without a constant.
     */
    public static final int FM_AT_WLAN_OPEN_AND_CONNECT = 144;

    public static final int FM_AT_WLAN_GET_RSSI = 145;

    public static final int FM_AT_WLAN_EXIT = 146;

    public static final int FM_AT_BLUET_SEARCH = 148;

    public static final int FM_AT_BLUET_GET_SEARCHRESULT = 149;

    public static final int FM_AT_BLUET_CLOSE = 150;

    public static final int FM_AT_GPS_START = 151;

    public static final int FM_AT_GPS_INF = 152;

    public static final int FM_AT_GPS_EXIT = 153;

    /**
     * Sensor bands are sets of start, get-data and exit codes. They are listed out of numeric
     * order, with the M sensor lowest at 192.
     */
    public static final int FM_AT_GSENSOR_START = 198;

    public static final int FM_AT_GSENSOR_GET_DATA = 199;

    public static final int FM_AT_GSENSOR_EXIT = 200;

    public static final int FM_AT_D_SENSOR_START = 201;

    public static final int FM_AT_D_SENSOR_GET_DATA = 202;

    public static final int FM_AT_D_SENSOR_EXIT = 203;

    public static final int FM_AT_LIGHT_SENSOR_START = 195;

    public static final int FM_AT_LIGHT_SENSOR_GET_DATA = 196;

    public static final int FM_AT_LIGHT_SENSOR_EXIT = 197;

    public static final int FM_AT_M_SENSOR_START = 192;

    public static final int FM_AT_M_SENSOR_GET_DATA = 193;

    public static final int FM_AT_M_SENSOR_EXIT = 194;

    public static final int FM_AT_GYRO_SENSOR_START = 204;

    public static final int FM_AT_GYRO_SENSOR_GET_DATA = 205;

    public static final int FM_AT_GYRO_SENSOR_EXIT = 206;

    public static final int FM_AT_SENSOR_SELFTEST_START = 218;

    public static final int FM_AT_SENSOR_SELFTEST_GET_DATA = 219;

    public static final int FM_AT_SENSOR_SELFTEST_EXIT = 220;

    /**
     * NFC and hall codes run from 257 to 262, above the one-byte range of every earlier code. They
     * still fit because the decoder reads the command type as a four-byte int.
     */
    public static final int FM_AT_NFC_TEST_START = 257;

    public static final int FM_AT_NFC_TEST_GET_DATA = 258;

    public static final int FM_AT_NFC_TEST_EXIT = 259;

    public static final int FM_AT_HALL_TEST_START = 260;

    public static final int FM_AT_HALL_TEST_GET_DATA = 261;

    public static final int FM_AT_HALL_TEST_EXIT = 262;

    /**
     * The microphone and sleep codes 224 to 227 are declared out of numeric order.
     */
    public static final int FM_AT_SEC_MIC_HPR = 225;

    public static final int FM_AT_SLEEP_ON = 224;

    public static final int FM_AT_MAIN_MIC_HPL = 227;

    public static final int FM_AT_ANC_MIC_HPR = 226;

    /**
     * ChargerManager matches these values through private constants of its own, and its switch has
     * cases only for 177 to 179.
     */
    public static final int FM_AT_CHG_CHGR_IN = 176;

    public static final int FM_AT_CHG_ON = 177;

    public static final int FM_AT_CHG_INF = 178;

    public static final int FM_AT_CHG_OFF = 179;

    public static final int FM_AT_CHG_CHGR_OUT = 180;

}
