/*
 * Carries the new search keyword as given, possibly null or empty.
 */
package event;

/**
 * 搜索关键字改变
 */
public class KeywordChangeEvent {

    public String keyword;

    public KeywordChangeEvent(String keyword) {
        this.keyword = keyword;
    }
}
