/*
 * Loads the profile into the views on creation and reloads it after every successful change. Each
 * editing path ends in save, which posts one field through UserBiz: gender from a popup as 1 or 2;
 * the avatar after SelectPicDialog calls takePhoto or pickPhoto, the permission is granted,
 * SysPhotoCropper returns a cropped file and the Qiniu upload returns its address; the address
 * after three chained dialogs for province, city and area. The cropper depends on onActivityResult
 * being forwarded to it, and the camera and gallery paths resume from onRequestPermissionsResult
 * when a permission had to be asked for.
 */
package com.android.jsbcmasterapp.user.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.application.MyApplication;
import com.android.jsbcmasterapp.base.BaseFragment;
import com.android.jsbcmasterapp.listener.OnHttpUpLoadQiNiuListener;
import com.android.jsbcmasterapp.model.Const;
import com.android.jsbcmasterapp.model.me.MeBiz;
import com.android.jsbcmasterapp.model.me.model.AreaBean;
import com.android.jsbcmasterapp.model.me.model.CityBean;
import com.android.jsbcmasterapp.model.me.model.ProvinceBean;
import com.android.jsbcmasterapp.user.UserBiz;
import com.android.jsbcmasterapp.utils.PhotoCropCallBack;
import com.android.jsbcmasterapp.utils.SysPhotoCropper;
import com.android.jsbcmasterapp.utils.ToastUtils;
import com.android.jsbcmasterapp.view.SelectGenderPopupWindow;
import com.android.jsbcmasterapp.view.SelectPicDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The personal information screen: the logged-in user's avatar (taken or picked, cropped and
 * uploaded to Qiniu), name, gender and address as the server holds them, each change saved there,
 * and logging out. Back, and logging out, close the screen with RESULT_OK, so that the user centre
 * shows the user anew.
 */
public class PersonalInformationFragment extends BaseFragment implements SelectPicDialog.PhotoChooseListener {
    private ImageView iv_head;
    private TextView tv_name, tv_gender, tv_address;
    private SysPhotoCropper sysPhotoCropper;

