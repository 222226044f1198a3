/*
 * Profile editing screen for nickname, sex, area and avatar. Unless launched with isRegister, it
 * queries the current profile at start (action 0) and fills the form from it; saving posts
 * userInfo (action 1) and, on success, closes the screen, first opening AddWatchAty during
 * registration. The avatar comes from camera or gallery through a square crop (request codes 2, 3
 * and 4), or from a bundled relation icon chosen in KindredAty (request code 10); either is
 * uploaded on a background thread that stores the returned URL in userInfo.headUrl for the next
 * save. userInfo, sexType and uploadRetries are shared between the HTTP callback, the upload
 * threads and the click handlers.
 */
package com.nordezo.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nordezo.bean.BaseBean;
import com.nordezo.config.Configure;
import com.nordezo.config.MyApp;
import com.nordezo.dialog.ActionSheetDialog;
import com.nordezo.dialog.AreaDaiLog;
import com.nordezo.family.activity.KindredAty;
import com.nordezo.http.util.LYHttpManager;
import com.nordezo.http.util.LYParasJson;
import com.nordezo.jjbsmartwatch.BaseActivity;
import com.nordezo.jjbsmartwatch.R;
import com.nordezo.popupwindow.SexSelectPop;
import com.nordezo.user.bean.UserInfoBean;
import com.nordezo.utils.FileUtils;
import com.nordezo.utils.HttpUrlUnit;
import com.nordezo.utils.JSONUtil;
import com.nordezo.utils.Tools;
import com.nordezo.view.CircleImageView;
import com.android.volley.VolleyError;
import com.nordezo.watchmanage.activity.AddWatchAty;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

