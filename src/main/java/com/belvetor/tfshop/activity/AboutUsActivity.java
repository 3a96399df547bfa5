/*
 * Shows the About page, with a version line built from MyApp.getVersion, in a shell that has no
 * data to load.
 */
package com.belvetor.tfshop.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AboutUsActivity extends BaseActivity {
    @ViewInject(R.id.app_version)
    private TextView mTvAppVersion;//版本

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createChildView(R.layout.activity_aboutus);
        initView();
        showChildPage();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Must run after createChildView, because mTvAppVersion is injected from the child layout;
        // a null version name would print "For Android null".
        setTitleTxt(R.string.txt_about_us);
        String version = MyApp.getVersion(this);
        mTvAppVersion.setText("For Android "+version);
    }

    @Override
    public void loadData() {

    }
}
