/*
 * Opens the file read-only, draws every page into a bitmap at the screen's width, and stacks the
 * bitmaps as ImageViews in the pdf_pages layout, all within initViews. Try-with-resources closes
 * each page before the next is opened, which PdfRenderer needs because it allows only one open
 * page at a time. It also closes the renderer and the descriptor at the end. Any exception,
 * including the one from a missing filepath extra, lands in the single catch.
 */
package com.android.jsbcmasterapp.activity.common;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.jsbcmasterapp.Res;
import com.android.jsbcmasterapp.base.BaseCompatActivity;
import com.android.jsbcmasterapp.utils.ToastUtils;

import java.io.File;

/**
 * The preview of a downloaded PDF (extra filepath), as the web page opens it by name: each page
 * drawn at the screen's width, one under the other. A file that can't be read shows a toast and
 * closes.
 */
public class JSBCPdfPreviewActivity extends BaseCompatActivity {
    @Override
    protected int getContentViews() {
        return Res.getLayoutID("activity_pdf_preview");
    }

    @Override
    protected void initViews() {
        LinearLayout pages = getView(Res.getWidgetID("pdf_pages"));
        File file = new File(getIntent().getStringExtra("filepath"));
        try (ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(descriptor)) {
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // The page's aspect ratio is kept by integer math. A 612x792 page on a
                    // 1080-pixel screen gives 1080*792/612 = 1397 pixels. The max(1, ...) guards
                    // avoid dividing by zero and creating a zero-height bitmap.
                    Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth())), Bitmap.Config.ARGB_8888);
                    // A new ARGB_8888 bitmap is transparent, so the white fill gives a paper
                    // background wherever the page draws nothing.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(this);
                    // The view's bounds follow the bitmap's aspect ratio, so each page's height in
                    // the column matches its rendered height.
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    pages.addView(image);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(this, Res.getString("pdf_open_failed"));
            finish();
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }
}
