/*
 * A feedback screen where the user enters text and an optional phone number, and can attach one
 * picture. Tapping the image opens SelectPicDialog, which calls back into takePhoto or pickPhoto.
 * Those check permission and start SysPhotoCropper. The cropped picture is decoded, shown, and
 * uploaded through MeBiz. A successful upload stores the returned item in headUrl and keeps the
 * token and domain for the next upload. Submit checks the input and sends the content, headUrl and
 * phone through UserBiz. Request codes 101 and 102 link each permission check to
 * onRequestPermissionsResult, which resumes the crop.
 */
package com.android.jsbcmasterapp.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpRequestListener;
import com.android.jsbcmasterapp.listener.OnHttpUpLoadQiNiuListener;
import com.android.jsbcmasterapp.model.BaseBean;
import com.android.jsbcmasterapp.model.Const;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.user.UserBiz;
import com.android.jsbcmasterapp.utils.ImageUtils;
import com.android.jsbcmasterapp.utils.PhotoCropCallBack;
import com.android.jsbcmasterapp.utils.SysPhotoCropper;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.android.jsbcmasterapp.view.GeneralNoticeSingleDialog;
import com.android.jsbcmasterapp.view.SelectPicDialog;

import java.io.FileNotFoundException;

public class FeedBackFragment extends BaseFragment implements SelectPicDialog.PhotoChooseListener {


    private ImageView iv_back;
    private EditText et_content,et_phone;
    private ImageView iv_image;

    private SysPhotoCropper sysPhotoCropper;
    /**
     * Last decoded picture. If decoding throws, it keeps its earlier value, which may be null.
     */
    private Bitmap bitmap = null;
    private SelectPicDialog picDialog;
    /**
     * Stays empty until an upload returns code 200. Submitting before then, or without a picture,
     * sends the empty string.
     */
    private String headUrl = "";
    /**
     * The token and the domain below start empty, are filled from each successful upload, and are
     * passed into the next upload call.
     */
    private String mtoken = "";
    private String mdomainName = "";
    private TextView tv_submit;

    @Override
    protected int getLayoutId(){
        // Besides returning the content layout id, this builds the title bar and the right-side
        // back layout as a side effect.
        View titleView = LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"),null);
        addBarCenter(titleView);
        addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"),null));
        return Res.getLayoutID("activity_feed_back");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initListener();
        initData();
    }

    private void initViews(View view) {
        iv_back = view.findViewById(Res.getWidgetID("iv_back"));
        et_content = view.findViewById(Res.getWidgetID("et_content"));
        et_phone = view.findViewById(Res.getWidgetID("et_phone"));
        iv_image = view.findViewById(Res.getWidgetID("iv_image"));
        tv_submit = view.findViewById(Res.getWidgetID("tv_submit"));

        tv_title.setText("用户反馈");
        tv_title.setTextSize(20);
        tv_title.setTextColor(Res.getColor("list_news_title_light"));
        view_line.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view_line
                .getLayoutParams();
        // The divider under the title is set to 10dp, converted to pixels for this screen.
        lp.height = Utils.dip2px(getActivity(), 10);
        view_line.setLayoutParams(lp);
    }

