/*
 * Stores two cached bodies under URLs that differ only in their id query and reads one back.
 * Re-putting that one with a lifetime of 0 must make it unreadable while the other stays, and a
 * URL never stored reads as null.
 */
package library.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheStoreTest {

    @Test
    public void aCachedResponseIsServedUntilItExpiresAndKeysStayApart() {
        CacheStore store = CacheStore.getInstance(RuntimeEnvironment.getApplication());
        String body = "{\"iRet\":\"1\",\"info\":\"ok\",\"data\":{\"name\":\"喜宴厅\"}}";
        store.put("http://127.0.0.1/v1/hall?id=1310100", body, 604800);
        store.put("http://127.0.0.1/v1/hall?id=2310100", "other", 604800);
        assertEquals(body, store.get("http://127.0.0.1/v1/hall?id=1310100"));

        // The same key is overwritten, so the zero lifetime replaces the earlier one.
        store.put("http://127.0.0.1/v1/hall?id=1310100", body, 0);
        assertNull(store.get("http://127.0.0.1/v1/hall?id=1310100"));
        assertNull(store.get("http://127.0.0.1/never-stored"));
        assertEquals("other", store.get("http://127.0.0.1/v1/hall?id=2310100"));
    }
}
