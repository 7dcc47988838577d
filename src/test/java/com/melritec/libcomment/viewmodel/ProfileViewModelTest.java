package com.melritec.libcomment.viewmodel;

import static stubs.server.MainLooper.waitUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/** A member's profile data: the profile with its follow state, and the collections with a "more" entry. */
@RunWith(RobolectricTestRunner.class)
public class ProfileViewModelTest {


    @Test
    public void profileAndCollectionsFillTheirLiveData() throws InterruptedException {
        StandInServer.shared().reset();
        ProfileViewModel model = new ProfileViewModel();

        model.loadMemberSocial(null, "10002", true);
        waitUntil(() -> model.getMemberSocial().getValue() != null);
        assertEquals("Value Hunter", model.getMemberSocial().getValue().getProfile().nickname);

        model.loadCollections(null, "10001", true);
        waitUntil(() -> !model.getCollections().getValue().isEmpty());
        assertEquals(3, model.getCollections().getValue().size());
        assertEquals("all", model.getCollections().getValue().get(2).id);

        model.updateFollowing(true);
        assertTrue(model.getScopes().getValue().getFollowing());
    }
}
