package com.melritec.common.utils;

import com.melritec.common.router.AppRoutes;

/** Opens a PDF in the app's PDF viewer route. */
public final class PdfUtils {
    private PdfUtils() {
    }

    public static void openPdf(String url, String path, String title) {
        AppRoutes.instance.openPdfWithPath(url, path, title).navigate();
    }
}
