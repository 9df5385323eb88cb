/*
 * Binds a list of BookListBean ad entries into one of two row layouts, chosen once by the type
 * passed to the constructor. Each bind reports the item to an optional statistics observer, logs a
 * "show" event through CpsHelper and loads the thumbnail with GlideLoadHelper.
 */
package com.teltarix.kmreader.modules.book.bookstore;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.teltarix.kmreader.R;
import com.teltarix.kmreader.data.bean.BookListBean;
import com.teltarix.kmreader.helper.CpsHelper;
import com.teltarix.kmreader.util.glide.GlideLoadHelper;

import java.util.List;

public class ADListAdapter extends BaseQuickAdapter<BookListBean, BaseViewHolder> {
    public static final int SINGLE = 11;  //广告样式1
    public static final int LIST = 0X21;

    int mType;
    private OnStatisticsObserver onStatisticsObserver;

    public void setOnStatisticsObserver(OnStatisticsObserver onStatisticsObserver) {
        this.onStatisticsObserver = onStatisticsObserver;
    }

    /**
     * @param type 广告样式，SINGLE 或 LIST
     * @param data
     */
    public ADListAdapter(int type,@Nullable List<BookListBean> data) {
        // Only the literal 11 (SINGLE) picks the single layout; LIST (0x21, i.e. 33) or any other
        // value uses item_ad.
        super(type==11?R.layout.item_ad_bookstore_single:R.layout.item_ad, data);
        this.mType=type;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookListBean item) {
        // Runs on every convert call, so one item can be reported more than once as rows are
        // rebound.
        if (onStatisticsObserver!=null )
        {
            onStatisticsObserver.onItemShow(item);
        }
       /**
       * 格式上有SINGLE LIST 两种显示效果
       * */
        switch (mType) {
            // A type other than SINGLE or LIST sets no views here, though the observer above is
            // still called.
            case SINGLE:
                helper.setText(R.id.ad_title, item.title);
                ImageView img1 = helper.getView(R.id.ad_imgs);
                CpsHelper.Companion.getInstance().cpsAdLog(item.type, item.from_tag,item.id,item.platform_id,"show");
                GlideLoadHelper.loadImage(GlideLoadHelper.loadType.BIG_IMAGE, mContext,item.thumb, img1,5);
                break;
            case LIST:
                ImageView img = helper.getView(R.id.ad_imgs);
                helper.setText(R.id.ad_title, item.title);
                // Falls back to description when content is null or empty.
                helper.setText(R.id.ad_content, TextUtils.isEmpty(item.content)?item.description:item.content);
                CpsHelper.Companion.getInstance().cpsAdLog(item.type, item.from_tag,item.id,item.platform_id,"show");
                GlideLoadHelper.loadImage(GlideLoadHelper.loadType.SMAIL_ROUND_IMAGE, mContext,  item.thumb, img,4);
                break;
        }

    }
    public int getType() {
        return mType;
    }
}
