/*
 * Serves as the shared base screen for the app. Subclasses supply the layout id and presenter, and
 * onCreate wires in portrait mode, a white status bar, screen-size adaptation and an EventBus
 * subscription. It implements the BaseView loading and error callbacks with a non-cancelable
 * loading dialog and a toast. On creation it asks the server for the newest version and, if that
 * is higher, offers a forced or optional update. That update downloads the APK into internal
 * storage and launches the installer, taking a detour through the unknown-sources settings when
 * that permission is missing. A 401 event posted on EventBus logs the user out, clears the stored
 * session keys and opens the login screen.
 */
package com.alvanix.aiadmin.baseMVP.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.ycbjie.ycstatusbarlib.bar.StateAppBar;
import cn.ycbjie.ycstatusbarlib.utils.StatusBarUtils;

import com.alvanix.aiadmin.R;
import com.alvanix.aiadmin.app.MyApp;
import com.alvanix.aiadmin.baseMVP.mvp.BaseView;
import com.alvanix.aiadmin.baseMVP.net.EventType;
import com.alvanix.aiadmin.baseMVP.net.RetrofitClient;
import com.alvanix.aiadmin.baseMVP.ui.ShapeLoadingDialog;
import com.alvanix.aiadmin.module.login.activity.LoginAct2;
import com.alvanix.aiadmin.module.my.bean.checkUpdateBean;
import com.alvanix.aiadmin.utils.ActivityManagerUtil;
import com.alvanix.aiadmin.utils.AppApplicationMgr;
import com.alvanix.aiadmin.utils.DialogUtils;
import com.alvanix.aiadmin.utils.JsonUtil;
import com.alvanix.aiadmin.utils.SharedManager;
import com.alvanix.aiadmin.utils.ToastUtils;
import com.alvanix.aiadmin.widget.DownloadProgressDialog;
import com.uber.autodispose.AutoDisposeConverter;

import java.io.File;

