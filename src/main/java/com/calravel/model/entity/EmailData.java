/*
 * Immutable holder of an e-mail's parts, read through getters when the mail is composed. The
 * arrays are stored and returned as given, so a caller's later changes to them show through.
 */
package com.calravel.model.entity;

/** An e-mail to write: its text, addressees and subject. */
public class EmailData {
    private final String message;
    /**
     * Recipients, cc and bcc are kept as separate arrays, and none of them is checked for null or
     * emptiness here.
     */
    private final String[] recipients;
    private final String[] cc;
    private final String[] bcc;
    private final String subject;

    public EmailData(String message, String[] recipients, String[] cc, String[] bcc, String subject) {
        this.message = message;
        this.recipients = recipients;
        this.cc = cc;
        this.bcc = bcc;
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public String[] getRecipients() {
        return recipients;
    }

    public String[] getCc() {
        return cc;
    }

    public String[] getBcc() {
        return bcc;
    }

    public String getSubject() {
        return subject;
    }
}
