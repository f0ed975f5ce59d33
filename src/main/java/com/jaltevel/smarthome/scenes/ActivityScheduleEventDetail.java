/*
 * Edits one schedule event through a seven-row list: start and end date-time, weekdays, date,
 * time, repeat count and repeat interval. onCreate builds the event from the "extra_json" intent
 * extra with Scene.JSONObjectToEvent, or creates a new one when the extra is missing or empty; the
 * adapter then binds each row from that event. A row click goes to ActionMenuClickListener with
 * the holder and the adapter, and the adapter's dialog methods open pickers whose listener classes
 * receive the adapter and the picked values. Done checks that the start is earlier than the end,
 * then returns the event as JSON in "extra_json" with RESULT_OK. Back and Up go through
 * confirmExit, and Delete asks for confirmation first.
 */
package com.jaltevel.smarthome.scenes;

import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseActivity;
import com.jaltevel.smarthome.helper.CommonUtils;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.smarthomeapi.scene.Scene;
import com.jaltevel.smarthomeapi.scene.ScheduleEvent;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityScheduleEventDetail extends MyBaseActivity {

    ScheduleAdapter adapter = null;
    private RecyclerView recyclerView = null;
    private String jsonStr;
    private String gwsn;
    /**
     * Null only when there is no intent or the JSON fails to parse; onBindViewHolder then leaves
     * every row unbound.
     */
    ScheduleEvent event;
    /**
     * While true, leaving by back or Up shows a confirmation dialog instead of cancelling at once;
     * it starts false.
     */
    boolean isEditing = false;

    /**
     * Renders b as eight '0'/'1' characters, most significant bit first. Each shift-and-mask
     * yields 0 or 1, and the leading "" makes the + chain string concatenation rather than numeric
     * addition. Example: 0x41 gives "01000001"; a negative byte works too because the
     * sign-extended shift still exposes the right bit.
     */
    public static String byteToBits(byte b) {
        return "" + (byte)((b >> 7) & 0x1) + (byte)((b >> 6) & 0x1)
                + (byte)((b >> 5) & 0x1) + (byte)((b >> 4) & 0x1)
                + (byte)((b >> 3) & 0x1) + (byte)((b >> 2) & 0x1)
                + (byte)((b >> 1) & 0x1) + (byte)((b >> 0) & 0x1);
    }

    /**
     * Only while editing is a dialog shown: its OK runs ScheduleCancelListener with this activity,
     * and its Cancel just closes the dialog and keeps the screen open.
     */
    private void confirmExit() {

        if(isEditing) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.iscancel)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, new ScheduleCancelListener(this))
                    .create();
            // Cancelable, so back or an outside tap dismisses the dialog and the screen stays.
            dialog.setCancelable(true);
            dialog.show();
        } else {
            setResult(RESULT_CANCELED);
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_recyclerview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.schedule);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }

        Intent bundle = getIntent();
        if (bundle != null) {
            jsonStr = bundle.getStringExtra("extra_json");
            gwsn = bundle.getStringExtra("extra_gwsn");
            Log.v("tempa", "jsonstr = " + jsonStr);
            // A missing or empty extra means a new event. Start, end, day and time are all set to
            // the current moment, and the week byte is 0, so no weekday starts selected.
            if (jsonStr == null || jsonStr.isEmpty()) {
                event = new ScheduleEvent();
                event.setStartTime(new Date());
                event.setEndTime(new Date());
                event.setWeek(((byte)0));
                event.setDay(new Date());
                event.setTime(new Date());
                event.setName("");
            } else {
                try {
                    // The parsed event is cast to ScheduleEvent. On JSONException event stays null
                    // and the rows below stay blank.
                    event = (ScheduleEvent) Scene.JSONObjectToEvent(new JSONObject(jsonStr));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The adapter is attached even when event is null; onBindViewHolder guards that case.
        adapter = new ScheduleAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    /**
     * Fixed list of seven rows, one per event field; the row's position alone decides which field
     * it shows.
     */
    class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // the owning activity, used by the dialog listeners
        final ActivityScheduleEventDetail activity = ActivityScheduleEventDetail.this;

        private final int viewTypeFirst = 1;
        private final int viewTypeSecond = 2;

        private ScheduleAdapter() {
        }

        class ScheduleHolder extends RecyclerView.ViewHolder{
            final TextView mainTextView;
            final TextView subTextView;
            final TextView rightTextView;
            /**
             * Set from getAdapterPosition on each bind, so the row click listener can tell which
             * row was tapped.
             */
            int position;
            ScheduleHolder(View itemView) {
                super(itemView);
                // One listener per holder, given the holder and this adapter.
                itemView.setOnClickListener(new ActionMenuClickListener(this,ScheduleAdapter.this));
                subTextView = (TextView) itemView.findViewById(R.id.subText);
                mainTextView = (TextView) itemView.findViewById(R.id.mainText);
                rightTextView = (TextView) itemView.findViewById(R.id.rightText);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            View v = LayoutInflater.from(ActivityScheduleEventDetail.this).inflate(R.layout.layout_item_icon_title_subtitle,parent,false);
            holder = new ScheduleHolder(v);
            return holder;
        }

        /**
         * Both loops rotate the day numbers 1..7 to start at firstDay. With SUNDAY (1), the first
         * loop fills dayArr with 1..7 and the second runs zero times. The result is that w holds
         * the weekday names Sunday through Saturday, indexed 1..7 in getWeekdays.
         */
        final void showWeekDialog() {
            int dayArr[] = new int[7];
            // The week flags below are in fixed Sunday-first order, so the names start on Sunday
            // (1) too, whatever the locale's first day; the two loops rotate 1..7 to start there.
            int firstDay = Calendar.SUNDAY;
            int count = 0;
            for (int i = firstDay; i <= dayArr.length; i++) {
                dayArr[count++] = i;
            }
            for (int i = 1; i < firstDay; i++) {
                dayArr[count++] = i;
            }
            DateFormatSymbols symbols = new DateFormatSymbols();
            String weeks[] = symbols.getWeekdays();
            String w[] = new String[7];
            for (int i = 0; i < 7; i++) {
                w[i] = weeks[dayArr[i]];
            }

            // Reorders the week byte into seven Sunday-first flags. The last char (bit 0) moves to
            // the front, followed by bits 6 down to 1; bit 7 is dropped. Example: 0x41 gives
            // "01000001", then "1" + "100000" = "1100000", which selects Sunday and Monday.
            String bits = byteToBits(event.getWeek());
            char first = bits.charAt(bits.length()-1);
            String s = bits.substring(1,bits.length()-1);
            bits = first + s;

            boolean[] select = new boolean[7];
            // select[i] is matched by index to w[i]; both start on Sunday.
            for(int i = 0;i < bits.length();i++) {
                select[i] = bits.charAt(i) == '1';
            }
            // Both listeners get the same select array, so the OK listener sees the toggles made
            // in the list; Cancel just closes the dialog.
            AlertDialog dialog = new AlertDialog.Builder(ActivityScheduleEventDetail.this)
                    .setTitle(R.string.weekly)
                    .setMultiChoiceItems(w, select, new WeekMultiChoiceListener(this, select))
                    .setNegativeButton(R.string.cancel,null)
                    .setPositiveButton(R.string.ok, new WeekDialogListener(this, select))
                    .create();
            dialog.show();
        }

        /**
         * Parses the stored start or end text. On ParseException date stays null and no dialog
         * opens. Calendar.MONTH is zero-based like DatePickerDialog's month, so a start in March
         * passes month 2 unchanged.
         */
        final void showDateRangeDialog(boolean isStart) {
            // The stored times use the 24-hour "HH" field, as ScheduleEvent writes them.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = null;
            try {
                if(isStart) {
                    date = sdf.parse(event.getStartTime());
                } else {
                    date = sdf.parse(event.getEndTime());
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if(date != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int year = cal.get(cal.YEAR);
                int month = cal.get(cal.MONTH);
                int day = cal.get(cal.DAY_OF_MONTH);
                // The current time, taken when the dialog opens, is handed to the confirm listener
                // together with the parsed calendar and isStart.
                Calendar now = Calendar.getInstance();
                // No date-set callback is passed here; the positive button is replaced right after
                // by DatePickerConfirmListener, which gets the dialog to read the picked date.
                DatePickerDialog dialog = new DatePickerDialog(ActivityScheduleEventDetail.this, null, year, month, day);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok),
                        new DatePickerConfirmListener(this, dialog, now, cal, isStart));
                dialog.show();
            }

        }

        /**
         * Same flow as showDateRangeDialog, for the single date field in "yyyy-MM-dd". An
         * unparsable value shows no dialog.
         */
        final void showDateDialog() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date = null;
            try {
                date = sdf.parse(event.getDay());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if(date != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                int year = cal.get(cal.YEAR);
                int month = cal.get(cal.MONTH);
                int day = cal.get(cal.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(ActivityScheduleEventDetail.this,null, year, month, day);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok),
                        new DayPickerConfirmListener(this, dialog));
                dialog.show();
            }
        }

        /**
         * Only hour and minute go into the picker. HOUR_OF_DAY is always 0–23, so the picker
         * receives the 24-hour value whether it displays 12 or 24 hours, and the display follows
         * the system setting.
         */
        final void showTimeDialog() {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            Date date = null;
            try {
                date = sdf.parse(event.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if(date != null) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);
                TimePicker timePicker = new TimePicker(ActivityScheduleEventDetail.this);
                timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
                timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
                timePicker.setIs24HourView(DateFormat.is24HourFormat(ActivityScheduleEventDetail.this));
                new AlertDialog.Builder(ActivityScheduleEventDetail.this)
                        .setView(timePicker)
                        .setPositiveButton(R.string.ok, new TimeSetConfirmListener(this, timePicker))
                        .setNegativeButton(R.string.cancel,null)
                        .show();
            }
        }

        @Override
        public int getItemCount() {
            // Must stay equal to the number of cases in onBindViewHolder's switch (0 to 6).
            return 7;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // subTextView is hidden first for every row; rows 0 to 2 show it again. That way
            // recycled holders never keep a stale subtitle.
            if(event != null) {
                ((ScheduleHolder)holder).position = holder.getAdapterPosition();
                ((ScheduleHolder)holder).subTextView.setVisibility(View.GONE);
                switch (position) {
                    case 0:
                        ScheduleHolder temp = (ScheduleHolder)holder;
                        temp.mainTextView.setText(R.string.startdatetime);
                        temp.subTextView.setVisibility(View.VISIBLE);
                        temp.subTextView.setText(event.getStartTime());
                        temp.rightTextView.setVisibility(View.GONE);
                        break;
                    case 1:
                        temp = (ScheduleHolder)holder;
                        temp.mainTextView.setText(R.string.enddatetime);
                        temp.subTextView.setVisibility(View.VISIBLE);
                        temp.subTextView.setText(event.getEndTime());
                        temp.rightTextView.setVisibility(View.GONE);
                        break;
                    case 2:
                        temp = (ScheduleHolder)holder;
                        temp.mainTextView.setText(R.string.weekly);
                        temp.subTextView.setVisibility(View.VISIBLE);
                        temp.rightTextView.setVisibility(View.GONE);
                        // Same Sunday-first rotation as showWeekDialog; WeekdayFormatter receives
                        // the seven-character flag string.
                        String bits = byteToBits(event.getWeek());
                        char first = bits.charAt(bits.length()-1);
                        String s = bits.substring(1,bits.length()-1);
                        bits = first + s;
                        temp.subTextView.setText(WeekdayFormatter.weekdaysText(ActivityScheduleEventDetail.this, bits));
                        break;
                    case 3:
                        temp = (ScheduleHolder)holder;
                        temp.mainTextView.setText(R.string.atdate);
                        // Rows 3 to 6 show their value in rightTextView; subTextView is
                        // hidden before the switch.
                        temp.rightTextView.setVisibility(View.VISIBLE);
                        temp.rightTextView.setText(event.getDay());
                        break;
                    case 4:
                        temp = (ScheduleHolder)holder;
                        temp.mainTextView.setText(R.string.attime);
                        temp.rightTextView.setVisibility(View.VISIBLE);
                        temp.rightTextView.setText(event.getTime());
                        break;
                    case 5:
                        temp = (ScheduleHolder)holder;
                        temp.mainTextView.setText(R.string.repeatcount);
                        temp.rightTextView.setVisibility(View.VISIBLE);
                        // The count and interval are shown as raw numbers followed by fixed
                        // English units.
                        temp.rightTextView.setText(event.getRepeatCount() + " Time(s)");
                        break;
                    case 6:
                        temp = (ScheduleHolder)holder;
                        temp.mainTextView.setText(R.string.repeatinterval);
                        temp.rightTextView.setVisibility(View.VISIBLE);
                        temp.rightTextView.setText(event.getRepeatInterval() + " Sec(s)");
                        break;
                }
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the Done and Delete items handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_done_delete, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed to confirmExit; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                confirmExit();
                ret = true;
                break;
            case R.id.action_done:
                DebugLog.logError("mEvent:" + event);
                // When the start is not earlier than the end, a toast is shown and the screen
                // stays open with the item consumed.
                if(!CommonUtils.isEarlierTime(event.getStartTime(),event.getEndTime())) {
                    Toast.makeText(ActivityScheduleEventDetail.this,R.string.datetime_great_tip,Toast.LENGTH_SHORT).show();
                    ret = true;
                } else {
                    Intent data = new Intent();
                    try {
                        // The whole event is serialized back into the same "extra_json" key it was
                        // read from.
                        data.putExtra("extra_json", Scene.EventToJSONObject(event).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    setResult(RESULT_OK, data);
                    finish();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                }
                break;
            case R.id.action_delete:
                // Delete runs only after confirmation; ScheduleDeleteConfirmListener gets this
                // activity, and Cancel leaves everything unchanged.
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.delete)+"?")
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok, new ScheduleDeleteConfirmListener(this))
                        .create();
                dialog.setCancelable(true);
                dialog.show();
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Left empty: this screen does nothing when the service connection changes.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
