/*
 * Robolectric tests of the application object and of the protocol entry point. The first drives
 * activities through their lifecycles and checks which activity App reports as current and which
 * as the one under it. The second sends malformed or unroutable URLs to
 * PlatformSystem.openProtocol and reads the code and msg fields of its JSON reply.
 */
package com.jalnoren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.plugins.interfaces.IRecord;
import com.jalnoren.utils.PluginUtil;
import com.sinyee.jalnoren.Main;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void appTracksTheCurrentActivityAndTheOneUnderItAndRegistersTheModules() {
        // Checked before any activity is built, so the record module is already registered when
        // the application starts.
        assertTrue(PluginUtil.INSTANCE.getPlugin("RecordNew") instanceof IRecord);
        ActivityController<Main> mainController = Robolectric.buildActivity(Main.class).setup();
        Activity main = mainController.get();
        assertSame(main, App.get().getCurAct());
        assertNull(App.get().getLastAct());

        // Main is reported as the one under this activity as soon as it is created, before it
        // starts or resumes.
        ActivityController<Activity> top = Robolectric.buildActivity(Activity.class).create();
        assertSame(main, App.get().getLastAct());
        top.start().resume();
        assertSame(top.get(), App.get().getCurAct());
        assertSame(main, App.get().getLastAct());

        // Main resumes while top is still alive, so Main becomes current and also stays the one
        // under it until top is destroyed.
        mainController.pause().resume(); // back to main while top is being left
        assertSame(main, App.get().getCurAct());
        assertSame(main, App.get().getLastAct());
        top.pause().stop().destroy();
        assertSame(main, App.get().getCurAct());
        assertNull(App.get().getLastAct());
    }

    @Test
    public void openProtocolSaysWhatItCouldNotRoute() throws Exception {
        // Code 2 is the missing-parameter reply, whether the JSON body is empty or absent. Code 1
        // covers an unknown module, an unknown action, unparsable JSON and a scheme other than
        // jalnoren.
        assertEquals(2, code("jalnoren://system/getConfig?{}"));
        assertEquals(2, code("jalnoren://system/getConfig"));
        JSONObject module = new JSONObject(PlatformSystem.openProtocol("jalnoren://nope/getConfig?{}", "3"));
        assertEquals(1, module.getInt("code"));
        assertTrue(module.getString("msg").contains("unknown module: nope"));
        JSONObject action = new JSONObject(PlatformSystem.openProtocol("jalnoren://system/nope?{}", "3"));
        assertTrue(action.getString("msg").contains("no reply from system/nope"));
        assertEquals(1, code("jalnoren://system/getConfig?{key"));
        assertEquals(1, code("http://system/getConfig?{}"));
    }

    private static int code(String url) throws Exception {
        return new JSONObject(PlatformSystem.openProtocol(url, "3")).getInt("code");
    }
}
