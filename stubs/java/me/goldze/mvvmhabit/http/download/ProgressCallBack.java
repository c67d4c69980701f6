// Stand-in for MVVMHabit's ProgressCallBack (me.goldze.mvvmhabit.http.download): where a download goes and what it reports.
package me.goldze.mvvmhabit.http.download;

public abstract class ProgressCallBack<T> {
    public final String destFileDir;
    public final String destFileName;

    public ProgressCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public void onStart() {
    }

    public void onCompleted() {
    }

    public abstract void onSuccess(T t);

    public abstract void progress(long progress, long total);

    public abstract void onError(Throwable e);
}
