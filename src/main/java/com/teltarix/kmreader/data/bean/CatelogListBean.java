/*
 * Chapter catalog for one book, holding pricing flags and chapter lists.
 * listVolumeDTOToChapterList rebuilds chapter_list from an SDK's volume data and flattens the
 * volumes in order.
 */
package com.teltarix.kmreader.data.bean;

import com.burst.k17reader_sdk.Model.ChapterDTO;
import com.burst.k17reader_sdk.Model.VolumeDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CatelogListBean implements Serializable {
    public String free_status = "1";           //0不免费  >0 免费部分章节  1全免费
    public String free_num;          //免费章节
    public String chapter_price = "0"; // 单章购买价格
    public String is_auto = "1"; //是否自动购买
    public String book_id;
    public String tag;
    public int chapter_count;
    public List<ChapterListBean> payList; //所有可购买列表
    public List<ChapterListBean> chapter_list; //所有可阅读章节列表

    public void listVolumeDTOToChapterList(List<VolumeDTO> volumeDTOList, String book_id) {
        // chapter_list is replaced even when the input is null or empty, so the result is then an
        // empty list rather than the earlier one; payList is left as it was.
        chapter_list = new ArrayList<>();
        this.book_id = book_id;
        if (volumeDTOList == null || volumeDTOList.isEmpty()) {
            return;
        }

        Iterator<VolumeDTO> iterator = volumeDTOList.iterator();
        while (iterator.hasNext()) {
            VolumeDTO volumeDTO = iterator.next();
            // Chapters are appended volume by volume in iteration order. A null chapterList, or a
            // null chapterId, chapterIndex or createTimeValue, throws NullPointerException on the
            // calls below.
            for (ChapterDTO chapterDTO : volumeDTO.chapterList) {
                ChapterListBean chapterListBean = new ChapterListBean();

                // Example: a chapter with id 7 and index 3 becomes chapter_id "7" and sort "3".
                chapterListBean.chapter_id = chapterDTO.chapterId.toString();
                chapterListBean.book_id = book_id;
                chapterListBean.sort = chapterDTO.chapterIndex.toString();
                chapterListBean.title = chapterDTO.chapterName;
                chapterListBean.add_time = chapterDTO.createTimeValue.toString();
                chapterListBean.get_status = 2; // 标记为免费
                chapterListBean.chapter_status = 0; // 先标注未解锁
                chapter_list.add(chapterListBean);
            }
        }
    }

}
