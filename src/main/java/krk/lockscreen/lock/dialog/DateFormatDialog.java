/*
 * A title-less dialog that lets the user pick a date format from a list and saves it when Done is
 * pressed. Taps on rows only move the highlight in DateFormatAdapter. DoneClickListener then
 * writes the adapter's selection under DATE_FORMAT_PREF_KEY and closes the dialog. Closing the
 * dialog any other way leaves the stored format unchanged.
 */
package krk.lockscreen.lock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import krk.lockscreen.girlylockscreen.R;
import krk.lockscreen.lock.adapter.DateFormatAdapter;
import krk.lockscreen.lock.adapter.OnDateFormatClickListener;

public class DateFormatDialog extends Dialog
        implements OnDateFormatClickListener {

    Context context;
    RecyclerView recycler;
    DateFormatAdapter adapter;
    /**
     * Static and reassigned by every new dialog; it points to the same preferences file each time.
     */
    static SharedPreferences prefs;
    SharedPreferences.Editor editor;
    RelativeLayout doneButton;
    TextView doneText;
    Typeface typeface;

    public DateFormatDialog(Context context, Typeface typeface) {
        super(context);
        this.context = context;
        // The preferences file is named after the package, the same file PasswordDialog uses.
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();
        this.typeface = typeface;
    }

    @Override
    public void onItemClick(View v, int position) {
        // This only changes what is shown; nothing is saved until Done is pressed.
        adapter.setSelectedFormat(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_format);
        // A fully transparent window background, so only the layout's own shape is
        // visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        doneButton = (RelativeLayout)findViewById(R.id.date_format_done_btn);
        doneButton.setOnClickListener(new DoneClickListener(this));
        doneText = (TextView) findViewById(R.id.date_format_done_text);
        doneText.setTypeface(typeface);
        recycler = (RecyclerView)findViewById(R.id.date_format_recycler);
        // The adapter reads its starting selection from these prefs, so the saved format is
        // highlighted when the dialog opens.
        adapter = new DateFormatAdapter(context, this, prefs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setAdapter(adapter);
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(layoutManager);
        recycler.setItemAnimator(new DefaultItemAnimator());
        // Scrolls so the saved format is on screen even when the list is longer than the dialog.
        recycler.scrollToPosition(adapter.getSelectedFormat());
    }
}
