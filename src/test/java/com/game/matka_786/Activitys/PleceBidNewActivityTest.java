/*
 * Drives the place-bid screen under Robolectric against ServerTest's MockWebServer, checking both
 * the form bodies it posts and what it shows afterwards. Each test queues a JSON answer, triggers
 * the screen, then lets awaitAnswer() run the main looper until the callback has finished. Opening
 * the screen always posts get_galidisawer_bet first, so a test that checks a later body must take
 * that request off the queue.
 */
package com.game.matka_786.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.game.matka_786.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PleceBidNewActivityTest extends ServerTest {
    /**
     * Two open bids whose amounts, 100 and 50, add up to the total of 150 the screen should show.
     */
    private static final String TWO_PENDING = "{\"total\":\"150\",\"result\":["
            + "{\"id\":\"1\",\"bid_number\":\"3\",\"bid_amount\":\"100\",\"game_type\":\"open\"},"
            + "{\"id\":\"2\",\"bid_number\":\"7\",\"bid_amount\":\"50\",\"game_type\":\"open\"}]}";
    private static final String NONE_PENDING = "{\"total\":\"0\",\"result\":[]}";

    /** Opens the screen as the game list does, once the pending bids have come back. */
    private PleceBidNewActivity open(String digit, String pending) throws InterruptedException {
        // The answer must be queued before setup(), because creating the screen is what sends the
        // first request.
        answer(pending);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PleceBidNewActivity.class)
                .putExtra("digit", digit).putExtra("name", "Kalyan")
                .putExtra("closeTime", "17:00").putExtra("gameId", "4");
        PleceBidNewActivity activity = Robolectric.buildActivity(PleceBidNewActivity.class, intent).setup().get();
        awaitAnswer();
        return activity;
    }

    private static String text(PleceBidNewActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The digit, point and game columns of each row, laid out now. */
    private static String rows(PleceBidNewActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // RecyclerView only makes row views during layout; measuring and laying out a 1000 by 2000
        // box here gives getChildAt a view for each row the tests use.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(((TextView) list.getChildAt(i).findViewById(R.id.digit)).getText()).append(' ')
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.point)).getText()).append(' ')
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.game)).getText()).append(';');
        }
        return rows.toString();
    }

    private static void bid(PleceBidNewActivity activity, String amount) {
        ((TextView) activity.findViewById(R.id.amount)).setText(amount);
        activity.findViewById(R.id.proceed).performClick();
    }

    @Test
    public void opensWithThePendingBidsForThisMobileGameAndDigit() throws Exception {
        PleceBidNewActivity activity = open("left_digit", TWO_PENDING);
        // The opening request names the mobile saved by ServerTest, the gameId extra and the digit
        // type.
        assertEquals("mobile=9876543210&game_id=4&digit=left_digit", nextRequestBody());
        assertEquals("left_digit", text(activity, R.id.toolbar_title));
        // A single-digit type offers ten numbers in the picker.
        assertEquals(10, ((Spinner) activity.findViewById(R.id.Digit)).getCount());
        assertEquals("3 100 open;7 50 open;", rows(activity));
        assertEquals("150", text(activity, R.id.totalAmount));
        assertTrue(activity.findViewById(R.id.playButton).isEnabled());
    }

    @Test
    public void digitTypePicksTheNumberList() throws Exception {
        assertEquals(10, ((Spinner) open("right_digit", NONE_PENDING).findViewById(R.id.Digit)).getCount());
        PleceBidNewActivity jodi = open("jodi", NONE_PENDING);
        Spinner numbers = jodi.findViewById(R.id.Digit);
        // jodi offers a hundred two-digit numbers, starting at 00.
        assertEquals(100, numbers.getCount());
        assertEquals("00", numbers.getItemAtPosition(0));
        assertFalse(jodi.findViewById(R.id.playButton).isEnabled());
    }

    @Test
    public void addSendsThePickedBidAndRebuildsTheList() throws Exception {
        PleceBidNewActivity activity = open("jodi", NONE_PENDING);
        // Drops the opening request so nextRequestBody() below returns the add.
        server.takeRequest();
        Spinner numbers = activity.findViewById(R.id.Digit);
        // Because the list starts at 00, position 42 is the number 42.
        numbers.setSelection(42);
        answer("{\"total\":\"60\",\"result\":[{\"id\":\"9\",\"bid_number\":\"42\",\"bid_amount\":\"60\",\"openclo\":\"close\"}]}");
        bid(activity, "60");
        awaitAnswer();
        // user_id repeats the mobile, and the colon of closeTime is form-encoded as %3A.
        assertEquals("mobile=9876543210&bid_number=42&bid_amount=60&digit=jodi&game_id=4"
                + "&user_id=9876543210&close_time=17%3A00", nextRequestBody());
        // This answer names the game column openclo rather than game_type, and the row still shows
        // close.
        assertEquals("42 60 close;", rows(activity));
        assertEquals("60", text(activity, R.id.totalAmount));
        assertEquals("", text(activity, R.id.amount));
        assertEquals(0, numbers.getSelectedItemPosition());
        assertTrue(activity.findViewById(R.id.playButton).isEnabled());
    }

    @Test
    public void amountChecksSendNothing() throws Exception {
        PleceBidNewActivity activity = open("left_digit", NONE_PENDING);
        bid(activity, "");
        assertEquals("Enter Point", ShadowToast.getTextOfLatestToast());
        bid(activity, "9");
        // 9 is below the minimum of 10, so it is refused too.
        assertEquals("Minimum bet 10 rupees", ShadowToast.getTextOfLatestToast());
        // The one request counted is the opening fetch, so neither refused amount reached the
        // server.
        assertEquals(1, server.getRequestCount());
    }

    /** German devices write decimals with a comma; the total must still read back. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void deleteRemovesTheRowAndLowersTheTotal() throws Exception {
        PleceBidNewActivity activity = open("left_digit", TWO_PENDING);
        server.takeRequest();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Laid out first so the delete button of row 0 exists.
        rows(activity);
        answer("{\"status\":\"1\",\"message\":\"deleted\"}");
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        awaitAnswer();
        // The delete form carries the row's id and game_type, the screen's gameId, name and
        // mobile, and 17:00 in both close_time and open_time.
        assertEquals("id=1&game_id=4&close_time=17%3A00&name=Kalyan&game_type=open&open_time=17%3A00"
                + "&mobile=9876543210", nextRequestBody());
        assertEquals("7 50 open;", rows(activity));
        // The delete answer carries no total, so the 150 drops by the deleted 100 to 50, shown as
        // 50.00 with a point even under the German locale.
        assertEquals("50.00", text(activity, R.id.totalAmount));
        assertTrue(activity.findViewById(R.id.playButton).isEnabled());

        answer("{\"status\":\"1\",\"message\":\"deleted\"}");
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        awaitAnswer();
        assertEquals("", rows(activity));
        assertEquals("0.00", text(activity, R.id.totalAmount));
        assertFalse(activity.findViewById(R.id.playButton).isEnabled());
    }

    @Test
    public void playPlacesThePendingBidsAndSavesTheWallet() throws Exception {
        PleceBidNewActivity activity = open("left_digit", TWO_PENDING);
        // Drops the opening request so the next body read is the place call.
        server.takeRequest();
        answer("{\"status\":\"1\",\"message\":\"placed\",\"wallet\":\"350\"}");
        activity.findViewById(R.id.playButton).performClick();
        awaitAnswer();
        assertEquals("mobile=9876543210&game_id=4&digit=left_digit&user_id=9876543210&name=Kalyan&total=150",
                nextRequestBody());
        // The wallet from the answer, 350, is saved to the preferences under wallet.
        assertEquals("350", prefs().getString("wallet", null));
        assertEquals("", rows(activity));
        // After placing, the list empties and the total reads 0.0.
        assertEquals("0.0", text(activity, R.id.totalAmount));
        assertFalse(activity.findViewById(R.id.playButton).isEnabled());
    }

    @Test
    public void refusedPlayToastsInsufficientFundAndKeepsTheBids() throws Exception {
        PleceBidNewActivity activity = open("left_digit", TWO_PENDING);
        // Only status 0 matters here: the screen toasts its own text, not the server's message.
        answer("{\"status\":\"0\",\"message\":\"low balance\"}");
        activity.findViewById(R.id.playButton).performClick();
        awaitAnswer();
        assertEquals("Insufficient Fund", ShadowToast.getTextOfLatestToast());
        assertEquals("3 100 open;7 50 open;", rows(activity));
        // ServerTest saves no wallet, so null shows nothing was written.
        assertEquals(null, prefs().getString("wallet", null));
    }

    @Test
    public void backClosesTheScreen() throws Exception {
        PleceBidNewActivity activity = open("left_digit", NONE_PENDING);
        // The toolbar's navigation button acts as back and finishes the screen.
        clickBack(activity.findViewById(R.id.toolbar));
        assertTrue(activity.isFinishing());
    }
}
