package com.melritec.common.pdf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melritec.common.R;
import com.melritec.common.base.FBaseActivity;
import com.melritec.common.mvp.BasePresenter;
import com.melritec.common.uiLib.DataErrorView;
import com.melritec.core.concurrent.ThreadUtils;
import com.melritec.core.network.NetworkConfig;
import com.melritec.core.uitls.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's PDF viewer (/common/pdf): a PdfBean under "pdf", or "url", "path" and "title". A URL is downloaded to the
 * cache folder "pdf" (one file per cache key) and its pages are shown one under another; a failed load shows the
 * error view with a retry.
 */
@Route(path = "/common/pdf")
public class PDFViewerActivity extends FBaseActivity<BasePresenter<?, ?>> {

    /** The views subclasses set up. */
    public static class Binding {
        public final TextView tvTitle;
        public final ImageView ivRight;
        final TextView tvOpen;
        final LinearLayout llPages;
        final DataErrorView errorView;

        Binding(FBaseActivity<?> activity) {
            tvTitle = activity.findViewById(R.id.tv_title);
            ivRight = activity.findViewById(R.id.iv_right);
            tvOpen = activity.findViewById(R.id.tv_open);
            llPages = activity.findViewById(R.id.ll_pages);
            errorView = activity.findViewById(R.id.error_view);
        }
    }

    protected Binding mBinding;
    private PdfBean mPdfBean = new PdfBean();
    private boolean mShowOpenBtn = true;
    private File mFile;

    public PdfBean getMPdfBean() {
        return mPdfBean;
    }

    public void setMShowOpenBtn(boolean show) {
        mShowOpenBtn = show;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_activity_pdf_viewer;
    }

    @Override
    protected void initParams() {
        Intent intent = getIntent();
        if (intent.getSerializableExtra("pdf") instanceof PdfBean) {
            mPdfBean = (PdfBean) intent.getSerializableExtra("pdf");
        } else {
            mPdfBean.setUrl(intent.getStringExtra("url"));
            mPdfBean.setPath(intent.getStringExtra("path"));
            mPdfBean.setTitle(intent.getStringExtra("title"));
        }
    }

    @Override
    protected void initViews() {
        mBinding = new Binding(this);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        mBinding.tvTitle.setText(mPdfBean.getTitle());
        mBinding.tvOpen.setOnClickListener(v -> openWithOtherApp());
        if (!TextUtils.isEmpty(mPdfBean.getPath())) {
            showPdf(new File(mPdfBean.getPath()), null);
        } else if (!TextUtils.isEmpty(mPdfBean.getUrl())) {
            downloadPDF(mPdfBean.getUrl(), null, null);
        }
    }

    /** Downloads the PDF (again, unless the cache key's file is there) and shows it; onFail when that fails. */
    public void downloadPDF(String url, String password, String cacheKey) {
        showProgress();
        mBinding.errorView.setVisibility(View.GONE);
        String name = (TextUtils.isEmpty(cacheKey) ? String.valueOf(url.hashCode()) : cacheKey).replaceAll("[^A-Za-z0-9._-]", "_");
        File file = new File(FileHelper.getCacheDirectory(this, "pdf", true), name + ".pdf");
        ThreadUtils.IO_EXECUTOR.submit(() -> {
            boolean ok = file.length() > 0 && !TextUtils.isEmpty(cacheKey) || download(url, file);
            ThreadUtils.runOnMain(() -> {
                if (isFinishing()) {
                    return;
                }
                if (ok) {
                    showPdf(file, password);
                } else {
                    onFail();
                }
            });
        });
    }

    private static boolean download(String url, File file) {
        Request request = new Request.Builder().url(url).build();
        try (Response response = NetworkConfig.getInstance().getClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            file.delete();
            return false;
        }
    }

    /** Renders each page to an image at the screen's width. A password-protected file is not opened here. */
    private void showPdf(File file, String password) {
        dismissProgress();
        mBinding.llPages.removeAllViews();
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView pageView = new ImageView(this);
                    pageView.setAdjustViewBounds(true);
                    pageView.setImageBitmap(bitmap);
                    mBinding.llPages.addView(pageView);
                }
            }
            mFile = file;
            mBinding.tvOpen.setVisibility(mShowOpenBtn ? View.VISIBLE : View.GONE);
        } catch (Throwable t) {
            onFail();
        }
    }

    /** The PDF could not be loaded or shown: the error view offers to load it again. */
    public void onFail() {
        String url = mPdfBean.getUrl();
        showError(getString(R.string.common_web_load_error), TextUtils.isEmpty(url) ? null : () -> downloadPDF(url, null, null));
    }

    public void showError(String msg, Runnable retry) {
        dismissProgress();
        mBinding.errorView.setOnErrorClickListener(() -> {
            if (retry != null) {
                retry.run();
            }
        });
        mBinding.errorView.showErrorState(false, null, msg, retry != null);
    }

    private void openWithOtherApp() {
        if (mFile == null) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mFile), "application/pdf")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (Exception e) {
            Toast.makeText(this, R.string.common_download_no_app, Toast.LENGTH_SHORT).show();
        }
    }
}
