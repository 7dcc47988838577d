package com.melritec.common.router;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;

/** Sends every route of an old path to its replacement (RouterPaths.getRedirectPath). */
@Route(path = RouterPaths.pathReplacePath)
public class PathReplaceServiceImpl implements PathReplaceService {
    @Override
    public String forString(String path) {
        String redirect = RouterPaths.getRedirectPath(path);
        return redirect != null ? redirect : path;
    }

    @Override
    public Uri forUri(Uri uri) {
        String redirect = RouterPaths.getRedirectPath(uri.getPath());
        return redirect != null ? uri.buildUpon().path(redirect).build() : uri;
    }

    @Override
    public void init(Context context) {
    }
}
