/*
 * Recovery screen: shows the stored security question read-only and compares the typed answer with
 * the stored one. On a match it opens PasswordDialog and sets AppConfig.lockAfterPinSet; otherwise
 * it shows a toast and stays open. Both values come from the package-named shared preferences
 * written by the first-question screen.
 */
package krk.lockscreen.girlylockscreen;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import krk.lockscreen.lock.dialog.PasswordDialog;

public class ForgetActivity extends Activity implements View.OnClickListener {
        static SharedPreferences prefs;
        SharedPreferences.Editor editor;

    EditText answerInput, questionView;

        Typeface typeface;
        RelativeLayout okButton;
        TextView okText;


    void showResetDialog(){
                PasswordDialog resetDialog = new PasswordDialog(this , typeface);
                // Cancelable, so back or an outside tap can close the dialog without completing
                // it.
                resetDialog.setCancelable(true);
                resetDialog.show();
        }

        @Override
        public void onClick(View view) {
                switch (view.getId()) {
                case R.id.ok_btn:
                        // Exact, case-sensitive comparison with the stored answer; no trimming is
                        // done.
                        if(answerInput.getText().toString().equals(prefs.getString("answer",""))) {
                            showResetDialog();
                                // show does not block, so this flag is set while the dialog is
                                // still open, whatever the user then does in it.
                                AppConfig.lockAfterPinSet = true;
                        }
                        else
                            Toast.makeText(getApplicationContext(),"Enter Right Answer",Toast.LENGTH_LONG).show();
                                break;
                }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setContentView(R.layout.activity_forget);

                prefs = getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), MODE_PRIVATE);
                editor = prefs.edit();



                typeface = Typeface.createFromAsset(getAssets(), getString(R.string.font_name));


                questionView = (EditText) findViewById(R.id.question);

                answerInput = (EditText) findViewById(R.id.answer);
                okButton = (RelativeLayout) findViewById(R.id.ok_btn);


                okButton.setOnClickListener(this);

                okText = (TextView) findViewById(R.id.ok_text);


                questionView.setTypeface(typeface);
                answerInput.setTypeface(typeface);
                okText.setTypeface(typeface);

            // Fills in the stored question and disables the field, so it can be read but not
            // edited.
            questionView.setText(prefs.getString("question",""));
            questionView.setEnabled(false);

        }

}
