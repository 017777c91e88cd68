/*
 * Builds one plain-text mail from the stored account and server settings and sends it when the
 * thread runs; a failure is only printed.
 */
package com.telledex.punchback.blockingops;

import android.content.SharedPreferences;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

import java.util.Properties;

/**
 * Forwards a held-back message by e-mail (SMS blocking mode 7), off the receiver's thread: over
 * SMTP, from the sending account set in Settings → Message Blocking ("fwder_email_address",
 * "fwder_email_password"), through the mail server set there ("fwder_email_server", host:port).
 */
final class EmailForwardThread extends Thread {
    private final SharedPreferences prefs;
    private final String to;
    private final String subject;
    private final String text;

    EmailForwardThread(SharedPreferences prefs, String to, String subject, String text) {
        this.prefs = prefs;
        this.to = to;
        this.subject = subject;
        this.text = text;
    }

    @Override
    public void run() {
        // Example: "host:465" gives host "host" and port 465; with no colon the port falls back to
        // 587, and an empty setting leaves an empty host.
        String[] server = prefs.getString("fwder_email_server", "").split(":");
        String account = prefs.getString("fwder_email_address", "");
        Properties properties = new Properties();
        properties.put("mail.smtp.host", server[0]);
        properties.put("mail.smtp.port", server.length > 1 ? server[1] : "587");
        // Login and a STARTTLS upgrade are required; Transport.send below passes the account and
        // stored password for that login.
        properties.put("mail.smtp.auth", "true");
        properties.put("mail.smtp.starttls.enable", "true");
        try {
            MimeMessage mail = new MimeMessage(Session.getInstance(properties));
            mail.setFrom(new InternetAddress(account));
            // InternetAddress.parse takes a comma-separated list, so one forward can reach several
            // recipients; a malformed address throws a MessagingException.
            mail.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
            mail.setSubject(subject);
            mail.setText(text);
            Transport.send(mail, account, prefs.getString("fwder_email_password", ""));
        } catch (MessagingException e) {
            e.printStackTrace();
        }
    }
}
