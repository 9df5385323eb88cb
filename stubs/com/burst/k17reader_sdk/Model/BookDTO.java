// Working replacement for the 17K book-source SDK: a book's details.
package com.burst.k17reader_sdk.Model;

public class BookDTO {
    public Long bookId;
    public String bookName, authorName, introduction, coverImageUrl;

    @Override
    public String toString() {
        return bookName + "\n" + authorName + "\n" + introduction;
    }
}
