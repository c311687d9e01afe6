/*
 * Holds an email and password pair, set by the constructor and exposed as public mutable fields.
 */
package fpt.vnexpress.core.model;

public class AccountInfo {
    public String email;
    public String password;

    public AccountInfo(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