public class PersonalDataAty extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Bind(R.id.nickname_edit)
    EditText nicknameEdit;
    @Bind(R.id.sex_text)
    TextView sexText;
    @Bind(R.id.area_text)
    TextView areaText;
    @Bind(R.id.personal_data_save_btn)
    Button saveButton;

    @Bind(R.id.user_avatar)
    CircleImageView avatarView;
    @Bind(R.id.sex_anchor_image)
    ImageView sexAnchor;

    private SexSelectPop sexPopup;

    private ActionSheetDialog actionSheet;
    private AreaDaiLog areaDialog;
    private LYHttpManager httpManager;

    /**
     * Local path of the last cropped avatar handed to uploadAvatar.
     */
    private String avatarPath = "";

    /**
     * Static, so shared by all instances; initViews sets a fresh name and the crop fallback
     * replaces it with the app's stored image name.
     */
    private static String imageFileName = "";
    /**
     * Camera output target set in onItemClick and the file cropped after request code 2.
     */
    private File tempImageFile = null;

    /**
     * Parallel to relationIconNames: the index returned by KindredAty picks both the drawable
     * shown and the asset uploaded, so the two arrays must keep the same order and length.
     */
    private int[] relationIconIds = new int[]{R.drawable.img_family_dad, R.drawable.img_family_mather,
            R.drawable.img_family_grandpa, R.drawable.img_family_grandma, R.drawable.img_family_uncle,
            R.drawable.img_family_aunt, R.drawable.img_family_brother, R.drawable.img_family_sister,
            R.drawable.img_family_other};

    /**
     * Asset names read from /assets/ on the classpath by uploadRelationIcon.
     */
    String[] relationIconNames = new String[]{"img_family_dad.png", "img_family_mather.png", "img_family_grandpa.png",
            "img_family_grandma.png", "img_family_uncle.png", "img_family_aunt.png", "img_family_brother.png",
            "img_family_sister.png", "img_family_other.png"};

    /**
     * Reused for camera capture, gallery pick and the AddWatchAty launch, so each use overwrites
     * the action or class an earlier one left.
     */
    Intent pickIntent = new Intent();

    /**
     * 0 until the profile loads or the user picks: 1 male, 2 female. Sent as userInfo.age on save.
     */
    private int sexType = 0;
    /**
     * Set from the isRegister extra in onCreate; true skips the profile query and opens
     * AddWatchAty after a successful save.
     */
    boolean isRegister = false;

    /**
     * Loader options chosen by the loaded sex; each shows its placeholder while loading, for an
     * empty URL and on failure, caches in memory and on disk, and decodes as RGB_565.
     */
    DisplayImageOptions maleAvatarOptions;
    DisplayImageOptions femaleAvatarOptions;

    /**
     * Null until the profile reply, a finished upload or a save creates it.
     */
    UserInfoBean userInfo = null;

    /**
     * Receives replies for the profile query (0) and the save (1); a null reply to either toasts
     * that the line is busy.
     */
    LYHttpManager.OnQueueComplete httpCallback = new LYHttpManager.OnQueueComplete() {
        @Override
        public void onError(VolleyError error, int actionCode) {

        }

        @Override
        public void onSuccess(JSONObject response, int actionCode) {
            if (response != null) {
                switch (actionCode) {
                    case 0:
                        // userInfo is set before this reply only by a finished upload, whose url is kept.
                        String uploadedHeadUrl = userInfo == null ? null : userInfo.headUrl;
                        userInfo = (UserInfoBean) LYParasJson.parseObject(response.toString(), UserInfoBean.class);
                        if (userInfo != null) {
                            if (uploadedHeadUrl != null)
                                userInfo.headUrl = uploadedHeadUrl;
                            // age carries the sex code here, 1 male and 2 female; any other value
                            // leaves the sex text unset and loads the avatar with the loader's
                            // default options.
                            sexType = userInfo.age;
                            nicknameEdit.setText(userInfo.name);
                            MyApp.getInstance().setHeadUrl(userInfo.headUrl);
                            if (userInfo.age == 1) {
                                sexText.setText(resources.getString(R.string.sex_male));
                                MyApp.getImageLoader(PersonalDataAty.this).displayImage(userInfo.headUrl, avatarView, maleAvatarOptions);
                            } else if (userInfo.age == 2) {
                                sexText.setText(resources.getString(R.string.sex_female));
                                MyApp.getImageLoader(PersonalDataAty.this).displayImage(userInfo.headUrl, avatarView, femaleAvatarOptions);
                            } else
                                MyApp.getImageLoader(PersonalDataAty.this).displayImage(userInfo.headUrl, avatarView);
                            areaText.setText(userInfo.address);
                        }
                        break;
                    case 1:
                        // The save succeeded: the screen closes either way, and during
                        // registration opens the watch setup first.
                        if (isRegister) {
                            pickIntent.setClass(PersonalDataAty.this, AddWatchAty.class);
                            startActivity(pickIntent);
                        }
                        finish();
                        break;

                }
            } else {
                MyApp.getInstance().showToast(R.string.line_busy);
            }
        }

        @Override
        public void onMessage(String message, int actionCode) {
            MyApp.getInstance().showToast(message);
        }

        @Override
        public void onRequestStart(int actionCode) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addLayout(R.layout.aty_personal_data);
        ButterKnife.bind(this);
        // Read before initHttpManager, which uses it to decide whether to query the profile.
        isRegister = getIntent().getBooleanExtra("isRegister", false);
        initViews();
        initHttpManager();
    }

    private void initViews() {
        rightTextView.setText(resources.getString(R.string.not_now));
        titleView.setText(resources.getString(R.string.personal_data));
        imageFileName = Tools.createImageFileName();
        // Under external storage; the camera writes here and the crop reads from here.
        tempImageFile = new File(Environment.getExternalStorageDirectory(),
                "/JJBSmartWatch/Image/" + imageFileName);
        Configure.init(this);
        areaText.setOnClickListener(this);
        sexText.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        Configure.init(this);


        // Square avatar a quarter of the screen width, e.g. 270 px on a 1080 px wide screen,
        // centered in its parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Configure.screenWidth / 4, Configure.screenWidth / 4);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        avatarView.setLayoutParams(params);
        femaleAvatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_family_mather)
                .showImageForEmptyUri(R.drawable.img_family_mather)
                .showImageOnFail(R.drawable.img_family_mather)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Same settings as the female options, with a different placeholder resource.
        maleAvatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(2130837604)
                .showImageForEmptyUri(2130837604)
                .showImageOnFail(2130837604)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Asks a crop activity for a 1:1, 190 by 190 JPEG and, through return-data, for the bitmap
     * inline in the data extra that request code 4 reads.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 190);
        intent.putExtra("outputY", 190);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 4);
    }

    /**
     * Checks nickname first, then area, and toasts the first empty one. Sex is sent as sexType, the
     * loaded profile's unless picked during this visit.
     */
    private void saveUserInfo() {
        String name = nicknameEdit.getText().toString();
        String area = areaText.getText().toString();
        if (Tools.isEmpty(name))
            MyApp.getInstance().showToast(R.string.nickname_hint);
        else if (Tools.isEmpty(area))
            MyApp.getInstance().showToast(areaText.getHint().toString());
        else {
            // Created when no profile loaded and no upload finished, as during registration.
            if (userInfo == null)
                userInfo = new UserInfoBean();
            userInfo.name = name;
            userInfo.address = area;
            userInfo.age = sexType;
            // Posts the whole userInfo, so an uploaded headUrl goes with it; the reply lands in
            // case 1 of httpCallback.
            httpManager.postRequest(HttpUrlUnit.modifyMyInfoUrl,
                    JSONUtil.toJson(userInfo), 1);
        }

    }

    /**
     * Shared by both upload methods, and reset for each new picture, so each upload gets 3
     * attempts.
     */
    int uploadRetries = 0;

    /**
     * Uploads the bundled icon at index as type 2 on a new thread. An empty reply toasts once with
     * no retry; a reply that is not JSON retries on another thread while uploadRetries stays under
     * 3; status 0 stores the returned URL in userInfo.headUrl and in the app, and any other status
     * does nothing.
     */
    private void uploadRelationIcon(final int index) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> dataMap = new HashMap<>();
                dataMap.put("type", "2");
                uploadRetries++;
                InputStream in = getClass().getResourceAsStream("/assets/" + relationIconNames[index]);
                String response = LYHttpManager.uploadStream(HttpUrlUnit.imageUploadUrl, in, "imgFile", dataMap);
                if (Tools.isEmpty(response)) {
                    MyApp.getInstance().showToast("上传失败，请稍后上传！");
                } else {
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        if (responseJson.optInt("status") == 0) {
                            if (userInfo == null)
                                userInfo = new UserInfoBean();
                            userInfo.headUrl = responseJson.optString("url");
                            MyApp.getInstance().setHeadUrl(userInfo.headUrl);
                        }
                    } catch (JSONException ex) {
                        // The counter is raised before the upload: at 1 or 2 it retries, and the
                        // attempt that raises it to 3 gives up.
                        if (uploadRetries < 3) {
                            MyApp.getInstance().showToast("上传失败，正在尝试重新上传！");
                            uploadRelationIcon(index);
                        } else {
                            MyApp.getInstance().showToast("上传失败，请稍后上传！");
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Works like uploadRelationIcon, but uploads the file at path as type 1.
     */
    private void uploadAvatar(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> dataMap = new HashMap<>();
                dataMap.put("type", "1");
                String response = LYHttpManager.uploadFile(HttpUrlUnit.imageUploadUrl, path, "imgFile", dataMap);
                uploadRetries++;
                if (Tools.isEmpty(response)) {
                    MyApp.getInstance().showToast("上传失败，请稍后上传！");
                } else {
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        if (responseJson.optInt("status") == 0) {
                            if (userInfo == null)
                                userInfo = new UserInfoBean();
                            userInfo.headUrl = responseJson.optString("url");
                            MyApp.getInstance().setHeadUrl(userInfo.headUrl);
                        }
                    } catch (JSONException ex) {
                        if (uploadRetries < 3) {
                            MyApp.getInstance().showToast("上传失败，正在尝试重新上传！");
                            uploadAvatar(path);
                        } else {
                            MyApp.getInstance().showToast("上传失败，请稍后上传！");
                        }
                    }
                }
            }
        }).start();
    }

    private void initHttpManager() {
        httpManager = new LYHttpManager(this, loadingDialog);
        httpManager.setListener(httpCallback);
        // During registration there is no profile to load, so no action 0 request is posted.
        if (!isRegister)
            httpManager.postRequest(HttpUrlUnit.queryMyInfoUrl,
                    JSONUtil.toJson(new BaseBean()), 0);
    }

    /**
     * Last cropped or decoded avatar, kept while avatarView shows it.
     */
    private Bitmap avatarBitmap = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity, not only a picture picker, resets the shared counter before a
        // new upload may start.
        uploadRetries = 0;
        switch (requestCode) {
            case 2:
                // Cancelled, the camera wrote no picture to crop.
                if (resultCode != RESULT_OK)
                    break;
                if (Tools.isSdCardMounted())
                    cropImage(Uri.fromFile(tempImageFile));
                else
                    MyApp.getInstance().showToast(R.string.prompt_no_sdcard);
                break;
            // Gallery pick: its content URI goes straight to the crop; with no data nothing
            // happens.
            case 3:
                if (data != null)
                    cropImage(data.getData());
                break;
            // Crop result: the bitmap arrives inline in the data extra, as cropImage asked.
            case 4:
                if (data != null) {
                    try {

                        avatarView.setImageBitmap(null);
                        avatarView.setBackgroundResource(R.drawable.img_circle_point_gray);
                        avatarBitmap = (Bitmap) data.getParcelableExtra("data");
                        avatarView.setImageBitmap(avatarBitmap);
                        // A crop with no inline bitmap takes the fallback below.
                        if (avatarBitmap == null)
                            throw new IllegalStateException("no inline crop result");
                        // Only a saved picture is uploaded.
                        if (FileUtils.saveBitmap(avatarBitmap, imageFileName)) {
                            avatarPath = FileUtils.imageDir + imageFileName;
                            uploadAvatar(avatarPath);
                        } else
                            MyApp.getInstance().showToast(R.string.sd_card_unavailable);
                    } catch (Exception ex) {
                        // Fallback for any exception above, including a missing inline bitmap: the
                        // image is decoded from the app's stored path, sampled to about 250 by 250
                        // and turned by its rotation before being shown.
                        avatarPath = MyApp.getInstance().getImagePath();
                        imageFileName = MyApp.getInstance().getImageName();
                        int rotation = Tools.getImageRotation(avatarPath);

                        avatarBitmap = Tools.decodeSampledBitmap(avatarPath, 250, 250);
                        avatarBitmap = Tools.rotateBitmap(avatarBitmap, rotation);
                        avatarView.setImageBitmap(avatarBitmap);
                        // saveBitmap rewrites avatarPath itself: only a saved picture is uploaded.
                        if (FileUtils.saveBitmap(avatarBitmap, imageFileName))
                            uploadAvatar(avatarPath);
                        else
                            MyApp.getInstance().showToast(R.string.sd_card_unavailable);
                    }
                }
                break;
            case 10://选取亲缘头像的返回值
                if (data != null) {
                    // Default 0 picks the first icon when the extra is missing; an index outside 0
                    // to 8 would throw.
                    int index = data.getIntExtra("select_kindred", 0);
                    avatarView.setImageResource(relationIconIds[index]);
                    uploadRelationIcon(index);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();
        switch (viewId) {
            // The sheet is built once; its item clicks come back to onItemClick.
            case R.id.user_avatar:
                if (actionSheet == null) {
                    actionSheet = new ActionSheetDialog(this);
                    actionSheet.setItems(resources.getStringArray(R.array.update_head_item), this);
                }
                actionSheet.show();
                break;
            case R.id.sex_text:

                if (sexPopup == null) {

                    // This activity receives the popup's pop_male and pop_femail clicks handled
                    // below.
                    sexPopup = new SexSelectPop(this, false, this);
                }
                int x = 0;
                int pos[] = new int[2];
                sexAnchor.getLocationOnScreen(pos);
                // Distance from the anchor's left edge to the screen's right edge; the popup
                // shifts left by three times that, e.g. a 1080 px screen and an anchor at 1000
                // give x 80 and an offset of -240.
                x = Configure.screenWidth - pos[0];

                sexPopup.showAsDropDown(sexAnchor, -3 * x, 10);
                break;
            case R.id.area_text:
                // A new dialog on each tap; its confirm button comes back here as pop_confirm.
                areaDialog = new AreaDaiLog(this);
                areaDialog.setOnConfirmListener(this);
                areaDialog.show();
                break;
            // The popup choices set both the label and sexType, the value that saveUserInfo sends.
            case R.id.pop_male:
                sexText.setText(resources.getString(R.string.sex_male));
                sexType = 1;
                sexPopup.dismiss();
                break;
            case R.id.pop_femail:
                sexText.setText(resources.getString(R.string.sex_female));
                sexPopup.dismiss();
                sexType = 2;
                break;
            // Only the dialog built in the area_text case sends this id, so areaDialog is set by
            // then.
            case R.id.pop_confirm:
                areaText.setText(areaDialog.getSelectedArea());
                areaDialog.dismiss();

                break;
            case R.id.personal_data_save_btn:
                saveUserInfo();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is built on first use, so it may still be null.
        if (sexPopup != null)
            sexPopup.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        switch (position) {
            case 0:
                // Position 0 is the camera; the photo goes to tempImageFile only when the SD card
                // is mounted, and request code 2 crops that file.
                pickIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // The gallery's data and type, if it was opened before, would match no camera.
                pickIntent.setDataAndType(null, null);
                if (Tools.isSdCardMounted())
                    pickIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(tempImageFile));
                startActivityForResult(pickIntent, 2);


                break;
            case 1:
                // Position 1 is the gallery; request code 3 crops the picked image.
                pickIntent.setAction(Intent.ACTION_PICK);
                pickIntent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(pickIntent, 3);
                break;
            // Position 2 opens KindredAty; request code 10 brings back the chosen relation icon
            // index.
            case 2://跳转到选取亲缘头像的页面
                Intent intent = new Intent();
                intent.setClass(this, KindredAty.class);
                intent.putExtra("isPersonInfo", true);
                startActivityForResult(intent, 10);
                break;
        }
        // The sheet closes whatever position was tapped.
        actionSheet.dismiss();
    }

}
