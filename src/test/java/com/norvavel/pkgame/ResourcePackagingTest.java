package com.norvavel.pkgame;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build packages res/ under the app's package, where the code looks resources up by name. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePackagingTest {
    @Test
    public void resourcesResolveByNameInTheAppPackage() {
        Context context = RuntimeEnvironment.getApplication();
        int id = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
        assertEquals("pkgame", context.getString(id));
    }
}
