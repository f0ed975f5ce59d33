/*
 * Base for the app's fragments. The host activity implements FragmentActionListener, which is
 * captured in onAttach; fragments report page switches and results through it. Service events
 * reach a fragment through onServiceEvent, which subclasses handle in handleServiceEvent.
 */
package com.jaltevel.smarthome.activities;

import android.content.Context;
import android.support.v4.app.Fragment;

public class MyBaseFragment extends Fragment {

    public interface FragmentActionListener {
        void onFragmentAction(int actionID);

        void onResultAction(int actionID, Object data);
    }

    /**
     * The host activity; null when the host does not implement FragmentActionListener.
     */
    public FragmentActionListener fragmentListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActionListener) {
            fragmentListener = (FragmentActionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentListener = null;
    }

    public void onServiceEvent(int eventID, int arg, String content) {
        handleServiceEvent(eventID, arg, content);
    }

    public void handleServiceEvent(int eventID, int arg, String content) {
    }

    public void propagateActivityResult(int requestCode, int resultCode, String content) {
    }
}
