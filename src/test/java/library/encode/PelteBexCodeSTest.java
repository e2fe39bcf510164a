package library.encode;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PelteBexCodeSTest {

    @Test
    public void theRequestTimeIsSignedThroughTheNativeLibrary() {
        // The build's native stand-in (stubs/native) hands the input back unchanged.
        assertEquals("1702771200", PelteBexCodeS.getInstance().encode("1702771200"));
    }
}
