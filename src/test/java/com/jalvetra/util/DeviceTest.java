/*
 * Robolectric checks of CameraHelper and PhoneUtil against shadowed system services. Two shadow
 * cameras are registered, and opening the front one must pick its id. The chosen preview width
 * must be the largest supported width not above 320. PhoneUtil's call intent is checked, and its
 * wake lock is acquired with and without a timeout.
 */
package com.jalvetra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.PowerManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    @Test
    public void cameraHelperOpensTheFrontCameraAndPicksThePreviewSize() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The back camera is id 0 and the front camera is id 1, so a correct front lookup opens id
        // 1, not the first id.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);

        Camera camera = CameraHelper.openFrontCamera();
        assertNotNull(camera);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        CameraHelper.minSize(camera);
        Camera.Size chosen = camera.getParameters().getPreviewSize();
        // The expected width is recomputed from the shadow's supported sizes. If none is 320 or
        // less, best stays 0.
        int best = 0;
        for (Camera.Size size : camera.getParameters().getSupportedPreviewSizes()) {
            if (size.width <= 320) {
                best = Math.max(best, size.width);
            }
        }
        assertEquals(best, chosen.width);
    }

    @Test
    public void phoneUtilCallsAndHoldsTheWakeLock() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PhoneUtil.phoneCall(activity, "12345");
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneUtil.ACTION_PHONE_CALL, call.getAction());
        // The number becomes a tel: URI on an intent with PhoneUtil's own call action.
        assertEquals("tel:12345", call.getDataString());

        // A timeout of 0 must leave the lock held until releaseWakeLock.
        PhoneUtil.acquireWakeLock(activity, 0);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        PhoneUtil.releaseWakeLock();
        assertFalse(lock.isHeld());

        // The timed lock's time is passed before it is released. The next untimed acquire must
        // still produce a held lock.
        PhoneUtil.acquireWakeLock(activity, 1000);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        PhoneUtil.releaseWakeLock();
        PhoneUtil.acquireWakeLock(activity, 0);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        PhoneUtil.releaseWakeLock();
    }
}
