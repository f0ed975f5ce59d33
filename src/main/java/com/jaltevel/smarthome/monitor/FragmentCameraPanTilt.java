/*
 * Drives a pan/tilt screen with four direction arrows, two mirror buttons and two tour buttons. A
 * press on an arrow posts an even code to MoveHandler, which lights that arrow and reposts the
 * same code every 800 ms while it is held. The odd code that follows on release or cancel removes
 * the pending repeat and shows the off icon. The mirror buttons only invert horiMirror and
 * vertMirror, and the tour buttons invert their flag and swap their icon. onViewCreated wires
 * every listener and stores the arrow views that the handler changes, so it must run before any
 * touch arrives.
 */
package com.jaltevel.smarthome.monitor;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;
import com.jaltevel.smarthome.helper.DebugLog;

import java.lang.ref.WeakReference;

public class FragmentCameraPanTilt extends MyBaseFragment implements View.OnClickListener, View.OnTouchListener {
    private Context context = null;
    private ViewGroup container = null;
    /**
     * Mirror states, each inverted on a click of its button.
     */
    private boolean horiMirror, vertMirror;

    private ImageView moveLeftView;
    private ImageView moveRightView;
    private ImageView moveUpView;
    private ImageView moveDownView;

    /**
     * Created with the fragment; Handler's no-argument constructor binds it to the constructing
     * thread's looper, and handleMessage runs on that thread.
     */
    private final MoveHandler moveHandler = new MoveHandler(this);
    /**
     * Tour states; each click inverts one of them and shows the matching on or off icon.
     */
    private boolean horiTourOn = false;
    private boolean vertTourOn = false;
    private ImageView horiTourView;
    private ImageView vertTourView;

    private String deviceId;

