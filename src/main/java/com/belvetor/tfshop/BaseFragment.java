/*
 * Builds a shared fragment shell: a title bar, a search bar, a row of buttons, and three state
 * panels (failed, empty, empty shopping cart) around a content frame. Subclasses inflate their own
 * layout into that frame with createChildView and must implement loadData. The show*Page methods
 * choose whether the child view or one of the panels is visible, and each of them also dismisses
 * the loading bar. The request held in httpHandlerLoadData is cancelled when the loading bar is
 * cancelled and in onDestroy. Preferences come from the hosting activity, and the user session
 * comes from MyApp.
 */
package com.belvetor.tfshop;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.activity.MessageActivity;
import com.belvetor.tfshop.activity.SearchActivity;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.widget.AlertWidget;
import com.lidroid.xutils.ViewUtils;

public abstract class BaseFragment extends Fragment  {
    protected Activity activity;
    protected SharedPreferences sp;

    protected View view;
    private TextView txtTitle;
    protected TextView txtCategoryTitle;

    /**
     * The subclass layout added by createChildView. It stays null until that call, which is why
     * every show*Page method null-checks it.
     */
    protected View childView;

    protected RelativeLayout rltSearch;
    protected EditText editSearch;
    private FrameLayout rltContent;

    protected Button btnSite;
    protected Button btnMessage;
    protected Button btnEdit;
    protected Button btnCategory;

    private RelativeLayout rltFailed;
    private RelativeLayout rltEmpty;
    private RelativeLayout rltShoppingCartEmpty;

    private AlertWidget bar;
    /**
     * The request that stopLoadData cancels; stopLoadData does nothing while this is null.
     */
    protected Request httpHandlerLoadData;
    protected ImageView imgSearch;
    protected RelativeLayout rltTitle;


    /**
     * 控件列表
     */

    public Button mButtonMessage;//消息
    public Button mButtonPoint;//积分
    public Button mMessageBtn;
    public Button mScanButton;
    public Button mSetupBtn;//设置
    public View mViewLine;//分割线
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured before initView because initView inflates the layout through this activity.
        activity = getActivity();

