/*
 * First-run screen that collects a security question and answer, stores both in the package-named
 * preferences under "question" and "answer", then opens MainActivity. onCreate first checks for a
 * stored pair; when both are non-empty it starts MainActivity and finishes. Otherwise the user
 * fills in the fields, and onClick checks both are filled before saving and recording their
 * lengths in AppConfig.
 */
package krk.lockscreen.girlylockscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class FirstQuestionActivity extends Activity implements View.OnClickListener {
        static SharedPreferences prefs;
        SharedPreferences.Editor editor;
        Typeface typeface;
        EditText questionInput,answerInput;
        RelativeLayout saveButton;
        TextView saveText;
        String savedQuestion,savedAnswer;

        @Override
        public void onClick(View view) {
                switch (view.getId()) {
                        case R.id.save_btn:
                                // The question is checked first, then the answer; nothing is saved
                                // unless both are non-empty. Whitespace-only text counts as
                                // non-empty.
                                if (questionInput.getText().toString().equals(""))
                                        Toast.makeText(getApplicationContext(),"First Enter Question Answer ",Toast.LENGTH_LONG).show();
                                else if (answerInput.getText().toString().equals(""))
                                        Toast.makeText(getApplicationContext(),"Please Enter  Answer",Toast.LENGTH_LONG).show();
                                else {
                                        // Stores the character counts of both entries in
                                        // AppConfig's static fields.
                                        AppConfig.questionLength = questionInput.getText().length();
                                        AppConfig.answerLength = answerInput.getText().length();
                                        editor.putString("question", questionInput.getText().toString());
                                        editor.putString("answer", answerInput.getText().toString());
                                        // commit is synchronous, so MainActivity reads the new
                                        // values when it starts.
                                        editor.commit();
                                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                                        // Finishing removes this screen from the back stack, so
                                        // back from MainActivity does not return here.
                                        finish();
                                }
                                break;
                }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setContentView(R.layout.activity_first_question);

                prefs = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);
                editor = prefs.edit();

                savedQuestion = prefs.getString("question","");
                savedAnswer = prefs.getString("answer","");

                // Both values must be non-empty to skip setup. finish does not return from
                // onCreate, so the view setup below still runs before the activity closes.
                if (!(savedQuestion.equals("")) && !(savedAnswer.equals(""))) {
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        finish();
                }

                typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));


                questionInput = (EditText) findViewById(R.id.question);

                answerInput = (EditText) findViewById(R.id.answer);
                saveButton = (RelativeLayout) findViewById(R.id.save_btn);

                saveButton.setOnClickListener(this);

                saveText = (TextView) findViewById(R.id.save_text);


                questionInput.setTypeface(typeface);
                answerInput.setTypeface(typeface);
                saveText.setTypeface(typeface);
        }
}
