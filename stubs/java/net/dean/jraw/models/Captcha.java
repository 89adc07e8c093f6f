// Small replacement for JRAW 0.9 (net.dean.jraw.models.Captcha); the app only declares and passes it.
package net.dean.jraw.models;

public class Captcha {
    private Captcha() {
    }
}
