/*
 * Tests CustomTabsHelper.getPackageNameToUse against browsers registered in Robolectric's package
 * manager: it returns none when no browser offers custom tabs, and otherwise the first that does.
 */
package com.cynetia.interfacelift.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.support.customtabs.CustomTabsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomTabsHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers an activity that handles viewing an http URL. If offersCustomTabs is true, it also
     * registers a custom tabs connection service limited to the same package with setPackage.
     */
    private void addBrowser(String packageName, boolean offersCustomTabs) {
        ResolveInfo activity = new ResolveInfo();
        activity.activityInfo = new ActivityInfo();
        activity.activityInfo.packageName = packageName;
        activity.activityInfo.name = packageName + ".Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), activity);
        if (offersCustomTabs) {
            ResolveInfo service = new ResolveInfo();
            service.serviceInfo = new ServiceInfo();
            service.serviceInfo.packageName = packageName;
            service.serviceInfo.name = packageName + ".Tabs";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage(packageName), service);
        }
    }

    @Test
    public void picksTheFirstBrowserOfferingCustomTabsOrNone() {
        addBrowser("org.plain", false);
        // A browser with no custom tabs service alone gives null.
        assertNull(CustomTabsHelper.getPackageNameToUse(app));
        addBrowser("org.second", true);
        addBrowser("org.third", true);
        // Both later browsers offer custom tabs, and the one registered first is chosen.
        assertEquals("org.second", CustomTabsHelper.getPackageNameToUse(app));
    }
}