        initView();
        // Activity.getPreferences keys the file by the activity's class, so fragments in different
        // activities see different preference files.
        sp = getActivity().getPreferences(Context.MODE_PRIVATE);
        return view;
    }

    /**
     * 初始化组件
     */
    private void initView() {
        // Inflated with no parent, so the root's XML layout params are not applied here; this view
        // is what onCreateView returns.
        view = LayoutInflater.from(activity).inflate(R.layout.fragment_base, null);

        rltTitle = (RelativeLayout) view.findViewById(R.id.rltTitle);
        rltSearch = (RelativeLayout) view.findViewById(R.id.rltSearch);
        editSearch = (EditText) view.findViewById(R.id.editSearch);
        mScanButton = (Button) view.findViewById(R.id.btn_scan);
        mButtonMessage = (Button) view.findViewById(R.id.btn_essage);
        mButtonPoint = (Button) view.findViewById(R.id.btn_point);
        mViewLine = view.findViewById(R.id.line);

        //点击跳转到搜索页面
        editSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                IntentUtil.toNewActivity(activity, SearchActivity.class, bundle, false);
            }
        });

        //点击跳转到消息中心Activity
        mButtonMessage.setVisibility(View.GONE);
        mButtonMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                IntentUtil.toNewActivity(activity, MessageActivity.class, bundle, false);
            }
        });

        rltContent = (FrameLayout) view.findViewById(R.id.rltContent);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
        btnSite = (Button) view.findViewById(R.id.btnSite);
        btnEdit = (Button) view.findViewById(R.id.btnEdit);
        btnMessage = (Button) view.findViewById(R.id.btnMessage);
        btnCategory = (Button) view.findViewById(R.id.btnCategory);

        rltFailed = (RelativeLayout) view.findViewById(R.id.rltFailed);
        rltEmpty = (RelativeLayout) view.findViewById(R.id.rltEmpty);
        rltShoppingCartEmpty = (RelativeLayout) view.findViewById(R.id.rltShoppingCartEmpty);

        //加载失败，点击重新加载数据
        rltFailed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The failed panel is hidden first, and loadData then decides what to show next: a
                // loading bar, the child page or another panel.
                rltFailed.setVisibility(View.GONE);
                loadData();
            }
        });

        mMessageBtn = (Button) view.findViewById(R.id.message);
        mSetupBtn = (Button) view.findViewById(R.id.set_up);
    }

    //加载数据
    public abstract void loadData();

    //隐藏搜索栏
    public void hideSearch() {
        rltSearch.setVisibility(View.GONE);
    }

    public void showSearch() {
        rltSearch.setVisibility(View.VISIBLE);
    }

    public void showBtnCategory() {
        btnCategory.setVisibility(View.VISIBLE);
    }

    public void showBtnMessage() {
        btnMessage.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏标题
     */
    public void hideTitle() {
        rltTitle.setVisibility(View.GONE);
    }

    /**
     * 显示标题
     */
    public void showTitle() {
        rltTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 显示切换站点按钮
     */
    public void showBtnSite() {
        btnSite.setVisibility(View.VISIBLE);
    }

    /**
     * 显示编辑按钮
     */
    public void showBtnEdit() {
        btnEdit.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏编辑按钮
     */
    public void hideBtnEdit() {
        btnEdit.setVisibility(View.GONE);
    }

    /**
     * 隐藏切换站点按钮
     */
    public void hideBtnSite() {
        btnSite.setVisibility(View.GONE);
    }

    /**
     * 显示搜索按钮
     */
    public void showSearchBtn() {
        imgSearch.setVisibility(View.VISIBLE);
    }

    /**
     * 设置标题文字
     *
     * @param strTitle
     */
    public void setTitleTxt(String strTitle) {
        // The title view is looked up on each call rather than in initView, so this works any time
        // after onCreateView has set view.
        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtTitle.setText(strTitle);
    }

    /**
     * 设置标题文字
     *
     * @param strId
     */
    public void setTitleTxt(int strId) {
        txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        txtTitle.setText(strId);
    }

    /**
     * 设置子布局
     *
     * @param layout 布局的资源Id
     */
    public void createChildView(int layout) {
        // Needs rltContent, so call it only after onCreateView. Each call adds another child to
        // the frame, but only the newest is kept in childView.
        childView = LayoutInflater.from(getActivity()).inflate(layout, null);
        RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        rltContent.addView(childView, params);
        // Binds this fragment's @ViewInject fields against childView, so the annotated views must
        // live in the child layout.
        ViewUtils.inject(this, childView);
    }

    /**
     * 显示为空数据的页面
     */
    public void showEmptyPage() {
        // rltShoppingCartEmpty is left as it is here; of the show*Page methods, only showChildPage
        // hides it.
        if (rltEmpty != null) rltEmpty.setVisibility(View.VISIBLE);
        if (childView != null) childView.setVisibility(View.GONE);
        if (rltFailed != null) rltFailed.setVisibility(View.GONE);
        closeBar();
    }

    /**
     * 显示为装载失败的页面
     */
    public void showFailedPage() {
        if (rltFailed != null) rltFailed.setVisibility(View.VISIBLE);
        if (childView != null) childView.setVisibility(View.GONE);
        if (rltEmpty != null) rltEmpty.setVisibility(View.GONE);
        closeBar();
    }

    /**
     * 显示购物车中没有商品页面
     */
    public void showShoppingCartEmptyPage() {
        if (rltShoppingCartEmpty != null) rltShoppingCartEmpty.setVisibility(View.VISIBLE);
        if (rltFailed != null) rltFailed.setVisibility(View.GONE);
        if (childView != null) childView.setVisibility(View.GONE);
        if (rltEmpty != null) rltEmpty.setVisibility(View.GONE);
        closeBar();
    }

    /**
     * 显示为装载成功的页面
     */
    public void showChildPage() {
        if (childView != null) childView.setVisibility(View.VISIBLE);
        if (rltFailed != null) rltFailed.setVisibility(View.GONE);
        if (rltEmpty != null) rltEmpty.setVisibility(View.GONE);
        if (rltShoppingCartEmpty != null) rltShoppingCartEmpty.setVisibility(View.GONE);
        closeBar();
    }

    /**
     * 显示加载条
     */
    public void showBar() {
        // Any earlier bar is closed before a new AlertWidget replaces it in bar, so only the
        // newest dialog is reachable from closeBar.
        closeBar();
        bar = new AlertWidget(getActivity());
        bar.showBar();
    }

    /**
     * 关闭加载条
     */
    public void closeBar() {
        // The reference is kept after close, so later calls close the same widget again.
        if (bar != null) {
            bar.close();
        }
    }

    /**
     * 　设置加载条取消监听
     *
     * @param cancelListener
     */
    public void setBarCancelListener(DialogInterface.OnCancelListener cancelListener) {
        // This affects only the current bar, and showBar creates a new one without a listener, so
        // call it after showBar.
        if (bar != null) {
            bar.setOnCancelListener(cancelListener);
        }
    }

    /**
     * 禁止取消
     */
    public void setBarCannotCancel() {
        if (bar != null) {
            bar.setCancelable(false);
        }
    }

    /**
     * 加载数据的加载条取消的默认监听器
     */
    public void setBarCancelListenrOnLoadData() {
        // Cancelling the bar aborts the request and shows the failed panel, where a tap runs
        // loadData again.
        setBarCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                stopLoadData();
                showFailedPage();
            }
        });
    }

    /**
     * 停止加载
     */
    public void stopLoadData() {
        if (httpHandlerLoadData != null)
            httpHandlerLoadData.cancel();
    }

    /**
     * 获取用户信息
     */
    public UserInfo getUserInfo() {
        // Assumes the application class is MyApp and that the fragment is attached, otherwise
        // getActivity returns null.
        MyApp appContext = (MyApp) getActivity().getApplication();
        return appContext.getUserInfo();
    }

    /**
     * 注销
     */
    public void getLoginOut() {
        MyApp myApp = (MyApp) getActivity().getApplication();
        myApp.getLoginOut();
    }

    @Override
    public void onDestroy() {
        // Cancels the pending request before destruction so that Volley does not deliver its
        // result to this fragment.
        stopLoadData();
        super.onDestroy();
    }


}
