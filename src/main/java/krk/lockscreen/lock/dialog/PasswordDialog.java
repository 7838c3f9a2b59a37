/*
 * A title-less dialog with two fields for choosing a four-character PIN, opened with the keyboard
 * shown. Both fields are filled in advance with the PIN loaded from preferences, or "0000" if none
 * is stored. The eye button switches both fields between masked and plain text. OkClickListener
 * checks and saves the PIN, sets passwordSet, and may then start the lock screen.
 */
package krk.lockscreen.lock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import krk.lockscreen.girlylockscreen.R;
import krk.lockscreen.girlylockscreen.SettingActivity;

public class PasswordDialog extends Dialog {

    Context context;
    SharedPreferences.Editor editor;
    TextView enterLabel;
    TextView reenterLabel;
    TextView okText;
    RelativeLayout okButton;

    EditText firstField;
    EditText secondField;

    ImageView visibilityButton;

    /**
     * Tracks the current masking state; VisibilityClickListener flips it and passes it to
     * setPasswordVisible.
     */
    boolean passwordVisible;

    /**
     * Static and reassigned by every new dialog; it always uses the package-named preferences
     * file.
     */
    static SharedPreferences prefs;

    /**
     * Public and static so callers can read it after dismissal; onCreate clears it each time the
     * dialog is built.
     */
    public static boolean passwordSet = false;

    Typeface typeface;

    public PasswordDialog(Context context,Typeface typeface) {
        super(context);
        this.context = context;
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();
        // The lock screen may open this dialog before SettingActivity has ever read the PIN.
        SettingActivity.pin = prefs.getString(context.getString(R.string.PIN_PREF_KEY), "");
        this.typeface = typeface;
    }

    /**
     * Both fields change together. Each branch ends by selecting the whole text of the focused
     * field, or by focusing and selecting the first field if neither has focus, so the next
     * keystroke replaces the shown PIN.
     */
    void setPasswordVisible(boolean visible) {

        if(visible){
            // A null transformation method shows the raw characters.
            firstField.setTransformationMethod(null);
            secondField.setTransformationMethod(null);
            visibilityButton.setImageResource(R.drawable.btn_no_see);

            firstField.invalidate();
            secondField.invalidate();

            if(firstField.hasFocus()) {
                firstField.setSelection(0, firstField.getText().length());
            }
            else if(secondField.hasFocus()){
                secondField.setSelection(0, secondField.getText().length());
            }else {
                firstField.requestFocus();
                firstField.setSelection(0,firstField.getText().length());
            }
        }else{
            // A fresh masking transformation is attached to each field to hide the characters
            // again.
            firstField.setTransformationMethod(new PasswordTransformationMethod());
            secondField.setTransformationMethod(new PasswordTransformationMethod());
            visibilityButton.setImageResource(R.drawable.btn_see);

            firstField.invalidate();
            secondField.invalidate();

            if(firstField.hasFocus()) {
                firstField.setSelection(0, firstField.getText().length());
            }
            else if(secondField.hasFocus()){
                secondField.setSelection(0, secondField.getText().length());
            }else {
                firstField.requestFocus();
                firstField.setSelection(0,firstField.getText().length());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_password);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        passwordVisible = false;
        // Cleared so a value left over from an earlier dialog is not read as a new save.
        passwordSet = false; // reset the "pin-check" variable

        firstField = (EditText) findViewById(R.id.password_edit_1);

        firstField.setTypeface(typeface);
        // Asks for the soft keyboard to be open when the dialog appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // With no stored PIN (pin is ""), both fields show "0000", so pressing OK without changes
        // passes both checks and saves "0000" as the PIN.
        if (SettingActivity.pin.equals("")) {
            firstField.setText("0000");
        } else {
            firstField.setText(SettingActivity.pin);
        }
        secondField = (EditText) findViewById(R.id.password_edit_2);
        secondField.setTypeface(typeface);
        if (SettingActivity.pin.equals("")) {
            secondField.setText("0000");
        } else {
            secondField.setText(SettingActivity.pin);
        }

        enterLabel = (TextView) findViewById(R.id.dialog_enter_password_text);
        enterLabel.setTypeface(typeface);
        reenterLabel = (TextView) findViewById(R.id.dialog_reenter_password_text);
        reenterLabel.setTypeface(typeface);

        okText = (TextView) findViewById(R.id.dialog_password_ok_text);
        okText.setTypeface(typeface);
        okButton = (RelativeLayout) findViewById(R.id.dialog_password_ok_btn);
        // Checking and saving are handled by OkClickListener, which reads this dialog's fields and
        // editor directly.
        okButton.setOnClickListener(new OkClickListener(this));

        visibilityButton = (ImageView) findViewById(R.id.password_visibility_btn);
        // Starts from the masked state set above; the first tap makes the text visible.
        visibilityButton.setOnClickListener(new VisibilityClickListener(this));
    }
}
