// Stand-in for AdvancedLuban's OnCompressListener: progress of one Luban compression, reported on
// the main looper.
package me.shaohui.advancedluban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
