/*
 * Intent extra keys that SubjectAdapter writes and SubjectDetailActivity reads.
 */
package com.teltarix.kmreader.modules.book.bookstore.subject;

public class SubjectConstants {

    public static final String SUBJECT_TITLE = "subject_title";
    public static final String ID = "id";
}
