/*
 * Single no-argument callback a social page invokes on its host.
 */
package fpt.vnexpress.core.listener;

public interface PageSocialListener {
    void getActivitySocial();
}
