/*
 * Drives the profile screen under Robolectric, with ServerTest's saved user and MockWebServer.
 * Tests fill the Name, Mobile and Email fields directly and click Update, then check the form
 * body, the saved preferences, toasts and field errors; opening the screen sends no request.
 */
package com.game.matka_786.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest extends ServerTest {

    private ProfileActivity open() {
        return Robolectric.buildActivity(ProfileActivity.class).setup().get();
    }

    private static void fill(ProfileActivity activity, String name, String mobile, String email) {
        // The fields and button are read straight off the activity, so they must stay accessible
        // from this package.
        activity.Name.setText(name);
        activity.Mobile.setText(mobile);
        activity.Email.setText(email);
        activity.Update.performClick();
    }

    @Test
    public void opensWithTheSavedProfile() {
        ProfileActivity activity = open();
        assertEquals("Ravi", activity.Name.getText().toString());
        assertEquals("9876543210", activity.Mobile.getText().toString());
        assertEquals("ravi@mail.com", activity.Email.getText().toString());
    }

    @Test
    public void updateSendsTheStoredMobileAndSavesNameAndEmail() throws Exception {
        answer("{\"success\":\"1\",\"msg\":\"ok\"}");
        ProfileActivity activity = open();
        fill(activity, "Mohan", "1111111111", "mohan@mail.com");
        awaitAnswer();
        // The typed mobile 1111111111 is ignored; the stored one is sent, and the @ of the email
        // is encoded as %40.
        assertEquals("name=Mohan&mobile=9876543210&email=mohan%40mail.com", nextRequestBody());
        assertEquals("Mohan", prefs().getString("name", null));
        // A success of 1 saves the typed name and email.
        assertEquals("mohan@mail.com", prefs().getString("email", null));
        assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedUpdateToastsTheServersMessageAndSavesNothing() throws Exception {
        answer("{\"success\":\"0\",\"msg\":\"Email already used\"}");
        ProfileActivity activity = open();
        fill(activity, "Mohan", "9876543210", "mohan@mail.com");
        awaitAnswer();
        // With success 0 the server's msg is toasted as is.
        assertEquals("Email already used", ShadowToast.getTextOfLatestToast());
        // The name saved by ServerTest is left in place.
        assertEquals("Ravi", prefs().getString("name", null));
    }

    @Test
    public void fieldChecksStopAtTheFirstFaultAndSendNothing() {
        ProfileActivity activity = open();
        fill(activity, "", "", "");
        assertEquals("Enter name", activity.Name.getError());
        // Only the first failing field gets an error, so Mobile has none yet.
        assertNull(activity.Mobile.getError());
        fill(activity, "Mohan", "", "");
        assertEquals("Enter Mobile Number", activity.Mobile.getError());
        fill(activity, "Mohan", "9876543210", "");
        assertEquals("Enter Email", activity.Email.getError());
        // A five-digit mobile is refused once all three fields are filled.
        fill(activity, "Mohan", "98765", "mohan@mail.com");
        assertEquals("Enter Valid Number", activity.Mobile.getError());
        // None of the refused updates sent a request.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void backClosesTheScreen() {
        ProfileActivity activity = open();
        clickBack(activity.toolbar);
        assertTrue(activity.isFinishing());
    }
}
