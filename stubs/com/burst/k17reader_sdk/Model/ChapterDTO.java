// Working replacement for the 17K book-source SDK: a catalog entry.
package com.burst.k17reader_sdk.Model;

public class ChapterDTO {
    public Long chapterId;
    public String chapterName;
    public Integer chapterIndex;
    public Long createTimeValue;
}