    @Override
    protected int getLayoutId() {
        // Adds the bar's title and back views as a side effect of supplying the layout id.
        addBarCenter(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("title_layout"), null));
        addBarRight(LayoutInflater.from(getActivity()).inflate(Res.getLayoutID("default_back_layout"), null));
        return Res.getLayoutID("fragment_personal_information");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_title.setText("个人信息");
        iv_head = view.findViewById(Res.getWidgetID("iv_head"));
        tv_name = view.findViewById(Res.getWidgetID("tv_name"));
        tv_gender = view.findViewById(Res.getWidgetID("tv_gender"));
        tv_address = view.findViewById(Res.getWidgetID("tv_address"));
        // The cropper reports the cropped image as a Uri whose path is uploaded as the new avatar;
        // a failed crop only shows the cropper's message.
        sysPhotoCropper = new SysPhotoCropper(getActivity(), new PhotoCropCallBack() {
            @Override
            public void onPhotoCropped(Uri uri) {
                uploadAvatar(uri.getPath());
            }

            @Override
            public void onFailed(String message) {
                ToastUtils.showLong(getActivity(), message);
            }
        });
        view.findViewById(Res.getWidgetID("iv_back")).setOnClickListener(v -> onBackPress());
        view.findViewById(Res.getWidgetID("ll_head")).setOnClickListener(v -> {
            SelectPicDialog picDialog = new SelectPicDialog(getActivity());
            // The dialog calls back takePhoto or pickPhoto on this fragment.
            picDialog.setPhotoChooseListener(this);
            picDialog.show();
        });
        view.findViewById(Res.getWidgetID("ll_gender")).setOnClickListener(v -> {
            SelectGenderPopupWindow genderWindow = new SelectGenderPopupWindow(getActivity());
            genderWindow.setGenderChooseListener(new SelectGenderPopupWindow.GenderChooseListener() {
                @Override
                public void malePick() {
                    // The values 1 and 2 match how showUser renders the gender.
                    save("gender", 1);
                }

                @Override
                public void femalePick() {
                    save("gender", 2);
                }
            });
            genderWindow.show();
        });
        // The province tree is fetched from the server on every tap; with no list the reply's
        // message is shown and no dialog opens.
        view.findViewById(Res.getWidgetID("ll_address")).setOnClickListener(v -> MeBiz.getInstance().getAddress(getActivity(), (code, msg, provinces) -> {
            if (provinces == null) {
                ToastUtils.showShort(getActivity(), msg);
            } else {
                pickProvince(provinces);
            }
        }));
        view.findViewById(Res.getWidgetID("tv_logout")).setOnClickListener(v -> {
            // After logging out, the screen closes through the same path as back, so the opener
            // still gets RESULT_OK.
            MeBiz.getInstance().logout(getActivity());
            onBackPress();
        });
        showUser();
    }

    /** Shows the user as the server holds them. */
    private void showUser() {
        MeBiz.getInstance().getUserInfo(getActivity(), (code, msg, user) -> {
            // The reply may arrive after the fragment's view is gone, and then nothing is touched;
            // a null user also leaves the fields as they are.
            if (user == null || getView() == null) {
                return;
            }
            tv_name.setText(user.userName);
            // Any gender other than 1 or 2, such as 0, shows an empty text.
            tv_gender.setText(user.gender == 1 ? Res.getString("male") : user.gender == 2 ? Res.getString("female") : "");
            tv_address.setText(user.address);
            // With no portrait address the current image is kept.
            if (!TextUtils.isEmpty(user.userPortrait)) {
                ImageLoader.getInstance().displayImage(user.userPortrait, iv_head, MyApplication.initDisplayImageOptions(getActivity()));
            }
        });
    }

    /** Saves one field of the profile on the server, then shows the user anew. */
    private void save(String field, Object value) {
        UserBiz.getInstance().updateUserInfo(getActivity(), field, value, (code, msg, data) -> {
            // Only code 200 counts as saved; anything else, including -1 when the request failed,
            // shows the message UserBiz passed on.
            if (code == 200) {
                showUser();
            } else {
                ToastUtils.showShort(getActivity(), msg);
            }
        });
    }

    private void uploadAvatar(String path) {
        // The avatar is saved on the profile only after the upload succeeds, using the uploaded
        // file's address.
        MeBiz.getInstance().upLoadImageQiNiu(getActivity(), MeBiz.UPLOAD_FILE_TYPE_IMAGE, path, new OnHttpUpLoadQiNiuListener<String>() {
            @Override
            public void onResult(int code, String msg, String token, String domain, String videoShotUrl, String fileUrl) {
                if (code == 200) {
                    save("userPortrait", fileUrl);
                } else {
                    ToastUtils.showShort(getActivity(), msg);
                }
            }

            // Upload progress is not shown.
            @Override
            public void onProgress(double percent) {
            }
        });
    }

    private void pickProvince(List<ProvinceBean> provinces) {
        // Names are added in the list's order, so the index a dialog returns also indexes
        // provinces; pickCity and pickArea rely on the same match.
        List<String> names = new ArrayList<>();
        for (ProvinceBean province : provinces) {
            names.add(province.name);
        }
        choose(names, (dialog, which) -> pickCity(provinces.get(which)));
    }

    private void pickCity(ProvinceBean province) {
        List<String> names = new ArrayList<>();
        for (CityBean city : province.cityList) {
            names.add(city.name);
        }
        choose(names, (dialog, which) -> pickArea(province, province.cityList.get(which)));
    }

    private void pickArea(ProvinceBean province, CityBean city) {
        List<String> names = new ArrayList<>();
        for (AreaBean area : city.areaList) {
            names.add(area.name);
        }
        // The address is the three names joined with no separator: province A, city B and area C
        // give "ABC".
        choose(names, (dialog, which) -> save("address", province.name + city.name + names.get(which)));
    }

    private void choose(List<String> names, DialogInterface.OnClickListener listener) {
        // Each choice opens the next dialog; dismissing one without choosing ends the chain with
        // nothing saved.
        new AlertDialog.Builder(getActivity()).setItems(names.toArray(new String[0]), listener).show();
    }

    @Override
    public void takePhoto() {
        // When checkPermession returns false, the crop starts later from
        // onRequestPermissionsResult under the same code 101; 102 plays that role for the gallery.
        if (MyApplication.checkPermession(getActivity(), Const.PERMESSION_CAMERA, 101)) {
            sysPhotoCropper.cropForCamera();
        }
    }

    @Override
    public void pickPhoto() {
        if (MyApplication.checkPermession(getActivity(), Const.PERMESSION_WRITE_EXTERNAL_STORAGE, 102)) {
            sysPhotoCropper.cropForGallery();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; a refusal leaves the crop unstarted.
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
        // The cropper consumes its own camera and gallery results and returns false for others,
        // which go on to the base fragment.
        if (!sysPhotoCropper.handlerOnActivtyResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPress() {
        // The result is set before checkPageCanFinish, so it is in place if the activity finishes.
        getActivity().setResult(Activity.RESULT_OK);
        checkPageCanFinish();
    }
}
