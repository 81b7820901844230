/*
 * Runs one round of a ten-question multiple-choice quiz and reports the score to a results web
 * service. onCreate parses a bundled comma-separated question bank, shuffles it and copies the
 * first ten rows into the round. Option clicks grade the shown question, colour the buttons and
 * record the result. The Next button moves qid forward. After the last question is graded, gameWon
 * builds the totals and an AsyncTask sends them as query parameters; a status of "1" in the reply
 * opens ThankyouActivity. A Handler-driven runnable keeps an hh:mm:ss elapsed clock on screen from
 * the time the round starts.
 */
package com.brivatix.electionquiz;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.brivatix.electionquiz.auth.CommonMethod;
import com.brivatix.electionquiz.model.LoginReponseParser;
import com.brivatix.electionquiz.model.QuestionModel;
import com.brivatix.electionquiz.servicecall.ServiceCall;
import com.brivatix.electionquiz.utils.dialog.iOSDialog;
import com.brivatix.electionquiz.utils.dialog.iOSDialogBuilder;
import com.brivatix.electionquiz.utils.dialog.iOSDialogClickListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as its own click listener for the four option buttons, the Next label and the info icon, so
 * all taps go through onClick below.
 */
public class QuestionActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Hidden in onCreate and shown again by getQuestionList once the round has been built.
     */
    LinearLayout llContainer;
    TextView mTitle;
    /**
     * The ten questions of the current round, filled once by getQuestionList; qid indexes into it
     * and its size is the total shown in the counter and sent to the service.
     */
    List<QuestionModel> list = new ArrayList<>();
    ImageView ivImage;
    /**
     * Always list.get(qid); it is set at round start and again on each Next tap, and every grading
     * step reads it.
     */
    QuestionModel currentQuestion;
    TextView  buttonA, buttonB, buttonC, buttonD, timeText, resultText, coinText, tvTopic, tvCycle, tvSource,tv_Next;
    TextView questionText, triviaQuizText;
    ImageView iv_Info;
    LinearLayout li_Next;
    String chapter_id, subject_id, examID;
    /**
     * Zero-based position of the shown question in list; getQuestionStatus treats list.size() - 1
     * as the last one.
     */
    int qid = 0;
    int timeValue = 20;
    /**
     * One-based number of the next question to show in the counter; updateQueAndOptions prints it
     * and then increments it, so it runs one ahead of qid after each call.
     */
    int coinValue = 1;
    // timer handling
    CountDownTimer countDownTimer;
    /**
     * Letter of the tapped option ("A" to "D"), appended to wrong-answer entries as "id:letter".
     */
    String clickOption;
    /**
     * Uptime in milliseconds when the round started, set in getQuestionList; the clock measures
     * from here.
     */
    private long startTime = 0L;
    private Handler myHandler = new Handler();
    /**
     * Milliseconds since startTime, recomputed on every timer run.
     */
    long timeInMillies = 0L;
    /**
     * Added to the elapsed time to form finalTime; nothing in this class assigns it beyond 0, so
     * finalTime equals timeInMillies here.
     */
    long timeSwap = 0L;
    long finalTime = 0L;
    Typeface tb, sb;
    /**
     * Ids of questions answered correctly, one entry per graded question whose correct letter
     * matched the tap.
     */
    ArrayList<String> mRightAnswer = new ArrayList<String>();
    /**
     * Wrong answers stored as "id:letter", for example "12:B" when question 12 was answered with
     * B.
     */
    ArrayList<String> mWrongAnswer = new ArrayList<String>();
    /**
     * Id of every graded question, added before the correct answer is checked, so it can hold
     * entries that appear in neither of the two lists above.
     */
    ArrayList<String> mAttemptQuestion = new ArrayList<String>();
    String rightAnswerCount, wrongAnswerCount, attemptedQuestionCount, rightAnswerID, wrongAnswerID, attemptedQuestion;
    String totalQuestion;
    int percent, attempt;
    /**
     * Set to the letters "A" to "D" on every option tap; getAnswer compares the question's correct
     * answer against them to find the green button.
     */
    String answerOptionA, answerOptionB, answerOptionC, answerOptionD;
    /**
     * Whole question bank parsed from the raw resource; getQuestionList shuffles it in place and
     * takes its first ten entries.
     */
    List<QuestionModel> mArray = new ArrayList<QuestionModel>();

    /**
     * Updates the elapsed-time label and then reposts itself, so it runs continuously on the main
     * thread from getQuestionList until onDestroy removes it.
     */
    private Runnable updateTimerMethod = new Runnable() {
        public void run() {
            timeInMillies = SystemClock.uptimeMillis() - startTime;
            finalTime = timeSwap + timeInMillies;
            // Breaks the milliseconds into parts; for example, 3,725,000 ms gives 3725 s, 62 min
            // and 1 h, and after the modulo steps the label reads "01:02:05".
            int seconds = (int) (finalTime / 1000);
            int minutes = seconds / 60;
            int hours = minutes / 60;
            seconds = seconds % 60;
            minutes = minutes % 60;

            timeText.setText(String.format("%02d", hours) + ":"
                    + String.format("%02d", minutes) + ":"
                    + String.format("%02d", seconds));

            // A zero delay queues the next update as soon as the handler is free again; this
            // reposting is the only thing that keeps the clock moving.
            myHandler.postDelayed(this, 0);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        mTitle = toolbar.findViewById(R.id.title);
        setSupportActionBar(toolbar);

        mTitle.setText("");
        llContainer = findViewById(R.id.llContainer);
        questionText = findViewById(R.id.triviaQuestion);
        buttonA = findViewById(R.id.buttonA);
        buttonB = findViewById(R.id.buttonB);
        buttonC = findViewById(R.id.buttonC);
        buttonD = findViewById(R.id.buttonD);
        timeText = findViewById(R.id.timeText);
        resultText = findViewById(R.id.resultText);
        coinText = findViewById(R.id.coinText);
        tvTopic = findViewById(R.id.tvTopic);
        tvCycle = findViewById(R.id.tvCycle);
        tvSource = findViewById(R.id.tvSource);
        ivImage = findViewById(R.id.ivImage);
        tv_Next = findViewById(R.id.tv_Next);
        iv_Info = findViewById(R.id.iv_Info);
        li_Next = findViewById(R.id.li_next);
        // Keeps the quiz area hidden until the round is ready; getQuestionList makes it visible
        // again.
        llContainer.setVisibility(View.GONE);

        // Starts the bank empty so readData fills it only with rows from the resource.
        mArray.clear();
        // Parses the bank and starts the round right away, timer included; the click listeners
        // below are attached after that, once the first question is already on screen.
        readData();
        buttonA.setOnClickListener(this);
        buttonB.setOnClickListener(this);
        buttonC.setOnClickListener(this);
        buttonD.setOnClickListener(this);
        tv_Next.setOnClickListener(this);
        iv_Info.setOnClickListener(this);
    }


    /**
     * Shows currentQuestion: it enables the option buttons, sets the question text and image,
     * shows or hides each option and advances the counter. Any exception, for example a null field
     * in the model, is printed and the rest of the update is skipped.
     */
    public void updateQueAndOptions() {
        try {
            enableButton();
            questionText.setText(currentQuestion.getQuestion());

            // An image value of "0" means the question has no picture; any other value shows the
            // ImageView.
            if (currentQuestion.getImage().equals("0")) {
                ivImage.setVisibility(View.GONE);
            } else {
                ivImage.setVisibility(View.VISIBLE);
                // The drawable is chosen by question id, not by the image value: ids "4", "56" and
                // "57" each have their own resource, and any other id keeps whatever drawable the
                // view last held.
                if (currentQuestion.getId().equals("4")) {
                    ivImage.setImageResource(R.drawable.four);
                } else if (currentQuestion.getId().equals("56")) {
                    ivImage.setImageResource(R.drawable.sixty);
                } else if (currentQuestion.getId().equals("57")) {
                    ivImage.setImageResource(R.drawable.sixtyone);
                }
            }

            // An option text of "0" hides that button, so a question can offer fewer than four
            // choices; otherwise the text is parsed as HTML so markup in the bank is rendered.
            if (currentQuestion.getOptionA().equals("0")) {
                buttonA.setVisibility(View.GONE);
            } else {
                buttonA.setVisibility(View.VISIBLE);
                // Android N added the flags argument to Html.fromHtml; older versions only have
                // the single-argument form, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    buttonA.setText(Html.fromHtml(currentQuestion.getOptionA(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    buttonA.setText(Html.fromHtml(currentQuestion.getOptionA()));
                }
            }
            if (currentQuestion.getOptionB().equals("0")) {
                buttonB.setVisibility(View.GONE);
            } else {
                buttonB.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    buttonB.setText(Html.fromHtml(currentQuestion.getOptionB(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    buttonB.setText(Html.fromHtml(currentQuestion.getOptionB()));
                }
            }
            if (currentQuestion.getOptionC().equals("0")) {
                buttonC.setVisibility(View.GONE);
            } else {
                buttonC.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    buttonC.setText(Html.fromHtml(currentQuestion.getOptionC(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    buttonC.setText(Html.fromHtml(currentQuestion.getOptionC()));
                }
            }

            if (currentQuestion.getOptionD().equals("0")) {
                buttonD.setVisibility(View.GONE);
            } else {
                buttonD.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    buttonD.setText(Html.fromHtml(currentQuestion.getOptionD(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    buttonD.setText(Html.fromHtml(currentQuestion.getOptionD()));
                }
            }
            // Prints progress before incrementing; with ten questions the first call shows "1/10"
            // and leaves coinValue at 2.
            coinText.setText(String.valueOf(coinValue) + "/" + list.size());
            coinValue++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grades the tap; AnswerCode "0" to "3" stands for buttons A to D. In each branch the tapped
     * button turns red and the correct one green, or only the correct one turns green when they
     * are the same. The question then goes into mRightAnswer or mWrongAnswer, and
     * getQuestionStatus locks the options.
     */
    private void getAnswer(String AnswerCode) {

        // Each branch first records the attempt, then tests the correct answer against A, B, C and
        // D in that order; if it matches none of them, no colours change and neither result list
        // gets an entry.
        if (AnswerCode.equals("0")) {
            // Recorded before grading, so the attempted count includes questions whose correct
            // answer matched no letter.
            mAttemptQuestion.add(currentQuestion.getId());
            // A Select answer
            if (currentQuestion.getCorrectAnswer().equals(answerOptionA)) {
                buttonA.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.green)));
                buttonB.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                buttonC.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                buttonD.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                mRightAnswer.add(currentQuestion.getId());
            } else if (currentQuestion.getCorrectAnswer().equals(answerOptionB)) {
                buttonA.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.red)));
                buttonB.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.green)));
                buttonC.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                buttonD.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                // Wrong answers keep the tapped letter; for example, question 7 answered with A
                // when B is correct is stored as "7:A".
                mWrongAnswer.add(currentQuestion.getId() + ":" + clickOption);
            } else if (currentQuestion.getCorrectAnswer().equals(answerOptionC)) {
                buttonA.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.red)));
                buttonB.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                buttonC.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.green)));
                buttonD.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                mWrongAnswer.add(currentQuestion.getId() + ":" + clickOption);
            } else if (currentQuestion.getCorrectAnswer().equals(answerOptionD)) {
                buttonA.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.red)));
                buttonB.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                buttonC.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                buttonD.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.green)));
                mWrongAnswer.add(currentQuestion.getId() + ":" + clickOption);
            }
            // Runs for every graded tap, so the buttons lock and the last question ends the round.
            getQuestionStatus();
        } else if (AnswerCode.equals("1")) {
            mAttemptQuestion.add(currentQuestion.getId());

            // B Select answer
            if (currentQuestion.getCorrectAnswer().equals(answerOptionA)) {
                buttonA.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.green)));
                buttonB.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.red)));
                buttonC.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                buttonD.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                mWrongAnswer.add(currentQuestion.getId() + ":" + clickOption);
            } else if (currentQuestion.getCorrectAnswer().equals(answerOptionB)) {
                buttonA.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                buttonB.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.green)));
                buttonC.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                buttonD.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                mRightAnswer.add(currentQuestion.getId());
            } else if (currentQuestion.getCorrectAnswer().equals(answerOptionC)) {
                buttonA.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                buttonB.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.red)));
                buttonC.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.green)));
                buttonD.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                mWrongAnswer.add(currentQuestion.getId() + ":" + clickOption);
            } else if (currentQuestion.getCorrectAnswer().equals(answerOptionD)) {
                buttonA.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                buttonB.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.red)));
                buttonC.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                buttonD.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.green)));
                mWrongAnswer.add(currentQuestion.getId() + ":" + clickOption);
            }
            getQuestionStatus();
        } else if (AnswerCode.equals("2")) {
            mAttemptQuestion.add(currentQuestion.getId());

            // C Select answer
            if (currentQuestion.getCorrectAnswer().equals(answerOptionA)) {
                buttonA.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.green)));
                buttonB.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                buttonC.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.red)));
                buttonD.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                mWrongAnswer.add(currentQuestion.getId() + ":" + clickOption);
            } else if (currentQuestion.getCorrectAnswer().equals(answerOptionB)) {
                buttonA.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                buttonB.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.green)));
                buttonC.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.red)));
                buttonD.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                mWrongAnswer.add(currentQuestion.getId() + ":" + clickOption);
            } else if (currentQuestion.getCorrectAnswer().equals(answerOptionC)) {
                buttonA.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                buttonB.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                buttonC.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.green)));
                buttonD.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                mRightAnswer.add(currentQuestion.getId());
            } else if (currentQuestion.getCorrectAnswer().equals(answerOptionD)) {
                buttonA.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                buttonB.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                buttonC.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.red)));
                buttonD.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.green)));
                mWrongAnswer.add(currentQuestion.getId() + ":" + clickOption);
            }
            getQuestionStatus();
        } else if (AnswerCode.equals("3")) {
            mAttemptQuestion.add(currentQuestion.getId());

            // D Select answer
            if (currentQuestion.getCorrectAnswer().equals(answerOptionA)) {
                buttonA.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.green)));
                buttonB.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                buttonC.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                buttonD.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.red)));
                mWrongAnswer.add(currentQuestion.getId() + ":" + clickOption);
            } else if (currentQuestion.getCorrectAnswer().equals(answerOptionB)) {
                buttonA.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                buttonB.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.green)));
                buttonC.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                buttonD.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.red)));
                mWrongAnswer.add(currentQuestion.getId() + ":" + clickOption);
            } else if (currentQuestion.getCorrectAnswer().equals(answerOptionC)) {
                buttonA.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                buttonB.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                buttonC.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.green)));
                buttonD.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.red)));
                mWrongAnswer.add(currentQuestion.getId() + ":" + clickOption);
            } else if (currentQuestion.getCorrectAnswer().equals(answerOptionD)) {
                buttonA.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                buttonB.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                buttonC.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
                buttonD.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.green)));
                mRightAnswer.add(currentQuestion.getId());
            }
            getQuestionStatus();
        }
    }

    /**
     * Locks the options after a grade; if this was the last question, it also keeps Next disabled
     * and finishes the round with gameWon.
     */
    private void getQuestionStatus() {
        // With ten questions the last index is 9: when qid is 9, 9 < 9 is false and gameWon runs;
        // for qid 0 to 8 only the buttons are swapped.
        if (!(qid < list.size() - 1)) {
            disableButton();
            // disableButton has just enabled Next, so this line must come after it to leave no
            // further question to open.
            tv_Next.setEnabled(false);
            gameWon();
        } else {
            disableButton();
        }
    }

    /**
     * Turns the three answer lists into the string totals kept in fields for ResultSubmitAsync and
     * the ThankyouActivity extras. It then submits them when a connection is reported, or only
     * shows a toast otherwise, in which case the round stays on the last question.
     */
    public void gameWon() {

        try {
            rightAnswerCount = "" + mRightAnswer.size();
            wrongAnswerCount = "" + mWrongAnswer.size();
            attemptedQuestionCount = "" + mAttemptQuestion.size();
            totalQuestion = "" + list.size();
            // Comma-joined id lists, for example "4,12,56"; they are only printed here and are not
            // part of the submitted URL.
            rightAnswerID = TextUtils.join(",", mRightAnswer);
            wrongAnswerID = TextUtils.join(",", mWrongAnswer);
            attemptedQuestion = TextUtils.join(",", mAttemptQuestion);

            System.out.println("Right " + rightAnswerID);
            System.out.println("Wrong " + wrongAnswerID);
            System.out.println("Attempted " + attemptedQuestion);

            // Total Result
            percent = Integer.parseInt(rightAnswerCount) * 10;
            // Computed from the right and wrong counts, for example 7 right and 3 wrong gives
            // attempt 10; the line above sets percent to right times ten, so 7 right gives 70,
            // which is sent as eq.
            attempt = Integer.parseInt(rightAnswerCount) + Integer.parseInt(wrongAnswerCount);

            // Submit the result through the service call
            boolean isInternetPresent = CommonMethod.isOnline(QuestionActivity.this);
            // Only when online is the submit task started; without a connection the result is
            // dropped after the toast.
            if (isInternetPresent) {
                new ResultSubmitAsync().execute("");
            } else {
                Toast.makeText(QuestionActivity.this, "No Internet Connection!", Toast.LENGTH_SHORT).show();
            }
        } catch (NumberFormatException er) {
            er.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the self-reposting clock runnable so it no longer runs against this activity's
        // views after destruction.
        myHandler.removeCallbacks(updateTimerMethod);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The system back key always asks for confirmation instead of leaving directly.
        exitAlert();
    }

    private void exitAlert() {

        // Not cancelable by tapping outside, so only Yes or No closes the dialog; Yes finishes the
        // activity and abandons the round without submitting.
        new iOSDialogBuilder(this)
                .setTitle("Do you want to quit?")
                .setBoldPositiveLabel(true)
                .setCancelable(false)
                .setPositiveListener("Yes", new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        finish();
                        dialog.dismiss();
                    }
                })
                .setNegativeListener("No", new iOSDialogClickListener() {
                    @Override
                    public void onClick(iOSDialog dialog) {
                        dialog.dismiss();

                    }
                })
                .build().show();


    }

    /**
     * Returns all four option buttons to the neutral colour before a new question is shown,
     * clearing the red and green from the last grade.
     */
    public void resetColor() {
        buttonA.setBackgroundColor((ContextCompat.getColor(getApplicationContext(), R.color.opt_btn)));
        buttonB.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.opt_btn));
        buttonC.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.opt_btn));
        buttonD.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.opt_btn));
    }

    /**
     * State after a grade: options locked and Next available.
     */
    public void disableButton() {
        buttonA.setEnabled(false);
        buttonB.setEnabled(false);
        buttonC.setEnabled(false);
        buttonD.setEnabled(false);
        tv_Next.setEnabled(true);
    }

    /**
     * State while a question is open: options tappable and Next locked, so the user must answer
     * before moving on.
     */
    public void enableButton() {
        buttonA.setEnabled(true);
        buttonB.setEnabled(true);
        buttonC.setEnabled(true);
        buttonD.setEnabled(true);
        tv_Next.setEnabled(false);
    }

    // Home Button Actionbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button calls the superclass back handling directly, so it leaves
        // without the exitAlert confirmation.
        if (id == android.R.id.home) {
            super.onBackPressed();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Each option tap stores its letter and refreshes the A to D comparison letters before
        // grading; the info icon has no branch here, so its taps do nothing.
        int i = v.getId();
        if (i == R.id.buttonA) {
            clickOption = "A";
            answerOptionA = "A";
            answerOptionB = "B";
            answerOptionC = "C";
            answerOptionD = "D";
            getAnswer("0");
        } else if (i == R.id.buttonB) {
            clickOption = "B";
            answerOptionA = "A";
            answerOptionB = "B";
            answerOptionC = "C";
            answerOptionD = "D";
            getAnswer("1");
        } else if (i == R.id.buttonC) {
            clickOption = "C";
            answerOptionA = "A";
            answerOptionB = "B";
            answerOptionC = "C";
            answerOptionD = "D";
            getAnswer("2");
        } else if (i == R.id.buttonD) {
            clickOption = "D";
            answerOptionA = "A";
            answerOptionB = "B";
            answerOptionC = "C";
            answerOptionD = "D";
            getAnswer("3");
        } else if (i == R.id.tv_Next) {
            getNextQuestion();
        }
    }

    /**
     * Advances to the next question and redraws it. It relies on getQuestionStatus having locked
     * Next on the last question, since list.get would throw once qid reaches list.size().
     */
    private void getNextQuestion() {
        qid++;
        currentQuestion = list.get(qid);
        updateQueAndOptions();
        // Colours are reset after the text update so the new question never shows the previous
        // grade.
        resetColor();
        enableButton();
    }

    /**
     * Reads the raw resource line by line and keeps every row except the header. Columns are, in
     * order: id, question, options A to D, correct letter and image flag. It then calls
     * getQuestionList even if reading stopped early on an IOException.
     */
    private void readData() {
        String line = "";
        InputStream is = this.getResources().openRawResource(R.raw.quizz);
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
        try {
            while ((line = reader.readLine()) != null) {
                // A plain comma split with no quoting, so no field may contain a comma; each row
                // needs at least eight tokens, and the catch below handles only IOException, not a
                // short row.
                String[] tokens = line.split(",");
                QuestionModel sample = new QuestionModel();
                // skip the header row
                if ((tokens[0].equals("id"))) {

                } else {
                    // Rows whose first column is exactly "id" are treated as the header and
                    // skipped.
                    sample.setId(tokens[0]);
                    sample.setQuestion(tokens[1]);
                    sample.setOptionA(tokens[2]);
                    sample.setOptionB(tokens[3]);
                    sample.setOptionC(tokens[4]);
                    sample.setOptionD(tokens[5]);
                    sample.setCorrectAnswer(tokens[6]);
                    sample.setImage(tokens[7]);
                    // Only data rows are added; the log lines below run for every row, header
                    // included.
                    mArray.add(sample);
                }
                System.out.println("Tester++++++++++++++ " + tokens[0]);
                Log.d("MainActivity", "Just Created " + sample);
            }
        } catch (IOException e1) {
            Log.e("MainActivity", "Error" + line, e1);
            e1.printStackTrace();
        } finally {
            // Closes the reader whether or not parsing failed.
            try {
                reader.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        // The cast holds because mArray is created as an ArrayList in its declaration.
        getQuestionList((ArrayList<QuestionModel>) mArray);
    }


    /**
     * Builds the round and starts it. It shuffles the bank in place, copies the first ten entries
     * into fresh models in list, sets fonts, starts the clock and shows question qid. The bank
     * must hold at least ten rows, or get(i) throws.
     */
    private void getQuestionList(ArrayList<QuestionModel> mArray) {
        llContainer.setVisibility(View.VISIBLE);
        Collections.shuffle(mArray);

        // For example, a bank of 60 rows gives a round made of whichever ten rows the shuffle
        // placed at positions 0 to 9; list is not cleared first, so this is meant to run once per
        // activity instance.
        for (int i = 0; i < 10; i++) {
            QuestionModel sample = new QuestionModel();
            sample.setId(mArray.get(i).getId());
            sample.setQuestion(mArray.get(i).getQuestion());
            sample.setOptionA(mArray.get(i).getOptionA());
            sample.setOptionB(mArray.get(i).getOptionB());
            sample.setOptionC(mArray.get(i).getOptionC());
            sample.setOptionD(mArray.get(i).getOptionD());
            sample.setCorrectAnswer(mArray.get(i).getCorrectAnswer());
            sample.setImage(mArray.get(i).getImage());
            list.add(sample);
        }
        // qid is still 0 here, so the round opens on the first copied question.
        currentQuestion = list.get(qid);
        tb = Typeface.createFromAsset(getAssets(), "fonts/Roboto_Regular.ttf");
        sb = Typeface.createFromAsset(getAssets(), "fonts/shablagooital.ttf");

        // Font Set
        questionText.setTypeface(tb);
        buttonA.setTypeface(tb);
        buttonB.setTypeface(tb);
        buttonC.setTypeface(tb);
        buttonD.setTypeface(tb);
        timeText.setTypeface(tb);
        resultText.setTypeface(sb);
        coinText.setTypeface(tb);
        tvSource.setTypeface(tb);
        tvTopic.setTypeface(tb);
        tvCycle.setTypeface(tb);
        tvTopic.setText("Election Quiz");
        // Clock zero point; set just before the runnable is first posted so the label starts at
        // "00:00:00".
        startTime = SystemClock.uptimeMillis();

        // First post of the clock runnable, which keeps reposting itself until onDestroy.
        myHandler.postDelayed(updateTimerMethod, 0);
        updateQueAndOptions();
    }


    private void getQuestionInfo() {
    }

    /**
     * Sends the round totals in the background while a blocking progress dialog is shown. On a
     * success status it opens ThankyouActivity; otherwise it stays on the quiz screen.
     */
    private class ResultSubmitAsync extends AsyncTask<String, Void, String> {
        private ProgressDialog progress;
        private LoginReponseParser mResultResponseParser;
        private String response = "";

        @Override
        protected String doInBackground(String... params) {
            // The network call runs off the main thread; the result is kept in the response field
            // as well as returned.
            response = callResultsService();
            return response;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate and not cancelable, so the user cannot act on the quiz screen until
            // onPostExecute dismisses it.
            progress = ProgressDialog.show(QuestionActivity.this, "", "Please wait...",
                    true);
            progress.setCancelable(false);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Gson gson = new Gson();
                // Parses the response field rather than result; both hold the same string. A
                // syntax error is caught and leaves the parser null, which leads to the toast
                // below.
                mResultResponseParser = gson.fromJson(this.response,
                        LoginReponseParser.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();

            } catch (JsonIOException e) {
                e.printStackTrace();
            }
            if (mResultResponseParser != null) {
                // Only status "1" counts as success; any other status dismisses the dialog without
                // a message.
                if (mResultResponseParser.status.equals("1")) {
                    progress.dismiss();
                    Intent intent = new Intent(QuestionActivity.this, ThankyouActivity.class);
                    // These flags clear the current task, so back from ThankyouActivity cannot
                    // return to the finished quiz.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("TOTAL", totalQuestion);
                    intent.putExtra("RIGHT", rightAnswerCount);
                    intent.putExtra("WRONG", wrongAnswerCount);
                    intent.putExtra("ATTEMPTED", attemptedQuestionCount);
                    // The time extra is read from the label at this moment; the clock keeps
                    // running until onDestroy, so it can be slightly later than the value sent to
                    // the service.
                    intent.putExtra("TIME", timeText.getText().toString().trim());
                    startActivity(intent);
                    finish();
                    Log.e("", "++++++++++++++" + mResultResponseParser.status);
                } else {
                    // Non-success status: the dialog closes and the user stays on the last graded
                    // question with Next disabled.
                    progress.dismiss();
                }
            } else {
                // Reached when no parse result exists, for example when the call failed and the
                // response was empty or was not valid JSON.
                progress.dismiss();
                Toast.makeText(QuestionActivity.this, "Somthing went wrong!", Toast.LENGTH_SHORT).show();
            }
        }

        @SuppressLint("DefaultLocale")
        private String callResultsService() {
            String STARTURl = "http://quiz-results.example/quizzes/api/results.php?";
            // Each parameter is concatenated without encoding; the user id comes from CommonMethod
            // and the other values from fields set by gameWon.
            String userId = "userid=" + CommonMethod.getUserId(QuestionActivity.this);
            String toalQuestion = "&totalquestion=" + totalQuestion;
            String attempt_Question = "&att_question=" + attempt;

            String rightQuestion = "&right_question=" + rightAnswerCount;
            String wrongQuestion = "&wrong_question=" + wrongAnswerCount;
            // The time is the label text in hh:mm:ss form, for example "00:03:12", so the colons
            // appear as they are in the query string.
            String timeQuestion = "&time=" + timeText.getText().toString().trim();
            String sumQuestion = "&eq=" + percent;

            // A round of 10 with 7 right and 3 wrong yields parameters totalquestion=10,
            // att_question=10, right_question=7, wrong_question=3 and eq=70.
            String final_URL = STARTURl + userId + toalQuestion + attempt_Question + rightQuestion + wrongQuestion + timeQuestion + sumQuestion;
            System.out.println("URL IS NOW " + final_URL);
            try {
                // Any exception from the request is printed and swallowed, leaving response at its
                // previous value, which starts as the empty string.
                ServiceCall sc = new ServiceCall(QuestionActivity.this, final_URL, null);
                response = sc.getHttpGetServiceResponse();
                System.out.println("################### Response:" + response);
            } catch (Exception e) {

                e.printStackTrace();
            }

            // Returned to doInBackground, which hands it to onPostExecute for parsing.
            return response;
        }
    }
}
