// Stand-in for XhsEmoticonsKeyboard's EmoticonClickListener (sj.keyboard.interfaces, not served by any registry),
// under the short name its callers use: an emoticon (or the delete button) of a page was tapped.
package sj.keyboard.b;

public interface a_2<T> {
    void a(T emoticon, int actionType, boolean isDelBtn);
}
