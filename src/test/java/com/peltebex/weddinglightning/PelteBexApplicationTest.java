/*
 * Checks that Robolectric starts the application class named in the manifest, that its static
 * accessors return that instance and context, and that the app's own resources resolve.
 */
package com.peltebex.weddinglightning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PelteBexApplicationTest {

    @Test
    public void theManifestsApplicationStartsAndLoadsTheAppsResources() {
        // The cast throws ClassCastException if the manifest names a different application class.
        PelteBexApplication app = (PelteBexApplication) RuntimeEnvironment.getApplication();
        assertSame(app, PelteBexApplication.getInstance());
        assertEquals("PelteBex Wedding", PelteBexApplication.getContext().getString(R.string.app_name));
    }
}
