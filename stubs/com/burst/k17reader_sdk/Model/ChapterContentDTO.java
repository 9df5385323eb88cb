// Working replacement for the 17K book-source SDK: a chapter's text.
package com.burst.k17reader_sdk.Model;

public class ChapterContentDTO {
    public String chapterName, chapterContent;
    public Integer chapterIndex;

    @Override
    public String toString() {
        return chapterContent;
    }
}
