/*
 * Shows one book's details on a full screen: a blurred cover as the background, the plain cover,
 * the name, the author and the description, all read from the "data" intent extra. onCreate
 * inflates the layout, binds the view fields, sets the status bar, then calls initView to fill the
 * views and wire the close button.
 */
package com.calvolio.andr.quiz.book;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.entity.responsev2.book.BookDetailRsp;
import com.calvolio.andr.corelib.utils.WDBlurTransformation;
import com.calvolio.andr.corelib.utils.WDCommonUtil;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.quiz.QuizBaseActivity;
import com.calvolio.andr.quiz.R;
import com.calvolio.andr.quiz.R2;

/**
 * 专辑简介
 *
 */
public class QuizBookDetailsDescActivity extends QuizBaseActivity {

    @BindView(R2.id.iv_close)
    ImageView ivClose;
    @BindView(R2.id.iv_book_img)
    ImageView ivBookImg;
    @BindView(R2.id.iv_parent_bg)
    ImageView ivParentBg;
    @BindView(R2.id.tv_book_name)
    TextView tvBookName;
    @BindView(R2.id.tv_author)
    TextView tvAuthor;
    @BindView(R2.id.tv_desc)
    TextView tvDesc;

    private BookDetailRsp.BookViewBean book;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_activity_book_details_desc);
        // Binding must come after setContentView and before initView, since it fills the @BindView
        // fields from the inflated layout that initView then writes to.
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        initView();
    }

    private void initView() {
        if (getIntent() != null) {
            // If the extra is absent the result is null, the text views keep their layout defaults
            // and only the close button is wired.
            book = (BookDetailRsp.BookViewBean) getIntent().getSerializableExtra("data");
            if (book != null) {
                // A null cover skips both image loads, but the name, author and description are
                // still set.
                if (book.cover != null) {
                    // The same cover URL feeds two views: blurred through WDBlurTransformation
                    // with 90 for the background, and unblurred via showImage for the cover view.
                    Glide.with(WDApplication.getApp())
                            .load(book.cover)
                            .apply(RequestOptions.bitmapTransform(
                                    new WDBlurTransformation(WDApplication.getApp(), 90)))
                            .into(ivParentBg);

                    WDCommonUtil.showImage(ivBookImg, book.cover, 0);
                }
                tvBookName.setText(book.name);
                tvAuthor.setText(book.author + " 著");
                tvDesc.setText(book.desc);
            }
        }
        // The click is reported after finish(), which only schedules the close, so the tracking
        // call still runs.
        ivClose.setOnClickListener(v -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

}
