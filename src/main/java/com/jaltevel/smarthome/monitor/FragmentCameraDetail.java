/*
 * Shows the live view screen for one camera. newInstance stores the device id and name as
 * arguments, and onCreate reads them back. onViewCreated sets the title, attaches a
 * CameraGlRenderer to the GLSurfaceView, and fills a ViewPager with three child pages for the same
 * device. Each onResume starts a new thread running DelayRunnable with this fragment, which hands the
 * renderer a frame of the camera's stream.
 */
package com.jaltevel.smarthome.monitor;

import android.content.Context;
import android.database.Cursor;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jaltevel.hankhome.R;
import com.jaltevel.smarthome.activities.MyBaseFragment;
import com.jaltevel.smarthome.database.DatabaseContract;
import com.jaltevel.smarthome.helper.DebugLog;
import com.jaltevel.stubs.camera.CameraSdk;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.HashMap;
import java.util.Map;

public class FragmentCameraDetail extends MyBaseFragment implements View.OnTouchListener {
    /**
     * The map is static, so it outlives each fragment and is shared by every instance in the
     * process.
     */
    public static Map<String, Map<Object, Object>> sessionCache = new HashMap<>();
    private SmoothProgressBar progressBar;
    private ViewPager pager;
    private PagerAdapter pagerAdapter;
    private String deviceId;
    private String deviceName;
    private Context context = null;
    private ViewGroup container = null;
    private GLSurfaceView surfaceView = null;
    private CameraGlRenderer renderer;
    private boolean isPaused = false;
    private boolean isActive = true;
    private byte[] frameBuffer = null;
    private int frameIndex = 0;
    public int fpsCount = 0;
    public int bitrate = 0;
    private final int mainStreamType = 1;
    private final int subStreamType = 2;
    private final int timeoutSeconds = 14;
    private int retryCount = 0;
    private int errorCount = 0;
    private int frameCount = 0;
    private String resolutionSmall = "qvga";
    private String resolutionMedium = "vga";
    private String resolutionSmall2 = "qvga1";
    private String resolutionMedium2 = "vga1";
    private String resolutionHd = "p720";
    private String qualityHigh = "high";
    private String qualityMiddle = "middle";
    private String qualityMax = "max";
    private boolean isStreaming = false;
    private boolean isRecording = false;
    private boolean isMuted = false;
    private boolean isTalking = false;
    private boolean isSnapshot = false;
    private boolean isFullscreen = false;
    private boolean isLandscape = false;
    private boolean isConnected = false;
    public boolean isPlaying = false;
    public boolean isLive = false;
    private boolean isLoading = false;
    private boolean isVisible = false;
    private long timestamp = 0;
    private boolean isPreview = false;


    public static FragmentCameraDetail newInstance(String deviceId, String deviceName) {
        FragmentCameraDetail fragment = new FragmentCameraDetail();
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreate.
        args.putString("arg_did", deviceId);
        args.putString("arg_name", deviceName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments both fields stay null, and the title then reads "null" after the
            // prefix.
            deviceId = getArguments().getString("arg_did");
            deviceName = getArguments().getString("arg_name");
        }

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        this.container = container;
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_monitor_detail, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(context.getString(R.string.realtimeview) + " " + deviceName);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setShowHideAnimationEnabled(true);
        }

        this.surfaceView = (GLSurfaceView) view.findViewById(R.id.mysurfaceview);
        this.surfaceView.setOnTouchListener(this);
        // The touch listener returns false, so long clicks on the surface still fire.
        this.surfaceView.setLongClickable(true);
        this.renderer = new CameraGlRenderer(this.surfaceView);
        // A GLSurfaceView takes a renderer only once, so this must not run twice on the same view.
        this.surfaceView.setRenderer(this.renderer);

        this.pager = (ViewPager) view.findViewById(R.id.pager);
        // The child fragment manager ties the pages to this fragment's lifecycle.
        this.pagerAdapter = new DetailPagerAdapter(getChildFragmentManager());
        this.pager.setAdapter(pagerAdapter);

        //progressbar
        progressBar = (SmoothProgressBar) view.findViewById(R.id.progressbar);
        // The bar is started and shown once the view exists.
        progressBar.progressiveStart();
        progressBar.setVisibility(View.VISIBLE);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Each resume starts a separate thread, so resuming several times leaves several
        // DelayRunnables running.
        super.onResume();
        (new Thread(new DelayRunnable(this))).start();
    }

    /**
     * Logs in to the camera with the user and password stored at its bind and hands the renderer a
     * frame of its stream.
     */
    void startStream() {
        Cursor cursor = context.getContentResolver().query(DatabaseContract.CameraTable.contentUri, null, "devid =? ", new String[]{deviceId}, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                int[] size = new int[2];
                frameBuffer = CameraSdk.readFrame(deviceId, cursor.getString(cursor.getColumnIndex("username")), cursor.getString(cursor.getColumnIndex("passwd")), size);
                if (frameBuffer != null) {
                    renderer.writeSample(frameBuffer, size[0], size[1]);
                }
            }
            cursor.close();
        }
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Returning false leaves the event unconsumed, so the view's own click and long-click
        // handling still runs.
        return false;
    }

    private class SubActionListener implements FragmentCameraControls.ActionCallback {
        @Override
        public void onAction(int action) {
            // Child page actions are only logged here.
            DebugLog.logError("handleAction = " + action);
        }
    }

    /**
     * The pager shows three pages: a first page whose actions come back to SubActionListener, and a
     * second and third page for the same device.
     */
    private class DetailPagerAdapter extends FragmentStatePagerAdapter {
        public DetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The pager asks only for positions below this count.
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages restored from saved state are returned here without passing through getItem.
            Object item = super.instantiateItem(container, position);
            if (item instanceof FragmentCameraControls) {
                ((FragmentCameraControls) item).setCallback(new SubActionListener());
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    // A state pager adapter can destroy a page and build it again, so the callback
                    // is attached every time the page is created.
                    fragment = FragmentCameraControls.newInstance(deviceId);
                    ((FragmentCameraControls) fragment).setCallback(new SubActionListener());
                    break;
                case 1:
                    fragment = FragmentCameraPanTilt.newInstance(deviceId);
                    break;
                case 2:
                    fragment = FragmentCameraPicture.newInstance(deviceId);
                    break;
                default:
                    break;
            }
            return fragment;
        }
    }
}
