/*
 * Shows the message tab by inflating its layout; the fragment holds no state or logic of its own.
 */
package com.torrilix.erp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torrilix.erp.R;

/**
 * 消息页面
 */
public class MessageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves adding the view to the container to the fragment manager, which
        // places the returned view itself.
        return inflater.inflate(R.layout.message_fragment_view, container, false);
    }
}
