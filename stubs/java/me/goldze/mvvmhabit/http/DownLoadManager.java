// Stand-in for MVVMHabit's DownLoadManager (me.goldze.mvvmhabit.http): OkHttp download into the callback's file, reported on the main thread.
package me.goldze.mvvmhabit.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import me.goldze.mvvmhabit.http.download.ProgressCallBack;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownLoadManager {
    private static DownLoadManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized DownLoadManager getInstance() {
        if (instance == null) instance = new DownLoadManager();
        return instance;
    }

    /** onStart, progress(done,total) per percent, then onSuccess(body, already written to the file) + onCompleted, or onError. */
    @SuppressWarnings("unchecked")
    public <T> void load(String downUrl, final ProgressCallBack<T> callBack) {
        main.post(callBack::onStart);
        client.newCall(new Request.Builder().url(downUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callBack.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    File dir = new File(callBack.destFileDir);
                    dir.mkdirs();
                    final long total = body.contentLength();
                    long done = 0;
                    int lastPercent = -1;
                    byte[] buf = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(new File(dir, callBack.destFileName))) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : -1;
                            if (percent != lastPercent || total <= 0) {
                                lastPercent = percent;
                                final long d = done;
                                main.post(() -> callBack.progress(d, total));
                            }
                        }
                    }
                    main.post(() -> {
                        // This stub writes the file itself and then passes onSuccess a body that
                        // is already read and closed, while MVVMHabit has the callback's saveFile
                        // write the body before onSuccess, so any file handling in saveFile never
                        // runs here.
                        callBack.onSuccess((T) body);
                        callBack.onCompleted();
                    });
                } catch (Exception e) {
                    main.post(() -> callBack.onError(e));
                }
            }
        });
    }
}
