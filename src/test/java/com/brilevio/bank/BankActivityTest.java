/*
 * Robolectric tests of BankActivity. Without the bank app installed, it shows a toast and its left
 * image finishes it. When the user comes back to it after it was stopped, it emits pageShow to JS
 * through EventEmitter and finishes.
 */
package com.brilevio.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.fenbevio.boatapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BankActivityTest {

    @Test
    public void withoutBankAppAToastSaysSoAndLeftImageCloses() {
        // No package is installed here, so the BankABCCaller stub finds no bank app, and the toast
        // below is expected.
        BankActivity bank = Robolectric.buildActivity(BankActivity.class, new Intent().putExtra("tokenId", "T-1")).setup().get();
        assertEquals("没安装农行掌银，或已安装农行掌银版本不支持", ShadowToast.getTextOfLatestToast());
        bank.findViewById(R.id.left_image).performClick();
        assertTrue(bank.isFinishing());
    }

    @Test
    public void comingBackSendsPageShowAndCloses() {
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // EventEmitter keeps its React context statically, so the context is set before the
        // activity is built.
        EventEmitter.setReactContext(reactContext);
        ActivityController<BankActivity> bank = Robolectric.buildActivity(BankActivity.class, new Intent()).setup();
        assertTrue(reactContext.sentToJs.isEmpty());
        assertFalse(bank.get().isFinishing());

        // Stopping and restarting the activity plays leaving it and coming back; the event and the
        // finish are expected only after this pass.
        bank.pause().stop().restart().start().resume();
        assertEquals("[emit[pageShow, null]]", reactContext.sentToJs.toString());
        assertTrue(bank.get().isFinishing());
    }
}
