/*
 * Full-screen form for a security question and answer. On create it fills both fields from the
 * saved preferences when values are present. The save button checks that the question and then the
 * answer are non-empty, copies their lengths into AppConfig, writes both strings under the
 * "question" and "answer" keys and closes the screen. The header back button just goes back.
 */
package krk.lockscreen.girlylockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class QuestionActivity extends Activity implements View.OnClickListener {
    ImageView backButton;
    View headerLayout;
    Typeface font;
    EditText questionInput;
    EditText answerInput;
    RelativeLayout saveButton;
    TextView saveText;
    String savedQuestion;
    String savedAnswer;
    /**
     * Static, so the last loaded preferences stay reachable after this activity is gone.
     */
    static SharedPreferences prefs;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags (
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_question);
        // Uses the same package-named preference file as the settings screen, so both read and
        // write one store.
        prefs = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();
        font = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));
        headerLayout = findViewById(R.id.header_layout);
        backButton = (ImageView)headerLayout.findViewById(R.id.header_back_btn);
        backButton.setOnClickListener(this);
        questionInput = (EditText)findViewById(R.id.question);
        answerInput = (EditText)findViewById(R.id.answer);
        saveButton = (RelativeLayout)findViewById(R.id.save_btn);
        saveButton.setOnClickListener(this);
        saveText = (TextView)findViewById(R.id.save_text);
        questionInput.setTypeface(font);
        answerInput.setTypeface(font);
        saveText.setTypeface(font);
        savedQuestion = prefs.getString("question", "");
        savedAnswer = prefs.getString("answer", "");
        // An empty saved value leaves the field alone, so the layout's own text or hint stays in
        // view.
        if(!savedQuestion.equals(""))
            questionInput.setText(savedQuestion);
        if(!savedAnswer.equals(""))
            answerInput.setText(savedAnswer);
    }

    @Override
    public void onClick(View button) {

        switch (button.getId()) {
            case R.id.save_btn:
                // The check is for exactly empty text, so a question made only of spaces counts as
                // filled and is saved.
                if(questionInput.getText().toString().equals(""))
                {
                    Toast.makeText(getApplicationContext(), "Please Enter Question ", Toast.LENGTH_LONG).show();
                    break;
                }
                else if(answerInput.getText().toString().equals(""))
                {
                    Toast.makeText(getApplicationContext(), "Please Enter Answer ", Toast.LENGTH_LONG).show();
                    break;
                }else {
                    // The two text lengths are copied into AppConfig before saving. For example,
                    // question "Pet?" and answer "cat" set questionLength 4 and answerLength 3.
                    AppConfig.questionLength=questionInput.getText().length();
                    AppConfig.answerLength=answerInput.getText().length();
                    editor.putString("question", questionInput.getText().toString());
                    editor.putString("answer", answerInput.getText().toString());
                    // commit writes synchronously before finish, so any screen that reads these
                    // keys next sees the new values.
                    editor.commit();
                    finish();
                    break;
                }
            // Reached only by the back button, because every save branch breaks before this case.
            case R.id.header_back_btn:
                onBackPressed();
                break;
        }
    }

}
