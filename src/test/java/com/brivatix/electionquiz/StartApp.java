/*
 * Reuses QuestionActivityTest's launch, runUntil and answerAll helpers, so it drives the quiz
 * exactly as the tests do. With play set, it prints the ThankyouActivity built from the intent the
 * quiz started, or else the latest toast.
 */
package com.brivatix.electionquiz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start command: opens the manifest's launcher activity in Robolectric and prints
 * what its screen shows. With -Dplay=true it then answers every question with option A, sends
 * the result and prints the screen that follows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        QuestionActivity quiz = QuestionActivityTest.launch();
        // Waits until the clock has written a time, so the first print includes it.
        QuestionActivityTest.runUntil(() -> QuestionActivityTest.text(quiz, R.id.timeText).length() > 0);
        print(quiz);
        // Boolean.getBoolean reads the system property "play" and is false when it is missing or
        // anything but "true".
        if (Boolean.getBoolean("play")) {
            QuestionActivityTest.answerAll(quiz);
            // Stops at whichever comes first. A refused result gives neither, so runUntil then
            // fails with "timed out" after 20 seconds.
            QuestionActivityTest.runUntil(() -> shadowOf(quiz).peekNextStartedActivity() != null
                    || ShadowToast.getTextOfLatestToast() != null);
            Intent next = shadowOf(quiz).getNextStartedActivity();
            if (next != null) {
                print(Robolectric.buildActivity(ThankyouActivity.class, next).create().get());
            } else {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A hidden view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f are this app's resources and get a name. Framework ids,
        // View.NO_ID and 0 print with an empty name.
        String name = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        // TextView is tested first, so buttons print as text. An empty TextView prints nothing,
        // and among images only ivImage appears, as [picture].
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(name + ": " + ((TextView) view).getText());
        } else if (view instanceof ImageView && name.equals("ivImage")) {
            System.out.println(name + ": [picture]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
