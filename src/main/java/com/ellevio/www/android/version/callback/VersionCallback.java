package com.ellevio.www.android.version.callback;

import com.ellevio.www.android.frame.bean.common.VersionBean;

/**
 * Receives the version data, or onError with no details when the request fails.
 */
public interface VersionCallback {
    public void showVersion(VersionBean versionBean);
    public void onError();
}
