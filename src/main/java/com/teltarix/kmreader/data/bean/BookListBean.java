/*
 * One entry of a book list that is either a real book or an ad slot, with banner fields inherited
 * from BannerBean and a view type for a multi-type list adapter. getItemType returns BOOK when
 * book_id is set or flag is "ad_bookstore", and otherwise splits ads by getADType(). equals
 * compares only book_id, so two beans for the same book match whatever their other fields hold.
 */
package com.teltarix.kmreader.data.bean;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.teltarix.kmreader.data.BannerBean;

import java.io.Serializable;

public class BookListBean extends BannerBean implements Serializable, MultiItemEntity {
    /**
     * View-type codes returned by getItemType.
     */
    public static final int AD_DIY = 34, AD_LIANMENG = 51, BOOK = 17;
    //有ID就是书籍   没ID就是广告
    public String is_fixed;
    /**
     * name and des default to a single space rather than an empty string, and free_status defaults
     * to "1".
     */
    public String book_id, name = " ", des = " ", status_book, tag, catename, cate_id, logo, author_name, star, num, free_status = "1";
    public int jingpin, isFreeTime, isVip;
    /**
     * Feed ad object from the bytedance ad SDK; toString prints it along with the book fields.
     */
    public TTFeedAd csjBean;
    public int hotvalue;
    public boolean isSelectad = true; //是否选中广告推荐

    public BookListBean() {
    }

    @Override
    public int getItemType() {
        // An empty or null book_id marks an ad unless flag is "ad_bookstore". Ads whose
        // getADType() is 256 map to AD_DIY, and all other ads map to AD_LIANMENG. Example: book_id
        // null, flag "x", getADType() 256 gives 34; book_id "12" gives 17.
        return TextUtils.isEmpty(book_id) && !"ad_bookstore".equals(flag) ?
                getADType() == 256 ?
                        AD_DIY
                        : AD_LIANMENG
                : BOOK;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (this == obj)
            return true;
        if (obj instanceof BookListBean) {
            BookListBean bookListBean = (BookListBean) obj;
            // Equality rests on book_id alone: a null book_id on the argument makes this false, so
            // two ads with no book_id are equal only when they are the same object.
            return bookListBean.book_id != null && bookListBean.book_id.equals(this.book_id);
        }
        return false;
    }

    @Override
    public String toString() {
        // BannerBean's inherited fields come first, then the book's own fields.
        return "BookListBean{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", thumb='" + thumb + '\'' +
                ", description='" + description + '\'' +
                ", addtime='" + addtime + '\'' +
                ", status='" + status + '\'' +
                ", end_time='" + end_time + '\'' +
                ", url='" + url + '\'' +
                ", platform_id='" + platform_id + '\'' +
                ", from_tag='" + from_tag + '\'' +
                ", sort='" + sort + '\'' +
                ", platform_name='" + platform_name + '\'' +
                ", platform_code='" + platform_code + '\'' +
                ", book_id='" + book_id + '\'' +
                ", name='" + name + '\'' +
                ", des='" + des + '\'' +
                ", status_book='" + status_book + '\'' +
                ", tag='" + tag + '\'' +
                ", catename='" + catename + '\'' +
                ", cate_id='" + cate_id + '\'' +
                ", logo='" + logo + '\'' +
                ", author_name='" + author_name + '\'' +
                ", jingpin=" + jingpin +
                ", num='" + num + '\'' +
                ", csjBean=" + csjBean +
                '}';
    }
}
