/*
 * Shows a PDF file in an in-app viewer, using the path passed in the "filePath" intent extra. The
 * title shows the file name with the current page and page count, and a title-bar button closes
 * the screen. If opening throws, a toast appears and the activity finishes.
 */
package com.bralabex.gksq.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnPageChangeListener;
import com.bralabex.gksq.ui.R;
import com.bralabex.gksq.base.BaseActivity;
import com.bralabex.gksq.view.TitleBar;

import java.io.File;

/**
 * 打开Pdf文件
 */
public class OpenPdfActivity extends BaseActivity implements OnPageChangeListener {

    private String filePath;
    private PDFView pdfView; // 从APP内部打开pdf文件的引擎
    private String pdfName = filePath;// 存储当前文件名
    /**
     * 1-based page the viewer opens on. onPageChanged updates it, and display resets it only when
     * jumpToFirstPage is true.
     */
    private Integer pageNumber = 1;// 存储当前页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_pdf);
        // Must be read before initView, because display opens this path.
        filePath = getIntent().getStringExtra("filePath");
        initView();
    }

    private void initView() {
        pdfView = (PDFView) findViewById(R.id.pdfView);
        afterViews();
    }

    /**
     * Any failure while opening shows a message and closes the screen.
     */
    private void afterViews() {
        // Any failure while opening shows a message and closes the screen.
        try {
            // 打开默认的pdf文件
            display(filePath, false);
        } catch (Exception e) {
            Toast.makeText(this, "无法打开文件", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /** 打开特定的PDF文件 */
    private void display(String assetFileName, boolean jumpToFirstPage) {

        if (jumpToFirstPage)
            pageNumber = 1;
        this.pdfName = assetFileName;

        setTitle(assetFileName);

        // The file is opened from the filePath field. The assetFileName argument only sets the
        // title and pdfName.
        pdfView.fromFile(new File(filePath)).defaultPage(pageNumber).onPageChange(this).load();
    }

    /** 处理当前的页数变化的事件 */
    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        // For example, if pdfName is "a.pdf" and the viewer reports page 3 of 12, the title
        // becomes "a.pdf 3 / 12".
        setTitle(String.format("%s %s / %s", pdfName, page, pageCount));
    }

    private boolean displaying(String asset) {
        // Compares against the currently shown name, so asset must not be null.
        return asset.equals(pdfName);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set up in onStart, so the back listener is attached again each time the screen starts.
        TitleBar mTitleBar = (TitleBar) findViewById(R.id.pdf_tb);
        mTitleBar.ShowLeft("查看器", R.drawable.public_back_bg, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }
}
