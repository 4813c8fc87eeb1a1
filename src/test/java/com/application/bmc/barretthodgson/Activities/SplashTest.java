package com.application.bmc.barretthodgson.Activities;

import com.application.bmc.barretthodgson.AppTestRunner;
import com.application.bmc.barretthodgson.Device;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class SplashTest {
    @Test
    public void aUserWhoNeverLoggedInIsSentToLogin() {
        Device device = new Device();
        assertTrue(device.launch() instanceof Login);
    }
}
