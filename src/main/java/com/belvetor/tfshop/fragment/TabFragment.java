/*
 * Shows the fragment_tab layout; newInstance builds an instance whose title is stored in its
 * arguments under the TITLE key.
 */
package com.belvetor.tfshop.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belvetor.tfshop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用Fragment
 *
 */
public class TabFragment extends Fragment {
    private ListView mRecyclerView;
    private List<String> mDatas = new ArrayList<>();
    public static final String TITLE = "title";
    private String mTitle = "Defaut Value";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab, container, false);
        return view;
    }

    /**
     * The title goes into the arguments bundle, so it survives the framework recreating the
     * fragment through its no-argument constructor.
     */
    public static TabFragment newInstance(String title) {
        TabFragment tabFragment = new TabFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }
}
