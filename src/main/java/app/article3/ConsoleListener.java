/*
 * Callback that receives one text string at a time through onText.
 */
package app.article3;

public interface ConsoleListener {
    void onText(String text);
}
