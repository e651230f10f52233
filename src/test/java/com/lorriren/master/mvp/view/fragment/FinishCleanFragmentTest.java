/*
 * Puts the older result page on top by hand with an ex_type argument and checks the text chosen
 * for that type. The first back press replaces it with FinishCleanFragment2 carrying the same
 * ex_type. A second press, made once that page is active, closes both, and a null view on the
 * first page shows its view was destroyed.
 */
package com.lorriren.master.mvp.view.fragment;

import android.os.Bundle;

import com.allmate.wifi.TestSupport;
import com.lorriren.master.mvp.view.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The older result page (nothing opens it in the app): its text by type, and back goes on to the
 * result page.
 */
@RunWith(RobolectricTestRunner.class)
public class FinishCleanFragmentTest {

    @Test
    public void showsTheTypeTextAndBackGoesToTheResultPage() throws Exception {
        TestSupport.freshApp();
        MainActivity activity = TestSupport.launchHome();
        FinishCleanFragment page = new FinishCleanFragment();
        Bundle args = new Bundle();
        // coolDown picks the 降温完成 text checked below and is handed on unchanged to the next page,
        // as the ex_type check after back shows.
        args.putString("ex_type", "coolDown");
        page.setArguments(args);
        activity.switchFragment(null, page);
        TestSupport.idle(300);
        assertEquals("降温完成", page.tvFinishCleanDesc.getText().toString());

        activity.onBackPressed();
        TestSupport.idle(300);
        assertTrue(TestSupport.topFragment(activity) instanceof FinishCleanFragment2);
        assertEquals("coolDown", TestSupport.topFragment(activity).getArguments().getString("ex_type"));

        // back on the result page closes both; the looping animations end with this page's view
        FinishCleanFragment2 result = (FinishCleanFragment2) TestSupport.topFragment(activity);
        // Back is pressed only after the result page reports active, so the second press acts on a
        // page that has finished starting.
        TestSupport.idleUntil(() -> result.active, 5000);
        activity.onBackPressed();
        TestSupport.idle(300);
        assertNull(page.getView());
    }
}
