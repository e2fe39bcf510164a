/*
 * Checks that every API address in ApiConstants lies under one configurable host, and what
 * environment flags follow from that host. loadWithHost sets or clears the system property, then
 * loads a new copy of the class through its own class loader so that the static initializer runs
 * again. The copy is then read only by reflection. restoreProperty puts the property back after
 * each case.
 */
package com.peltebex.weddinglightning.baserooter.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * The host is read once, when ApiConstants loads, so each case loads a fresh copy of the class
 * with the property as it wants it.
 */
public class ApiConstantsTest {
    /**
     * Read when the test instance is created, before any case changes the property.
     */
    private final String saved = System.getProperty(ApiConstants.HOST_PROPERTY);

    @After
    public void restoreProperty() {
        if (saved == null) {
            // System.setProperty throws NullPointerException for a null value, so an absent
            // property has to be cleared instead.
            System.clearProperty(ApiConstants.HOST_PROPERTY);
        } else {
            System.setProperty(ApiConstants.HOST_PROPERTY, saved);
        }
    }

    private static Class<?> loadWithHost(String host) throws Exception {
        if (host == null) {
            System.clearProperty(ApiConstants.HOST_PROPERTY);
        } else {
            System.setProperty(ApiConstants.HOST_PROPERTY, host);
        }
        URL classes = ApiConstants.class.getProtectionDomain().getCodeSource().getLocation();
        // The loader has no parent, so ApiConstants is loaded again from its own code location as
        // a class separate from the one already loaded. Passing true to Class.forName runs its
        // static initializer now, under the property just set.
        return Class.forName(ApiConstants.class.getName(), true, new URLClassLoader(new URL[]{classes}, null));
    }

    /** Asserts that every API address of the class lies under the host, and returns how many. */
    private static int assertEveryUrlUnder(Class<?> constants, String host) throws Exception {
        int urls = 0;
        // getFields lists only public fields. Static String fields count as addresses, except the
        // two configuration fields.
        for (Field field : constants.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || field.getType() != String.class
                    || field.getName().equals("HOST_PROPERTY") || field.getName().equals("DEFAULT_HOST")) {
                continue;
            }
            String value = (String) field.get(null);
            if (value.isEmpty()) {
                continue; // the SDK ids, which are no addresses
            }
            assertTrue(field.getName() + " = " + value, value.startsWith(host + "/"));
            urls++;
        }
        return urls;
    }

    @Test
    public void theHostSettingMovesEveryUrlAndMarksAStagingServer() throws Exception {
        // The host is given with a trailing slash. The expected values below have none, and no
        // doubled slash, so the slash must be dropped.
        Class<?> constants = loadWithHost("http://localhost:8765/");
        // Requiring more than 150 matches shows that the reflection actually found the address
        // constants.
        assertTrue(assertEveryUrlUnder(constants, "http://localhost:8765") > 150);
        assertEquals("http://localhost:8765/v1/phone/code", constants.getField("PHONE_CODE_URL").get(null));
        assertEquals("http://localhost:8765", constants.getMethod("getHost", int.class).invoke(null, 0));
        // Any host other than the default counts as staging, not production.
        assertEquals(false, constants.getMethod("isProductionEnv").invoke(null));
        assertEquals(true, constants.getMethod("isStagingForcedFlag").invoke(null));
    }

    @Test
    public void withoutTheSettingTheDefaultHostIsProduction() throws Exception {
        Class<?> constants = loadWithHost(null);
        // Only the prefix check matters here; the count is not needed.
        assertEveryUrlUnder(constants, ApiConstants.DEFAULT_HOST);
        assertEquals(true, constants.getMethod("isProductionEnv").invoke(null));
        assertFalse((Boolean) constants.getMethod("isDebugEnv").invoke(null));
    }
}
