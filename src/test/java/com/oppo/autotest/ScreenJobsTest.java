/*
 * Checks that numbered commands sent to the agent open, drive and close the screen test
 * activities: LCD color patterns, keypad capture, touch panel result, finger drawing and both
 * cameras. Each test sends a command, pumps the host so work the command queued can run, then
 * inspects the views of the activity found through host.activity. open and closes wrap that send,
 * pump and look-up sequence with the asserts. Each test, except the key test, ends with a closing
 * command and checks that no instance of the activity is left.
 */
package com.oppo.autotest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oppo.autotest.keypad.KeypadDetectiver;
import com.oppo.autotest.lcd.LcdColorTestActivity;
import com.oppo.autotest.lcd.TouchPanelAutoTest;
import com.oppo.autotest.lcd.TouchScreenTestActivity;
import com.oppo.autotest.media.CameraPreview;
import com.oppo.autotest.media.SimpleCameraApp;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLegacyPath;
import org.robolectric.shadows.ShadowPath;

import java.io.File;
import java.util.Arrays;

public class ScreenJobsTest extends AgentTestCase {

    /**
     * Asserts that the command succeeded and pumps the host before the look-up. If no instance of
     * cls is found, the test fails with a message naming the class's simple name.
     */
    private <T extends Activity> T open(int cmd, Class<T> cls) throws Exception {
        assertTrue(send(cmd).success);
        host.pump();
        T activity = host.activity(cls);
        assertNotNull(cls.getSimpleName() + " not open", activity);
        return activity;
    }

    /**
     * Mirror of open: the same send and pump, then the class must no longer be found.
     */
    private void closes(int cmd, Class<? extends Activity> cls) throws Exception {
        assertTrue(send(cmd).success);
        host.pump();
        assertNull(cls.getSimpleName() + " still open", host.activity(cls));
    }

