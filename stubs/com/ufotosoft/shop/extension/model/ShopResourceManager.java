package com.ufotosoft.shop.extension.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ixvoro.base.ResourceDownloadListener;
import com.ixvoro.base.ResourceOrder;
import com.ufotosoft.shop.extension.model.info.ShopResourcePackageV2;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Working replacement of the maker's shop library: downloads a package zip from the shop server on a
 * worker thread and unpacks it to {@link ResourceUtil#getResourceLocalPath}. Progress and result
 * reach the listener on the UI thread. A paid package (with a product id) goes into the order list.
 * Beside each downloaded folder its package is kept as "&lt;folder&gt;.json" (the downloaded list).
 */
public class ShopResourceManager {
    private static final String TAG = "ShopResourceManager";
    private static final Gson GSON = new Gson();

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ShopResourceManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * @param overwrite download again even when the package is already there
     */
    public void downloadResourcePackage(final ShopResourcePackageV2 pkg, boolean overwrite, final ResourceDownloadListener listener) {
        if (!overwrite && ResourceUtil.isResourceDownloaded(mContext, pkg) == 2) {
            postResult(listener, true);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    download(pkg, listener);
                    if (!TextUtils.isEmpty(pkg.getProductId())) {
                        ResourceOrder.add(pkg.isResourceConsumption(), pkg.getCategory(),
                                pkg.getCategory() == 9 ? pkg.getTitle() : pkg.getEventname());
                    }
                    success = true;
                } catch (Exception e) {
                    Log.e(TAG, "download of package " + pkg.getId() + " failed", e);
                }
                postResult(listener, success);
            }
        }).start();
    }

    private void download(ShopResourcePackageV2 pkg, final ResourceDownloadListener listener) throws IOException {
        Response<ResponseBody> response = ApiManager.getInstance().downloadPackage(pkg.getPackageUrl()).execute();
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("HTTP " + response.code());
        }
        final long total = response.body().contentLength();
        File dir = new File(ResourceUtil.getResourceLocalPath(pkg));
        File tmp = new File(dir.getPath() + ".tmp");
        delete(tmp);
        InputStream counting = new FilterInputStream(response.body().byteStream()) {
            long mRead;
            int mPercent = -1;

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                int n = super.read(b, off, len);
                mRead += Math.max(n, 0);
                final int percent = total > 0 ? (int) (mRead * 100 / total) : 0;
                if (percent != mPercent) {
                    mPercent = percent;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadProgress(percent);
                        }
                    });
                }
                return n;
            }
        };
        ZipInputStream zip = new ZipInputStream(counting);
        try {
            byte[] buf = new byte[8192];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File file = new File(tmp, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    for (int n; (n = zip.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            zip.close();
        }
        if (!tmp.isDirectory()) {
            throw new IOException("empty package");
        }
        delete(dir);
        if (!tmp.renameTo(dir)) {
            throw new IOException("cannot move to " + dir);
        }
        Writer json = new FileWriter(dir.getPath() + ".json");
        try {
            GSON.toJson(pkg, json);
        } finally {
            json.close();
        }
    }

    /** the downloaded packages (not those in the assets) */
    public static List<ShopResourcePackageV2> getDownloadedPackages(Context context) {
        List<ShopResourcePackageV2> list = new ArrayList<>();
        File[] categories = new File(context.getFilesDir(), "shop").listFiles();
        for (File category : categories == null ? new File[0] : categories) {
            File[] files = category.listFiles();
            for (File file : files == null ? new File[0] : files) {
                if (file.getName().endsWith(".json")) {
                    try {
                        Reader in = new FileReader(file);
                        try {
                            list.add(GSON.fromJson(in, ShopResourcePackageV2.class));
                        } finally {
                            in.close();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "bad package record " + file, e);
                    }
                }
            }
        }
        return list;
    }

    /** deletes a downloaded package's files */
    public static void deletePackage(ShopResourcePackageV2 pkg) {
        String path = ResourceUtil.getResourceLocalPath(pkg);
        delete(new File(path));
        new File(path + ".json").delete();
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    private void postResult(final ResourceDownloadListener listener, final boolean success) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadResult(success);
            }
        });
    }
}