import me.goldze.mvvmhabit.base.AppManager;
import me.goldze.mvvmhabit.http.DownLoadManager;
import me.goldze.mvvmhabit.http.download.ProgressCallBack;
import me.goldze.mvvmhabit.utils.KLog;
import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    /**
     * The loading dialog currently in use. startLoading replaces it, stopLoading dismisses it, and
     * the reference is kept even after dismissal.
     */
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Holds the downloaded APK while the user grants the unknown-sources permission, which only
     * happens on Android O and later. onActivityResult reads it back to retry the install.
     */
    private File installFile;
    /**
     * Status bar colour resource id, white until setColorID changes it. It must be a colour
     * resource id, not an ARGB value, because it is resolved through getColor.
     */
    private int colorID = R.color.white;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the layout is set, and the view and data hooks run after
        // both, so those hooks can rely on the presenter and the inflated views.
        initPresenter();
        setContentView(getLayoutID());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The first status bar colour is fixed to white here whatever getColorId returns.
        // setColorID is how a subclass changes it later.
        StateAppBar.setStatusBarColor(this, ContextCompat.getColor(this, R.color.white));

        StatusBarUtils.StatusBarLightMode(this);

        initBaseViews();
        initBaseDatas();

        // Every activity built on this class starts its own update check when it is created, so
        // the update dialog can appear over any screen.
        checkUpdate();

        // Registration here is paired with unregistration in onDestroy. Without that pairing
        // EventBus would keep a reference to the destroyed activity and keep delivering events to
        // it.
        EventBus.getDefault().register(this);
        ActivityManagerUtil.getInstance().addActivity(this);

        // If screen adaptation has not been set up yet, it is initialised with the application
        // context. Otherwise only its logging is switched on.
        if(!AutoSize.checkInit()){
            Log.e("AutoSize","屏幕适配未初始化，正在初始化。");
            AutoSize.checkAndInit(MyApp.getContext());
        }else {
            AutoSizeConfig.getInstance().setLog(true);
            Log.e("AutoSize","屏幕适配已初始化。");
        }
    }

    /**
     * 获取布局文件id
     *
     * @return 返回布局文件id
     */
    protected abstract int getLayoutID();

    /**
     * 不保存状态
     *
     * @param savedInstanceState   bundle
     * @param persistentState bundle
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
    }

    /**
     * 不保存状态
     *
     * @param savedInstanceState bundle
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy still stops 401 events from reaching an activity
        // that is being destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(EventType event) {
        // Every registered BaseActivity receives the event and runs this branch, so each open
        // screen finishes itself. Only a 401 code triggers logout; any other event type is ignored
        // here.
        if (event.type==EventType.typeCode401){
            finish();
            startActivity(new Intent(getBaseContext(), LoginAct2.class));

            // These keys hold the stored login session and profile. Clearing them keeps the next
            // start from treating the user as logged in.
            SharedManager.clearFlag("UID");
            SharedManager.clearFlag("TOKEN");
            SharedManager.clearFlag("UNAME");
            SharedManager.clearFlag("NICKNAME");
            SharedManager.clearFlag("MOBILE");
            SharedManager.clearFlag("PROVINCE");
            SharedManager.clearFlag("CITY");
            SharedManager.clearFlag("AREA");
            SharedManager.clearFlag("PASSWORD");
        }
    }

    /**
     * 绑定自动释放
     *
     * @param <T> 泛型
     * @return 返回 AutoDisposeConverter
     */
    @Override
    public <T> AutoDisposeConverter<T> bindAutoDispose() {
        return null;
    }

    /**
     * 显示加载
     */
    @Override
    public void showLoading(String msg) {
        startLoading(msg);
    }

    /**
     * 隐藏加载
     */
    @Override
    public void hideLoading() {
        stopLoading();
    }

    /**
     * 显示错误信息
     *
     * @param msg msg
     */
    @Override
    public void onError(String msg) {
        // The toast shows first, then the loading dialog closes, so a failed request never leaves
        // the blocking dialog on screen.
        ToastUtils.show(msg);
        hideLoading();
    }

    /**
     * 初始化Presenter
     */
    @Override
    public abstract void initPresenter();

    /**
     * 启动加等待框
     *
     * @param text text
     */
    public void startLoading(String text) {
        // Any dialog still shown is dismissed first, so repeated calls never stack several loading
        // dialogs.
        stopLoading();
        shapeLoadingDialog = new ShapeLoadingDialog.Builder(BaseActivity.this)
                .loadText(text)
                .build();
        // With outside touches and Back both disabled, only hideLoading or stopLoading can close
        // the dialog. Each startLoading therefore needs a matching stop on both success and error
        // paths.
        shapeLoadingDialog.setCanceledOnTouchOutside(false);
        shapeLoadingDialog.setCancelable(false);
        shapeLoadingDialog.show();
    }

    /**
     * 停止加载
     */
    public void stopLoading() {
        if (shapeLoadingDialog != null) {
            shapeLoadingDialog.dismiss();
        }
    }

    /**
     * 获取状态栏颜色id
     *
     * @return res
     */
    protected int getColorId() {
        return colorID;
    }

    protected void setColorID(int color) {
        // The id is stored before it is applied, because setStatusBarColor reads it back through
        // getColorId.
        this.colorID = color;
        setStatusBarColor(this, getColorId());
    }

    /**
     * 修改状态栏颜色，支持5.0以上版本
     *
     * @param activity 当前activity
     * @param colorId  新的颜色id
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarColor(Activity activity, int colorId) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent flag has to be cleared and the draw-backgrounds flag added, or
            // setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(colorId));
        }
    }

    /**
     * 修改状态栏文字颜色
     *
     * @param activity 当前activity
     * @param dark     true表示暗色，false表示亮色
     */
    private void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        // This replaces every earlier system UI flag rather than adding to them. Both branches
        // keep LAYOUT_FULLSCREEN, so content goes on drawing under the status bar.
        View decor = activity.getWindow().getDecorView();
        if (dark) {
            // LIGHT_STATUS_BAR gives dark icons, meant for a light bar, which is why the dark flag
            // selects it.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            // We want to change tint color to white again.
            // You can also record the flags in advance so that you can turn UI back completely if
            // you have set other flags before, such as translucent or full screen.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check only runs on ACTION_DOWN, and the event is always passed on to super, so
        // hiding the keyboard never consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            final View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true when the focused view is an {@link EditText} and the touch is outside it.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Example: an EditText at window position (100, 200) measuring 300 by 80 gives the bounds
        // x 100 to 400 and y 200 to 280. A touch at (50, 250) lies outside, so this returns true.
        // The comparisons are strict, so a touch exactly on the edge also counts as outside. A
        // null or non-EditText focus always returns false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        // If no edit text view should not hide.
        return false;
    }

    /**
     * Hides the soft input window
     */
    private void hideKeyboard(IBinder token) {
        // A null token, for a view that is not attached, skips the call. HIDE_NOT_ALWAYS leaves
        // the keyboard up when the user opened it explicitly.
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public Resources getResources() {
        // Every call overwrites the resources with default configuration values, such as a font
        // scale of 1, so the system font-size setting does not scale this app's text.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();//设置默认
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * 以下为版本更新等助手方法
     */
    private void checkUpdate() {
        String platform = "Android";
        // The platform and debug values go out as the client and isDebug request headers.
        String isDebug = "";
        RetrofitClient.postObservable(RetrofitClient.getInstance().getLoginApi().checkUpdate(platform, isDebug),
                (json) -> {
                    checkUpdateBean updateBean = JsonUtil.getInstance().parseJsonStrToObj(json, checkUpdateBean.class);
                    if (updateBean != null) {
                        int versionCode = AppApplicationMgr.getVersionCode(this);
                        if (Integer.valueOf(updateBean.getVersionCode()) > versionCode) {
                            String is_force = updateBean.getIs_force();
                            KLog.d("jyh",updateBean.getSoftPath());

                            if (is_force.equals("1")) {
                                forceUpdate(updateBean);
                            } else {
                                normalUpdate(updateBean);
                            }
                        }
                    }
                }, (json, msg) -> {
                });
    }

    /*强制更新*/
    private void forceUpdate(checkUpdateBean version) {
        // The dialog cannot be cancelled by Back or an outside touch, so the user has to choose
        // between updating and exiting.
        Dialog dialog = DialogUtils.showDialog2(this, "强制更新", "当前版本为V " + AppApplicationMgr.getVersionName(this) + "，系统强制要求更新最新版本V " + version.getVersion() + "，\n更新内容：" + version.getContent(), "强制更新", "退出程序", true, false);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText("版本更新");
        dialog.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                downFile(version.getSoftPath());
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Leaving ends every activity tracked by AppManager and then kills the process.
                // Any exception along the way is only printed.
                try {
                    AppManager.getAppManager().finishAllActivity();
                    ActivityManager mActivityManager = (ActivityManager) getApplication().getSystemService(ACTIVITY_SERVICE);
                    mActivityManager.restartPackage(getApplication().getPackageName());
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The check is asynchronous, so the activity may already be finishing when the reply
        // arrives. Showing a dialog then would attach it to a dead window.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /*普通更新*/
    private void normalUpdate(checkUpdateBean version) {
        Dialog dialog = DialogUtils.showDialog2(this, "版本更新", "当前版本为V " + AppApplicationMgr.getVersionName(this) + "，更新最新版本V " + version.getVersion() + "，\n更新内容：" + version.getContent(), "马上更新", "下次吧", true, false);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText("版本更新");
        dialog.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                downFile(version.getSoftPath());
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining only closes the dialog. The prompt can come back the next time any
                // BaseActivity is created.
                dialog.dismiss();
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /*下载安装*/
    private void downFile(String path) {
        String destFileDir = getFilesDir().getPath();
        // The file name is built from the current time in milliseconds, so downloads never
        // overwrite each other. They are stored in internal storage, which is why the install step
        // has to share them through FileProvider.
        String destFileName = System.currentTimeMillis() + ".apk";
        DownloadProgressDialog progressDialog = new DownloadProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("下载提示");
        progressDialog.setMessage("当前下载进度：");
        progressDialog.setIndeterminate(false);
        // The progress dialog cannot be cancelled. onCompleted or onError is the only thing that
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        DownLoadManager.getInstance().load(path, new ProgressCallBack<ResponseBody>(destFileDir, destFileName) {
            @Override
            public void onCompleted() {
                super.onCompleted();
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(ResponseBody responseBody) {
                // The path is rebuilt from the same directory and name given to ProgressCallBack.
                // Request code 1 is the code onActivityResult watches for.
                File file = new File(destFileDir + "/" + destFileName);
                install(BaseActivity.this, file, 1);
            }

            @Override
            public void progress(final long progress, final long total) {
                // The maximum is reset on every update, so a total that becomes known partway
                // through still gives a correct bar.
                progressDialog.setMax((int) total);
                progressDialog.setProgress((int) progress);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.show("文件下载失败！");
                progressDialog.dismiss();
            }
        });
    }

    private void install(Context mContext, File mFile, int mRequestCode) {
        // A null or missing file does nothing at all, with no message.
        if (mFile != null && mFile.exists()) {
            Intent intent;
            Uri mFileProviderUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mFileProviderUri = FileProvider.getUriForFile(mContext,"com.alvanix.aiadmin.fileprovider", mFile);
            } else {
                mFile.setReadable(true, false);//安装程序按路径读取私有目录中的文件
                mFileProviderUri = Uri.fromFile(mFile);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Without the unknown-sources permission the file is kept and the settings screen
                // opens for a result. onActivityResult then calls install again with the same
                // request code.
                if (!isHasInstallPermissionWithO(mContext)) {
                    //8.0以上需要允许安装未知来源应用，允许后在onActivityResult中安装
                    installFile = mFile;
                    startInstallPermissionSettingActivity(mContext, mRequestCode);
                    return;
                }
            }
            intent = new Intent(Intent.ACTION_VIEW);
            // setFlags replaces all existing flags with read permission, so the installer can open
            // the content URI. On Android N and later the new-task flag is added after it.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setDataAndType(mFileProviderUri, "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // installFile is only set on the Android O path, so the API 26 permission call is only
        // reached there. If the user returns without granting the permission, nothing happens.
        if (requestCode == 1 && installFile != null && isHasInstallPermissionWithO(this)) {
            install(this, installFile, 1);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static boolean isHasInstallPermissionWithO(Context context) {
        if (context == null) {
            return false;
        }
        return context.getPackageManager().canRequestPackageInstalls();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void startInstallPermissionSettingActivity(Context context, int reqCode) {
        if (context == null) {
            return;
        }
        // The package: URI opens the unknown-sources setting for this app only. The cast assumes
        // the context is an Activity, which every caller here passes.
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        ((Activity) context).startActivityForResult(intent, reqCode);
    }

    /**
     * 设置让状态栏的文字和图标是什么色调
     *
     * @return 色调
     */
    protected boolean setBarTextColor() {
        // Defaults to true. Subclasses can override it to request the other tone.
        return true;
    }

}
