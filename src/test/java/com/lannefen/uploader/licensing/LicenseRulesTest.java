package com.lannefen.uploader.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URL;

import org.junit.Test;

/**
 * The host rules of the licence check, called as the applet calls it: at its start with the page's address and the
 * licence guards' callback (validate), before each package with the page's address and the action URL (check).
 */
public class LicenseRulesTest {
    private final LicenseService license = new HostLicenseChecker();

    @Test
    public void aPageOnLocalhostPassesWithoutAKeyAndLiftsTheRestrictions() throws Exception {
        LicenseCallback callback = new LicenseCallback();
        assertEquals(0, license.validate("", new URL("http://localhost/uploader/index.html"), null, callback));
        assertFalse(callback.isRestricted());
        assertEquals(0, license.validate("", new URL("http://www.localhost/"), null, null));
        assertEquals(0, license.check("", new URL("http://127.0.0.1/index.html"), "http://localhost:8080/upload", null));
    }

    @Test
    public void anyOtherHostWithNoKeyOrAWrongKeyIsRefusedAndStaysRestricted() throws Exception {
        LicenseCallback callback = new LicenseCallback();
        assertEquals(4, license.validate("", new URL("http://example.test/uploader/index.html"), null, callback));
        assertTrue(callback.isRestricted());
        callback = new LicenseCallback();
        assertEquals(3, license.validate("AAAA-BBBB-CCCC-DDDD", new URL("http://www.example.test/"), null, callback));
        assertTrue(callback.isRestricted());
        assertFalse(callback.isLicensed());
        // the upload to a local server from a page elsewhere is refused as well
        assertEquals(4, license.check("", new URL("http://example.test/uploader/index.html"), "http://localhost:8080/upload", null));
    }

    @Test
    public void theSecondHostIsCheckedUnlessItSharesTheFirstOnesDomain() throws Exception {
        // the action's host is checked first; the page's host too unless their last two labels are the same
        assertEquals(0, license.check("", new URL("http://192.168.0.1/index.html"), "http://127.0.0.1/upload", null));
        assertEquals(4, license.check("", new URL("http://192.168.1.2/index.html"), "http://127.0.0.1/upload", null));
    }
}
