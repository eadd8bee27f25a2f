/*
 * Holds the clicked section index; the constructor stores it without checking.
 */
package event;

/**
 * 专题详情：点击第 index 个分区（1-4），列表滚动到该分区
 */
public class FindSubjectClickEvent {

    public int index;

    public FindSubjectClickEvent(int index) {
        this.index = index;
    }
}
