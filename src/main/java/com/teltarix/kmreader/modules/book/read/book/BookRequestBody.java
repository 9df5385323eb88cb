/*
 * Carries the book, channel book, chapter and mark ids that a BookStore request needs.
 */
package com.teltarix.kmreader.modules.book.read.book;

public class BookRequestBody {
    public String bookId;
    public String channelBookId;
    public String chapterId;
    public String markId;
}
