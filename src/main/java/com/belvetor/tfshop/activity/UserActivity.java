/*
 * Runs the member account screen. loadData fetches the member record from the server using the
 * stored pkid, stores it in the local database (insert, or update by pkid) and on the application
 * object, then loadUserInfo draws the avatar, account and nickname from it. Avatar changes start
 * from a popup that opens either the camera, which writes to a FileProvider uri in the app files
 * directory, or the gallery picker. onActivityResult sends both results to a crop activity, and
 * the cropped bitmap that returns under request code 6006 is written as a JPEG and uploaded. The
 * static IMAGE_FILE_NAME must be set by the popup before those results arrive, because both the
 * camera file and the saved crop use it. Other clicks open the address, password, privacy, about,
 * invoice and nickname screens, and the nickname editor returns its text under request code 6007.
 */
package com.belvetor.tfshop.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.MyApp;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.DBUtil;
import com.belvetor.tfshop.util.IntentUtil;
import com.belvetor.tfshop.util.TextViewWriterUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.Utils;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.XmlUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.util.http.XutilsHttpRequest;
import com.belvetor.tfshop.util.img.ImageCacheManager;
import com.belvetor.tfshop.widget.AlertWidget;
import com.belvetor.tfshop.widget.CircleImageView;
import com.belvetor.tfshop.widget.PushPopupWindow;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 会员中心页面
 */
public class UserActivity extends BaseActivity {

    /**
     * Avatar file name, rebuilt as the current epoch milliseconds plus "_IMG.jpg" (a time of 123
     * gives 123_IMG.jpg) whenever the camera or gallery button is tapped. saveBitmapFile reuses it
     * in the same files directory, so a cropped camera photo is written over the capture of the
     * same name.
     */
    private static String IMAGE_FILE_NAME;

    /**
     * 修改用户默认头像控件
     */
    @ViewInject(R.id.imgUserLogo)
    private CircleImageView imgUserLogo;

    /**
     * 拍照Uri
     */
    private Uri uri;

    /**
     * 个人信息内容
     */
    private UserInfo userinfo;

    /**
     * 用户账号
     */
    @ViewInject(R.id.txtUserName)
    private TextView txtUserName;

    @ViewInject(R.id.invoice_info)
    LinearLayout InvoiceInfoll;

    /**
     * 用户昵称
     */
    @ViewInject(R.id.txtNickName)
    private TextView txtNickName;

    /**
     * Shows the string from MyApp.getVersion, written once in initView.
     */
    @ViewInject(R.id.current_version)
    private TextView mTvCurrentVersion;

    /**
     * 是否修改
     */
    boolean isEdit = false;

    /**
     * StartActivityCode
     */
    private static final int STARTCODE = 6006;

    /**
     * 拍照图片文件
     */
    private File file;

    /**
     * Request
     */
    private Request request;

    /**
     * XmlUtil
     */
    private XmlUtil xmlUtil;

    /**
     * VolleyAlertWidget
     */
    private AlertWidget bar;

    /**
     * Activity
     */
    private Activity activity;