    /**
     * Works only for plain-color backgrounds. A drawable loaded from a resource, such as the grey
     * scales set by commands 29 and 30, would throw ClassCastException here, so those are checked
     * through the shadow's resource id instead.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void lcdColorTestShowsEachPatternThenCloses() throws Exception {
        // Brightness starts at 100 so the test can see opening raise it to 255 and closing with 24
        // put the earlier 100 back.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        LcdColorTestActivity lcd = open(18, LcdColorTestActivity.class);
        assertEquals(255, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        View top = lcd.findViewById(R.id.color_top);
        View middle = lcd.findViewById(R.id.color_middle);
        View bottom = lcd.findViewById(R.id.color_bottom);
        // Each row pairs a command with the color the top view must show: 19 red, 20 green, 21
        // blue, 22 white, 23 black. A single-color pattern must also hide the middle and bottom
        // views.
        int[][] pure = {{19, Color.RED}, {20, Color.GREEN}, {21, Color.BLUE}, {22, Color.WHITE}, {23, Color.BLACK}};
        for (int[] c : pure) {
            assertTrue(send(c[0]).success);
            host.pump();
            assertEquals(c[1], color(top));
            assertEquals(View.GONE, middle.getVisibility());
            assertEquals(View.GONE, bottom.getVisibility());
        }
        // Command 27 shows three bands at once, top red, middle green, bottom blue. Only the
        // colors are asserted, not the answer's success.
        send(27);
        host.pump();
        assertArrayEquals(new int[] {Color.RED, Color.GREEN, Color.BLUE},
                new int[] {color(top), color(middle), color(bottom)});
        send(29);
        host.pump();
        // Robolectric records which resource a drawable was created from. That is how command 29
        // is told apart from command 30's vertical grey scale.
        assertEquals(R.drawable.grey_scale, shadowOf(top.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, middle.getVisibility());
        send(30);
        host.pump();
        assertEquals(R.drawable.grey_scale_vertical, shadowOf(top.getBackground()).getCreatedFromResId());
        closes(24, LcdColorTestActivity.class);
        assertEquals(100, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void keyTestReportsOnlyTheKeysPressedInIt() throws Exception {
        KeypadDetectiver keys = open(25, KeypadDetectiver.class);
        // Keys go straight into onKeyDown rather than through dispatch, so the handler sees codes
        // 24 and 25.
        for (int code : new int[] {KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN}) {
            keys.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
        // The first child of the content frame is the TextView that lists each key seen as
        // "keycode" followed by its number.
        String shown = ((TextView) ((ViewGroup) keys.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        assertTrue(shown, shown.contains("keycode24") && shown.contains("keycode25"));
        // Command 26 answers ten ints. Sorting makes their order irrelevant: pressing 24 and 25
        // must give eight zero slots, then 24 and 25.
        Answer first = send(26);
        int[] codes = new int[10];
        first.data.asIntBuffer().get(codes);
        Arrays.sort(codes);
        assertArrayEquals(new int[] {0, 0, 0, 0, 0, 0, 0, 0, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN}, codes);
        // The same command also closes the activity, which is gone once the host is pumped.
        host.pump();
        assertNull(host.activity(KeypadDetectiver.class));

        // A second run must start empty: keys from the first run are not reported again, so all
        // ten ints read zero. The get overwrites every slot of the reused array.
        open(25, KeypadDetectiver.class);
        Answer second = send(26);
        second.data.asIntBuffer().get(codes);
        assertArrayEquals(new int[10], codes);
    }

    @Test
    public void touchPanelTestShowsTheVendorResult() throws Exception {
        TouchPanelAutoTest panel = open(28, TouchPanelAutoTest.class);
        TextView text = panel.findViewById(R.id.txt);
        assertEquals("Plase don`t touch,Testing...", text.getText().toString());
        // A testResult of 0 must show PASS!!! in green. The test uses 3 as a failing value, which
        // must show FAIL!!! in red.
        broadcast(new Intent("android.intent.action.goodix").putExtra("testResult", 0));
        assertEquals("PASS!!!", text.getText().toString());
        assertEquals(Color.GREEN, text.getCurrentTextColor());
        broadcast(new Intent("android.intent.action.goodix").putExtra("testResult", 3));
        assertEquals("FAIL!!!", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());
        closes(31, TouchPanelAutoTest.class);
    }

    @Test
    public void drawTestDrawsTheFingersPathThenCloses() throws Exception {
        TouchScreenTestActivity draw = open(16, TouchScreenTestActivity.class);
        View view = ((ViewGroup) draw.findViewById(android.R.id.content)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A down at (10,20) then a move to (60,20), both with the same timestamp, must become one
        // path: moveTo then lineTo.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 60, 20, 0));
        // Drawing onto a fresh 100x40 canvas lets the legacy shadow canvas record each path and
        // paint by index. Index 0 is the finger's path, drawn in white.
        Canvas screen = new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888));
        view.draw(screen);
        ShadowLegacyCanvas drawn = Shadow.extract(screen);
        assertEquals(Color.WHITE, drawn.getDrawnPathPaint(0).getColor());
        ShadowLegacyPath path = Shadow.extract(drawn.getDrawnPath(0));
        assertEquals(Arrays.asList(new ShadowPath.Point(10, 20, ShadowPath.Point.Type.MOVE_TO),
                new ShadowPath.Point(60, 20, ShadowPath.Point.Type.LINE_TO)), path.getPoints());
        closes(17, TouchScreenTestActivity.class);
    }

    @Test
    public void cameraPreviewsSavesAPictureAndCloses() throws Exception {
        // Each row holds the open command, the camera id expected to open and the saved file name.
        // The picture command is open+1 and the close command open+2, so the rear camera uses 112,
        // 113, 114 and the front camera 115, 116, 117.
        Object[][] cameras = {{112, 0, "rear_camera_picture.jpg"}, {115, 1, "front_camera_picture.jpg"}};
        for (Object[] camera : cameras) {
            int open = (Integer) camera[0];
            SimpleCameraApp cameraApp = open(open, SimpleCameraApp.class);
            assertEquals(camera[1], ShadowCamera.getLastOpenedCameraId());
            FrameLayout preview = cameraApp.findViewById(R.id.camera_preview);
            CameraPreview surface = (CameraPreview) preview.getChildAt(0);
            // Runs the preview's surface callbacks directly, destroy then create, so the preview
            // is set up again on its holder before the picture command is sent.
            surface.surfaceDestroyed(surface.getHolder());
            surface.surfaceCreated(surface.getHolder());
            assertTrue(send(open + 1).success);
            host.pump();
            // The picture must exist in user 0's external storage directory under the row's file
            // name.
            File picture = new File(new Environment.UserEnvironment(0).getExternalStorageDirectory(), (String) camera[2]);
            assertTrue(picture + " not saved", picture.exists());
            closes(open + 2, SimpleCameraApp.class);
        }
    }
}
