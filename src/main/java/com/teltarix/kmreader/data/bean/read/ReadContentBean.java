/*
 * Carries one reader chapter: its text, position, price, unlock state and a flag for the title ad.
 * It can be filled from the reading SDK's chapter content object.
 */
package com.teltarix.kmreader.data.bean.read;

import com.burst.k17reader_sdk.Model.ChapterContentDTO;

import java.io.Serializable;

public class ReadContentBean implements Serializable {

    public int watchedCnt;
    public int freeCnt;
    public int leftCnt;
    public int allCnt;
    public String free_status                   = "1";
    public String sort                          = "0";      // 第几章
    public String free_num                      = "0";
    public String progress                      = "0";      // 阅读进度
    public String title                         ;           // 章节名称
    public String chapter_id                    ;
    public String content                       ;           // 内容
    public boolean hasContent                   = false;
    public boolean hasUnlocked                  = false;
    public String is_collect                    = "n";      // 是否收藏
    public String last_chapter_id               = "";
    /**
     * Starts true, so the title ad counts as open until closeTitleAd is called.
     */
    public boolean isTitleAd                    = true;
    public int status;

    public float price;//付费

    public ReadContentBean() {
    }

    public void unlockChapter() {
        hasUnlocked = true;
    }

    public boolean isOpenTitleAd(){
        return isTitleAd;
    }

    public void openTitleAd(){
        isTitleAd = true;
    }

    public void closeTitleAd(){
        isTitleAd = false;
    }

    /**
     * Copies name, text and index from the SDK object and takes the id from the caller;
     * chapterIndex must be non-null or toString throws. Every other field keeps its current value.
     */
    public void chapterContentDTOToReadContentBean(ChapterContentDTO chapterContentDTO,String chapter_id){
        //章节名
        this.title = chapterContentDTO.chapterName;
        this.chapter_id = chapter_id;
        this.content = chapterContentDTO.chapterContent;
        this.sort = chapterContentDTO.chapterIndex.toString();
    }

}
