/*
 * A mutable holder for a ticket's id, subject and content, each read and written through its own
 * getter and setter and null until set.
 */
package com.dormelor.refresh.model;

public class Ticket {

    String ticketid;
    String subject;
    String content;

    public String getTicketid() {
        return ticketid;
    }

    public void setTicketid(String ticketid) {
        this.ticketid = ticketid;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
