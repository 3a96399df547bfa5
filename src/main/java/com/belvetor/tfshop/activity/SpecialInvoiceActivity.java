/*
 * Collects the details for a special invoice on one order and sends them to the server together
 * with four images. The order comes from the "order_info" intent extra and prefills the amount,
 * order code, first product image and mailing address. Each upload button records its slot name in
 * btnName and opens a popup offering camera or gallery. The image picked or taken then comes back
 * through onActivityResult and is stored in tempFiles under that slot name. Submitting checks
 * seven text fields, then the four slots, then uploads the form map and the files in one request.
 * The activity closes only when the server reports success.
 */
package com.belvetor.tfshop.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvetor.tfshop.BaseActivity;
import com.belvetor.tfshop.R;
import com.belvetor.tfshop.common.Const;
import com.belvetor.tfshop.model.FileEntity;
import com.belvetor.tfshop.model.OrderInfo;
import com.belvetor.tfshop.model.UserInfo;
import com.belvetor.tfshop.util.FileUtil;
import com.belvetor.tfshop.util.ToastUtil;
import com.belvetor.tfshop.util.ValidatorUtil;
import com.belvetor.tfshop.util.http.HttpRequest;
import com.belvetor.tfshop.widget.PushPopupWindow;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public class SpecialInvoiceActivity extends BaseActivity {
    /**
     * Set to this in onCreate and used as the context for toasts, requests, permission checks and
     * the popup.
     */
    private Activity activity;

    @ViewInject(R.id.submit_invoice_request)
    Button btn_submit_invoice_request;
    @ViewInject(R.id.upload_invoice_info)
    Button btn_upload_invoice_info;
    @ViewInject(R.id.upload_license)
    Button btn_upload_license;
    @ViewInject(R.id.id_portrait)
    Button btn_upload_id_portrait;
    @ViewInject(R.id.id_emblem)
    Button btn_upload_id_emblem;

    @ViewInject(R.id.commodity_img)
    ImageView commodity_img_iv;
    @ViewInject(R.id.order_amount)
    TextView order_amount_tv;
    @ViewInject(R.id.order_no)
    TextView order_no_tv;

    @ViewInject(R.id.enterprise_name_et)
    EditText enterprise_name_et;
    @ViewInject(R.id.enterprise_address_et)
    EditText enterprise_address_et;
    @ViewInject(R.id.taxpayer_no_et)
    EditText taxpayer_no_et;
    @ViewInject(R.id.register_tel_et)
    EditText register_tel_et;
    @ViewInject(R.id.deposit_bank_name_et)
    EditText deposit_bank_name_et;
    @ViewInject(R.id.deposit_bank_no_et)
    EditText deposit_bank_no_et;
    @ViewInject(R.id.invoice_mailing_address)
    EditText et_invoice_mailing_address;

    @ViewInject(R.id.download_authorization)
    TextView download_authorization;

    private UserInfo userInfo;
    private OrderInfo orderInfo;

    /**
     * Sent unchanged as f_title_type; nothing on this screen changes it.
     */
    private String titleType = "1";
    /**
     * Camera output target, created just before the camera starts and read back under request code
     * 1, so it must be set before that result arrives.
     */
    private File file;

    private List<File> files = new ArrayList<>();
    private Map<String, FileEntity> tempFileEntitys = new HashMap<>();
    /**
     * Picked images keyed by slot name ("f_accredit", "f_license", "f_card_head", "f_card_badge");
     * submit requires all four keys and uploads this map.
     */
    private Map<String, File> tempFiles = new HashMap<>();
    private FileEntity tempFile = new FileEntity();
    /**
     * Slot that the next picked image is stored under; each upload button sets it before showing
     * the popup, and the starting value matches none of the four slots.
     */
    private String btnName = "invoice";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        userInfo = getUserInfo();
        initView();
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("order_info");

        if (orderInfo != null) {
            order_amount_tv.setText(orderInfo.getF_order_amount());
            order_no_tv.setText(orderInfo.getF_order_code());
            // Only the first product's image is shown, so a non-null order is expected to carry at
            // least one product; the stored path is appended to the upload base URL.
            Glide.with(activity)
                    .load(Const.URL_UPLOAD + orderInfo.getCommoditylist().get(0).getF_cp_address())
                    .placeholder(R.drawable.photo_default)
                    .into(commodity_img_iv);
            // Address, consignee and phone are joined with single spaces: "A", "B" and "C" give "A
            // B C", which the user can still edit.
            et_invoice_mailing_address.setText(orderInfo.getF_address() + " " + orderInfo.getF_consignee() + " " + orderInfo.getF_phone());
        }

    }

    public void initView() {
        // No data is fetched at start, so the child page is shown and the progress bar closed
        // right away.
        this.createChildView(R.layout.activity_special_invoice);
        setTitleTxt(R.string.apply_invoice);
        showChildPage();
        closeBar();
        files = new ArrayList<>();
    }

    @OnClick(R.id.download_authorization)
    public void onDownLoadClick(View view) {
        // Stays unclickable until one of the three callbacks runs, so repeated taps cannot start
        // parallel downloads.
        download_authorization.setClickable(false);
        HttpRequest.downLoadFile(activity, "Resources/accredit.docx", new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String requestUrl, String result) {
                ToastUtil.show(activity, "下载成功");
                download_authorization.setClickable(true);
            }

            @Override
            public void onError(String requestUrl, String result) {
                ToastUtil.show(activity, "下载失败，请重新下载");
                download_authorization.setClickable(true);
            }

            @Override
            public void onFailure(String requestUrl, String result) {
                ToastUtil.show(activity, "下载失败，请重新下载");
                download_authorization.setClickable(true);
            }
        });
    }

    @OnClick(R.id.upload_invoice_info)
    public void onUploadInvoiceInfoClick(View view) {
        // The slot name becomes the key in tempFiles and the tag passed to setSelected once an
        // image comes back.
        btnName = "f_accredit";
        PopupWindow popupWindow = new PopupWindow(activity);
        popupWindow.show(activity);
    }

    @OnClick(R.id.upload_license)
    public void onUploadLicenseClick(View view) {
        btnName = "f_license";
        PopupWindow popupWindow = new PopupWindow(activity);
        popupWindow.show(activity);
    }

    @OnClick(R.id.id_portrait)
    public void onUploadPortraitClick(View view) {
        btnName = "f_card_head";
        PopupWindow popupWindow = new PopupWindow(activity);
        popupWindow.show(activity);
    }

    @OnClick(R.id.id_emblem)
    public void onUploadEmblemClick(View view) {
        btnName = "f_card_badge";
        PopupWindow popupWindow = new PopupWindow(activity);
        popupWindow.show(activity);
    }

    @OnClick(R.id.submit_invoice_request)
    public void onSubmitClicked(View view) {
        String enterprise_name = enterprise_name_et.getText().toString();
        String enterprise_address = enterprise_address_et.getText().toString();
        String taxpayer_no = taxpayer_no_et.getText().toString();
        String register_tel = register_tel_et.getText().toString();
        String deposit_bank_name = deposit_bank_name_et.getText().toString();
        String deposit_bank_no = deposit_bank_no_et.getText().toString();
        String invoice_mailing_address = et_invoice_mailing_address.getText().toString();

        // Fields are checked top to bottom and the first blank one stops the submit with its own
        // toast.
        if (!ValidatorUtil.isValidString(enterprise_name)) {
            ToastUtil.show(activity, "请填写企业名称");
            return;
        }
        if (!ValidatorUtil.isValidString(enterprise_address)) {
            ToastUtil.show(activity, "请填写注册地址");
            return;
        }
        if (!ValidatorUtil.isValidString(taxpayer_no)) {
            ToastUtil.show(activity, "请填写税号");
            return;
        }
        if (!ValidatorUtil.isValidString(register_tel)) {
            ToastUtil.show(activity, "请填写联系方式");
            return;
        }
        if (!ValidatorUtil.isValidString(deposit_bank_name)) {
            ToastUtil.show(activity, "请填写开户银行");
            return;
        }
        if (!ValidatorUtil.isValidString(deposit_bank_no)) {
            ToastUtil.show(activity, "请填写开户银行账号");
            return;
        }
        if (!ValidatorUtil.isValidString(invoice_mailing_address)) {
            ToastUtil.show(activity, "请填写发票邮寄地址");
            return;
        }

        // The request map is built from the form and the order; the order is read here without a
        // null check.
        Map<String, String> map = new HashMap<>();
        map.put("loginGuid", userInfo.getPkid());
        map.put("f_order_code", orderInfo.getF_order_code());
        map.put("fk_member_information_id", orderInfo.getFk_member_information_id());
        map.put("f_type", "2");
        map.put("f_title", enterprise_name);
        map.put("f_title_type", titleType);
        map.put("f_sum", orderInfo.getF_amount_freight());
        // The taxpayer number is sent twice, under f_enterprise_tax and under f_taxman_discern.
        map.put("f_enterprise_tax", taxpayer_no);
        // The unit name sent is the order's consignee, not the enterprise name typed by the user.
        map.put("f_unit_name", orderInfo.getF_consignee());
        map.put("f_login_address", enterprise_address);
        map.put("f_taxman_discern", taxpayer_no);
        map.put("f_phone", register_tel);
        map.put("f_bank", deposit_bank_name);
        map.put("f_bank_account", deposit_bank_no);
        map.put("f_member_address", invoice_mailing_address);

        // Image slots are checked only after all text fields pass, so a blank field is reported
        // before a missing image.
        if (tempFiles.get("f_accredit") == null) {
            ToastUtil.show(activity, "请上传授权书");
            return;
        }
        if (tempFiles.get("f_license") == null) {
            ToastUtil.show(activity, "请上传营业执照");
            return;
        }
        if (tempFiles.get("f_card_head") == null) {
            ToastUtil.show(activity, "请上传身份证头像页");
            return;
        }
        if (tempFiles.get("f_card_badge") == null) {
            ToastUtil.show(activity, "请上传身份证国徽页");
            return;
        }
        // Turned off before the upload so a second tap cannot send the request again; the error
        // and failure callbacks turn it back on.
        btn_submit_invoice_request.setEnabled(false);

        // Adds each chosen file to files unless an equal entry is already there.
        for (Map.Entry<String, File> entry : tempFiles.entrySet()) {
            if (!files.contains(entry.getValue())) {
                files.add(entry.getValue());
            }
        }

        showBar();
        setBarContent(R.string.uploading);
        // One multipart request carries the whole slot-to-file map along with the text fields.
        HttpRequest.uploadFile(activity, tempFiles, "submitInvoice", map, new HttpRequest.RequestListener() {
            @Override
            public void onSuccess(String requestUrl, String result) {
                // The server's reply text is shown as a toast and the screen closes.
                ToastUtil.show(activity, result);
                closeBar();
                finish();
            }

            @Override
            public void onError(String requestUrl, String result) {
                ToastUtil.show(activity, result);
                btn_submit_invoice_request.setEnabled(true);
                closeBar();
            }

            @Override
            public void onFailure(String requestUrl, String result) {
                // A failure turns the button back on and closes the bar without a toast, unlike
                // onError.
                btn_submit_invoice_request.setEnabled(true);
                closeBar();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are skipped, and request code 6006 is left to the superclass call
        // below.
        if (resultCode != RESULT_CANCELED && requestCode != 6006) {
            switch (requestCode) {
                case 1:
                    // The camera wrote the full image into file, so that same file is stored for
                    // the current slot.
                    Uri imageUri = FileProvider.getUriForFile(activity, "com.belvetor.tfshop.fileprovider", file);

                    FileEntity fileEntity = new FileEntity(btnName, file.getName(), file);
                    tempFiles.put(btnName, file);
                    setSelected(btnName);
                    break;
                case 2:
                    // The gallery answer is a content Uri, which FileUtil turns into a filesystem
                    // path before it is wrapped in a File.
                    Uri uri = data.getData();
                    String realPathFromUri = FileUtil.getRealPathFromUri(activity, uri);
                    File file1 = new File(realPathFromUri);
                    // Picking again for the same slot replaces the earlier file, because the map
                    // holds one file per key.
                    tempFiles.put(btnName, file1);
                    setSelected(btnName);
                    break;
                default:
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // After a grant, the action that asked for the permission starts again: code 1 reopens the
        // camera and code 2 the gallery; a denial does nothing.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent openCamIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                file = new File(activity.getFilesDir(), new Date().getTime() + "_IMG.jpg");

                Uri fileUri = FileProvider.getUriForFile(activity, "com.belvetor.tfshop.fileprovider", file);
                openCamIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(openCamIntent, 1);
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Devices below API 19 use ACTION_GET_CONTENT; newer ones use the document picker
                // limited to openable images.
                if (Build.VERSION.SDK_INT < 19) {
                    startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 2);
                } else {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(intent, 2);
                }
            }
        }
    }

    /**
     * Marks the matching upload button as chosen; a tag that matches no slot changes nothing.
     */
    public void setSelected(String tag) {
        switch (tag) {
            case "f_accredit":
                btn_upload_invoice_info.setText("已选择");
                btn_upload_invoice_info.setTextColor(getResources().getColor(R.color.txt_color));
                break;
            case "f_license":
                btn_upload_license.setText("已选择");
                btn_upload_license.setTextColor(getResources().getColor(R.color.txt_color));
                break;
            case "f_card_head":
                btn_upload_id_portrait.setText("已选择");
                btn_upload_id_portrait.setTextColor(getResources().getColor(R.color.txt_color));
                break;
            case "f_card_badge":
                btn_upload_id_emblem.setText("已选择");
                btn_upload_id_emblem.setTextColor(getResources().getColor(R.color.txt_color));
                break;
        }
    }

    /**
     * Left empty because everything on this screen comes from the intent and the user.
     */
    @Override
    public void loadData() {

    }

    /**
     * Bottom popup offering camera, gallery or cancel; each choice dismisses it before acting and
     * sends its result back to the outer activity.
     */
    public class PopupWindow extends PushPopupWindow<Void> {

        public PopupWindow(Context context) {
            super(context, null);
        }

        @Override
        protected View generateCustomView(Void aVoid) {
            View inflate = View.inflate(context, R.layout.popup_dialog, null);
            inflate.findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // With the camera permission granted, the camera starts at once; without it,
                    // permission is requested under code 1 and onRequestPermissionsResult opens
                    // the camera after a grant.
                    if (ActivityCompat.checkSelfPermission(SpecialInvoiceActivity.this.activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        Intent openCamIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The file is named from the current time in milliseconds plus "_IMG.jpg"
                        // inside the app's private files directory and is exposed to the camera
                        // app through the FileProvider authority.
                        SpecialInvoiceActivity.this.file = new File(SpecialInvoiceActivity.this.activity.getFilesDir(), new Date().getTime() + "_IMG.jpg");
                        Uri fileUri = FileProvider.getUriForFile(SpecialInvoiceActivity.this.activity, "com.belvetor.tfshop.fileprovider", SpecialInvoiceActivity.this.file);
                        openCamIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                        SpecialInvoiceActivity.this.startActivityForResult(openCamIntent, 1);
                    } else {
                        ActivityCompat.requestPermissions(SpecialInvoiceActivity.this.activity, new String[]{Manifest.permission.CAMERA}, 1);
                    }
                }
            });

            inflate.findViewById(R.id.btnPhone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The gallery needs storage read permission; without it the request goes out
                    // under code 2 and the picker opens from onRequestPermissionsResult.
                    if (ActivityCompat.checkSelfPermission(SpecialInvoiceActivity.this.activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT < 19) {
                            SpecialInvoiceActivity.this.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 2);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            intent.setType("image/*");
                            SpecialInvoiceActivity.this.startActivityForResult(intent, 2);
                        }
                    } else {
                        ActivityCompat.requestPermissions(SpecialInvoiceActivity.this.activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
                    }
                }
            });

            // Cancel only closes the popup, leaving btnName set to the slot that was tapped.
            inflate.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            return inflate;
        }
    }

}
