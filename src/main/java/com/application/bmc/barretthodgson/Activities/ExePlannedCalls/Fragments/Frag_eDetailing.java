package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The "e-Detailing" tab of ExePlannedActivity. Only declared for now, so its caller compiles; the
 * tab shows nothing yet.
 */
public class Frag_eDetailing extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public Frag_eDetailing() {
    }

    public static Fragment newInstance(String param1, String param2) {
        Frag_eDetailing fragment = new Frag_eDetailing();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }
}
