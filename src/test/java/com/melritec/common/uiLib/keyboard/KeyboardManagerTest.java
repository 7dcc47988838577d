package com.melritec.common.uiLib.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Touching a field bound to the app's keyboard adds the keyboard view; its keys edit the field. */
@RunWith(RobolectricTestRunner.class)
public class KeyboardManagerTest {

    /** The app's keyboard view, which hands each key listener it is given to keyListener too. */
    private static KeyboardContainer keyboardHearing(AppCompatActivity activity, List<KeyboardView.OnKeyboardActionListener> keyListener) {
        return new KeyboardContainer(activity) {
            @Override
            public void setOnKeyboardActionListener(KeyboardView.OnKeyboardActionListener listener) {
                keyListener.add(listener);
                super.setOnKeyboardActionListener(listener);
            }
        };
    }

    @Test
    public void touchingABoundFieldAddsTheKeyboardAndItsKeysEditTheField() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EditText field = new EditText(activity);
        activity.setContentView(field);
        List<KeyboardView.OnKeyboardActionListener> keyListener = new ArrayList<>();
        KeyboardManager manager = new KeyboardManager(activity, keyboardHearing(activity, keyListener));
        List<String> done = new ArrayList<>();
        manager.setListener(new KeyboardListener() {
            @Override
            public void onDone(String text) {
                done.add(text);
            }
        });
        manager.bind(field);

        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        KeyboardContainer keyboard = manager.getKeyboardContainer();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(content, keyboard.getParent());

        KeyboardView.OnKeyboardActionListener keys = keyListener.get(keyListener.size() - 1);
        keys.onKey('1', null);
        keys.onKey(activity.getResources().getInteger(global.longbridge.android.R.integer.double_zero), null);
        keys.onKey(activity.getResources().getInteger(global.longbridge.android.R.integer.action_done), null);
        assertEquals("100", field.getText().toString());
        assertEquals(List.of("100"), done);
    }

    @Test
    public void aDisabledSellKeyAddsNoCharAndTheHideKeyTellsOnHideOnce() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EditText field = new EditText(activity);
        activity.setContentView(field);
        List<KeyboardView.OnKeyboardActionListener> keyListener = new ArrayList<>();
        KeyboardManager manager = new KeyboardManager(activity, keyboardHearing(activity, keyListener));
        List<String> hidden = new ArrayList<>();
        manager.setListener(new KeyboardListener() {
            @Override
            public void onHide(String text) {
                hidden.add(text);
            }
        });
        manager.bind(field);
        manager.show();
        ShadowLooper.idleMainLooper();

        KeyboardView.OnKeyboardActionListener keys = keyListener.get(keyListener.size() - 1);
        keys.onKey('5', null);
        keys.onKey(activity.getResources().getInteger(global.longbridge.android.R.integer.sell), null);
        assertEquals("5", field.getText().toString());
        keys.onKey(activity.getResources().getInteger(global.longbridge.android.R.integer.hide_keyboard), null);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("5"), hidden);
    }
}
