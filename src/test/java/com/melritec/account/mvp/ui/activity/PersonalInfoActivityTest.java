package com.melritec.account.mvp.ui.activity;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.melritec.account.AccountManager;
import com.melritec.account.ui.dialog.SelectAvatarDialog;
import com.melritec.core.uitls.BitmapUtil;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import prefs.UserPrefs;
import stubs.server.SignIn;
import stubs.server.StandInServer;

/** A photo taken for the avatar is cropped, uploaded and saved as the member's avatar, and shows on the page. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    @After
    public void signOut() {
        shadowOf(Looper.getMainLooper()).idle();
        UserPrefs.clearLoginCache();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aCroppedPhotoBecomesTheAvatar() throws Exception {
        StandInServer server = StandInServer.shared();
        server.reset();
        AccountManager.getInstance().saveLogin(SignIn.signIn(server));
        PersonalInfoActivity page = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(page);
        page.getAvatarView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SelectAvatarDialog sheet = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectAvatarDialog) sheet = (SelectAvatarDialog) f;
        }
        assertNotNull(sheet);

        // take a photo: the camera's answer is its picture
        ((ViewGroup) sheet.getView()).getChildAt(0).performClick();
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadow.receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        // the crop screen's answer: the cropped picture where it was asked to write it
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        assertTrue(BitmapUtil.saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), output.getPath()));
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));

        JsonObject member = ((Map<String, JsonObject>) server.state.get("acc_members")).values().iterator().next();
        waitUntil(() -> member.get("avatar").getAsString().startsWith(server.url() + "/uploads/") && page.getAvatarView().getDrawable() != null);
        assertTrue(member.get("avatar").getAsString().startsWith(server.url() + "/uploads/"));
        assertNotNull(page.getAvatarView().getDrawable());
        assertTrue(new File(output.getPath()).isFile());
    }
}