    private void initListener() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button and the success dialog both leave the page through
                // checkPageCanFinish.
                checkPageCanFinish();
            }
        });
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the picture dialog opens over the form.
                Utils.hideSoftKeyboard(getActivity());
                selectPic();
            }
        });

        sysPhotoCropper = new SysPhotoCropper(getActivity(), new PhotoCropCallBack() {
            @Override
            public void onPhotoCropped(Uri uri) {
                BitmapFactory.Options options = ImageUtils.getOptions();
                try {
                    ImageUtils.resetOptions(options, 360000);
                    bitmap = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(uri), null, options);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // This runs even when opening the stream failed, so the view shows whatever bitmap
                // was held before.
                iv_image.setImageBitmap(bitmap);

                // The upload uses the crop URI's path and starts whether or not decoding
                // succeeded. The screen therefore shows the picture before its URL is known.
                uploadImage(uri.getPath());

            }

            @Override
            public void onFailed(String message) {
                ToastUtils.showLong(getActivity(), message);
            }
        });


        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

    }

    private void submit(){
        String content = et_content.getText().toString().trim();
        String mobile = et_phone.getText().toString().trim();
        // Checks run in order and stop at the first failure. Content is trimmed first, so input
        // made only of spaces counts as empty.
        if(TextUtils.isEmpty(content)){
            ToastUtils.showShort(getActivity(),"反馈的内容不能为空!");
            return;
        }
        // The length is counted after trimming: 200 characters pass, and 201 are rejected.
        if(content.length() > 200){
            ToastUtils.showShort(getActivity(),"反馈的内容最多200字!");
            return;
        }
        // The phone is optional. An empty value skips the format check, while something like "abc"
        // fails Utils.isMobile and stops the submit.
        if(!TextUtils.isEmpty(mobile) && !Utils.isMobile(mobile)){
            ToastUtils.showShort(getActivity(), getString(Res.getStringID("phone_error")));
            return;
        }

        UserBiz.getInstance().submitSuggestion(getActivity(), content , headUrl, mobile, new OnHttpRequestListener<BaseBean>() {
            @Override
            public void onResult(int status, String msg, BaseBean bean) {
                // Only status 200 counts as success. Any other status shows the message returned
                // with the result.
                if(status == 200){
                    GeneralNoticeSingleDialog generalNoticeSingleDialog = new GeneralNoticeSingleDialog(getActivity(),  "反馈成功!");
                    generalNoticeSingleDialog.onSureClickListener = new GeneralNoticeSingleDialog.OnSureClickListener() {
                        @Override
                        public void onSure() {
                            checkPageCanFinish();
                        }
                    };
                    generalNoticeSingleDialog.show();

                }else{
                    ToastUtils.toast(getActivity(),msg);
                }
            }
        });
    }


    /**
     * 上传图片
     *
     * @param path
     */
    private void uploadImage(String path) {
        MeBiz.getInstance().upLoadImageQiNiu(getActivity(), 1, path, mtoken, mdomainName, "", new OnHttpUpLoadQiNiuListener<String>() {
            @Override
            public void onResult(int code, String msg, String token, String domainName, String key, String item) {
                // A failed upload leaves headUrl, the token and the domain unchanged. An earlier
                // picture's URL can therefore still be submitted after a newer upload fails.
                if (code == 200) {
                    mtoken = token;
                    mdomainName = domainName;
                    headUrl = item;
                }
            }

            @Override
            public void onProgress(double percent) {
            }
        });
    }



    private void selectPic() {
        // A new dialog is built on every tap. takePhoto and pickPhoto dismiss the current one
        // through this field.
        picDialog = new SelectPicDialog(getActivity());
        picDialog.setPhotoChooseListener(this);
        picDialog.show();
    }



    private void initData() {
    }


    /**
     * 拍照选择图片
     */
    @Override
    public void takePhoto() {
        picDialog.dismiss();
        // If permission is not yet granted, nothing starts here. The camera crop resumes in
        // onRequestPermissionsResult under request code 101.
        if (checkCameraPermession())
            sysPhotoCropper.cropForCamera();
    }

    /**
     * 相册选择图片
     */
    @Override
    public void pickPhoto() {
        picDialog.dismiss();
        // The gallery crop likewise waits for request code 102 when storage permission is missing.
        if (checkGRANTEDPermession())
            sysPhotoCropper.cropForGallery();
    }

  private boolean checkCameraPermession() {
        // The request code 101 passed here must match the branch in onRequestPermissionsResult. If
        // they differ, the camera never opens after a grant.
        boolean granted = MyApplication.checkPermession(getActivity(), Const.PERMESSION_CAMERA, 101);
        if (!granted) {
            return false;
        } else {
            return true;
        }
    }

    private boolean checkGRANTEDPermession() {
        boolean granted = MyApplication.checkPermession(getActivity(), Const.PERMESSION_WRITE_EXTERNAL_STORAGE, 102);
        if (!granted) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. An empty result array or a denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 101) {
                sysPhotoCropper.cropForCamera();
            } else if (requestCode == 102) {
                sysPhotoCropper.cropForGallery();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK returns at once and reaches neither the cropper nor the
        // base class.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The cropper consumes its own request codes. Only codes it does not handle go on to the
        // base fragment.
        if (sysPhotoCropper.handlerOnActivtyResult(requestCode, resultCode, data)) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

}
