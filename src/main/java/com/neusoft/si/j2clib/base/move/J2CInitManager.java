/*
 * Deploys the bundled web app and loads the settings other code reads. initOnPermissionPassed sets
 * wwwDir under the app's files directory and unpacks an assets zip into it when needed. It then
 * reads starter and plugins from an assets config and the app config from wwwDir. TenView later
 * reads getPlugins, and invokeStarterHelper opens the starter page inside wwwDir. Registered
 * callbacks run in order, only when the invokeIcb methods are called.
 */
package com.neusoft.si.j2clib.base.move;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.base.entity.AppConfigEntity;
import com.neusoft.si.j2clib.base.util.FileStorageHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 初始化管理：部署web应用，读取配置，打开起始页
 */
public class J2CInitManager {

    public static final String DEPLOY_TYPE_ZIP = "DEPLOY_TYPE_ZIP";
    public static final String STARTER_PATH = "/j2cinstance_portrait/AppSiWebViewActivity";

    private static J2CInitManager instance;

    private Context mContext;
    private boolean firstStartAfterFirstInstall = false;
    private boolean firstStartAfterUpdate = false;
    private File wwwDir;
    private JSONObject starter;
    private List<String> plugins = new ArrayList<>();
    private AppConfigEntity appconfig;
    private List<InitCallback> initCallbacks = new ArrayList<>();

    /**
     * 初始化回调
     */
    public interface InitCallback {
        void onPermissionPassed(boolean firstStart);

        void onDestroyed();
    }

    private J2CInitManager(Context context) {
        // Only the application context is kept, so passing an activity to the first getInstance
        // call does not keep that activity alive.
        mContext = context.getApplicationContext();
    }

    public static synchronized J2CInitManager getInstance(Context context) {
        if (instance == null) {
            instance = new J2CInitManager(context);
        }
        return instance;
    }

    public void registerInitCallback(InitCallback callback) {
        // Duplicates are not filtered: a callback added twice runs twice.
        initCallbacks.add(callback);
    }

    /**
     * 权限通过后：首次启动（或目录不存在）时把assets中的压缩包解压到 files/wwwDir，再读取配置
     */
    public void initOnPermissionPassed(String deployType, String wwwDirName, boolean firstStart, String configPath, String appConfigPath, String zipName) {
        // wwwDir is set before anything can fail, so invokeStarterHelper has a directory even when
        // unpacking or reading throws.
        wwwDir = new File(mContext.getFilesDir(), wwwDirName);
        try {
            // Unpacking happens only for the zip deploy type, and then on a first start or when
            // the directory is gone. For example, zip type with firstStart false and the directory
            // present goes straight to reading config. Existing files are overwritten, and files
            // not in the zip are left in place.
            if (DEPLOY_TYPE_ZIP.equals(deployType) && (firstStart || !wwwDir.exists())) {
                unzipAssets(zipName, wwwDir);
            }
            // configPath is read from assets but appConfigPath from the deployed directory, so for
            // a deploy type other than zip that file must already exist there.
            JSONObject config = JSONObject.parseObject(FileStorageHelper.readStrFromAssetsFile(mContext, configPath));
            starter = config.getJSONObject("starter");
            plugins = config.getJSONArray("plugins").toJavaList(String.class);
            String appConfigStr = new String(Files.readAllBytes(new File(wwwDir, appConfigPath).toPath()), StandardCharsets.UTF_8);
            appconfig = JSON.parseObject(appConfigStr, AppConfigEntity.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void unzipAssets(String zipName, File targetDir) throws IOException {
        targetDir.mkdirs();
        try (InputStream is = mContext.getAssets().open(zipName); ZipInputStream zis = new ZipInputStream(is)) {
            byte[] buf = new byte[2048];
            ZipEntry entry;
            // getNextEntry closes the previous entry, and read returns -1 at the end of the
            // current one, so the inner loop copies exactly one entry per pass.
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(targetDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A file entry may come before any entry for its directory, so parent directories
                // are made for every file.
                file.getParentFile().mkdirs();
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    int len;
                    while ((len = zis.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                }
            }
        }
    }

    public void invokeIcbOnPermissionPassed(boolean firstStart) {
        for (InitCallback callback : initCallbacks) {
            callback.onPermissionPassed(firstStart);
        }
    }

    public void invokeIcbOnDestroyed() {
        for (InitCallback callback : initCallbacks) {
            callback.onDestroyed();
        }
    }

    /**
     * 打开起始页：根页面，地址为部署目录下的页面
     */
    public static void invokeStarterHelper(Activity activity, JSONObject starter, int cp) {
        File page = new File(getInstance(activity).wwwDir, starter.getString("page"));
        // greenChannel skips ARouter interceptors for this navigation.
        ARouter.getInstance().build(STARTER_PATH)
                .withString("URL", "file://" + page.getAbsolutePath())
                .withString("TITLE", starter.getString("title"))
                .withString("PAGE_ID", "root")
                .withInt("CP", cp)
                .greenChannel()
                .navigation(activity);
    }

    public JSONObject getStarter() {
        return starter;
    }

    public List<String> getPlugins() {
        return plugins;
    }

    public AppConfigEntity getAppconfig() {
        return appconfig;
    }

    public void setFirstStartAfterFirstInstall(boolean firstStartAfterFirstInstall) {
        this.firstStartAfterFirstInstall = firstStartAfterFirstInstall;
    }

    public void setFirstStartAfterUpdate(boolean firstStartAfterUpdate) {
        this.firstStartAfterUpdate = firstStartAfterUpdate;
    }
}
