/*
 * Robolectric tests that drive the quiz activity as a user would. launch starts whatever the
 * manifest names as its launcher, and runUntil steps the main looper while the quiz clock keeps it
 * busy. shownRow finds the row in res/raw/quizz behind the question on screen, so each test can
 * pick a right or wrong button. The result tests put an HTTP server on loopback port 80 and follow
 * the send through the progress dialog to a started ThankyouActivity or a toast. Toasts and
 * dialogs are read as the latest one shown, so the checks depend on the order of the steps.
 */
package com.brivatix.electionquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.brivatix.electionquiz.utils.dialog.iOSDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import results.ResultsService;

@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {

    /**
     * Button ids in letter order: an answer letter's place in "ABCD" picks its button, and option
     * column 2 + i of a row belongs to OPTIONS[i].
     */
    static final int[] OPTIONS = {R.id.buttonA, R.id.buttonB, R.id.buttonC, R.id.buttonD};

    /** Starts the activity that the manifest's launcher entry names, as a user does. */
    static QuestionActivity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // If the launcher entry names any other activity, the cast below throws
        // ClassCastException. The activity is only created, not started or resumed.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (QuestionActivity) Robolectric.buildActivity(type, intent).create().get();
    }

    /** Steps the main looper, which the quiz's clock never leaves idle, until done holds. */
    static void runUntil(BooleanSupplier done) {
        // Wall-clock deadline of 20 seconds. The quiz clock reposts itself, so the looper never
        // goes idle; tasks are therefore run one at a time, checking done between them.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            // Fails with "timed out" once the deadline passes before done holds, which is also
            // what ends an endless wait.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int colour(Activity activity, int id) {
        // Throws ClassCastException when the view's background is not a plain ColorDrawable.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    static int colourRes(Activity activity, int id) {
        // The null theme resolves the colour resource without theme attributes, giving the ARGB
        // int that colour() is compared against.
        return activity.getResources().getColor(id, null);
    }

    /** The CSV row whose question is shown, read straight from res/raw/quizz. */
    static String[] shownRow(Activity activity) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getResources().openRawResource(R.raw.quizz), "UTF-8"));
        for (String line; (line = reader.readLine()) != null; ) {
            // Columns as used here: 0 is the question id, 1 its text, 2 to 5 options A to D, and 6
            // the right letter. A comma inside a field would shift these columns, and the row
            // would then never match.
            String[] row = line.split(",");
            // The first row whose text equals the shown question wins, so two rows with the same
            // text always give the earlier one.
            if (row[1].equals(text(activity, R.id.triviaQuestion))) {
                return row;
            }
        }
        throw new AssertionError("shown question not in the CSV");
    }

    /** Each option of the row is shown with its text, or hidden where it is "0"; returns how many are hidden. */
    static int assertOptions(Activity activity, String[] row) {
        int hidden = 0;
        for (int i = 0; i < 4; i++) {
            TextView option = activity.findViewById(OPTIONS[i]);
            // For example, a row "9,Q,Yes,No,0,0,A" expects buttons C and D to be GONE and adds 2
            // to the returned count.
            if (row[2 + i].equals("0")) {
                assertEquals(View.GONE, option.getVisibility());
                hidden++;
            } else {
                assertEquals(View.VISIBLE, option.getVisibility());
                assertEquals(row[2 + i], option.getText().toString());
            }
        }
        return hidden;
    }

    static int right(String[] row) {
        // For row[6] "C", indexOf gives 2 and this returns buttonC. A letter outside ABCD gives -1
        // and an ArrayIndexOutOfBoundsException.
        return OPTIONS["ABCD".indexOf(row[6])];
    }

    static int wrong(String[] row) {
        // Picks some wrong option: A, or B when A is the right one. This assumes that a row with A
        // right has a B to click.
        return right(row) == R.id.buttonA ? R.id.buttonB : R.id.buttonA;
    }

    @Test
    public void startShowsFirstOfTenQuestionsWithOptionsAndRunningClock() throws Exception {
        QuestionActivity activity = launch();
        assertOptions(activity, shownRow(activity));
        assertEquals("1/10", text(activity, R.id.coinText));
        assertEquals("Election Quiz", text(activity, R.id.tvTopic));
        // First waits until the clock shows zero. Moving the shadow clock 3725 seconds, which is 1
        // hour, 2 minutes and 5 seconds, must then show 01:02:05.
        runUntil(() -> text(activity, R.id.timeText).equals("00:00:00"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3725));
        runUntil(() -> text(activity, R.id.timeText).equals("01:02:05"));
    }

    @Test
    public void answeringColoursRightAndWrongAndRecordsThem() throws Exception {
        QuestionActivity activity = launch();
        String[] first = shownRow(activity);
        activity.findViewById(right(first)).performClick();
        // Only the chosen right option turns green; the other options keep the opt_btn colour.
        assertEquals(colourRes(activity, R.color.green), colour(activity, right(first)));
        assertEquals(colourRes(activity, R.color.opt_btn), colour(activity, wrong(first)));
        // Once a question is answered, Next opens and every option is locked, so one question
        // can't be answered twice.
        assertTrue(activity.findViewById(R.id.tv_Next).isEnabled());
        for (int id : OPTIONS) {
            assertFalse(activity.findViewById(id).isEnabled());
        }
        activity.findViewById(R.id.tv_Next).performClick();
        String[] second = shownRow(activity);
        activity.findViewById(wrong(second)).performClick();
        // A wrong choice turns red, and the right option is still marked green beside it.
        assertEquals(colourRes(activity, R.color.red), colour(activity, wrong(second)));
        assertEquals(colourRes(activity, R.color.green), colour(activity, right(second)));
        // mRightAnswer keeps the ids of rightly answered questions. mWrongAnswer keeps id:letter
        // of the chosen wrong option, for example 12:A. mAttemptQuestion keeps every answered id
        // in the order answered.
        assertEquals(first[0], String.join(",", activity.mRightAnswer));
        assertEquals(second[0] + ":" + (wrong(second) == R.id.buttonA ? "A" : "B"), String.join(",", activity.mWrongAnswer));
        assertEquals(first[0] + "," + second[0], String.join(",", activity.mAttemptQuestion));
    }

    @Test
    public void nextShowsNextQuestionWithColoursReset() throws Exception {
        QuestionActivity activity = launch();
        String first = text(activity, R.id.triviaQuestion);
        activity.findViewById(wrong(shownRow(activity))).performClick();
        activity.findViewById(R.id.tv_Next).performClick();
        // Next must show a different question, count 2/10, reset colours, reopen the options and
        // close Next until this question is answered.
        assertFalse(first.equals(text(activity, R.id.triviaQuestion)));
        assertEquals("2/10", text(activity, R.id.coinText));
        for (int id : OPTIONS) {
            assertEquals(colourRes(activity, R.color.opt_btn), colour(activity, id));
            assertTrue(activity.findViewById(id).isEnabled());
        }
        assertFalse(activity.findViewById(R.id.tv_Next).isEnabled());
    }

    @Test
    public void pictureQuestionsShowTheirPictureAndUnusedOptionsAreHidden() throws Exception {
        QuestionActivity activity = launch();
        int pictures = 0;
        int hidden = 0;
        for (int n = 1; n <= 10; n++) {
            String[] row = shownRow(activity);
            hidden += assertOptions(activity, row);
            ImageView image = activity.findViewById(R.id.ivImage);
            // Only question ids 4, 56 and 57 carry a picture, drawn from four, sixty and sixtyone.
            // Any other row must hide ivImage.
            int drawable = row[0].equals("4") ? R.drawable.four : row[0].equals("56") ? R.drawable.sixty
                    : row[0].equals("57") ? R.drawable.sixtyone : 0;
            assertEquals(drawable == 0 ? View.GONE : View.VISIBLE, image.getVisibility());
            if (drawable != 0) {
                pictures++;
                // getCreatedFromResId tells which drawable resource the image was loaded from.
                assertEquals(drawable, shadowOf(image.getDrawable()).getCreatedFromResId());
            }
            // There is no Next after the tenth answer, because that answer ends the quiz and
            // starts sending the result.
            if (n < 10) {
                activity.findViewById(R.id.buttonA).performClick();
                activity.findViewById(R.id.tv_Next).performClick();
            }
        }
        // Both counts must be nonzero. The ten rows shown must include at least one picture and
        // one hidden option, or the checks above prove nothing.
        assertTrue(pictures > 0 && hidden > 0);
    }

    @Test
    public void backAsksBeforeQuittingAndHomeQuits() throws Exception {
        QuestionActivity activity = launch();
        // Back does not quit at once. It shows a non-cancelable dialog with a bold Yes; No closes
        // it and the activity keeps running.
        activity.onBackPressed();
        iOSDialog dialog = (iOSDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to quit?", text(dialog, R.id.dialog_title));
        assertEquals("Yes", text(dialog, R.id.dialog_positive));
        assertEquals(Typeface.BOLD, ((TextView) dialog.findViewById(R.id.dialog_positive)).getTypeface().getStyle());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.dialog_negative).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = (iOSDialog) ShadowDialog.getLatestDialog();
        // Yes, on a second back press, finishes the activity.
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertTrue(activity.isFinishing());

        // This activity is built by class, not through the launcher. The toolbar's up arrow
        // arrives as android.R.id.home and must finish it too.
        ActivityController<QuestionActivity> quit = Robolectric.buildActivity(QuestionActivity.class).create();
        QuestionActivity other = quit.get();
        assertNotNull(((Toolbar) other.findViewById(R.id.toolbar)).getNavigationIcon());
        shadowOf(other).clickMenuItem(android.R.id.home);
        assertTrue(other.isFinishing());

        // once the quit screen is destroyed, its clock no longer runs
        quit.destroy();
        // Blanks the clock text, moves time one second and runs at most 50 tasks or until idle. A
        // clock still running would write a time back, and the cap keeps the loop finite if tasks
        // keep coming.
        TextView clock = other.findViewById(R.id.timeText);
        clock.setText("");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        for (int n = 0; n < 50 && !shadowOf(Looper.getMainLooper()).isIdle(); n++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("", clock.getText().toString());
    }

    /** Answers each of the ten questions with option A and returns how many were right. */
    static int answerAll(QuestionActivity activity) throws Exception {
        // Next comes before every question but the first, and none follows the tenth answer, which
        // ends the quiz.
        int right = 0;
        for (int n = 1; n <= 10; n++) {
            if (n > 1) {
                activity.findViewById(R.id.tv_Next).performClick();
            }
            // Counts the question as right when its CSV letter is A, reading the row while that
            // question is on screen.
            right += shownRow(activity)[6].equals("A") ? 1 : 0;
            activity.findViewById(R.id.buttonA).performClick();
        }
        return right;
    }

    @Test
    public void lastAnswerSendsTheResultAndOpensThankyou() throws Exception {
        // The service appends each result it accepts to this file, one line per result.
        Path kept = Files.createTempFile("results", ".log");
        // ResultsService listens on loopback port 80 at /quizzes/api/results.php, and the test
        // expects the activity's result to arrive there.
        HttpServer service = ResultsService.start(80, kept);
        try {
            QuestionActivity activity = launch();
            int right = answerAll(activity);
            // Right after the tenth answer, a progress dialog says "Please wait..." while the
            // result is sent.
            assertEquals("Please wait...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
            runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(ThankyouActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("10", intent.getStringExtra("TOTAL"));
            assertEquals(String.valueOf(right), intent.getStringExtra("RIGHT"));
            // Every question was answered, so wrong is 10 minus right. All extras are passed as
            // strings.
            assertEquals(String.valueOf(10 - right), intent.getStringExtra("WRONG"));
            assertEquals("10", intent.getStringExtra("ATTEMPTED"));
            assertTrue(intent.getStringExtra("TIME").matches("\\d\\d:\\d\\d:\\d\\d"));
            assertTrue(activity.isFinishing());
            // The line the service kept has an empty userid, and eq is right times 10. So 7 right
            // gives right_question=7 wrong_question=3 eq=70.
            assertEquals("userid= time=" + intent.getStringExtra("TIME") + " totalquestion=10 att_question=10 right_question="
                    + right + " wrong_question=" + (10 - right) + " eq=" + right * 10, Files.readString(kept).trim());
        } finally {
            service.stop(0);
        }
    }

    @Test
    public void refusedUnansweredOrOfflineResultKeepsTheQuiz() throws Exception {
        // Answers status 0 on every path of port 80, the reply ResultsService gives for a result
        // it rejects.
        HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"status\":\"0\",\"message\":\"no\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        try {
            QuestionActivity activity = launch();
            answerAll(activity);
            Dialog wait = ShadowDialog.getLatestDialog();
            // Once the wait dialog closes, a refused result leaves the quiz open, starts nothing
            // and shows no toast.
            runUntil(() -> !wait.isShowing());
            assertFalse(activity.isFinishing());
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            refusing.stop(0);
        }

        // The refusing server has stopped, so nothing listens on port 80, and the failed send must
        // show exactly this toast.
        answerAll(launch());
        runUntil(() -> "Somthing went wrong!".equals(ShadowToast.getTextOfLatestToast()));

        Dialog lastWait = ShadowDialog.getLatestDialog();
        // With the active network info set to null, CommonMethod.isOnline reports offline. The
        // quiz must then toast and open no new wait dialog.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        QuestionActivity offline = launch();
        answerAll(offline);
        assertEquals("No Internet Connection!", ShadowToast.getTextOfLatestToast());
        assertSame(lastWait, ShadowDialog.getLatestDialog());
        // the last answer can't be given again and counted twice
        for (int id : OPTIONS) {
            assertFalse(offline.findViewById(id).isEnabled());
        }
        assertFalse(offline.findViewById(R.id.tv_Next).isEnabled());
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void thankyouShowsWhatItIsHanded() {
        // ATTEMPTED is 9 while RIGHT plus WRONG is 10. This shows the screen prints the extras as
        // given, without checking that they agree.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThankyouActivity.class)
                .putExtra("TOTAL", "10").putExtra("RIGHT", "7").putExtra("WRONG", "3")
                .putExtra("ATTEMPTED", "9").putExtra("TIME", "00:01:30");
        Activity activity = Robolectric.buildActivity(ThankyouActivity.class, intent).create().get();
        assertEquals("Total questions: 10", text(activity, R.id.tvTotal));
        assertEquals("Right: 7", text(activity, R.id.tvRight));
        assertEquals("Wrong: 3", text(activity, R.id.tvWrong));
        assertEquals("Attempted: 9", text(activity, R.id.tvAttempted));
        assertEquals("Time: 00:01:30", text(activity, R.id.tvTime));
    }
}