    /**
     * The device id goes into the arguments under "arg_did" so onCreate can read it back after the
     * system recreates the fragment.
     */
    public static FragmentCameraPanTilt newInstance(String param1) {
        FragmentCameraPanTilt fragment = new FragmentCameraPanTilt();
        Bundle args = new Bundle();
        args.putString("arg_did", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Only the mirror and tour buttons register this click listener; the arrows use onTouch
        // instead.
        switch (v.getId()) {
            case R.id.hori_mirror:
                if (!horiMirror) {
                    if (vertMirror) {

                    }
                } else {
                    if (vertMirror) {

                    }
                }
                // Mirror clicks record the new state only; no icon or message changes here.
                horiMirror = !horiMirror;
                break;
            case R.id.vert_mirror:
                if (!vertMirror) {
                    if (horiMirror) {

                    }
                } else {
                    if (horiMirror) {

                    }
                }
                vertMirror = !vertMirror;
                break;
            case R.id.hori_tour:
                if(!horiTourOn){
                    horiTourOn = true;
                    horiTourView.setImageResource(R.drawable.ic_trans_h_on);
                } else{
                    horiTourOn = false;
                    horiTourView.setImageResource(R.drawable.ic_trans_h_off);
                }
                break;
            case R.id.vert_tour:
                if(!vertTourOn){
                    vertTourOn = true;
                    vertTourView.setImageResource(R.drawable.ic_trans_v_on);
                } else {
                    vertTourOn = false;
                    vertTourView.setImageResource(R.drawable.ic_trans_v_off);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            deviceId = getArguments().getString("arg_did");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = container;
        return inflater.inflate(R.layout.fragment_monitor_detail_sub2, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The view id selects the arrow and the action selects the code: left 0/1, right 2/3, up
        // 4/5, down 6/7, even on press and odd on release.
        int i = v.getId();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                DebugLog.logError("ACTION_DOWN");
                switch (i) {
                    case R.id.moveLeft:
                        moveHandler.sendEmptyMessage(0);
                        break;
                    case R.id.moveRight:
                        moveHandler.sendEmptyMessage(2);
                        break;
                    case R.id.moveUp:
                        moveHandler.sendEmptyMessage(4);
                        break;
                    case R.id.moveDown:
                        moveHandler.sendEmptyMessage(6);
                        break;
                    default:
                        break;
                }
                break;
            case MotionEvent.ACTION_UP:
                DebugLog.logError("ACTION_UP");
                switch (i) {
                    case R.id.moveLeft:
                        moveHandler.sendEmptyMessage(1);
                        break;
                    case R.id.moveRight:
                        moveHandler.sendEmptyMessage(3);
                        break;
                    case R.id.moveUp:
                        moveHandler.sendEmptyMessage(5);
                        break;
                    case R.id.moveDown:
                        moveHandler.sendEmptyMessage(7);
                        break;
                }
                break;
            // The position of default does not matter: moves and other actions land here and
            // change nothing, while CANCEL still reaches its own case.
            default:
                break;
            // All four stop codes are sent without checking the view id; an arrow that was not
            // pressed is simply set to its off icon again.
            case MotionEvent.ACTION_CANCEL:
                DebugLog.logError("ACTION_CANCEL");
                moveHandler.sendEmptyMessage(1);
                moveHandler.sendEmptyMessage(3);
                moveHandler.sendEmptyMessage(5);
                moveHandler.sendEmptyMessage(7);
                break;
        }
        // Returning true consumes every event, which the view needs in order to go on receiving
        // the UP or CANCEL that follows a DOWN.
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arrows get touch listeners to see both press and release; the other buttons only
        // need clicks.
        moveLeftView = (ImageView) view.findViewById(R.id.moveLeft);
        moveLeftView.setOnTouchListener(this);
        moveRightView = (ImageView) view.findViewById(R.id.moveRight);
        moveRightView.setOnTouchListener(this);
        moveUpView = (ImageView) view.findViewById(R.id.moveUp);
        moveUpView.setOnTouchListener(this);
        moveDownView = (ImageView) view.findViewById(R.id.moveDown);
        moveDownView.setOnTouchListener(this);

        view.findViewById(R.id.hori_mirror).setOnClickListener(this);
        view.findViewById(R.id.vert_mirror).setOnClickListener(this);

        horiTourView = (ImageView) view.findViewById(R.id.hori_tour);
        horiTourView.setOnClickListener(this);
        vertTourView = (ImageView) view.findViewById(R.id.vert_tour);
        vertTourView.setOnClickListener(this);

    }

    // Even messages start a repeating "pressed" state, odd messages stop it.
    private static class MoveHandler extends Handler {
        /**
         * A weak reference, so pending delayed messages do not keep the fragment alive. get()
         * returns null once the fragment is collected, and the handler then drops the message.
         */
        private final WeakReference<FragmentCameraPanTilt> owner;
        /**
         * Interval between repeats of an even code while its arrow is held.
         */
        private final int delayMillis = 800;

        MoveHandler(FragmentCameraPanTilt fragment) {
            owner = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FragmentCameraPanTilt fragment = owner.get();
            if (fragment == null) {
                return;
            }
            // Example: pressing left sends 0; case 0 reposts 0 after 800 ms and shows the on icon,
            // so it repeats every 800 ms. Releasing sends 1, which removes the pending 0 and shows
            // the off icon; without removeMessages the repeats would go on after release.
            switch (msg.what) {
                case 0:
                    sendEmptyMessageDelayed(0, delayMillis);
                    fragment.moveLeftView.setImageResource(R.drawable.ic_move_left_on);
                    break;
                case 1:
                    removeMessages(0);
                    fragment.moveLeftView.setImageResource(R.drawable.ic_move_left_off);
                    break;
                case 2:
                    sendEmptyMessageDelayed(2, delayMillis);
                    fragment.moveRightView.setImageResource(R.drawable.ic_move_right_on);
                    break;
                case 3:
                    removeMessages(2);
                    fragment.moveRightView.setImageResource(R.drawable.ic_move_right_off);
                    break;
                case 4:
                    sendEmptyMessageDelayed(4, delayMillis);
                    fragment.moveUpView.setImageResource(R.drawable.ic_move_up_on);
                    break;
                case 5:
                    removeMessages(4);
                    fragment.moveUpView.setImageResource(R.drawable.ic_move_up_off);
                    break;
                case 6:
                    sendEmptyMessageDelayed(6, delayMillis);
                    fragment.moveDownView.setImageResource(R.drawable.ic_move_down_on);
                    break;
                case 7:
                    removeMessages(6);
                    fragment.moveDownView.setImageResource(R.drawable.ic_move_down_off);
                    break;
                default:
                    break;
            }
        }
    }
}