    /**
     * Reads the cached member through getUserInfo and sends its pkid as loginGuid, so a logged-in
     * member must already be stored before this runs. The Volley request is kept in request. On
     * success the JSON is parsed into a UserInfo that replaces the cached one.
     */
    @Override
    public void loadData() {
        userinfo = getUserInfo();
        showBar();
        setBarCancelListenrOnLoadData();
        Map<String, String> parameters = new HashMap<>();
        parameters.put("loginGuid", userinfo.getPkid());
        request = HttpRequest.request(activity, Const.URL_GETMEMBERINFO, parameters, new HttpRequest.RequestListener() {
            public void onSuccess(String responseName, String data) {
                closeBar();
                showChildPage();
                UserInfo userinfo = new Gson().fromJson(data, UserInfo.class);
                //往数据库添加会员数据
                DBUtil dbUtil = DBUtil.getInstance(getApplicationContext());
                // Looks for an existing row with the same pkid. Copying that row's local id before
                // update keeps one row per member instead of adding a new row on every load.
                UserInfo olduser = dbUtil.getDataByCondition(UserInfo.class, "pkid", userinfo.getPkid());
                if (olduser == null) {
                    dbUtil.insert(userinfo);
                } else {
                    userinfo.setId(olduser.getId());
                    dbUtil.update(userinfo);
                }
                // Puts the fresh record on the application object before loadUserInfo, which then
                // redraws the fields from getUserInfo.
                MyApp app = (MyApp) getApplication();
                app.setUserInfo(userinfo);
                loadUserInfo();
                // Both storage permissions are asked in one request with code 1001, handled in
                // onRequestPermissionsResult. The request is made only when either is not yet granted.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1001);
                }
            }

            // A server-side failure and a transport error are handled the same way, and both leave
            // the content hidden behind the failed page.
            public void onFailure(String responseName, String description) {
                showFailedPage();
            }

            public void onError(String responseName, String error) {
                showFailedPage();
            }
        });
    }

    /**
     * The child layout must exist before initView, because initView writes the version into
     * mTvCurrentVersion and starts loadData. The invoice dialog is built after that and kept for
     * later use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createChildView(R.layout.activity_user);
        initView();
        initInvoiceDialog();
    }

    private void initView() {
        // activity must be assigned before loadData, which passes it to the HTTP request and to
        // the permission checks.
        activity = this;
        setTitleTxt(R.string.account_setting);
        loadData();
        String currentVersion = MyApp.getVersion(this);
        mTvCurrentVersion.setText(currentVersion);
    }

    /**
     * Rereads the member, and draws nothing when none is stored. The avatar is fetched only when
     * f_mi_img passes isValidString, from Const.URL_UPLOAD followed by that path, with the
     * ic_loginout bitmap passed for both image arguments. Account and nickname are written through
     * TextViewWriterUtil.
     */
    private void loadUserInfo() {
        userinfo = getUserInfo();
        if (userinfo != null) {
            if (ValidatorUtil.isValidString(userinfo.getF_mi_img())) {
                ImageCacheManager.loadImage(Const.URL_UPLOAD
                                + userinfo.getF_mi_img(), imgUserLogo,
                        getBitmapFromRes(R.drawable.ic_loginout),
                        getBitmapFromRes(R.drawable.ic_loginout));
            }
            TextViewWriterUtil.writeValue(txtUserName, userinfo.getF_mi_account_number());
            TextViewWriterUtil.writeValue(txtNickName, userinfo.getF_mi_name());
        }
    }

    /**
     * Decodes the drawable resource into a new Bitmap on each call, so an avatar load decodes
     * ic_loginout twice.
     */
    public Bitmap getBitmapFromRes(int resId) {
        return BitmapFactory.decodeResource(getResources(), resId);
    }

    /**
     * 用户头像替换
     *
     * @param view
     */
    @OnClick(R.id.imgUserLogo)
    public void onClickUserLogo(View view) {
        // Opens the inner PopupWindow, which offers camera, gallery and cancel.
        new PopupWindow(this).show(this);
    }


    /**
     * 关于我们点击事件
     *
     * @param view
     */
    @OnClick(R.id.viewAppVersion)
    public void onClickAppVersion(View view) {
        Bundle bundle = new Bundle();
        IntentUtil.toNewActivity(activity, AboutUsActivity.class, bundle, false);
    }

    /**
     * 修改密码
     *
     * @param view
     */
    @OnClick(R.id.llChangedPass)
    public void onChangePassWordClick(View view) {
        Bundle bundle = new Bundle();
        // Sends title "1" together with the phone number of the member read in loadData or
        // loadUserInfo.
        bundle.putString("title", "1");
        bundle.putString("f_mi_phone", userinfo.getF_mi_phone());
        IntentUtil.toNewActivity(activity, ForgetPwdActivity.class, bundle, false);
    }

    @OnClick(R.id.viewPrivacy)
    public void onPrivacyClicked(View view) {
        Bundle bundle = new Bundle();
        IntentUtil.toNewActivity(activity, PrivacyActivity.class, bundle, false);
    }


    /**
     * 退出登录
     *
     * @param view
     */
    @OnClick(R.id.btnLoginOut)
    private void LoginOut(View view) {
        // Finishes this screen straight after calling getLoginOut, without waiting for any result.
        showBar();
        getLoginOut();
        finish();
    }

    /**
     * 点击修改昵称
     *
     * @param view
     */
    @OnClick(R.id.rltNickName)
    public void onClickNickName(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("title_name", getString(R.string.txt_title_nickname));
        // 6007 serves as both the status extra and the request code. When that code returns,
        // onActivityResult writes the returned resultvalue into txtNickName and sets isEdit.
        bundle.putInt("status", 6007);
        bundle.putString("requestvalue", txtNickName.getText().toString());
        IntentUtil.toNewActivityForResult(activity, UpdateEditActivity.class, bundle, false, 6007);
    }

    /**
     * 打开地址设置
     *
     * @param view
     */
    @OnClick(R.id.llAddress)
    public void onClickAddress(View view) {
        Bundle bundle = new Bundle();
        IntentUtil.toNewActivity(activity, AddressActivity.class, bundle, false);
    }


    /**
     * Routes each result except RESULT_CANCELED by request code. Code 1 is the camera capture and
     * 2 the gallery pick, and both go to the cropper. STARTCODE (6006) is the crop result carrying
     * the bitmap, and 6007 is the nickname editor. resultvalue is read before the switch and stays
     * null when no Intent came back.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String resultValue = data != null ? data.getStringExtra("resultvalue") : null;
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case STARTCODE:
                    if (data != null) {
                        getImageToView(data);
                    }
                    break;
                case 6007:
                    if (data != null) {
                        TextViewWriterUtil.writeValue(txtNickName, resultValue);
                        isEdit = true;
                    }
                    break;
                case 1:
                    // The camera wrote to the uri saved by the popup, so that uri is cropped
                    // rather than anything in the returned Intent. When Utils.hasSdcard returns
                    // false, the sdcard error toast is shown instead.
                    if (Utils.hasSdcard()) {
                        File tempFile = new File(
                                Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
                        startPhotoZoom(uri);
                    } else {
                        ToastUtil.show(activity, activity.getString(R.string.error_sdcard));
                    }
                    break;
                case 2:
                    // A gallery pick returns the chosen image's content uri as the Intent data.
                    startPhotoZoom(data.getData());
                    break;
                default:
                    break;
            }
        }
        // Every result, cancelled ones included, is still passed to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 切割照片
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {
        // Starts the system crop action on the uri with read and write grants. It asks for a 1:1
        // frame scaled to 320 by 320 and for the bitmap to come back inline (return-data).
        // getImageToView reads that bitmap from the "data" extra when STARTCODE returns.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, STARTCODE);
    }

    /**
     * Takes the cropped bitmap from the "data" extra, and does nothing when the result carries no
     * extras.
     */
    private void getImageToView(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            saveBitmapFile(photo);
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the files directory under IMAGE_FILE_NAME,
     * then posts that file with loginGuid to the head-image upload URL. When the reply passes
     * isValidString, the reply becomes the stored member's new f_mi_img, and the row is saved, set
     * on the application and redrawn. An IOException while writing skips the upload.
     */
    public void saveBitmapFile(Bitmap bitmap) {
        File file;//新建一个File文件对象
        try {
            //在应用文件目录下新建图片文件
            file = new File(activity.getFilesDir(), IMAGE_FILE_NAME);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));//构建一个流对象，将图片写入文件File
            //通过format定义的写入方式写入文件
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            // The stream is flushed and closed before the upload starts, so the file on disk holds
            // the complete JPEG when it is sent.
            bos.flush();
            bos.close();
            RequestParams params = new RequestParams();
            params.addBodyParameter("loginGuid", userinfo.getPkid());
            params.addBodyParameter(Const.PARAM_FILE, file);
            XutilsHttpRequest.request(activity, Const.URL_UPLOADHEADIMG, params, new XutilsHttpRequest.XRequestListener() {
                @Override
                public void onSuccess(String responseName, String data) {
                    if (ValidatorUtil.isValidString(data)) {
                        DBUtil dbUtil = DBUtil.getInstance(getApplicationContext());
                        // Reloads the row by pkid instead of reusing userinfo, then changes only
                        // the image path before updating.
                        UserInfo userInfo = dbUtil.getDataByCondition(UserInfo.class, "pkid", userinfo.getPkid());
                        userInfo.setF_mi_img(data);
                        dbUtil.update(userInfo);
                        MyApp app = (MyApp) getApplication();
                        app.setUserInfo(userInfo);
                        loadUserInfo();
                    }
                }

                @Override
                public void onFailure(String responseName, String error) {

                }

                @Override
                public void onError(String responseName, String error) {

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens InvoiceActivity with an empty bundle.
     */
    @OnClick(R.id.rltInvoiceInfo)
    public void InvoiceInfoClick(View view) {
        Bundle bundle = new Bundle();
        IntentUtil.toNewActivity(activity, InvoiceActivity.class, bundle, false);
    }

    /**
     * Bottom dialog created once in onCreate, and each of its three buttons dismisses it.
     */
    private Dialog invoiceDialog;


    /**
     * Inflates dialog_invoice, stretches it to the display width and docks it at the bottom with
     * its own animation, and a touch outside cancels it. The close button only dismisses. The two
     * invoice buttons first open GeneralInvoiceActivity or SpecialInvoiceActivity and then
     * dismiss.
     */
    public void initInvoiceDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_invoice, null);
        // Set Dialog Width is full screen
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        view.setMinimumWidth(display.getWidth());
        invoiceDialog = new Dialog(activity, R.style.bottom_dialog);
        invoiceDialog.setContentView(view);
        invoiceDialog.setCanceledOnTouchOutside(true);
        invoiceDialog.getWindow().setGravity(Gravity.BOTTOM);
        invoiceDialog.getWindow().setWindowAnimations(R.style.bottom_dialog_anim);

        ImageView btnClose = (ImageView) view.findViewById(R.id.btn_close);
        Button generalInvoice = (Button) view.findViewById(R.id.general_invoice);
        Button specialInvoice = (Button) view.findViewById(R.id.special_invoice);
        btnClose.setOnClickListener(v -> {
            if (invoiceDialog != null)
                invoiceDialog.dismiss();
        });
        generalInvoice.setOnClickListener(v -> {
            //跳转到普通发票
            Bundle bundle = new Bundle();
            IntentUtil.toNewActivity(activity, GeneralInvoiceActivity.class, bundle, false);
            if (invoiceDialog != null)
                invoiceDialog.dismiss();
        });
        specialInvoice.setOnClickListener(v -> {
            //跳转到增值税发票
            Bundle bundle = new Bundle();
            IntentUtil.toNewActivity(activity, SpecialInvoiceActivity.class, bundle, false);
            if (invoiceDialog != null)
                invoiceDialog.dismiss();
        });
    }


    /**
     * 头像样式窗口
     */
    public class PopupWindow extends PushPopupWindow<Void> {

        /**
         * Passes null as the data object, which matches the Void type argument.
         */
        public PopupWindow(Context context) {
            super(context, null);
        }

        /**
         * Builds the popup from popup_dialog, and each of its three buttons dismisses the popup
         * before doing anything else.
         */
        @Override
        protected View generateCustomView(Void obj) {
            View popupView = View.inflate(context, R.layout.popup_dialog, null);
            popupView.findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {

                @SuppressLint("SdCardPath")
                @Override
                public void onClick(View v) {
                    dismiss();
                    // With camera permission granted, the capture goes to a new timestamped file
                    // in the app files directory, exposed through a FileProvider uri held in the
                    // uri field for case 1 of onActivityResult. Without the permission, it is
                    // requested with code 1 and nothing is captured on this tap, so the user has
                    // to tap again after granting.
                    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        // 激活相机
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        IMAGE_FILE_NAME = new Date().getTime() + "_IMG.jpg";
                        file = new File(activity.getFilesDir(), IMAGE_FILE_NAME);
                        uri = FileProvider.getUriForFile(activity, "com.belvetor.tfshop.fileprovider", file);
                        // From Android N (API 24) onward, the read grant on the content uri is
                        // added to the capture intent.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        intent.putExtra("return-data", false);
                        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                        intent.putExtra("noFaceDetection", true);
                        startActivityForResult(intent, 1);
                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
                    }
                }
            });

            popupView.findViewById(R.id.btnPhone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The name is set here as well, because saveBitmapFile uses it for the cropped
                    // gallery image.
                    IMAGE_FILE_NAME = new Date().getTime() + "_IMG.jpg";
                    // The pick returns under request code 2, and its data uri is sent to the
                    // cropper.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 2);
                }
            });

            popupView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            return popupView;
        }
    }

    /**
     * Code 1 answers the popup's camera request and 1001 the storage request from loadData. For
     * 1001 only the first entry is checked, which is WRITE_EXTERNAL_STORAGE given the order of
     * that request. A denial or an empty array shows the settings toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // 相机权限结果暂不处理
                if (grantResults.length > 0) {
                    int cameraResult = grantResults[0];
                }
                break;
            case 1001:
                // If request is cancelled, the result arrays are empty.
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    ToastUtil.show(this, "请在设置中打开相应权限");
                }
        }
    }

}
