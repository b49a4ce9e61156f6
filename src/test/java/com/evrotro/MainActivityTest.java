/*
 * Checks MainActivity's channel replies by feeding lines to a Launcher and comparing, in order,
 * every line that each send prints. Fit reads are tested after consent is granted, with points
 * recorded in epoch milliseconds. Other tests cover package checks, the permission flow, opening a
 * file through the provider, unknown methods and errors from bad arguments.
 */
package com.evrotro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Launcher app = new Launcher();

    @Before
    public void start() {
        // Launcher is used as a plain object, so its own @Before never runs and is called here.
        app.start();
    }

    private void expect(String line, String... printed) {
        assertEquals(List.of(printed), app.send(line));
    }

    private void grantFitPermission() {
        app.send("requestGoogleSignInPermission");
        app.send("consent yes");
    }

    @Test
    public void stepsAreSummedOverTheDaysOfTheRange() {
        grantFitPermission();
        app.send("steps 1765846800000 1765850400000 4000");
        app.send("steps 1765933200000 1765936800000 5000");
        app.send("steps 1766106000000 1766109600000 7000");
        // Trace: the range is 3 days from 1765843200000, and the first two points start 1 h and 25
        // h in, summing 4000 + 5000 = 9000. The 7000 point starts 1 h after endDate and is left
        // out.
        expect("getStepsCount startDate=1765843200000 endDate=1766102400000", "getStepsCount -> 9000");
    }

    @Test
    public void distanceIsSummedFromDailyAggregates() {
        grantFitPermission();
        app.send("distance 1765846800000 1765850400000 1200.5");
        app.send("distance 1765933200000 1765936800000 800");
        // 1200.5 + 800 = 2000.5, which a float holds exactly.
        expect("getDistanceCount startDate=1765843200000 endDate=1766102400000", "getDistanceCount -> 2000.5");
    }

    @Test
    public void fitReadsWithoutPermissionAreErrors() {
        expect("getStepsCount startDate=0 endDate=1", "getStepsCount -> error PERMISSION_DENIED: Google Fit permission not granted.");
        expect("getDistanceCount startDate=0 endDate=1", "getDistanceCount -> error PERMISSION_DENIED: Google Fit permission not granted.");
    }

    @Test
    public void checkAppIsInstalledTellsInstalledFromAbsent() {
        expect("checkAppIsInstalled packageName=com.evrotro", "checkAppIsInstalled -> true");
        expect("checkAppIsInstalled packageName=com.example.absent", "checkAppIsInstalled -> false");
    }

    @Test
    public void googlePermissionHoldsAfterConsent() {
        expect("checkHasGooglePermission", "checkHasGooglePermission -> false");
        grantFitPermission();
        expect("checkHasGooglePermission", "checkHasGooglePermission -> true");
    }

    @Test
    public void consentScreenAnswersThePermissionRequest() {
        expect("requestGoogleSignInPermission", "started com.google.android.gms.auth.CONSENT null null",
                "requestGoogleSignInPermission -> no reply yet");
        // The reply belongs to the earlier request but is printed in this send's output.
        expect("consent no", "requestGoogleSignInPermission -> false");
        expect("checkHasGooglePermission", "checkHasGooglePermission -> false");
        app.send("requestGoogleSignInPermission");
        app.send("checkHasGooglePermission");
        // Only the latest consent intent is answered; the first request already replied false, so
        // just one line prints.
        expect("consent yes", "requestGoogleSignInPermission -> true");
    }

    @Test
    public void openLocalFilesViewsThePdfThroughTheProvider() {
        expect("openLocalFiles fileName={files}/report.pdf",
                "started android.intent.action.VIEW content://com.evrotro.provider/files/report.pdf application/pdf",
                "openLocalFiles -> true");
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, app.started.getFlags());
    }

    @Test
    public void otherMethodsAreNotImplemented() {
        expect("anyOtherMethod", "anyOtherMethod -> not implemented");
    }

    @Test
    public void missingArgumentsAndFilesOutsideTheProviderAreErrors() {
        // The expected text matches the messenger's reply to a thrown exception that has no
        // message.
        expect("checkAppIsInstalled", "checkAppIsInstalled -> error error: null");
        expect("openLocalFiles fileName=/etc/report.pdf",
                "openLocalFiles -> error error: Failed to find configured root that contains /etc/report.pdf");
    }
}
