/*
 * Serializable data holder for issued tickets. It holds an issue type string, a list of Ticket
 * entries (each a ticket string plus an expires_in value kept as text), and an integer
 * writeInformation that starts at 0.
 */
package com.pelridor.xchat_core.auth;

import java.io.Serializable;
import java.util.List;

public class TicketInfo implements Serializable {

    private String issue_type;

    private List<Ticket> tickets;

    private int writeInformation = 0;

    /**
     * Ticket is a non-static inner class, so each instance is tied to an enclosing TicketInfo, and
     * serializing a Ticket also serializes that outer object.
     */
    public class Ticket implements Serializable {

        private String expires_in;

        private String ticket;

        public String getExpires_in() {
            return expires_in;
        }

        public String getTicket() {
            return ticket;
        }

        public void setExpires_in(String expires_in) {
            this.expires_in = expires_in;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }
    }

    public String getIssue_type() {
        return issue_type;
    }

    public List<Ticket> getTickets() {
        return tickets;
    }

    public int getWriteInformation() {
        return writeInformation;
    }

    public void setIssue_type(String issue_type) {
        this.issue_type = issue_type;
    }

    public void setTickets(List<Ticket> tickets) {
        this.tickets = tickets;
    }

    public void setWriteInformation(int writeInformation) {
        this.writeInformation = writeInformation;
    }
}
