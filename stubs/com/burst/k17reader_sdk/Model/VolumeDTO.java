// Working replacement for the 17K book-source SDK: a volume of a book's catalog.
package com.burst.k17reader_sdk.Model;

import java.util.List;

public class VolumeDTO {
    public List<ChapterDTO> chapterList;
}
