/*
 * Callback pair that reports a page index when a page is selected or changed.
 */
package ui.listener;

public interface PageListener {
    void onPageSelected(int index);

    void onPageChanged(int index);
}
