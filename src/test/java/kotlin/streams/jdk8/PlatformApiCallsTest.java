/*
 * Calls each helper of PlatformApiCalls once under Robolectric and checks its platform effect: the
 * parent of the class loader it builds, the keyboard navigation cluster flag on a view, and the
 * root window insets of a snackbar's view.
 */
package kotlin.streams.jdk8;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.application.bmc.barretthodgson.AppTestRunner;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import dalvik.system.DelegateLastClassLoader;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class PlatformApiCallsTest {
    @Test
    public void eachHelperMakesItsPlatformCall() throws Exception {
        ClassLoader parent = getClass().getClassLoader();
        // An empty dex path still yields a loader whose parent is the one passed in.
        DelegateLastClassLoader loader = PlatformApiCalls.delegateLastClassLoader("", parent);
        assertSame(parent, loader.getParent());

        // setup() takes the activity through its lifecycle so its content view exists for the
        // snackbar to attach to.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppBarLayout appBar = new AppBarLayout(activity);
        PlatformApiCalls.setKeyboardNavigationCluster(appBar, true);
        assertTrue(appBar.isKeyboardNavigationCluster());

        View root = activity.findViewById(android.R.id.content);
        View snackbarLayout = Snackbar.make(root, "x", Snackbar.LENGTH_SHORT).getView();
        // The parameter's type is protected in material, so Java reaches the public helper by reflection.
        for (Method method : PlatformApiCalls.class.getMethods()) {
            // Every public method with this name is checked, since the lookup goes by name alone.
            if (method.getName().equals("rootWindowInsets")) {
                // Invoking with a null receiver succeeds only because the helper is static.
                assertEquals(snackbarLayout.getRootWindowInsets(), method.invoke(null, snackbarLayout));
            }
        }
    }
}
