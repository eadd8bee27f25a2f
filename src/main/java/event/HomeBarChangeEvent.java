/*
 * true asks for dark status bar text, false for light text.
 */
package event;

/**
 * 首页状态栏字体颜色改变
 */
public class HomeBarChangeEvent {

    public boolean darkFont;

    public HomeBarChangeEvent(boolean darkFont) {
        this.darkFont = darkFont;
    }
}
