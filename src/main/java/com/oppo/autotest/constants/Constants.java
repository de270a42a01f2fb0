/*
 * Shared values: intent actions and extra keys for the test screens, opaque ARGB colors, LCD color
 * mode ids, the dial number, the service start and stop actions, and a port number.
 */
package com.oppo.autotest.constants;

public class Constants {

    public static final String KEY_PAD_TEST_FINISHED = "com.oppo.autotest.keypad.test.finished";

    /**
     * ARGB with an alpha of 0xff, so each color is fully opaque; red sets only the red byte to
     * 0xff.
     */
    public static final int COLOR_RED_FULL = 0xffff0000;

    public static final int COLOR_GREEN_FULL = 0xff00ff00;

    public static final int COLOR_BLUE_FULL = 0xff0000ff;

    public static final int COLOR_BLACK = 0xff000000;

    public static final int COLOR_WHITE = 0xffffffff;

    public static final int DEFAULT_FM_FREQUENCY = 883;

    /**
     * The mode ids 1 to 4 are distinct, so a receiver can tell the modes apart by value alone.
     */
    public static final int LCD_COLOR_TYPE_MIX = 1;

    public static final int LCD_COLOR_TYPE_PICTURE = 2;

    public static final int LCD_COLOR_TYPE_PURE = 3;

    public static final int LCD_COLOR_TYPE_PICTURE_VERTICAL = 4;

    public static final String LCD_TEST_EXIT = "com.oppo.autotest.lcdcolortest.stop";

    public static final String LCD_COLOR_TYPE = "color_type";

    public static final String LCD_COLOR_KEY = "color_key";

    public static final String LCD_TEST_SHOW_COLOR = "com.oppo.autotest.lcdcolortest";

    public static final String TOUCH_SCREEN_START = "com.oppo.autotest.touchscreen.start";

    public static final String TOUCH_SCREEN_STOP = "com.oppo.autotest.touchscreen.stop";

    public static final String TOUCH_PANEL_AUTO_EXIT = "com.oppo.autotest.touchScreenExit";

    /**
     * Dialed by CommunicationManager for the call command.
     */
    public static final String DEFAULT_NUM = "10010";

    /**
     * USBConnectorReceiver compares incoming broadcast actions with these two strings.
     */
    public static final String START_CMD = "android.intent.action.START_OPPO_AT_SERVER";

    public static final String STOP_CMD = "android.intent.action.STOP_OPPO_AT_SERVER";

    public static final String INTENT_CLEAR = "android.intent.action.MASTER_CLEAR";

    public static final int PORT = 54654;

}
