/*
 * Shows the personal page: setUserData switches the menu rows between a logged-out and a logged-in
 * set, based on the user info Api keeps in storage, and itemTap routes each tap to an activity or
 * to navigation events on EventBus. Changing the avatar is a chain of steps. An avatar tap checks
 * the permission (or asks for it), opens the image picker, crops the picked image into a fixed
 * file on external storage, then saveAvatar reads that same file and uploads it. The userInfo
 * field and that avatar file are the state shared across the chain. Views must be bound in
 * onCreateView before onViewCreated calls setUserData. Later refreshes come from the "重新加载用户信息"
 * event.
 */
package com.app.shuyun.ui.fragmet;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.app.shuyun.App;
import com.app.shuyun.R;
import com.app.shuyun.event.BaseEvent;
import com.app.shuyun.event.NavigationPage;
import com.app.shuyun.event.SwitchNavigationEvent;
import com.app.shuyun.event.SwitchPageEvent;
import com.app.shuyun.event.SwitchTabEvent;
import com.app.shuyun.model.bean.UserInfo;
import com.app.shuyun.model.remote.Api;
import com.app.shuyun.model.resp.SaveAvatarResp;
import com.app.shuyun.ui.activity.BangzhuActivity;
import com.app.shuyun.ui.activity.GuanyuActivity;
import com.app.shuyun.ui.activity.LoginByCodeActivity;
import com.app.shuyun.ui.activity.MianzeActivity;
import com.app.shuyun.ui.activity.MyShudanActivity;
import com.app.shuyun.ui.activity.QiandaoActivity;
import com.app.shuyun.ui.activity.RegisterByCodeActivity;
import com.app.shuyun.ui.activity.UserInfoActivity;
import com.app.shuyun.ui.activity.ZujiActivity;
import com.app.shuyun.ui.base.BaseFragment;
import com.app.shuyun.utils.GetPhotoFromPhotoAlbum;
import com.app.shuyun.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class PersonalFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.avatar)
    CircleImageView avatar;

    @BindView(R.id.nickname)
    TextView nickname;

    // 菜单项布局
    @BindViews({R.id.item_login,
            R.id.item_reg,
            R.id.item_info,
            R.id.item_shujia,
            R.id.item_history,
            R.id.item_shudan,
            R.id.item_qiandao,
            R.id.item_zuji,
            R.id.item_logout,
            R.id.item_bangzhu,
            R.id.item_guanyu,
            R.id.item_mianze,})
    List<LinearLayout> itemLayoutList;



    /**
     * Refreshed by each setUserData call; it stays non-null when stored info exists but has no id,
     * and the avatar tap blocks only on null.
     */
    UserInfo userInfo = null;

    /**
     * onActivityResult switches on CODE_ALBUM and CODE_CROP, and onPermissionsGranted on
     * PERMISSION_CODE. These values must stay distinct from each other and from the 101 and 102
     * used for login and register.
     */
    final int CODE_ALBUM = 11;
    final int CODE_CROP  = 12;
    final int PERMISSION_CODE = 21;
    /**
     * The same array is used for the hasPermissions check and for the request, so the granted
     * callback covers exactly what the tap checked.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    //登出登入前后不同的菜单栏
    int notloginMenu[] = {0,1};  //未登录情况下显示的布局
    int loginedMenu[] = {2,3,4,5,6,7,8}; //登录后显示的布局

    /**
     * A file URI to the avatar file, passed as EXTRA_OUTPUT; saveAvatar reads the result back
     * through getAvatarFile, not through this field.
     */
    private Uri outImageUri; //裁切后保存的头像文件


    public static PersonalFragment newInstance() {
        PersonalFragment fragment = new PersonalFragment();
        Bundle args = new Bundle();

        // An empty Bundle is still set, so getArguments() returns non-null for this fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.nav_fragment_personal, container, false);
        // Binding has to happen here, because onViewCreated immediately uses avatar, nickname and
        // itemLayoutList in setUserData.
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first paint comes straight from storage, before any event can arrive.
        setUserData();
        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @OnClick({R.id.avatar, R.id.item_login, R.id.item_reg, R.id.item_info, R.id.item_shujia, R.id.item_shudan,
            R.id.item_history, R.id.item_qiandao,
            R.id.item_zuji, R.id.item_logout, R.id.item_bangzhu, R.id.item_guanyu, R.id.item_mianze})
    public void itemTap(View v) {
        // One handler serves every bound click, chosen by the tapped view's id.
        switch (v.getId()) {
            case R.id.avatar: {
                if(userInfo == null){
                    ToastUtils.show("请先登录");
                    return;
                }
                // Both paths end on the same picker with CODE_ALBUM: directly here, or from
                // onPermissionsGranted once the request is granted.
                if (EasyPermissions.hasPermissions(getContext(),permissions)){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_PICK);
                    intent.setType("image/*");
                    startActivityForResult(intent, CODE_ALBUM);
                } else {
                    EasyPermissions.requestPermissions(this, "修改头像需要获取您的相册、照相使用权限", PERMISSION_CODE, permissions);
                }
                break;
            }
            case R.id.item_login:{
                Intent intent = new Intent(getContext(), LoginByCodeActivity.class);
                // Login and register are started for results 101 and 102, but onActivityResult has
                // no case for them, so their results are ignored here.
                startActivityForResult(intent, 101);
                break;
            }
            case R.id.item_reg: {
                Intent intent = new Intent(getContext(), RegisterByCodeActivity.class);
                startActivityForResult(intent, 102);
                break;
            }
            case R.id.item_info:{
                startActivity(new Intent(getContext(), UserInfoActivity.class));
                break;
            }
            case R.id.item_history:{
                // The second argument picks the tab inside the bookshelf page: 0 for history, 1
                // for the shelf. The navigation switch goes first, as the drawer does it.
                EventBus.getDefault().post(new SwitchNavigationEvent(0));
                EventBus.getDefault().post(new SwitchTabEvent(NavigationPage.SHUJIA, 0));
                EventBus.getDefault().post(new SwitchPageEvent(NavigationPage.SHUJIA, 0));
                break;
            }
            case R.id.item_shujia: {
                EventBus.getDefault().post(new SwitchNavigationEvent(0));
                EventBus.getDefault().post(new SwitchTabEvent(NavigationPage.SHUJIA, 1));
                EventBus.getDefault().post(new SwitchPageEvent(NavigationPage.SHUJIA, 1));
                break;
            }
            case R.id.item_shudan:{
                startActivity(new Intent(getContext(), MyShudanActivity.class));
                break;
            }
            case R.id.item_qiandao:
                startActivity(new Intent(getContext(), QiandaoActivity.class));
                break;
            case R.id.item_zuji:
                startActivity(new Intent(getContext(), ZujiActivity.class));
                break;
            case R.id.item_logout:{
                ToastUtils.show("退出登录");
                // Stored info is removed first, so that both the event subscribers and the direct
                // setUserData call below read the logged-out state. This fragment is itself
                // subscribed with MAIN mode, and the post comes from the main thread, so it
                // refreshes during post and again on the next line.
                Api.getInstance().removeSpUserInfo();
                EventBus.getDefault().post(new BaseEvent("重新加载用户信息"));
                setUserData();
                break;
            }
            case R.id.item_bangzhu:
                startActivity(new Intent(getContext(), BangzhuActivity.class));
                break;
            case R.id.item_guanyu:
                startActivity(new Intent(getContext(), GuanyuActivity.class));
                break;
            case R.id.item_mianze:
                startActivity(new Intent(getContext(), MianzeActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BaseEvent event) {
        // The action must match the posted string exactly; any other action is ignored.
        String action = event.getAction();
        switch (action) {
            case "重新加载用户信息":
                setUserData();
                break;
        }

    }

    public void setUserData() {
        // The user counts as logged out when storage returns null or a user with a null id. In
        // that case rows 0 and 1 show, rows 2 to 8 hide, and the default avatar and app name are
        // shown. Otherwise the reverse applies, and the stored avatar and nickname load.
        userInfo = Api.getInstance().getSpUserInfo();
        if (userInfo == null || userInfo.id==null){
            for (int i: notloginMenu) {
                itemLayoutList.get(i).setVisibility(View.VISIBLE);
            }
            for (int i: loginedMenu) {
                itemLayoutList.get(i).setVisibility(View.GONE);
            }
            avatar.setImageResource(R.mipmap.user_avatar);
            nickname.setText(getString(R.string.app_name));
        } else {
            for (int i: notloginMenu) {
                itemLayoutList.get(i).setVisibility(View.GONE);
            }
            for (int i: loginedMenu) {
                itemLayoutList.get(i).setVisibility(View.VISIBLE);
            }
            // Glide.with(this) ties the load to this fragment's lifecycle, so it is dropped when
            // the fragment stops.
            Glide.with(this).load(userInfo.avatar).apply(App.glide_options_myavatar).into(avatar);
            nickname.setText(userInfo.nickname);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CODE_ALBUM: {
                if (resultCode == Activity.RESULT_OK) {
                    Uri localUri = null;
                    // Below API 24 the picker's URI is used as-is. From 24 the URI is resolved to
                    // a file path and re-wrapped with FileProvider, whose authority string must
                    // match a provider the app declares.
                    if (Build.VERSION.SDK_INT < 24) {
                        // 如果是7.0以前，直接获取图片Uri
                        localUri = data.getData();
                    } else {
                        // 7.0以后，需要FileProvider
                        String localSrc = GetPhotoFromPhotoAlbum.getRealPathFromUri(getContext(), data.getData());
                        localUri = FileProvider.getUriForFile(this.getContext(), "com.app.shuyun.fileprovider", new File(localSrc));
                    }

                    // The crop is fixed at 150 by 150; cropImage also forces a 1:1 aspect.
                    cropImage(localUri, 150, 150, CODE_CROP);
                }
                break;
            }
            case CODE_CROP: {
                if (resultCode == Activity.RESULT_OK) {
                    // The crop intent asks for no returned data, so the result lives only in the
                    // avatar file; data is not read.
                    saveAvatar();
                }
                break;
            }
        }
    }

    /**
     * Sends the cropped avatar file to the server. On status "1" it shows the new image bypassing
     * Glide caches, writes the full URL into stored user info, and broadcasts a reload.
     */
    public void saveAvatar(){
        // The upload body is a data URL holding the cropped JPEG as Base64. If reading fails,
        // fileToBase64 returns an empty string, so the payload is just the prefix.
        String avatarData = String.format("data:image/jpeg;base64,%s", fileToBase64(getAvatarFile()));
        // An upload failure is shown by Api's own toast of the error; the avatar stays as it was.
        Api.getInstance().saveAvatar(avatarData, new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(String response) {
                SaveAvatarResp resp = JSON.parseObject(response, SaveAvatarResp.class);
                // Status is compared as the string "1". Any other value skips every update, but
                // the server's msg is still shown below.
                if("1".equals(resp.savatar.status)) {
                    Api.getInstance().updateAvatar(resp.savatar.avatar);
                    // Clearing the drawable first means the old avatar is not left showing while
                    // the new load runs.
                    avatar.setImageURI(null);
                    String url = "https://img.bookapp.example" + resp.savatar.avatar;
                    // A fresh signature from the modify time changes Glide's cache key. Together
                    // with skipping the memory cache and not using the disk cache, this forces a
                    // network fetch even though the avatar path may be unchanged.
                    RequestOptions options = App.glide_options_myavatar.clone()
                            .signature(new ObjectKey(Api.getInstance().updateAvatarModifyTime())) // 附加上这个避免前后显示相同的签名
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE);
                    Glide.with(PersonalFragment.this).load(url).apply(options).into(avatar);
                    // Stored info is re-read so that only the avatar field changes before saving.
                    // Subscribers, including this fragment, then reload from it.
                    UserInfo userInfo = Api.getInstance().getSpUserInfo();
                    userInfo.avatar = url;
                    Api.getInstance().saveSpUserInfo(userInfo);
                    EventBus.getDefault().post(new BaseEvent("重新加载用户信息"));
                }
                ToastUtils.show(resp.savatar.msg);
            }
        });
    }

    /**
     * Reads the whole file in one read call and returns its Base64 text, or "" on IOException. For
     * example, a 3000-byte file gets a 3100-byte buffer, the read returns 3000, and those 3000
     * bytes encode to 4000 Base64 characters.
     */
    public static String fileToBase64(File file) {
        String result = "";
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[(int)file.length() + 100];
            int length = in.read(buffer);
            // Only the first length bytes are encoded, so the 100 bytes of slack at the end of the
            // buffer never enter the output.
            result = Base64.encodeToString(buffer,0,length,Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 裁切图片
     * @param uri    图片Uri
     *
     * @param width  裁切宽度
     * @param height 裁切高度
     * @param code   回到标识
     */
    public void cropImage(Uri uri, int width, int height, int code) {
        // This is the same file saveAvatar later reads, so the crop's output and the upload's
        // input always meet in one place.
        File outFile = getAvatarFile();
        if (outFile == null) {
            ToastUtils.show("文件系统出错了");
            return ;
        }
        outImageUri = Uri.fromFile(outFile);

        // Output goes to outImageUri as a JPEG of the requested size instead of a bitmap in the
        // result Intent. The result returns to onActivityResult under code.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 可裁剪
        intent.putExtra("crop", "true");
        // 宽高比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁切保存的宽高
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        // 指定保存结果
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outImageUri);
        // 不以Bitmap形式保存结果
        intent.putExtra("return-data", false);
        // 图片格式
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // From API 24 the source is a FileProvider content URI, so the crop app needs these grants
        // to read it and to write.
        if (Build.VERSION.SDK_INT >= 24) {
            // 对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startActivityForResult(intent, code);
    }

    public File getAvatarFile(){
        // The directory is created on first use. Its mkdirs result is not checked; only
        // createNewFile's exception decides the null return.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xiashu/";
        File appDir = new File(path);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        File outputAvatarFile = new File(path, "avatar.jpg");
        try {
            // createNewFile does nothing when the file already exists and never truncates it. An
            // IOException returns null, which cropImage turns into a toast.
            outputAvatarFile.createNewFile();
        } catch (IOException e) {
            return null;
        }
        return outputAvatarFile;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions matches the result and calls onPermissionsGranted or onPermissionsDenied
        // on this fragment.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        switch (requestCode) {
            // Only PERMISSION_CODE acts, opening the same picker as the avatar tap.
            case PERMISSION_CODE: {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, CODE_ALBUM);
                break;
            }
        }
    }


    /**
     * A denial does nothing. The avatar is unchanged, and the next avatar tap checks and asks
     * again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }
}
