/*
 * Checks what starting the application sets up: the version fields, the object store and the start
 * of the mail service. It also checks whether the floating window is added to the window manager,
 * depending on the overlay permission and a preference. floatViews reads the views the shadow
 * window manager holds.
 */
package cn.jalnezo.wol;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import cn.jalnezo.wol.services.EmailReceiveService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Test
    public void appStartsWithVersionStoreAndMailService() {
        assertEquals(1, MyApplication.thisVersion);
        assertEquals("1.0", MyApplication.thisVersionName);
        assertNotNull(app.getBoxStore());
        // getNextStartedService returns the first recorded service start, which must be
        // EmailReceiveService.
        assertEquals(EmailReceiveService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void floatWindowShowsWhenEnabledAndAllowed() {
        // The overlay permission is granted in both float tests, so only the preference decides.
        ShadowSettings.setCanDrawOverlays(true);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.key_open_float_window_enabled), true).commit();
        MyApplication.openFloatWindow(app);
        List<View> views = floatViews();
        assertEquals(1, views.size());
        assertTrue(views.get(0) instanceof ImageView);
    }

    @Test
    public void floatWindowStaysHiddenWhenDisabled() {
        ShadowSettings.setCanDrawOverlays(true);
        // The preference is left unset here, and at its default no window is shown.
        MyApplication.openFloatWindow(app);
        assertTrue(floatViews().isEmpty());
    }

    private List<View> floatViews() {
        // The shadow window manager lists the views added to it, so a shown float window appears
        // in this list.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }
}
